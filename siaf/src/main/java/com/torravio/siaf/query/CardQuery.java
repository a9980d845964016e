/*
 * Searches cards joined to their owners (F8001 and F5101 on CODCLI) and pages the card number,
 * legal name and identification into the request table VPERSONASINFORMACIONGENERAL. obtenTarjetas
 * reads a card pattern, a name pattern and an optional person code from that table's criteria. It
 * adds the person filter to the SQL text only when a code is given, binds the parameters and caps
 * the rows at the requested page. Failures close Helper's auxiliary Hibernate session before being
 * rethrown.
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

public class CardQuery extends QueryCommand {
	/**
	 * Identification is the RUC for class J persons, the document number for class N, and null
	 * otherwise. The token Xcri_identificacionX is swapped for the optional person filter before
	 * the query is built.
	 */
	private String SQL_CARD_QUERY = " SELECT VARCHAR(TTARJETA.NROPAN), VARCHAR(TPERSONA.NOMBCL), "+
			" CASE WHEN TPERSONA.CLAPER = 'J' THEN VARCHAR(TPERSONA.NRORUC) "+
			" WHEN TPERSONA.CLAPER = 'N' THEN VARCHAR(TPERSONA.DOCUME) "+
			" END IDENTIFICACION "+
			" FROM F8001 TTARJETA, F5101 TPERSONA "+
			" WHERE 1=1 "+
			" AND TTARJETA.CODCLI=TPERSONA.CODCLI "+
			" AND TTARJETA.NROPAN LIKE :numtarjeta "+
			" AND TPERSONA.NOMBCL LIKE :nombrelegal "+
			" Xcri_identificacionX ".intern();
	
	public Detail obtenTarjetas(Detail detail) throws Exception {
		try{
			Session session = Helper.getAuxiliarSession();
			String numtarjeta="%";
			String nombrelegal="%";
			String identificacion="";
			Table table = detail.findTableByName("VPERSONASINFORMACIONGENERAL");
			if (table == null) throw new TorravioException("P012", "TABLA {0} NO EXITE EN EL MENSAJE", new Object[] { "CUENTASPERSONAPRINCIPAL"});
			SQLQuery sql = null;
			try {
				Criterion crnumtarjeta = table.findCriterionByName("TTARJETAPERSONASID+NUMEROTARJETA");
				if (crnumtarjeta!=null){
					// The value is used as the LIKE pattern as given, so without its own % it
					// matches only exactly; an empty value becomes %.
					numtarjeta=(String)crnumtarjeta.getValue();
					if (numtarjeta.equals(""))
						numtarjeta="%";
				}else
					numtarjeta="%";
				
				Criterion crnombrelegal = table.findCriterionByName("NOMBRELEGAL");
				if (crnombrelegal!=null){
					nombrelegal=(String)crnombrelegal.getValue();
					if (nombrelegal.equals(""))
						nombrelegal="%";
				}else
					nombrelegal="%";
				
				Criterion crIdentificacion = table.findCriterionByName("CPERSONA");
				if (crIdentificacion!=null){
					// An empty person code counts as absent, so no CODCLI condition is added.
					identificacion=(String)crIdentificacion.getValue();
					if (identificacion.equals(""))
						identificacion=null;
				}else
					identificacion=null;
				
				// The placeholder is replaced by the optional person filter
				String Xcri_identificacionX = ""; 
			        if (identificacion !=null && identificacion.compareTo("")!=0)
			        	Xcri_identificacionX = " AND TPERSONA.CODCLI = :identificacion ".intern();
			        else
			        	Xcri_identificacionX = "".intern();
			         
			        
			        SQL_CARD_QUERY = SQL_CARD_QUERY.replace("Xcri_identificacionX".intern(), Xcri_identificacionX.intern());

				sql = session.createSQLQuery(SQL_CARD_QUERY);
				
				if (numtarjeta!=null)
					sql.setString("numtarjeta", numtarjeta);
				if (nombrelegal!=null)
					sql.setString("nombrelegal", nombrelegal);
				// Bound only when the CODCLI condition was inserted, because the parameter exists
				// in the SQL only then.
				if (identificacion !=null && identificacion.compareTo("")!=0)
					sql.setString("identificacion", identificacion);
				
			} catch (Exception ex) {
				throw ex;
			}
			final Integer page = table.getPageNumber();
			final Integer recordperpage = table.getRequestedRecords();
			// Rows are capped at one past the end of the page: page 3 with 10 per page allows at
			// most 31 rows. Without a positive page and size there is no cap.
			if (page != null && page > 0 && recordperpage != null && recordperpage > 0) {
				sql.setMaxResults(page * recordperpage + 1);
			}
			ScrollableResults sr = sql.scroll();
			table.clearRecords();
			// Names for ScrollToPage, in SELECT order.
			String[] pColumns = { "NUMTARJETA", "NOMBRELEGAL", "IDENTIFICACION"};
			if (table != null) {
				new ScrollToPage(sr, table, pColumns);
			}
			return detail;
		}catch(Exception e){
	  		// When called from execute, its handler closes the session a second time.
	  		Helper.closeAuxiliarSession();
	  		throw e;
	  	}
	}
	
	public Detail execute(Detail detail) throws Exception {
		try{
			obtenTarjetas(detail);
		    return detail;
		} catch(Exception e){
			Helper.closeAuxiliarSession();
	  		throw e;
		}
	}
}
