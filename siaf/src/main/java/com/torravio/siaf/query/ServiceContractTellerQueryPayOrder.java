/*
 * Searches F3820 for contracts whose number starts with the entered value, for the service and
 * client packed into CSERVICIO, and loads distinct NUMCON/NOMCON pairs into TTRANSACCIONCONPAGOS.
 * execute calls obtenContratos only when that table exists and closes the auxiliary session if an
 * exception reaches it. Errors inside obtenContratos are printed and not rethrown, so the detail
 * is returned with whatever the table held at that point.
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

public class ServiceContractTellerQueryPayOrder extends QueryCommand {

	/**
	 * GROUP BY on both columns returns each pair of contract number and name once.
	 */
	static private final String SQL_CONTRATOS=" SELECT VARCHAR(PAGOS.NUMCON) NUMCON, VARCHAR(PAGOS.NOMCON) NOMCON "+ 
	" FROM F3820 PAGOS "+
	" WHERE ESTPRC IN (0,5) "+
	"    AND CODSER = :codser"+
	"    AND CODCLI = :codcli"+
	"    AND NUMCON LIKE :numcon"+
	"  GROUP BY PAGOS.NUMCON, PAGOS.NOMCON ";
	
    //handle the request of a tellerpay transaction
    @Override
    public Detail execute(Detail detail) throws Exception {
    	try
    	{    	  	        	       		
         Table table=detail.findTableByName("TTRANSACCIONCONPAGOS");
         if (table != null) {
           obtenContratos(detail);
         }
    	
        return detail;
     }
     catch(Exception e)
     {
     	  Helper.closeAuxiliarSession();
     	  throw e;
     }
    }

    public Detail obtenContratos(Detail detail) throws Exception {

       System.out.println("** Contratos **");
  		try {
  			Session s = Helper.getAuxiliarSession();
  			SQLQuery sql = s.createSQLQuery(SQL_CONTRATOS);
  			
  			//Max Resultado de la Paginacion
  			Table table=detail.findTableByName("TTRANSACCIONCONPAGOS");
  		    Integer page=table.getPageNumber();
  			Integer recordperpage = table.getRequestedRecords();
  			if (page != null && page > 0) {
  		        if (recordperpage != null && recordperpage > 0) {
  		          // Limits rows to all pages up to the requested one plus one more; page 2 with 10
  		          // per page gives 21 rows.
  		          sql.setMaxResults(page * recordperpage + 1);
  		        }
  		    }
  			//codser
  			Criterion Cnservicio = table.findCriterionByName("CSERVICIO");
  			String service =(String) Cnservicio.getValue();
  			// Characters from index 10 onward are the service code and indices 1-9 the client
  			// code; this value is not trimmed first, and '%' is stripped from both codes.
  			String codser=service.substring(10);
  			System.out.println("***codser:"+codser);

  			if (Cnservicio != null) {						
   					if (codser != null) {  						   						
  						codser=codser.replaceAll("%","");
  						sql.setString("codser", codser);						

   					} else {
   			            sql.setString("codser", "");						
   					}
  					} else {
  			            sql.setString("codser", "");
  					}						

    		//codcli
  			String codcli=service.substring(1,10);
			System.out.println("***CODCLI:"+codcli);  			
  			
			if (codcli != null) {
			  		codcli=codcli.replaceAll("%","");
			  		sql.setString("codcli", codcli);  
			} else	{
	   			sql.setString("codcli", "0");
			}

    		//numcon
  			Criterion Cnumcom = table.findCriterionByName("NUMCON");
  			String numcom =(String) Cnumcom.getValue();
			System.out.println("***numcon:"+numcom);  			
  			
			if (Cnumcom != null) {
				if (numcom != null) {
			  		numcom=numcom.replaceAll("%","");
			  		// Wildcards typed by the user are removed and one '%' is appended, so "12%3"
			  		// becomes "123%" and matches contract numbers starting with 123; an absent
			  		// value binds "%", which matches every contract.
			  		sql.setString("numcon", numcom+"%");  
				} else {
					sql.setString("numcon", "%");
				}
			} else	{
	   			sql.setString("numcon", "%");
			}
  		  ScrollableResults sr = sql.scroll();
  			
  		  table.clearRecords();  
  			
  			new ScrollToPage(sr, table,new String[] { "NUMCON", "NOMCON" });
  					
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
  		
  		return detail;
  	}

}
