/*
 * Lists donation accounts, each with its campaign name and currency symbol, into the
 * VCUENTASDONACIONES table. execute delegates to obtenDonaciones and closes the auxiliary session
 * on failure. obtenDonaciones binds three LIKE filters from the table's criteria, clears the table
 * and pages the scrolled result into it.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class DonationsListQuery extends QueryCommand {
	
	/**
	 * The inner query builds the account text from the service, a literal 0, the currency, and the
	 * document number padded to seven digits, so document 42 becomes 0000042. It keeps campaign 99
	 * rows with estado 0. The outer filter applies to the composed text as a whole, not to its
	 * separate columns.
	 */
	private static final String SQL_CUENTA_DONACIONES=" select varchar(cuenta), varchar(nomcam), varchar(simbol) " +
	                                                  " from ( " +
	                                                            " select  varchar(cue.servic||'0'||cue.moneda||''"+
	                                                                                      "|| digits(dec(cue.nrodoc,7))) as Cuenta, "+
	                                                                      	" cam.nomcam, mon.simbol "+
		                                                                    " from f1520 cam, f1524 cue, f1101 mon "+
		                                                                    " where " +
		                                                                    	  " cam.estado = 0 and " +
		                                                                    	  " cam.nrocam = 99 and " +
		                                                                    	  " cam.nrocam = cue.nrocam and " +
		                                                                    	  " mon.moneda = cue.moneda and " +
		                                                                    	  " cam.nomcam like :descripcion and " +
		                                                                    	  " mon.simbol like :moneda ) TEMP " +
	                                                  " where varchar(Cuenta) like :cuenta ";
	

	public Detail execute(Detail detail) throws Exception {

        try {
            
         obtenDonaciones(detail);
            
            return detail;
        } catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

 /**
  * On failure the session is closed here and, because the exception is rethrown, again in execute.
  */
 public Detail obtenDonaciones(Detail detail) throws Exception {

     
     try {
    	 Session session = Helper.getAuxiliarSession();
    	 SQLQuery sql = session.createSQLQuery(SQL_CUENTA_DONACIONES);
    	 
    	 Table table = detail.findTableByName("VCUENTASDONACIONES");
    	 
    	 if (table == null) {
             throw new TorravioException("P012", "TABLA {0} NO EXITE EN EL MENSAJE", new Object[] { "VCUENTASDONACIONES" });
         }
    	 
    	 Criterion crCuenta = table.findCriterionByName("CCUENTA");
    	 // Criterion values are cast directly to String, so a value of another type fails with
    	 // ClassCastException.
    	 String ccuenta = (String) crCuenta.getValue();
    	 
    	 // A null or empty criterion binds "%", which lets LIKE match every row; a value given
    	 // without % matches only identical text.
    	 if ( ccuenta != null && !ccuenta.equals("") ) {
    		 sql.setString("cuenta", ccuenta);
    	 }
    	 else {
    		 sql.setString("cuenta", "%");
    	 }
    	 
    	 Criterion crMoneda = table.findCriterionByName("MONEDA");
    	 String moneda = (String) crMoneda.getValue();
    	 
    	 if ( moneda != null && !moneda.equals("") ) {
             sql.setString("moneda", moneda);             
         }
         else {
        	 sql.setString("moneda", "%");
         }
    	 
    	 Criterion crDescripcion = table.findCriterionByName("DESCRIPCION");
    	 String descripcion = (String) crDescripcion.getValue();
    	 
    	 if ( descripcion != null && !descripcion.equals("") ) {
             sql.setString("descripcion", descripcion);             
         }
         else {
             sql.setString("descripcion", "%");
         }
         
    	 
    	 ScrollableResults sr = sql.scroll();
    	 
    	 table.clearRecords();
    	 
    	 // The result columns cuenta, nomcam and simbol fill CCUENTA, DESCRIPCION and MONEDA, in
    	 // that order.
    	 String[] pColumns = new String[] { "CCUENTA", "DESCRIPCION", "MONEDA" };

         if (table != null) {
             new ScrollToPage(sr, table, pColumns);
         }
    	
     }catch (Exception e) {
         Helper.closeAuxiliarSession();
         throw e;
     }     
     
     return detail;
 }
}
