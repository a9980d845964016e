/*
 * Lists offices (agencies) from F2202 whose code, name and plaza match the criteria of the
 * VAGENCIA table in the given Detail. The method reads each criterion, turns it into a LIKE
 * pattern, and binds it to the native SQL query on the auxiliary session. It optionally limits the
 * row count, then copies the scrolled rows into the table's records.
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

public class OfficeQuery extends QueryCommand {

/**
 * Every filter is a LIKE, so a bound value of "%" lets any row through for that column.
 */
private static final String SQL_OFFICE=" SELECT AGENCI CODIGO, VARCHAR(NOMAGE) NOMBRE ,VARCHAR(DIRECC) DIRECCION ,PLZAGE CODPLAZA "+
" FROM F2202 "+
" WHERE AGENCI like :agencia "+
" AND NOMAGE like :nombre "+
" AND PLZAGE like :plaza ";
public Detail execute(Detail detail) throws Exception {
	try {//CPLAZA CNOMBRE COFICINA
		Session s;
		s = Helper.getAuxiliarSession();
		SQLQuery sql = s.createSQLQuery(SQL_OFFICE);
		Table table=detail.findTableByName("VAGENCIA");
		// empty or missing criteria match everything
		try {

		Criterion cri_agencia=table.findCriterionByName("COFICINA");
		String agemcia;
		if (cri_agencia!=null){
			agemcia=(String)cri_agencia.getValue();
			// A non-empty office code is bound as given, so it matches exactly unless the caller
			// supplies wildcards itself.
			if(agemcia.equals("")) agemcia="%";				
			}
		else agemcia = "%";
		
		sql.setString("agencia", BeanManager.convertObject(agemcia,String.class));
		
		Criterion cri_nombre=table.findCriterionByName("CNOMBRE");
		String nombre;
		if (cri_nombre!=null){
			nombre=(String)cri_nombre.getValue();
			// A non-empty name becomes a prefix match, e.g. "CENT" is bound as "CENT%".
			if(nombre.equals("")) nombre="%";
			else nombre=nombre+"%";				
			}
		else nombre = "%";
		
		sql.setString("nombre", BeanManager.convertObject(nombre,String.class));
		
		Criterion cri_plaza=table.findCriterionByName("CPLAZA");
		String plaza;
		if (cri_plaza!=null){
			plaza=(String)cri_plaza.getValue();
			if(plaza.equals("")) plaza="%";				
			}
		else plaza = "%";

		sql.setString("plaza", BeanManager.convertObject(plaza,String.class));
		
		} catch (Exception ex){
			throw ex;
		}

		// The page number is only checked for being positive; it never offsets the query.
		Integer page = table.getPageNumber();
		Integer recordperpage = table.getRequestedRecords();
		if (page != null && page > 0 && recordperpage != null
				&& recordperpage > 0) {
			// The limit is one row above the requested page size; without a positive page and
			// size, all matching rows are fetched.
			sql.setMaxResults(recordperpage + 1);			
		}
		
		ScrollableResults sr = sql.scroll();
		if(table != null) {
			// Old records are cleared first so the table holds only this query's rows, mapped
			// positionally to the four column names.
			table.clearRecords();
			
			new ScrollToRecord(sr, table,new String[]	{ "CODIGO", "NOMBRE","DIRECCION","CODPLAZA"});
		}
		return detail;		
	} catch (Exception e) {
		// The auxiliary session is closed only on failure before rethrowing; on success it stays
		// open for the scrolled results.
		Helper.closeAuxiliarSession();
		throw e;
	}
}

} // public class
