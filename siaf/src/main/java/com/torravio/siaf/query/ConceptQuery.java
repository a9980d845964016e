/*
 * Lists concept codes and long descriptions from table F0901 for the VCONCEPTO table of a request,
 * filtered by its CIDENTIFICADOR and CDESCRIPCION criteria. execute fills the Xcri_identificadorX
 * placeholder with an identifier-dependent condition, binds both parameters, caps the row count
 * when paging is asked for, and loads the rows into the table.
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

public class ConceptQuery extends QueryCommand {

	/**
	 * The trailing Xcri_identificadorX is replaced in execute, and the result is written back into
	 * this field, so later calls on the same instance start from the already substituted SQL.
	 */
	private String SQL_CONCEPT = "   SELECT VARCHAR(TCONCEPTO.CODTAB) CODIGO, VARCHAR(TCONCEPTO.DESLAR) DESCRIPCION "
									+ "   FROM F0901 TCONCEPTO "
									+ "   WHERE DIGIDE = :identificador "
									+ "   AND CODTAB <> '' "
									+ "   AND DESLAR LIKE :descripcion "
									+ "\tAND CODTAB IN ('1', '2', '9')  "
									+ " Xcri_identificadorX ";

	@Override
	public Detail execute(Detail detail) throws Exception {

		try {
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_CONCEPT);
			
			String Xcri_identificadorX =""; 
			Table table = detail.findTableByName("VCONCEPTO");
			try{
				Criterion cri_identificador = table.findCriterionByName("CIDENTIFICADOR");
				if (cri_identificador != null) {
					String identificador = (String) cri_identificador.getValue();
					// Identifiers 410 and 411 exclude three codes, 196 keeps only a fixed code
					// list, and any other identifier adds no condition.
					if (identificador.equals("410") || identificador.equals("411") ){
						Xcri_identificadorX = " AND CODTAB NOT IN('0100','0101','0102') ";
					}else if (identificador.equals("196") ){
						Xcri_identificadorX = " AND CODTAB IN (1120,1121,1122,1123,1125,1126,1127) ";
					}else{
						Xcri_identificadorX = ""; //return all
					}
					SQL_CONCEPT = SQL_CONCEPT.replace("Xcri_identificadorX" , Xcri_identificadorX );
					// Rebuilt because the query created above still holds the placeholder text.
					sql = s.createSQLQuery(SQL_CONCEPT);
					sql.setString("identificador", BeanManager.convertObject(identificador, String.class));
				}
				Criterion cri_descripcion = table.findCriterionByName("CDESCRIPCION");
				if (cri_descripcion != null) {
					String descripcion = (String) cri_descripcion.getValue();
					// Prefix match, e.g. ABC becomes ABC%, while an empty value or a missing
					// criterion binds % and matches every description.
					if (descripcion.equals("")) {
						descripcion = "%";
					} else {
						descripcion = descripcion + "%";
					}
					sql.setString("descripcion",
							BeanManager.convertObject(descripcion, String.class));
				} else {
					sql.setString("descripcion", "%");
				}				
			}catch(Exception ex)
			{ 
				throw ex;
			}
			Integer page = table.getPageNumber();
			Integer recordperpage = table.getRequestedRecords();
			if ((page != null) && (page.intValue() > 0) && (recordperpage != null)
					&& (recordperpage.intValue() > 0)) {
				// One row more than requested is fetched, e.g. 10 requested gives at most 11 rows;
				// the page number only gates this and sets no offset.
				sql.setMaxResults(recordperpage.intValue() + 1);
			}
			ScrollableResults sr = sql.scroll();
			if (table != null) {
				table.clearRecords();
				new ScrollToRecord(sr, table, new String[] { "CODIGO", "DESCRIPCION" });
			}
		} catch (Exception e) {
			// The auxiliary session is closed only on failure; on success it stays open.
			Helper.closeAuxiliarSession();
			throw e;
		}
		return detail;
	}
}
