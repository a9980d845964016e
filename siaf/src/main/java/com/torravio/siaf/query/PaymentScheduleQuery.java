/*
 * Loads a client's credit-card balances and overdue loan installments into two tables of the
 * request Detail. execute runs the card lookup and then the loan lookup on the same Detail. Each
 * lookup reads CPERSONA, binds it as :codcli, scrolls a native query on the auxiliary session and
 * copies the rows into the table with alias TARJETACREDITO or PRESTAMO. A failure that reaches
 * execute closes the auxiliary session before it is rethrown.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class PaymentScheduleQuery extends QueryCommand{
    
    /**
     * Joins each card in f80201 on nropan to two f80232 balance rows (moneda 604 read as soles,
     * 840 as dollars), two f80291 monthly rows split the same way, and its f80293 statement. A
     * card matches when its CODCLI or its employer's nroruc equals :codcli, and DISTINCT drops
     * repeats from the employer join. A 'D' sign negates a balance (120 becomes -120).
     * DISP_EFECTIVO is disefe less 10% of the line, rounded, so 2000 and 5000 give 1500.
     * ultdiapago is the day before the zero-padded payment date.
     */
    private static final String SQL_CUOTA_TARJETA = " SELECT DISTINCT tsaldos_soles.nropan,"
            + "     Ttarjeta.lincre AS LINEA_CREDITO,"
            + "     ROUND((tsaldos_dolares.disefe - (Ttarjeta.lincre * 0.10)),0) AS DISP_EFECTIVO,"
            + "     CASE tsaldos_soles.signos"
            + "         WHEN 'D' THEN tsaldos_soles.saldo*-1"
            + "         ELSE tsaldos_soles.saldo"
            + "     END AS LINEA_UTILIZADA_SOLES,"
            + "     CASE tsaldos_dolares.signos"
            + "         WHEN 'D' THEN tsaldos_dolares.saldo*-1"
            + "         ELSE tsaldos_dolares.saldo"
            + "     END AS LINEA_UTILIZADA_DOLARES,"
            + "     tsaldos_mensuales_soles.exclin AS EXCESO_LINEA_SOLES,"
            + "     tsaldos_mensuales_dolares.exclin AS EXCESO_LINEA_DOLARES,"
            + "     tsaldos_soles.cicfac AS PER_FACTURACION,"
            + "     date(VARCHAR(testado_cuenta.A\u00d1OPAG || '-' || digits(dec(testado_cuenta.MESPAG,2)) || '-' || digits(dec(testado_cuenta.DIAPAG,2)))) - 1 DAYS AS ultdiapago,"
            + "     tsaldos_mensuales_soles.saldo AS TOTAL_PAGAR_SOLES,"
            + "     tsaldos_mensuales_dolares.saldo AS TOTAL_PAGAR_DOLARES,"
            + "     tsaldos_mensuales_soles.spagmi AS MINIMO_SOLES,"
            + "     tsaldos_mensuales_dolares.spagmi AS MINIMO_DOLARES,"
            + "     INTEGER(tsaldos_mensuales_dolares.xunsap) AS MAXIPUNTO "
            + " FROM"
            + "     f80232 tsaldos_soles,"
            + "     f80232 tsaldos_dolares,"
            + "     f80201 Ttarjeta,"
            + "     f80291 tsaldos_mensuales_dolares,"
            + "     f80291 tsaldos_mensuales_soles,"
            + "     f80293 testado_cuenta,"
            + "     f80203 empleador "
            + "WHERE"
            + "     ((Ttarjeta.codemp = empleador.codemp and empleador.nroruc = :codcli)"
            + "  or TTARJETA.CODCLI = :codcli )"
            + "     AND tsaldos_soles.moneda            = 604"
            + "     AND tsaldos_dolares.moneda          = 840"
            + "     AND tsaldos_mensuales_soles.moneda  = 604"
            + "     AND tsaldos_mensuales_dolares.moneda= 840"
            + "     AND tsaldos_soles.nropan            = tsaldos_dolares.nropan"
            + "     AND tsaldos_soles.nropan            = ttarjeta.nropan"
            + "     AND ttarjeta.nropan                 = tsaldos_mensuales_soles.nropan"
            + "     AND ttarjeta.nropan                 = tsaldos_mensuales_dolares.nropan"
            + "     AND ttarjeta.nropan                 = testado_cuenta.nropan ";
    
    /**
     * Lists installments of the client's loans whose AÑOUPK is 0 and whose due date falls strictly
     * before today, compared by year, then month, then day. It joins f7106, f7125 and f7101 on
     * servic and numope, and the two installment tables also on ncuota. Cuenta pads servic to 3
     * digits, with null taken as 0, and numope to 9 digits: 67 and 1234 give 067-000001234. monto
     * is capital plus interest.
     */
    private static final String SQL_CUOTA_PRESTAMO = " SELECT"
            + "     digits(dec(ifnull(tprestamo.servic,0),3))||'-' ||digits(dec(tprestamo.numope,9)) as Cuenta,"
            + "     tcuota.ncuota,"
            + "     tcuota.A\u00d1OVCP||'-'||digits(dec(tcuota.MESVCP,2))||'-'||digits(dec(tcuota.DIAVCP,2)) FPago,"
            + "     tcuota.mtcapt,"
            + "     salint,"
            + "     tcuota2.salseg,"
            + "     tcuota2.saligv,"
            + "     tcuota2.portes,"
            + "     mtcapt+mtinte monto,"
            + "     'vigente' estado "
            + " FROM"
            + "     f7106 tcuota,"
            + "    f7125 tcuota2,"
            + "    f7101 tprestamo "
            + " WHERE"
            + "     A\u00d1OUPK= 0"
            + "     AND"
            + "     ( A\u00d1OVCP < YEAR(CURDATE()) or ("
            + "       A\u00d1OVCP = YEAR(CURDATE()) and tcuota.MESVCP < MONTH(CURDATE()) ) or ("
            + "       A\u00d1OVCP = YEAR(CURDATE()) and tcuota.MESVCP = MONTH(CURDATE()) AND tcuota.DIAVCP < DAY(CURDATE()) )"
            + "     )"
            + "     AND tcuota.servic    = tcuota2.servic"
            + "     and tcuota.numope= tcuota2.numope"
            + "     and tcuota.ncuota= tcuota2.ncuota"
            + "     AND tcuota.servic    = tprestamo.servic"
            + "     and tcuota.numope= tprestamo.numope"
            + "     AND tprestamo.CODCLI = :codcli ";
    
    
    /**
     * Consulta las cuotas de tarjeta de credito y de prestamos del cliente.
     */
    @Override
    public Detail execute(Detail detail) throws Exception {
        // Card lookup runs before loan lookup, and both use the auxiliary session, which this
        // block closes only when an exception reaches it.
        try{
           
           detail = obtenCuotaTarjetaCredito(detail, SQL_CUOTA_TARJETA);
           detail = obtenCuotaPrestamo(detail, SQL_CUOTA_PRESTAMO);
            
            return detail;
        }catch(Exception e){
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

    /**
     * The query argument must declare a :codcli parameter. Exceptions are printed and rethrown so
     * that execute can close the session.
     */
    public Detail obtenCuotaTarjetaCredito(Detail detail,String query) throws Exception {
        ScrollableResults sr;
        
        try{
            Session session=Helper.getAuxiliarSession();
            
            SQLQuery sql=session.createSQLQuery(query);
          
            String cpersona = (String)detail.findFieldByName("CPERSONA").getValue();
            
            // A null client code stops the lookup with a TorravioException that has an empty code
            // and an empty message.
            if (cpersona==null) {
                throw new TorravioException("","",new Object[0]);
            }
            
            sql.setString("codcli", cpersona);
                
            sr=sql.scroll();
           
            Table table=detail.findTableByAlias("TARJETACREDITO");
            
            // Without a table aliased TARJETACREDITO the query still runs but no rows are copied.
            // Clearing first keeps repeated calls from piling up records.
            if (table!=null) {
                table.clearRecords();
                // The fourteen names follow the select order of the card query, with ULTDIAPAGO
                // matching the ultdiapago alias.
                new ScrollToRecord(sr,table,new String[] {
		        		"NROPAN", "LINEA_CREDITO","DISP_EFECTIVO", "LINEA_UTILIZADA_SOLES",
                        "LINEA_UTILIZADA_DOLARES", "EXCESO_LINEA_SOLES","EXCESO_LINEA_DOLARES", "PER_FACTURACION",
                        "ULTDIAPAGO","TOTAL_PAGAR_SOLES", "TOTAL_PAGAR_DOLARES", "MINIMO_SOLES", "MINIMO_DOLARES",
                        "MAXIPUNTO"});
            }
        } catch(Exception e){
            e.printStackTrace();
            throw e;
        }
        
        return detail;
    }
    
    /**
     * Same steps as the card lookup, for the loan query and the PRESTAMO table. Here a caught
     * exception is printed and not rethrown.
     */
    public Detail obtenCuotaPrestamo(Detail detail,String query) throws Exception {
        ScrollableResults sr;
        
        try{
            Session session=Helper.getAuxiliarSession();
            
            SQLQuery sql=session.createSQLQuery(query);
          
            String cpersona = (String)detail.findFieldByName("CPERSONA").getValue();
            
            if (cpersona==null) {
                throw new TorravioException("","",new Object[0]);
            }
            
            sql.setString("codcli", cpersona);
                
            sr=sql.scroll();
           
            Table table=detail.findTableByAlias("PRESTAMO");
            
            if (table!=null) {
                table.clearRecords();
                // Ten names in select order: N_CUOTA stands for ncuota, and MONTO for the
                // capital-plus-interest sum.
                new ScrollToRecord(sr,table,new String[] {
		        		"CUENTA", "N_CUOTA","FPAGO", "MTCAPT",
                        "SALINT", "SALSEG","SALIGV", "PORTES",
                        "MONTO","ESTADO"});
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        
        return detail;
    }
    
    

}
