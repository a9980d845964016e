/*
 * Fills the TMONEDATIPOSCAMBIO table with buy, sell and applied exchange rates read from F1103. It
 * first requires the CPERSONA field to carry a value, and on any failure it closes the auxiliary
 * session and rethrows.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class ChangeMoneyQuery extends QueryCommand{
	
	/**
	 * The filter uses fixed year, month and currency values, so the query binds no parameters and
	 * returns the same rows for any client.
	 */
	private static final String SQL_PERSON= "SELECT TACC14,TAVO14,TAVL14 FROM F1103 WHERE A\u00d1O = 2008 AND MES=4 AND MONEDA = 2 ";
	
	
	public Detail execute(Detail detail) throws Exception{
		
		try {
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_PERSON);
			Field cperson= detail.findFieldByNameCreate("CPERSONA");
			String c= (String) cperson.getValue();
			
		    // The client code is not used in the query. It is checked here only so that a request
		    // without it fails with PER077 before any query runs.
		    if(c==null){
		    	throw new TorravioException("PER077", "NO SE HA ENVIADO EL CPERSONA DEL CLIENTE TIPO CAMBIO",	new Object[]{});
		    }
		    
			ScrollableResults sr = sql.scroll();
			Table table= detail.findTableByName("TMONEDATIPOSCAMBIO");
			table.clearRecords();
			// The three selected columns map, in order, to buy, sell and applied rate.
			new ScrollToRecord(sr, table, new String[]{"COTIZACIONCOMPRA","COTIZACIONVENTA" ,"COTIZACIONAPLICAR"});
			
		 return detail;
		} catch (Exception e) {
			Helper.closeAuxiliarSession();
		throw e;
		}
	}

}
