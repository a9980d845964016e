/*
 * Looks up service contracts for a teller payment screen, either by exact contract number or by a
 * range of names, and loads the matching NUMCON/NOMCON pairs into the TTRANSACCIONCONPAGOS table
 * of the request. execute calls obtenContratos only when that table exists, and it closes the
 * auxiliary Hibernate session if anything fails. obtenContratos splits the CSERVICIO criterion
 * into group, client and service codes. It picks one of four native queries by group and by which
 * criteria were supplied, and uses FillNamechar to turn a name prefix into a lower and an upper
 * bound. After filling the table it copies the last row's values onto the detail as extra fields.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class ServiceContractTellerQuery extends QueryCommand {

	/**
	 * Exact contract lookup in F3820, limited to ESTPRC 0 or 5 and to the given service and
	 * client; only the first row is returned.
	 */
	private static final String SQL_CONTRIBUYENTES = "   SELECT  VARCHAR(PAGOS.NUMCON) NUMCON, VARCHAR(PAGOS.NOMCON) NOMCON " + 
	"   FROM F3820 PAGOS " + 
	"   WHERE ESTPRC IN (0,5) "+
	"        AND CODSER = :codser" +
	"        AND CODCLI = :codcli"+
	"        AND PAGOS.NUMCON =:numcon "+
	"   Fetch first 1 rows only     " ;

	/**
	 * Name search in F3820: NOMCON must lie strictly between the two padded bounds built by
	 * FillNamechar, and at most 30 distinct rows come back.
	 */
	static private final String SQL_CONTRIBUYENTES_NOMBRES_FIRSTNEXT="   SELECT DISTINCT VARCHAR(PAGOS.NUMCON) NUMCON, VARCHAR(PAGOS.NOMCON) NOMCON " + 
    "   FROM F3820 PAGOS " +
    "   WHERE ESTPRC IN (0,5) "+
    "        AND CODSER = :codser"+
    "        AND CODCLI = :codcli"+
    "        AND PAGOS.NOMCON >:nomcon1"+
    "        AND PAGOS.NOMCON <:nomcon2" +
    "     Fetch first 30 rows only    ";

    // CONTRATOS DE ALUMNOS
    private static final String SQL_CONTRATOS_ALUMNOS="   SELECT VARCHAR(NUMCON) NUMCON, VARCHAR(PAGOS.NOMCON) NOMCON"+
	"    FROM F3831 PAGOS"+
	"    WHERE"+
	"          CODCLI = :codcli"+
	"        AND NUMCON =:numcon    Fetch first 1 rows only     " ;
    
    // Busqueda de Contratos por Nombres
    static private final String SQL_CONTRATOS_ALUMNOS_FIRTSNEXT="   SELECT DISTINCT VARCHAR(NUMCON) NUMCON, VARCHAR(PAGOS.NOMCON) NOMCON"+
    "    FROM F3831 PAGOS"+
    "    WHERE"+
    "          CODCLI = :codcli"+
    "        AND NOMCON >:nomcon1"+
    "        AND NOMCON <:nomcon2"+
    "    Fetch first 30 rows only     " ;
    
    //handle the request of a tellerpay transaction
    @Override
    public Detail execute(Detail detail) throws Exception {
    	 // Exceptions from obtenContratos are rethrown after the auxiliary session is closed; on
    	 // success the session is not closed here.
    	 try{
         //contracts transaction 		
       	 Table table=detail.findTableByName("TTRANSACCIONCONPAGOS");
         if (table != null) {
           obtenContratos(detail);
         }
         return detail;
         }
         catch (Exception e)
    	 {
    		 Helper.closeAuxiliarSession();
    		 throw e;
    	 }
     }

	/**
	 * Builds a fixed-width bound by overwriting the start of a padded buffer with data. Option 1
	 * pads with spaces to 100 chars, giving the lower bound, and any other option pads with 'Z' to
	 * 64 chars, giving the upper bound. For example, "ANA" gives "ANA" plus 97 spaces, or "ANA"
	 * plus 61 'Z's, so names beginning with ANA sort between the two. data must be no longer than
	 * the width, or setCharAt throws IndexOutOfBoundsException.
	 */
	public String FillNamechar(int opcion, String data){
		char str=' ';
		String patron="";
		int max=60;
		  
		if (opcion==1)
		{
		   str = ' ';
		   max=100;
		}
		 else 
		{
		
		  str = 'Z';
		  max=64;
		  
		}
		 					
		StringBuffer cadena  = new StringBuffer();
		for(int i =0;i<max;i++){
		cadena.append(str);
		}
		
		for (int j = 0; j < data.length(); j++)
		{
		  char le=data.charAt(j);
		  cadena.setCharAt(j,le);
		}
		
		if (cadena != null)
		{
		   
		   patron=cadena.toString(); 	
		}
		else
		{
		   patron=null; 		
		}
		return patron;
	}
    

    /**
     * Runs the contract search and fills TTRANSACCIONCONPAGOS; any exception is printed and
     * rethrown, so execute can close the session.
     */
    public Detail obtenContratos(Detail detail) throws Exception {
  		try {
  			SQLQuery sql = null;
  			int flag1 = 0;
  			int flag2 = 0;
  			int flag_criterio=0;
  			Session s = Helper.getAuxiliarSession();
//  Obtencion de los datos de entrada del legagcy   			
  			Table table = detail.findTableByName("TTRANSACCIONCONPAGOS");
            
            Integer page=table.getPageNumber(); 
            Integer recordperpage = table.getRequestedRecords();
            // Forces the requested record count to 50 before ScrollToPage fills the table below.
            table.setRequestedRecords(50);
            
  			Criterion Cnservicio = table.findCriterionByName("CSERVICIO");
  			String service =(String) Cnservicio.getValue();
  			service=service.trim();
  			
  			// After trimming, CSERVICIO is split by position: char 0 is the group, chars 1-9 are
  			// the client code and the rest is the service code. For example, "7000001234AB" gives
  			// grupo "7", codcli "000001234" and codser "AB". The value must be at least 10
  			// characters long or substring throws.
  			String codser=service.substring(10);
  			String codcli=service.substring(1,10);
  			String grupo=service.substring(0,1);
  			
  			Criterion Cnumcom = table.findCriterionByName("NUMCON");
  			String numcon = Cnumcom == null ? null : (String) Cnumcom.getValue();
  			Criterion Cnomcom = table.findCriterionByName("NOMCON");
  			String nomcon = Cnomcom == null ? null : (String) Cnomcom.getValue();
  			
  			// Any '%' wildcard sent by the screen becomes a space and is trimmed away, because
  			// these queries use = and range comparisons, not LIKE.
  			if(Cnumcom!=null){
  				if(numcon!=null){
  	            	numcon=numcon.replace('%',' ').trim();
  				}
  			}
  			
  			if(Cnomcom!=null){
				if(nomcon!=null){            			                			
					nomcon=nomcon.replace('%',' ').trim();
				}
			}    
//  Fin de datos de entrada del legagcy
  			
//  Deficion del tipo de consulta a realizar 			
  			if(numcon!=null && nomcon==null){
  			// Consulta por NUMcom			
  				flag_criterio=0;
  			}else{
  			// Consulta por NOMBRES			
  				flag_criterio=1;
  			}
  			
//  Consulta por NUMEROS DE CONTRATO   			
  			if(flag_criterio==0){//numeros
  				// A contract number given with no name means an exact lookup. Groups 1, 5, 7 and 9
  				// read F3831 by client only, and other groups read F3820 by service and client.
  				// Any other mix of criteria, including both absent, falls through to the name
  				// search below.
  				if(grupo.equals("1") || grupo.equals("5") || grupo.equals("7") || grupo.equals("9")){
  					sql = s.createSQLQuery(SQL_CONTRATOS_ALUMNOS);
	  					if (Cnservicio != null) {						
		   					if (codser != null) {  						   						
		   			            sql.setString("codcli", codcli);						
		   					} else {
		   			            sql.setString("codcli", "");						
		   					}
	  					} else {
  					        sql.setString("codcli", "");
  						}							
  					
  					if (Cnumcom != null) {						
						if (numcon != null) {  						   						
				            sql.setString("numcon", numcon);						
						} else {
				            sql.setString("numcon", "");
						}
  					}else{
  						sql.setString("numcon", "");
  					}											
  				}else{
  					sql = s.createSQLQuery(SQL_CONTRIBUYENTES);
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
  					
  					if (Cnumcom != null) {						
						if (numcon != null) {  						   						
				            sql.setString("numcon", numcon);						
						} else {
				            sql.setString("numcon", "");
						}
  					}else{
  						sql.setString("numcon", "");
  					}						
  					
  				}
  			}	
  			
  			// Name search: the bounds come from FillNamechar, or are both empty strings when no
  			// NOMCON value is given.
  			if(flag_criterio==1){//nombres
  				if(grupo.equals("1") || grupo.equals("5") || grupo.equals("7") || grupo.equals("9")){
  					sql = s.createSQLQuery(SQL_CONTRATOS_ALUMNOS_FIRTSNEXT);
  					
  					if (Cnservicio != null) {						
		   					if (codser != null) {  						   						
		   			            sql.setString("codcli", codcli);						
		   					} else {
		   			            sql.setString("codcli", "");						
		   					}
	  					} else {
  					        sql.setString("codcli", "");
  						}
  					if (Cnomcom != null) {
							if(nomcon!=null){	
							 sql.setString("nomcon1", FillNamechar(1,nomcon));
				  			 sql.setString("nomcon2", FillNamechar(2,nomcon));	
							} else {
							sql.setString("nomcon1","");
					  		sql.setString("nomcon2","");
						  
							}
				   } else {   
					
					   sql.setString("nomcon1", "");
					   sql.setString("nomcon2","");
					   
				   }
  					
  					}else{
  					sql = s.createSQLQuery(SQL_CONTRIBUYENTES_NOMBRES_FIRSTNEXT);
//  				Cargo Datos	 		
  					//nombre del contribuyente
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
			 
  					if (Cnomcom != null) {						
						if (nomcon!=null) {  						   						
			  			   sql.setString("nomcon1", FillNamechar(1,nomcon));						
							 sql.setString("nomcon2", FillNamechar(2,nomcon));
						} else {
						    sql.setString("nomcon1","");
					  		sql.setString("nomcon2","");
						}
				   } else {   
					
					   sql.setString("nomcon1", "");
					   sql.setString("nomcon2","");
					   
				   }
  					
  				}
  				
  			}//flag cirterio Nombres
  			// Exactly one query has been built by this point, because flag_criterio is either 0 or
  			// 1.
  			ScrollableResults sr = sql.scroll();
  			// Existing records are removed so the table holds only this search's rows.
  			table.clearRecords();
  			new ScrollToPage(sr, table, new String[] { "NUMCON", "NOMCON" });
  			//Valores para control de paginas
  	         Table table2 = detail.findTableByName("TTRANSACCIONCONPAGOS");
  	  	    String UltRegNUMCON=null;
  	  	    String UltRegNOMCON=null;
  	  	    
  	  	    // The last row's contract number and name are added to the detail as ULT_REG_NUMCON
  	  	    // and ULT_REG_NOMCON; nothing is added when the search found no rows.
  	  	    if(table2.getRecordCount()>0){
  	  	   	   UltRegNUMCON=table2.findRecordByNumber(table2.getRecordCount()-1).findFieldByName("NUMCON").getValue().toString();
  	  	       UltRegNOMCON=table2.findRecordByNumber(table2.getRecordCount()-1).findFieldByName("NOMCON").getValue().toString();
  		        
  		        Field field1 = new Field("ULT_REG_NUMCON",UltRegNUMCON);
  		        Field field2 = new Field("ULT_REG_NOMCON",UltRegNOMCON);
  		        
  		        detail.addField(field1);
  		        detail.addField(field2);
  	  	    	}
  			
  		} catch (Exception e) {
  			e.printStackTrace();
  			throw e;
  		}
  		return detail;
  	}

}
