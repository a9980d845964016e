/*
 * Looks up vault codes and names from F2422 with a native SQL LIKE search and loads them into the
 * detail's VBOVEDA table. The code and description filters come from that table's criteria. An
 * absent criterion or an empty value becomes the "%" wildcard, and a non-empty description gets a
 * trailing "%" so it matches as a prefix. When paging is requested, the row limit is one more than
 * the page size, and ScrollToRecord copies the rows into the cleared table. Any failure closes the
 * auxiliary session before the exception is rethrown.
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

public class VaultQuery extends QueryCommand {
	
	private static final String SQL_BOVEDA =" SELECT CODBOV CODIGO, VARCHAR(NOMBOV) DESCRIPCION "+
											" FROM F2422 "+
											" WHERE CODBOV LIKE :ccod_boveda "+
											" AND NOMBOV LIKE :descripcion ";	
		

	
	 public Detail execute(Detail detail) throws Exception {
	        try {
	        	Session s = Helper.getAuxiliarSession();
	            SQLQuery sql = s.createSQLQuery(SQL_BOVEDA);
	            
	            Table table = detail.findTableByName("VBOVEDA");	 	            
	            
	            try {
		        	Criterion cri_codigo = table.findCriterionByName("CCODIGO");
		            String ccod_boveda="%";
		            if (cri_codigo!=null) {
		            	// A non-empty code is bound with nothing appended, so it matches exactly
		            	// unless it holds its own wildcard.
		            	ccod_boveda=(String)cri_codigo.getValue();
		            	if (ccod_boveda.equals("")) {
		            		ccod_boveda="%";
		            	}
		            }
		            sql.setString("ccod_boveda",BeanManager.convertObject(
		            		ccod_boveda,String.class));
		            
		        	Criterion cri_descripcion = table.findCriterionByName("CDESCRIPCION");
		            String descripcion="%";
		            if (cri_descripcion!=null) {
		            	descripcion=(String)cri_descripcion.getValue();
		            	if (descripcion.equals("")) {
		            		descripcion="%";
		            	}
		            	else {
		            		descripcion=descripcion + "%";
		            	}
		            }
		            sql.setString("descripcion",BeanManager.convertObject(
		            		descripcion,String.class));		            	            
	            }
	            catch(Exception ex) {	            	
	                 throw ex;                	
	            }
	            
	            Integer page = table.getPageNumber();
	            Integer recordperpage = table.getRequestedRecords();
	            if (page != null && page.intValue() > 0 && recordperpage != null && recordperpage.intValue() > 0)
	                sql.setMaxResults(recordperpage.intValue() + 1);
	            
	            ScrollableResults sr = sql.scroll();
	            if(table!=null) {
	            	table.clearRecords();
	                new ScrollToRecord(sr,table,new String[] { "CODIGO", "DESCRIPCION" });
	            }
	            return detail;
	        } catch(Exception e){
	            Helper.closeAuxiliarSession();
	            throw e;
	        }
	 }
}
