/*
 * Searches clients in F5101 by identification prefix and legal-name pattern, and loads the matches
 * into the request's VPERSONASINFORMACIONGENERAL table. A missing or empty criterion becomes %,
 * which matches every row. On any failure the auxiliary session is closed and the exception
 * rethrown.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
* Consulta de clientes
*/
public class ClientQuery extends QueryCommand
{
	/**
	 * The identification column depends on CLAPER: NRORUC for J and DOCUME for N. Rows with any
	 * other CLAPER never match. RTRIM lets a prefix pattern match values stored with trailing
	 * blanks.
	 */
	private static final String SQL_CLIENT = " SELECT  CASE WHEN CLAPER = 'J' THEN NRORUC WHEN CLAPER = 'N' THEN DOCUME END IDENTIFICACION "
			+ ",  VARCHAR(NOMBCL) NOMBRELEGAL "
			+ ",  CODCLI CPERSONA "
			+ ",  TIPDOC CTIPOIDENTIFICACION "
			+ ",  DIRECC DIRECCION "
			+ ",  TELEFO NUMEROTELEFONO "
			+ " FROM F5101 "
			+ " WHERE ((CLAPER = 'J' AND RTRIM(NRORUC) LIKE :identificacion) OR (CLAPER = 'N' AND RTRIM(DOCUME) LIKE :identificacion) ) "
			+ " AND NOMBCL LIKE :nombrelegal ";

	
	public Detail execute(Detail detail) throws Exception {

		try {

			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_CLIENT);
			
			
			Table table = detail.findTableByName("VPERSONASINFORMACIONGENERAL");
			
			try{
				
				Criterion cri_ident = table.findCriterionByName("IDENTIFICACION");
				String identificacion;
				if (cri_ident != null )
				{
					identificacion = (String) cri_ident.getValue();
					// A non-empty identification becomes a prefix pattern, so 123 searches for
					// 123%.
					if (identificacion.equals(""))
						identificacion = "%";
					else
						identificacion = identificacion + "%";
						
				}else{
					identificacion = "%";
				}
				sql.setString("identificacion", BeanManager.convertObject(identificacion,String.class));
				
				
				Criterion cri_nomblegal = table.findCriterionByName("NOMBRELEGAL");
				String nombrelegal;
				if (cri_nomblegal != null )
				{
					nombrelegal = (String) cri_nomblegal.getValue();
					// A given name gets no added wildcard, so it must match NOMBCL as a full LIKE
					// pattern.
					if (nombrelegal.equals(""))
						nombrelegal = "%";
				}else{
					nombrelegal = "%";
				}
				sql.setString("nombrelegal", nombrelegal);
				
								
			}catch(Exception ex){
				throw ex;
			}

			Integer page = table.getPageNumber();
		    Integer recordperpage = table.getRequestedRecords();

		    // When both page and requested count are positive, at most one row more than that
		    // count is fetched.
		    if (page != null && page.intValue() > 0 && recordperpage != null && recordperpage.intValue() > 0) {
		        sql.setMaxResults(recordperpage.intValue() + 1);
		    }

			ScrollableResults sr = sql.scroll();
	   		if (table != null) {
				table.clearRecords();
				// The column names are given in the same order as the SELECT list.
				@SuppressWarnings("unused")
				ScrollToRecord scroller =
					new ScrollToRecord(
					sr,
					table,
					new String[] { "IDENTIFICACION","NOMBRELEGAL","CPERSONA","CTIPOIDENTIFICACION","DIRECCION","NUMEROTELEFONO" });
			}
			return detail;
	   	}catch(Exception e){
			Helper.closeAuxiliarSession();
			throw e;
		}
	}
}
