/*
 * Loads a fixed set of concept codes from F3204, each with its instit value, into the TCONCEPTOS
 * table, using that table's CMONEDA criterion as a currency filter and its page settings to cap
 * how many rows are read.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class LoadPortafolioConcepts extends QueryCommand {

	/**
	 * The IN list fixes which concepts can appear; MONCTA is matched with LIKE so that a % pattern
	 * selects every currency.
	 */
	private static final String SQL_QUERY = 
		"SELECT VARCHAR(concep), VARCHAR(instit)"+
        " FROM F3204 WHERE concep in ('239', '240','241','242','243', '244','245','246','247', '248','284','285','539','540')" + 
        " AND MONCTA LIKE :moneda ORDER BY concep";
	
		
	
	public Detail execute(Detail detail) throws Exception 
	{
		
		
	     try {
	    	 
	    	//obteniendo el valor del request
	     	Table table = detail.findTableByName("TCONCEPTOS");
	     	
	     	Criterion Cnmoneda = table.findCriterionByName("CMONEDA");
	     	
            String moneda = (String) Cnmoneda.getValue();
            
            // USD becomes 2 and any other non-empty value becomes 1; null or empty becomes %, so
            // no currency filter applies.
            if(moneda != null && moneda.compareTo("") != 0)
            {
            	if(moneda.equals("USD")) moneda = "2";
            	else moneda = "1";
            }
            else moneda ="%";
            
            //ejecutando la consulta
	    	Session s = Helper.getAuxiliarSession();
	        SQLQuery sql = s.createSQLQuery(SQL_QUERY);
	        sql.setString("moneda", moneda);
	        Integer page= table.getPageNumber();
	        Integer recordperpage= table.getRequestedRecords();
	        if (page!=null && page.intValue()>0 && recordperpage!=null && recordperpage.intValue()>0)
	        {
	                // Caps the rows read at one past the end of the requested page, so page 3 with
	                // 10 per page reads at most 31; a missing or non-positive value leaves the
	                // query uncapped.
	                sql.setMaxResults(page.intValue()*recordperpage.intValue()+1);
	        }
	        ScrollableResults sr = sql.scroll();
	        table.clearRecords();
	        String[] columns = {"CCONCEPTO", "DESCRIPCION"};
	        new ScrollToPage(sr, table, columns);

	        
			return detail;

	      } catch (Exception e) {
	        // Closes the auxiliary session only when something fails, then rethrows.
	        Helper.closeAuxiliarSession();
	        throw e;
	      }
	}

}
// fin clase
