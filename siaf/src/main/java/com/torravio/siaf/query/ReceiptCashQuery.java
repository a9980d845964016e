/*
 * Lists one accounting day's cash receipts for the current user in the TCAJATRANSFERENCIAS table,
 * one page at a time. getUsuario first maps the request's user through TMAPEOUSUARIOS into the
 * usuario field. execute then binds that value with the date parts, the area prefix and the
 * optional code, currency and amount criteria. Missing criteria are bound as "%", so their LIKE
 * tests match any non-null value. Rows are fetched up to one past the requested page and passed to
 * ScrollToPage; on failure the auxiliary session is closed and the exception rethrown.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class ReceiptCashQuery extends QueryCommand{

    /**
     * Holds the mapped user code between getUsuario and execute. It starts as an empty string and
     * keeps its value across calls on the same instance.
     */
    private String usuario = "";
    
    private static final String SQL_USUARIO_FIT_SIAF =
	                    " SELECT CODIGOUSUARIO FROM TMAPEOUSUARIOS   WHERE CUSUARIO = :usuari ";    
    
    /**
     * The inner query turns currency 1 into 'S/.' and every other value into 'USD', and the outer
     * filter tests the currency criterion against that label, so the criterion must match the
     * label text. Only rows with ENTSAL equal to '2' are kept. The emission date is compared part
     * by part against year, month and day.
     */
    private static final String SQL_RECEPCION_EFECTIVO = 
    						" SELECT * FROM (" +
               				"    SELECT varchar(USUARI) USUARIO, varchar(REFERE) CODIGO, " +
               				"       CASE MONEDA WHEN 1 THEN 'S/.'ELSE 'USD' END MONEDA, " +
               				"       MONTO VALOR "+
               				"   FROM l241401  "+
               				"   WHERE AÑOEMI = :año AND MESEMI = :mes AND DIAEMI = :dia " +
               				"       AND USUREF = :usuari " +
               				"       AND REFERE LIKE :codigo " +
               				"       AND MONTO LIKE :cMonto " +
               				"       AND CODBOV LIKE :v_area "+
               				"      AND ENTSAL IN ('2') " +
               				" ) TEMP "+
               				" WHERE TEMP.MONEDA LIKE :cMoneda ";
    
        /**
         * Runs on Helper.getSession rather than the auxiliary session. When several rows match,
         * the last one read wins; when none match, the field keeps its earlier value.
         */
        private void getUsuario(Detail detail) throws Exception{
        ScrollableResults rs = null;
        
        String usuari = detail.getUser();
		SQLQuery sql = Helper.getSession().createSQLQuery(SQL_USUARIO_FIT_SIAF);
        sql.setString("usuari",usuari);
        rs = sql.scroll(ScrollMode.FORWARD_ONLY);
        
        while (rs.next()) {
            Object[] object = rs.get();
            usuario = BeanManager.convertObject(object[0],String.class);
        }
    }

    public Detail execute(Detail detail) throws Exception {
        try{
        	System.out.println("-->ReceiptCashQuery!!");
        	System.out.println("Clase 20090316 XYZ");
        	
            Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(SQL_RECEPCION_EFECTIVO);
            
            
            Table table = detail.findTableByName("TCAJATRANSFERENCIAS");
            Criterion crCodigo = table.findCriterionByName("CODIGO");
            Criterion crMoneda = table.findCriterionByName("MONEDA");
            Criterion crMonto  = table.findCriterionByName("MONTO");
            
            String sFecha = BeanManager.convertObject(detail.getAccountingdate(),String.class);
        	
        	// The accounting date text is expected in a yyyy-MM-dd layout: characters 0-4 give the
        	// year, 5-7 the month and 8-10 the day.
        	String año = sFecha.substring(0,4);
        	String mes = sFecha.substring(5,7);
        	String dia = sFecha.substring(8,10);
        	// Appending "%" turns the area into a prefix match on CODBOV.
        	String area = detail.getArea() + "%";
        	
            if (usuario == null) {
                throw new TorravioException("","",new Object[]{});
            }
            
            getUsuario(detail);
            sql.setString("usuari",usuario);
            sql.setString("v_area",area); 
            // A missing criterion or a null value falls back to "%", which LIKE treats as any
            // string.
            if(crCodigo!=null){
            	String codigo = (String) crCodigo.getValue();
            	if(codigo!=null){
            		sql.setString("codigo",codigo);
            	}else{
            		sql.setString("codigo","%");
            	}
            }else{
            	sql.setString("codigo","%");
            }
            if(crMoneda!=null){
                String cMoneda = (String) crMoneda.getValue();
                if(cMoneda!=null){
                    sql.setString("cMoneda",cMoneda);
                }else{
                    sql.setString("cMoneda","%");
                }
            }else{
                sql.setString("cMoneda","%");
            }
            if(crMonto!=null){
                String cMonto = (String) crMonto.getValue();
                if(cMonto!=null){
                    sql.setString("cMonto",cMonto);
                }else{
                    sql.setString("cMonto","%");
                }
            }else{
                sql.setString("cMonto","%");
            }
            if(crMonto!=null){
                String cMonto = (String) crMonto.getValue();
                if(cMonto!=null){
                    sql.setString("cMonto",cMonto);
                }else{
                    sql.setString("cMonto","%");
                }
            }else{
                sql.setString("cMonto","%");
            }


            
            if (area != null) {
            	sql.setString("v_area", area);
            	System.out.println("-->[ReceiptCashQuery]v_area:" + area);
            } else {
            	sql.setString("v_area", "%");
            }
        	
        	sql.setString("dia",dia);
        	sql.setString("mes",mes);
        	sql.setString("año",año);
            
            Integer page = table.getPageNumber();
            Integer recordperpage = table.getRequestedRecords();
            
            if (page != null && page > 0 && recordperpage != null && recordperpage > 0) {
                // Caps the fetch at one row past the requested page: page 2 with 10 rows per page
                // fetches at most 21 rows. With no valid page or size there is no cap.
                sql.setMaxResults(page * recordperpage + 1);
            }
            
            ScrollableResults sr = sql.scroll();
            table.clearRecords();
            String[] pColumns = {
            		"USUARIO",
            		"CODIGO",
            		"MONEDA",
            		"VALOR"
            };
            if (table!=null){
                new ScrollToPage(sr,table,pColumns);
            }

            return detail;
        } catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
        
    }
}
