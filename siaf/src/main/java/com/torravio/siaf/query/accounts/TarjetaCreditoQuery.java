/*
 * Loads a client's credit cards into a Detail table from one of two native SQL queries: one
 * filters by client code, the other by the employer's RUC. execute picks the target by subsystem:
 * "18" goes to obtenCuentaCredito, which fills TARJETACREDITO, and anything else goes to
 * obtenCuentaCreditoCJ, which fills PRESTAMO. Both methods replace the xTarjetax token, bind one
 * parameter and scroll the rows into the table through ScrollToRecord. They then clamp negative
 * available-credit values to "0.00". Any failure is rethrown as a TorravioException.
 */
package com.torravio.siaf.query.accounts;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 *
 * Obtiene las tarjetas de credito 
 *
 */

public class TarjetaCreditoQuery extends QueryCommand {
	
	/**
	 * Selects the card number split into four hyphenated groups of four characters, for example
	 * 1234567812345678 becomes 1234-5678-1234-5678. It also selects the fixed '02' and 'DOLARES',
	 * the credit line, and DSPCON minus 10% of the line rounded to two decimals. Only cards whose
	 * blqcta is not X, C or E are kept, and the xTarjetax token must be replaced before the text
	 * is valid SQL.
	 */
	private static String sqlcuentacreditoN = " select" +
											  " xTarjetax " +
											  "substr(ttarjeta.nrotar,1,4)||'-'||" +
											  "substr(ttarjeta.nrotar,5,4)||'-'||" +
											  "substr(ttarjeta.nrotar,9,4)||'-'||" +
											  "substr(ttarjeta.nrotar,13,4), " +
											  " '02','DOLARES', ttarjeta.lincre, ROUND((Testado.DSPCON - (Ttarjeta.lincre * 0.10)),2) " +
											  " from " +
											  " f80201 Ttarjeta," +
											  " f80232 Testado " +
											  " where testado.moneda='840'  "+
											  " and ttarjeta.CODCLI= :codcli " +
											  " and ttarjeta.nropan=testado.nropan" +
											  " and Ttarjeta.blqcta not in ( 'X', 'C', 'E' ) ";
	
	/**
	 * Same columns as sqlcuentacreditoN, but cards are found through the employer table by :ruc,
	 * and only cards whose blqcta is 'A' are kept.
	 */
	private static String sqlcuentacreditoJ = " select" + 
											  " xTarjetax " + 
											  " substr(ttarjeta.nrotar,1,4)||'-'||" +
                                              "substr(ttarjeta.nrotar,5,4)||'-'||" +
                                              "substr(ttarjeta.nrotar,9,4)||'-'||" +
                                              "substr(ttarjeta.nrotar,13,4), " + 
	                                          " '02','DOLARES', ttarjeta.lincre, ROUND((Testado.DSPCON - (Ttarjeta.lincre * 0.10)),2) "+
	                                          " from " + 
											  " f80201 Ttarjeta," +
											  " f80232 Testado," +
	                                          " f80203 empleador "+
	  										  " where testado.moneda='840' "+
		  									  " and Ttarjeta.codemp = empleador.codemp "+
		  									  " and empleador.nroruc = :ruc "+
											  " and ttarjeta.nropan=testado.nropan" +
	                                          " and Ttarjeta.blqcta = 'A' ";

	/**
	 * Used as a replaceAll pattern; it has no regex metacharacters, so it matches literally.
	 */
	private static String xTarjetax = "xTarjetax";

	public Detail execute(Detail detail) throws Exception {
		String subsistema = detail.getSubsystem();
		
		// A null subsystem throws NullPointerException here, before any query runs.
		if (subsistema.compareTo("18") ==0){
		    return obtenCuentaCredito(detail);
		}else{
			return obtenCuentaCreditoCJ(detail);
		}
	}
	
