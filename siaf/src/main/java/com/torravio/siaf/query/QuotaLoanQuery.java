/*
 * Reads one loan instalment: a header with payment and due dates, then either the breakdown of an
 * overdue instalment or the settled items of a paid one, chosen by the ESTADO field. Each of the
 * three methods takes the loan account from a CUENTA_PRESTAMO criterion written as
 * service-operation, so "12-345" gives service 12 and operation 345. Each also takes the
 * instalment number from NUMERO_CUOTA, binds these to its query and copies the cursor rows into
 * its own aliased table. execute fills DETALLE_CUOTA_CABECERA first, then calls vencido or
 * cancelado; any other ESTADO value returns only the header. Failures close the auxiliary session
 * and rethrow.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class QuotaLoanQuery extends QueryCommand {
    
    /**
     * Dates are built as day-month-year text. DIGITS(DEC(x,2)) zero-pads each day and month to two
     * digits, so day 5 and month 3 become 05-03 followed by the year. The join to f7101 on service
     * and operation keeps only instalments whose loan has a row there.
     */
    private static final String SQL_COUTA_PRESTAMO_CABECERA = " select  digits(dec(tcuota.DIAUPK,2))||'-'||digits(dec(tcuota.MESUPK,2))||'-'||tcuota.AÑOUPK FPago, "+ 
   								" digits(dec(tcuota.DIAVCP,2))||'-'||digits(dec(tcuota.MESVCP,2))||'-'||tcuota.AÑOVCP FVencimiento, "+ 
								" tcuota.ncuota, cuotak from f7106 tcuota , f7101 tprestamo "+
								" where tcuota.servic =:servicio and tcuota.numope =:numOper and tcuota.ncuota =:nrocuota "+ 
								" and tcuota.servic=tprestamo.servic "+
								" and tcuota.numope=tprestamo.numope ";
    
    /**
     * Combines rows from the f2304/f2305 pair and the H2304/H2305 pair for the same service,
     * operation and instalment. The amount takes monton for currency 1, montoe for currency 2 and
     * 0 for anything else. ROW_NUMBER() OVER() numbers each branch separately, so both start at 1,
     * and UNION drops rows equal in all three columns.
     */
    private static final String SQL_COUTA_PRESTAMO_CANCELADO = 
    			"         SELECT" +
    			"             ROW_NUMBER() OVER() SECUENCIA, VARCHAR(det.descri)," +
    			"           case cab.moneda when 1 then det.monton when 2 then det.montoe else 0 end as monto" +
    			"           FROM f2304 CAB, f2305 DET" +
    			"           WHERE" +
    			"            cab.servic = det.servic" +
    			"           and cab.moneda = det.moneda" +
    			"           and cab.unopct = det.unopct" +
    			"           and cab.refer = det.refer" +
    			"           and cab.servic =:servicio" +
    			"          and cab.numope =:numOper" +
    			"            and cab.cuota  =:nrocuota" +
    			"           union" +
    			"            SELECT" +
    			"           ROW_NUMBER() OVER() SECUENCIA, VARCHAR(det.descri)," +
    			"           case cab.moneda when 1 then det.monton when 2 then det.montoe else 0 end as monto" +
    			"          FROM H2304 CAB, H2305 DET" +
    			"           WHERE cab.servic =:servicio" +
    			"           and cab.numope =:numOper" +
    			"           and cab.cuota  =:nrocuota" +
    			"           and cab.añoliq = det.añoliq" +
    			"           and cab.mesliq = det.mesliq" +
    			"          and cab.dialiq = det.dialiq" +
    			"          and cab.servic = det.servic" +
    			"           and cab.moneda = det.moneda" +
    			"           and cab.AGENCE  = det.AGENCE" +
    			"          and cab.refer = det.refer  ";
    
    /**
     * TOTAL adds the seven amount columns, so 100, 20, 0, 5, 3, 2 and 1 give 131. Under SQL rules
     * a NULL in any of them makes TOTAL NULL. f7106 and f7125 are matched on service, operation
     * and instalment number.
     */
    private static final String SQL_COUTA_PRESTAMO_VENCIDO = 
    			" SELECT " +
    			"    INTERES1.SALAMO AS AMORTIZACION, " +
    			"    INTERES1.SALINT AS INTERES_CUOTA, " +
    			"    INTERES1.INTCOL AS INTERES_COMPENSATORIO, " +
    			"    INTERES1.INTMOL AS INTERES_MORATORIO, " +
    			"    INTERES2.GASTOS, " +
    			"    INTERES2.PORTES, " +
    			"    INTERES2.SALSEG, " +
    			"    INTERES1.SALAMO + INTERES1.SALINT + INTERES1.INTCOL + INTERES1.INTMOL + INTERES2.GASTOS + INTERES2.PORTES + INTERES2.SALSEG AS TOTAL " + 
    			" FROM " +
    			"   f7106 INTERES1, f7125 INTERES2 " +
    			" WHERE "+
    			"       INTERES1.servic = INTERES2.servic and " +
    			"        INTERES1.numope = INTERES2.numope and " +
    			"        INTERES1.ncuota = INTERES2.ncuota and " +
    			"        INTERES1.SERVIC = :servicio   and "+
    			"        INTERES1.NUMOPE = :numOper  AND "+
    			"        INTERES1.NCUOTA = :nrocuota ";  
    
    public Detail execute(Detail detail) throws Exception {
        try{
            Session s = Helper.getAuxiliarSession();
            // ESTADO picks the follow-up query after the header: VENCIDO or CANCELADO, compared
            // case-sensitively.
            String estado = (String)detail.findFieldByName("ESTADO").getValue();
        
            SQLQuery sql = s.createSQLQuery(SQL_COUTA_PRESTAMO_CABECERA);
            
         
            // Consultar Cabecera
            Table table = detail.findTableByAlias("DETALLE_CUOTA_CABECERA");
            Criterion Ccuenta =  table.findCriterionByName("CUENTA_PRESTAMO");
            Criterion Cnrocuota = table.findCriterionByName("NUMERO_CUOTA");
            String nrocuota = (String) Cnrocuota.getValue();  
            String cuenta = (String) Ccuenta.getValue();
            // The account text needs a hyphen with digits on both sides. Otherwise data[1] or
            // Long.parseLong throws, and the catch block closes the session.
            String[] data = cuenta.split("-");
            String servicio = data[0];
            String numOper = data[1];
            long long_servicio = Long.parseLong(servicio); 
            long long_numOper = Long.parseLong(numOper);
          
            if (cuenta == null) {
                throw new TorravioException("","",new Object[]{});
            }
            sql.setLong("servicio", long_servicio); 
            sql.setLong("numOper", long_numOper);
            // The instalment number arrives as text and is converted to Long by BeanManager before
            // binding.
            sql.setLong("nrocuota",BeanManager.convertObject(nrocuota,Long.class));      
            ScrollableResults sr = sql.scroll();
            
            if (table!=null){
                table.clearRecords();
                // Field names are listed in the order of the query's four columns: FPago,
                // FVencimiento, ncuota and cuotak.
                new ScrollToRecord(sr,table,
                                   new String[]{"FECHA_PAGO","FECHA_VENCIMIENTO","CUOTA","NUMERO_CUOTAS"});
                // The header cursor is closed here, before vencido or cancelado opens its own
                // query.
                sr.close();
            }
            if(estado.equals("VENCIDO")){
                 detail=vencido(detail);
            } else if (estado.equals("CANCELADO")){
                 detail=cancelado(detail);
            }
            return detail;
        } catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
        
    } //EXCECUTE
    
    /**
     * Fills DETALLE_CUOTA_CANCELADO from the union query. It reads CUENTA_PRESTAMO and
     * NUMERO_CUOTA from that table, not from the header table, so both tables must carry these
     * criteria.
     */
    public Detail cancelado(Detail detail) throws Exception {
        try {
          Session s = Helper.getAuxiliarSession();
          	//Consultar Cancelado
	        Table table = detail.findTableByAlias("DETALLE_CUOTA_CANCELADO");
	        Criterion Ccuenta =  table.findCriterionByName("CUENTA_PRESTAMO");
	        Criterion Cnrocuota = table.findCriterionByName("NUMERO_CUOTA");
	        String nrocuota = (String) Cnrocuota.getValue();  
	        String cuenta = (String) Ccuenta.getValue();
	        String[] data = cuenta.split("-");
	        String servicio = data[0];
	        String numOper = data[1];
	        long long_servicio = Long.parseLong(servicio); 
	        long long_numOper = Long.parseLong(numOper);
	    
	        SQLQuery sql = s.createSQLQuery(SQL_COUTA_PRESTAMO_CANCELADO);        
               
            if (cuenta == null) {
                throw new TorravioException("","",new Object[]{});
            }
            
            sql.setLong("servicio", long_servicio); 
            sql.setLong("numOper", long_numOper);
            sql.setLong("nrocuota",BeanManager.convertObject(nrocuota,Long.class));
          
            ScrollableResults sr = sql.scroll();            
            if (table!=null){
                table.clearRecords();
                new ScrollToRecord(sr,table,
                                   new String[]{"CUENTA","NOMBRE","TOTAL_CUOTA"});
                sr.close();    
            }
            
            return detail;
        } catch (Exception e) {
            // When execute called this method, this close runs first; execute's own catch then
            // closes the session again as the exception passes up.
            Helper.closeAuxiliarSession();
            throw e;
        }
        
    }//CANCELADO
    
    /**
     * Fills DETALLE_CUOTA_VENCIDO with the amount breakdown of the instalment, using the criteria
     * held on that table.
     */
    public Detail vencido(Detail detail) throws Exception {
        try { 
             Session s = Helper.getAuxiliarSession();         
             //Consultar Vencido

 	                Table table = detail.findTableByAlias("DETALLE_CUOTA_VENCIDO");
 	                Criterion Ccuenta =  table.findCriterionByName("CUENTA_PRESTAMO");
 	                Criterion Cnrocuota = table.findCriterionByName("NUMERO_CUOTA");
 	                String nrocuota = (String) Cnrocuota.getValue();  
 	                String cuenta = (String) Ccuenta.getValue();
 	                String[] data = cuenta.split("-");
 	                String servicio = data[0];
 	                String numOper = data[1];
 	                long long_servicio = Long.parseLong(servicio); 
 	                long long_numOper = Long.parseLong(numOper);
 	        
 	                SQLQuery sql = s.createSQLQuery(SQL_COUTA_PRESTAMO_VENCIDO);  
      
            if (cuenta == null) {
                throw new TorravioException("","",new Object[]{});
            }
            sql.setLong("servicio", long_servicio); 
            sql.setLong("numOper", long_numOper);
            sql.setLong("nrocuota",BeanManager.convertObject(nrocuota,Long.class));         
            ScrollableResults sr = sql.scroll();
            if (table!=null){
                table.clearRecords();
                new ScrollToRecord(sr,table,
                                   new String[]{"AMORTIZACION", "INTERES","INT_COMPENSATORIO","INT_MORATORIO", "GASTOS","PORTES","SEGURO","TOTAL"});
                sr.close();
              
            }
           
            return detail;
        } catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
        
    }//VENCIDO

}
