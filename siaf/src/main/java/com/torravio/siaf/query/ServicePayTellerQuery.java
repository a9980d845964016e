/*
 * Lists a contract's pending payment receipts from F3820 for a teller screen and loads them into
 * TTRANSACCIONCONPAGOS with receipt, name, amount, currency label, due date and total to pay.
 * execute calls obtenObligaciones only when that table exists and closes the auxiliary session if
 * an exception reaches it. obtenObligaciones caps the rows for paging and binds service and client
 * from CSERVICIO. It then turns the NUMCON, RECIBO, VALOR and CMONEDA criteria into LIKE patterns
 * before scrolling the result into the table. Exceptions inside it are printed and not rethrown.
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

public class ServicePayTellerQuery extends QueryCommand {

	/**
	 * The due date is built from year, month and day columns, zero-padded by digits(dec(...)) into
	 * yyyy-mm-dd form. TOTALPAGAR is IMPREC plus INTMOR plus COMCLI minus IMPDES. MONREC 1 is
	 * labelled S/. and any other value USD.
	 */
	private static final String SQL_OBLIGACIONES_PAGO=" SELECT VARCHAR(PAGOS.NROREC) RECIBO, VARCHAR(PAGOS.NOMCON) NOMBRE, PAGOS.IMPREC " +
    " AS VALOR, (CASE WHEN PAGOS.MONREC=1 THEN 'S/.' ELSE 'USD' END) AS CMONEDA , "+ 
    " digits(dec(A\u00d1OVEN,4)) || '-' ||digits(dec(MESVEN,2)) || '-'||digits(dec(DIAVEN,2)) " +
    " AS FECHA ,((PAGOS.IMPREC + PAGOS.INTMOR + COMCLI) - IMPDES) AS TOTALPAGAR "+
    " FROM F3820 PAGOS "+
    " WHERE ESTPRC IN (0,5) "+
    "    AND CODSER = :codser"+
    "    AND CODCLI = :codcli"+
    "    AND NUMCON like :numcon"+
    "    AND PAGOS.NROREC like :nrorec"+
    "    AND PAGOS.IMPORT like :import"+
    "    AND PAGOS.MONREC like :currency"+
    "  ORDER BY recibo ASC";
    
    //handle the request of a tellerpay transaction
    @Override
    public Detail execute(Detail detail) throws Exception {
        System.out.println("-->PERU1");
    try
    {    	  	        	       		
         Table table=detail.findTableByName("TTRANSACCIONCONPAGOS");
         if (table != null) {
           obtenObligaciones(detail);
         }
    	
        return detail;

     }
     catch(Exception e)
     {
     	  Helper.closeAuxiliarSession();
     	  throw e;
     }
    }

    public Detail obtenObligaciones(Detail detail) throws Exception {
  		try {
  			Session s = Helper.getAuxiliarSession();
  			SQLQuery sql = s.createSQLQuery(SQL_OBLIGACIONES_PAGO);
  			Table table=detail.findTableByName("TTRANSACCIONCONPAGOS");
  			//Max Resultado de la Paginacion
  		    Integer page=table.getPageNumber();
  			Integer recordperpage = table.getRequestedRecords();
  			if (page != null && page > 0) {
  		        if (recordperpage != null && recordperpage > 0) {
  		          // Same paging cap as the other queries: page times page size, plus one row.
  		          sql.setMaxResults(page * recordperpage + 1);
  		        }
  		    }
  			//El Servicio
  			Criterion Cnservicio = table.findCriterionByName("CSERVICIO");
  			String service =(String) Cnservicio.getValue();
  			service=service.trim();
  			// After trimming, index 10 onward is the service code and indices 1-9 are the client
  			// code.
  			String codser=service.substring(10);
  			String codcli=service.substring(1,10);

  			if (Cnservicio != null) {						
   					if (codser != null) {  						   						
  					    sql.setString("codser", codser);						
  					    sql.setString("codcli", codcli);						
   					} else {
   			            sql.setString("codser", "");						
   			            sql.setString("codcli", "");						
   					}
  					} else {
  			            sql.setString("codser", "");						
  			            sql.setString("codcli", "");						
  					}						

    		//El Criterio de numcon
  			Criterion Cnumcom = table.findCriterionByName("NUMCON");
  			String numcon =(String) Cnumcom.getValue();
  			numcon=numcon.trim();
  			if (Cnumcom != null) {						
			if (numcon != null) {  						   						
				// A '%' is appended only when the user typed none, so "0045" becomes the prefix
				// pattern "0045%", while "%45" is used as given.
				if (!numcon.contains("%")){
					numcon+="%";
				}
				sql.setString("numcon", numcon);						
			} else {   
				sql.setString("numcon", "%");						
				}
			} else {           					
			   sql.setString("numcon", "%");						
			}						

  			//Criterio de recibo
  			Criterion Cnrorec = table.findCriterionByName("RECIBO");
  			String nrorec =(String) Cnrorec.getValue();
  			
        		if (Cnrorec != null) {						
        		    if (nrorec != null) {  						   						
        		    	nrorec=nrorec.trim();
        		    	// The receipt number follows the same rule as NUMCON: trimmed, then given
        		    	// a trailing '%' unless it already holds one.
        		    	if (!nrorec.contains("%")){
        		    		nrorec+="%";
        		    	}
        		    	sql.setString("nrorec", nrorec);						
        		    } else {
        		    	sql.setString("nrorec", "%");
        		    }
        		} else {           					
        			sql.setString("nrorec", "%");						
        		}						
  			
        		//Criterio de importe
        		Criterion Cimport = table.findCriterionByName("VALOR");
        		String importe =(String) Cimport.getValue();
        			
        		if (Cimport != null) {		
        		    if (importe != null) { 
        		    	importe=importe.trim();
        		    	
        		    	// The amount is matched as text with LIKE, using the same rule for
        		    	// appending '%'.
        		    	if (!importe.contains("%")){
        		    		importe+="%";
        		    	}
        		    	sql.setString("import", importe);
        		    } else {
        		    	sql.setString("import", "%");
        		    }
        		} else {           					
        			sql.setString("import", "%");						
        		}	
        		
        		//Criterio de currency
        		Criterion Ccurrency = table.findCriterionByName("CMONEDA");
        		String currency =(String) Ccurrency.getValue();
        		
        		if (Ccurrency != null) {						
        		    if (currency != null) {  	
        		    	currency=currency.trim();
        		    	// The label is mapped back to the MONREC code: exactly "USD" becomes 2 and
        		    	// any other value becomes 1, matching the CASE in the SELECT; a missing
        		    	// value leaves the pattern "%".
        		    	if (currency.compareTo("USD")==0){
        		    		currency="2";
        		    	}else{
        		    		currency="1";
        		    	}
        		    	
        		    	sql.setString("currency", currency);						
        		    } else {
        		    	sql.setString("currency", "%");
        		    }
        		} else {           					
        			sql.setString("currency", "%");						
        		}	
  			
  		    ScrollableResults sr = sql.scroll();
  			
  		    table.clearRecords();  
  		    System.out.println("-->PERU2 ");
  			
  			// These names are the column aliases of the SELECT, in order.
  			new ScrollToPage(sr, table,new String[] { "RECIBO", "NOMBRE", "VALOR", "CMONEDA", "FECHA","TOTALPAGAR" });
  			
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
  		System.out.println("-->PERU3 ");
          
  		return detail;
  	}

}