	public Detail obtenCuentaCredito(Detail detail) {
		try {

			Session session = Helper.getAuxiliarSession();
			 
			// Removing the token leaves the five columns that the TARJETACREDITO mapping below
			// expects.
			String sqlN = sqlcuentacreditoN.replaceAll(xTarjetax, "");
			String sqlJ = sqlcuentacreditoJ.replaceAll(xTarjetax, "");
			java.lang.String cperson = (java.lang.String) detail.findFieldByName(
					"CPERSONA").getValue();
			java.lang.String ruc = (java.lang.String) detail.findFieldByName(
					"RUC").getValue();
			
			SQLQuery sql;
			// A non-empty RUC takes precedence, and CPERSONA is then ignored.
			if(ruc != null && !ruc.equals("")){
				sql = session.createSQLQuery(sqlJ);
				sql.setLong("ruc",
						BeanManager.convertObject(ruc, Long.class));
			}else{
				sql = session.createSQLQuery(sqlN);
				sql.setLong("codcli",
						BeanManager.convertObject(cperson, Long.class));
			}

			ScrollableResults sr = sql.scroll();

			Table table = detail.findTableByAlias("TARJETACREDITO");
			// Cleared first so that rows from an earlier call do not remain beside the new ones.
			table.clearRecords();

			// The field names follow the order of the five select columns.
			new ScrollToRecord(sr, table, new String[] {
					"NUMEROTARJETA",
					"CMONEDA",
					"MONEDADESCRIPCION",
					"LINEA",
					"LINEADISPONIBLE"
		   });		
			
		    
             for (Record r : table.getRecords()) {
            	  
            	Field fl = r.findFieldByName("LINEADISPONIBLE"); 
           
            	// A null value throws here and ends up wrapped in the TorravioException below.
            	Double limite = Double.parseDouble(fl.getValue().toString());
            	
            	// Example: a line of 1000 with DSPCON 50 gives 50 - 100 = -50, which is stored as
            	// "0.00".
            	if (limite < 0){
            		fl.setValue("0.00");
            	}
            	
                
             }

			return detail;
		} catch (Exception e) {
			throw new TorravioException(e.getMessage(), e.getMessage(), e, new Object[0]);
		}
	}

 public Detail obtenCuentaCreditoCJ(Detail detail) {
		
		try {

			Session session = Helper.getAuxiliarSession();
			// Here the token becomes a constant NOMBRE column, so each row has six columns.
			String sqlN = sqlcuentacreditoN.replaceAll(xTarjetax, " 'TARJETAS' as NOMBRE, ");
			String sqlJ = sqlcuentacreditoJ.replaceAll(xTarjetax, " 'TARJETAS' as NOMBRE, ");
			java.lang.String cperson = (java.lang.String) detail.findFieldByName("CPERSONA").getValue();
		    java.lang.String ruc = (java.lang.String) detail.findFieldByName("RUC").getValue();
			
			SQLQuery sql;
			if(ruc != null && !ruc.equals("")){
				sql = session.createSQLQuery(sqlJ);
				sql.setLong("ruc",
						BeanManager.convertObject(ruc, Long.class));
			}else{
				sql = session.createSQLQuery(sqlN);
				sql.setLong("codcli",
						BeanManager.convertObject(cperson, Long.class));
			}

			ScrollableResults sr = sql.scroll();

			Table table = detail.findTableByAlias("PRESTAMO");
			
			// PRESTAMO may already hold rows; they are all dropped only if some row has a null
			// PARAMETRO2, and otherwise they stay in the table.
			for (Record r : table.getRecords()) {
              Field fl = r.findFieldByName("PARAMETRO2");
              if(fl.getValue() == null){
        	    table.clearRecords(); 
        	    break;
              }
            }
			
			new ScrollToRecord(sr, table, new String[] {
					"PARAMETRO1",
					"PARAMETRO2",
					"PARAMETRO4",
					"PARAMETRO5",
					"PARAMETRO6",
		   });
					
             // Runs over every record in PRESTAMO, including any that were kept, so each
             // PARAMETRO6 value must parse as a number.
             for (Record r : table.getRecords()) {
            	  
            	Field fl = r.findFieldByName("PARAMETRO6"); 
           
            	Double limite = Double.parseDouble(fl.getValue().toString());
            	
            	if (limite < 0){
            		fl.setValue("0.00");
            	}
                
             }

			return detail;
		} catch (Exception e) {
			throw new TorravioException(e.getMessage(), e.getMessage(), e, new Object[0]);
		}
	}
	
}
