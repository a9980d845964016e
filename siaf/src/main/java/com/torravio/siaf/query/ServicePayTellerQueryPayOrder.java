/*
 * Lists the receipts of one exact contract from F3820 for a teller pay order, filtered by the
 * service and client from CSERVICIO and by a receipt-number prefix, and loads them into
 * TTRANSACCIONCONPAGOS through ScrollToRecord. execute calls obtenObligaciones only when that
 * table exists and closes the auxiliary session if an exception reaches it. Exceptions inside
 * obtenObligaciones are printed and not rethrown.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class ServicePayTellerQueryPayOrder extends QueryCommand {

	/**
	 * NUMCON is compared with =, so only one contract's receipts are returned, while NROREC uses
	 * LIKE for a prefix match. MONREC 1 is labelled S/. and any other value US$.
	 */
	private static final String SQL_RECIBOS=" SELECT VARCHAR(PAGOS.NROREC) NROREC, VARCHAR(PAGOS.NOMCON) NOMCON, PAGOS.IMPORT, (CASE WHEN PAGOS.MONREC=1 THEN 'S/.' ELSE 'US$' END) AS MONREC "+ 
	" FROM F3820 PAGOS "+
	" WHERE ESTPRC IN (0,5) "+
	"    AND CODSER = :codser"+
	"    AND CODCLI = :codcli"+
	"    AND NUMCON = :numcon"+
	"    AND NROREC LIKE :nrorec ";

    public Detail execute(Detail detail) throws Exception  {
       
  		try {  			
  			Table table=detail.findTableByName("TTRANSACCIONCONPAGOS");
	  		if (table != null) {
	  			obtenObligaciones(detail);
	  		} 		
  		} catch (Exception e)
  		{
  			  Helper.closeAuxiliarSession();
  			  throw e;
  		} 
  		return detail;
  	}

  	public Detail obtenObligaciones(Detail detail) throws Exception {

	      System.out.println("** Recibos!! **");

		try {
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_RECIBOS);
			
			//Max Resultado de la Paginacion
			Table table=detail.findTableByName("TTRANSACCIONCONPAGOS");
		    Integer page=table.getPageNumber();
			Integer recordperpage = table.getRequestedRecords();
			if (page != null && page > 0) {
		        if (recordperpage != null && recordperpage > 0) {
		          // The row cap covers every page up to the requested one plus one row; page 3
		          // with 20 per page gives 61.
		          sql.setMaxResults(page * recordperpage + 1);
		        }
		    }
			//codser
			Criterion Cnservicio = table.findCriterionByName("CSERVICIO");
			String service =(String) Cnservicio.getValue();
			String codser=service.substring(10);
			System.out.println("***codser:"+codser);

			if (Cnservicio != null) {						
 					if (codser != null) {  						   						
						// Characters from index 10 onward form the service code, with any '%'
						// removed.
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
			  		// '%' is stripped and the number is bound for an exact match; when no value is
			  		// given, "0" is bound instead.
			  		sql.setString("numcon", numcom);  
				} else {
					sql.setString("numcon", "0");
				}
			} else	{
	   			sql.setString("numcon", "0");
			}

  		//nrorec
			Criterion Cnumrec = table.findCriterionByName("NROREC");
			String numrec =(String) Cnumrec.getValue();
			System.out.println("***numrec:"+numrec);  			
			
			if (Cnumrec != null) {
				if (numrec != null) {
			  		numrec=numrec.replaceAll("%","");
			  		// The receipt number becomes a prefix pattern: "00%12" becomes "0012%", and an
			  		// absent value binds "%", which matches every receipt of the contract.
			  		sql.setString("nrorec", numrec+"%");  
				} else {
					sql.setString("nrorec", "%");
				}
			} else	{
	   			sql.setString("nrorec", "%");
			}

			//NROREC, NOMCON, IMPORT, MONREC
		  ScrollableResults sr = sql.scroll();
			
		  table.clearRecords();  
			// The columns are read by these aliases from the SELECT.
			new ScrollToRecord(sr, table,new String[] { "NROREC", "NOMCON", "IMPORT", "MONREC" });
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

}
