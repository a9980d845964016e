/*
 * Runs the account query for the detail unless its SOLO_TC field holds "1", and closes the
 * auxiliary session before rethrowing any failure.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.processor.query.QueryCommand;

public class ValidateExchangeQuery extends QueryCommand {

	
	 public Detail execute(Detail detail) throws Exception {
	        try {
	        	Field f_solo_tc = detail.findFieldByNameCreate("SOLO_TC");
	        	// A missing or null SOLO_TC value leaves this empty string, so the account query
	        	// runs by default.
	        	String str_solo_tc="";
	        	if (f_solo_tc!=null && f_solo_tc.getValue()!=null)
	        	{
	        		str_solo_tc=f_solo_tc.getValue().toString();
	        	}
	        	if (!str_solo_tc.equals("1"))
	        	{
	        		AccountsClientQuery accountsClientQuery = new AccountsClientQuery();
	        		accountsClientQuery.execute(detail);
	        	}
	            return detail;
	        }catch(Exception e){
	    		Helper.closeAuxiliarSession();
	    		throw e;
	    	}
	 }
}
