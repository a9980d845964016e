/*
 * Lists the check history of one checkbook. An SQL query unpivots the 25 state and date slots of
 * each matching F1002 row into one row per check. The loop then rewrites each row's check number
 * and date before storing it in the request's table. execute starts this work only when the detail
 * carries a table named TCHEQUE, and it closes the auxiliary session when anything fails. Check
 * numbers end in a check digit: only the first row's number comes from the database, and each
 * later one is derived from the row before.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class CheckStateQuery extends QueryCommand {

	/**
	 * The CTE keeps rows whose account, service, currency and checkbook number match the
	 * parameters and whose F1001 checkbook has ESTCHQ 0. Each UNION branch turns slot n into a row
	 * with position n, renumbered as (CONSEC-1)*25+n, so CONSEC 2 slot 3 becomes 28. States
	 * missing from the CASE list, such as 5, come back as a null ESTADO.
	 */
	private static final String SQL_DATOS_CHEQUE = " WITH CHEQUES (CONSEC,NUMCHE,CUENTA,    "+
													"CH1,FEC01,CH2,FEC02,CH3,FEC03,CH4,FEC04,CH5,FEC05,CH6,FEC06,CH7,FEC07,CH8,FEC08,CH9,FEC09,CH10,FEC10,    "+
													"CH11,FEC11,CH12,FEC12,CH13,FEC13,CH14,FEC14,CH15,FEC15,CH16,FEC16,CH17,FEC17,CH18,FEC18,CH19,FEC19,CH20,FEC20,    "+
													"CH21,FEC21,CH22,FEC22,CH23,FEC23,CH24,FEC24,CH25,FEC25) AS  (SELECT TCHEQUES.CONSEC,TCHEQUES.NUMCHE,TCHEQUES.CUENTA,     "+
													"CH1,FEC01,CH2,FEC02,CH3,FEC03,CH4,FEC04,CH5,FEC05,CH6,FEC06,CH7,FEC07,CH8,FEC08,CH9,FEC09,CH10,FEC10,   "+
													"CH11,FEC11,CH12,FEC12,CH13,FEC13,CH14,FEC14,CH15,FEC15,CH16,FEC16,CH17,FEC17,CH18,FEC18,CH19,FEC19,CH20,FEC20,   "+
													"CH21,FEC21,CH22,FEC22,CH23,FEC23,CH24,FEC24,CH25,FEC25  FROM F1002 TCHEQUES,       F1001 TCHEQUERA  WHERE TCHEQUES.CUENTA = :cuenta  "+
													"AND TCHEQUES.SERVIC = :servic  AND TCHEQUES.MONEDA = :moneda  AND TCHEQUES.NUMCHE = TCHEQUERA.NUMCHE  AND TCHEQUES.NUMCHE = :numcheque  "+
													"AND TCHEQUERA.ESTCHQ = 0 )  SELECT CHEQ.CONSEC,CHEQ.NUMCHE,    CASE CHEQ.ESTADO        "+
													"WHEN 0 THEN 'ACTIVO'        "+
													"WHEN 1 THEN 'PAGADO'        "+
													"WHEN 2 THEN 'SUSPENDIDO'        "+
													"WHEN 3 THEN 'INACTIVO'        "+
													"WHEN 4 THEN 'ANULADO'        "+
													"WHEN 6 THEN 'REGISTRADO'        "+
													"WHEN 9 THEN 'CERTIFICAD'    END AS ESTADO,    CHEQ.FECHA,(CHEQ.CONSEC-1)*25+CHEQ.CORREL CORREL   FROM (    "+
													"SELECT CONSEC, NUMCHE, CH1 ESTADO, FEC01 FECHA, 1 CORREL FROM CHEQUES UNION     "+
													"SELECT CONSEC, NUMCHE, CH2 ESTADO, FEC02 FECHA, 2 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH3 ESTADO, FEC03 FECHA , 3 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH4 ESTADO, FEC04 FECHA , 4 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH5 ESTADO, FEC05 FECHA , 5 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH6 ESTADO, FEC06 FECHA , 6 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH7 ESTADO, FEC07 FECHA , 7 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH8 ESTADO, FEC08 FECHA , 8 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH9 ESTADO, FEC09 FECHA , 9 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH10 ESTADO, FEC10 FECHA, 10 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH11 ESTADO, FEC11 FECHA, 11 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH12 ESTADO, FEC12 FECHA, 12 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH13 ESTADO, FEC13 FECHA, 13 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH14 ESTADO, FEC14 FECHA, 14 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH15 ESTADO, FEC15 FECHA, 15 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH16 ESTADO, FEC16 FECHA, 16 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH17 ESTADO, FEC17 FECHA, 17 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH18 ESTADO, FEC18 FECHA, 18 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH19 ESTADO, FEC19 FECHA, 19 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH20 ESTADO, FEC20 FECHA, 20 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH21 ESTADO, FEC21 FECHA, 21 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH22 ESTADO, FEC22 FECHA, 22 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH23 ESTADO, FEC23 FECHA, 23 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH24 ESTADO, FEC24 FECHA, 24 CORREL FROM CHEQUES UNION    "+
													"SELECT CONSEC, NUMCHE, CH25 ESTADO, FEC25 FECHA, 25 CORREL FROM CHEQUES  ) CHEQ ORDER BY NUMCHE, CONSEC, CORREL ";
 

	/**
	 * Returns the detail as given when TCHEQUE is absent. After success the auxiliary session
	 * stays open; it is closed here only on failure, before rethrowing.
	 */
	public Detail execute(Detail detail) throws Exception {
		try {
			Table table = detail.findTableByName("TCHEQUE");
			if (table != null) {
				obtenListaCheques(detail);
			}
			
			return detail;
		}
		catch (Exception e) {
			Helper.closeAuxiliarSession();
			throw e;
		}
	}

	 /**
	  * Reads the account and check criteria from the table aliased tcheque1, runs the query and
	  * replaces that table's records with one five-field record per row. fechachq, nrochq and
	  * inumchq carry over between iterations, so the rows must be handled in the query's order.
	  */
	 public Detail obtenListaCheques(Detail detail) throws Exception {

		 	String fechachq = "";
			String dia = "";
			String mes = "";
			String año = "";
			Integer iaño = 0 ;
			String nrochq = "";
			Integer inumchq = 0;
			Integer resto = 0;
			Integer digito = 0;
			Integer dignum = 0;
			Integer digfact = 0;
			Integer cte_cmp = 23180607 ;
			// Holds the weighted digit products for the modulo 10 digit, filled from index 9
			// leftwards, with count as the next free index.
			int tvalores[] = {0,0,0,0,0,0,0,0,0,0} ;
			int count = 9 ;

		 	try {

				Session s = Helper.getAuxiliarSession();
				SQLQuery sql = s.createSQLQuery(SQL_DATOS_CHEQUE);

				Table table = detail.findTableByAlias("tcheque1");
				Criterion Cnrocuenta = table.findCriterionByName("CCUENTA");
				Criterion Cnrocheque = table.findCriterionByName("CCHEQUE");
				String cuenta = BeanManager.convertObject(Cnrocuenta.getValue(), String.class);
				int numcheque = BeanManager.convertObject(Cnrocheque.getValue(), Integer.class);
				if (cuenta == null) {
					throw new TorravioException("", "", new Object[] {});
				}
				// The account is split by position into three digits of service, two of currency
				// and seven of account number, so 001021234567 gives 1, 2 and 1234567. A string
				// shorter than 12 characters throws StringIndexOutOfBoundsException.
				int servic = Integer.parseInt(cuenta.substring(0, 3));
				int moneda = Integer.parseInt(cuenta.substring(3, 5));
				Long cuental = Long.parseLong(cuenta.substring(5, 12));
							
				sql.setLong("cuenta",cuental);
				sql.setInteger("servic",servic);
				sql.setInteger("moneda",moneda);
				sql.setInteger("numcheque",numcheque) ;
			
				ScrollableResults sr = sql.scroll();

				// Drops the old records so the table holds only this query's rows.
				table.clearRecords();

				while (sr.next()) {

				Record record1 = new Record();

				sr.get(3);

				Field field1 = new Field("CONSEC", sr.get(0));
				Field field2 = new Field("NUMCHE", sr.get(1));
				Field field3 = new Field("ESTADO", sr.get(2));
				Field field4 = new Field("FECHA", sr.get(3));
				Field field5 = new Field("CORREL", sr.get(4));

				fechachq = field4.getValue().toString() ;

				// Fecha ddmmaa, ddmmaaaa o dmmaaaa convertida a dd- mm-aaaa
				if (fechachq.length() < 7) {
					// sin fecha de seis digitos (cheque sin usar) dia, mes y año quedan en blanco
					dia = "" ;
					mes = "" ;
					año = "" ;
					// Six digits are read as ddmmyy with a pivot at 50, so 150399 gives year 1999
					// and 150322 gives year 2022. Shorter values leave day, month and year blank.
					if (fechachq.length() == 6) {
					dia = fechachq.substring(0,2) ;
					mes = fechachq.substring(2,4) ;
					iaño = Integer.parseInt(fechachq.substring(4,6));
						if (iaño < 50) {
							iaño += 2000; 
						}
						else {
							iaño += 1900;
						}
					año = iaño.toString() ;
					}
				}
				else {
					// Eight digits are read as ddmmaaaa. Any other length of seven or more is read
					// as dmmaaaa from the first seven characters, with the day padded, so 5032021
					// gives 05, 03 and 2021.
					if (fechachq.length() == 8) {
						dia =  fechachq.substring(0,2) ;
						mes =  fechachq.substring(2,4) ;
						año =  fechachq.substring(4,8) ;
					}
					else {
						dia =  "0" + fechachq.substring(0,1) ;
						mes =  fechachq.substring(1,3) ;
						año =  fechachq.substring(3,7) ;
					}
				}
				// Blank parts still keep the separators, so an unused slot shows "- -".
				fechachq = dia + "- " + mes + "-" + año ;
			
				// CORREL is 1 only for the first slot of CONSEC 1, which keeps the database number
				// as is. Every later row derives its number from the nrochq of the row before.
				if (field5.getValue().toString().equals("1")) {
					nrochq = field2.getValue().toString();
					inumchq = Integer.parseInt (nrochq);
				}
				else {
					// Numero del cheque siguiente con su digito verificador
					inumchq += 10;
					// Weights are read right to left, one digit per step. Modulo 11 uses
					// 2,3,4,5,6,7,2,3,4 and modulo 10 alternates 2 and 1; digits beyond the weight
					// string get weight 0.
					Integer factor10 = 1212121212;
					Integer factor11 = 432765432;
					Integer suma = 0 ;
	
					
					// inumchq is the previous full number plus ten, so dividing it by ten drops
					// the old check digit and leaves the next base: 12345674 yields 1234568.
					if (inumchq < cte_cmp ) {
						// Digito verificador modulo 11
						inumchq /= 10;
						while (inumchq > 0) {
							digfact = inumchq % 10;
							dignum = factor11 % 10;
							suma += (digfact * dignum);
							inumchq /= 10;
							factor11 /= 10;
						}
						// Example: base 1234 gives 4*2+3*3+2*4+1*5 = 30, remainder 8, digit 3.
						// Remainders 0 and 1 both give digit 0.
						resto = suma % 11;
						if (resto == 0 || resto == 1) {
							digito = 0;
						} 
						else
							digito = 11 - resto;
					}
					else  {
						// Digito verificador modulo 10
						inumchq /= 10;
						// count and tvalores are reset because they still hold values from the
						// previous row.
						count = 9;
	
						for (int i = 0; i < 10; i++) {
						     tvalores[i] = 0;
						}
	
	
						while ( inumchq > 0){
						     digfact = inumchq % 10;
						     dignum = factor10 % 10;
						     tvalores[count] = (digfact * dignum ) ;
						     count --;
						     inumchq /= 10;
						     factor10 /= 10;
						}
	
						// A product of 10 or more is replaced by its digit sum, so 12 counts as 3.
						for (int i = 0; i < 10; i++) 
						     if (tvalores[i] >= 10){
								int aux = tvalores[i] ;
								tvalores[i] = (aux / 10) + (aux % 10 );
							}
	
						for (int i = 0; i < 10; i++)
						     suma += tvalores[i] ;
	
						// Example: base 2318096 gives products 12,9,0,8,2,3,4, a reduced sum of 29
						// and digit 1, so the number is 23180961.
						if (suma % 10 == 0)
						     digito = 0 ;
						else
						     digito = (10 - (suma % 10));
					}
	
					// Builds the number from the previous string, since the digit loop has
					// consumed inumchq: 12345674 becomes 12345680 plus the digit.
					inumchq = ((Integer.parseInt(nrochq) + 10)/10) * 10 + digito ;
					nrochq = inumchq.toString();
				}

				field2.setValue(nrochq);
				field4.setValue(fechachq);

				record1.addField(field1) ;
				record1.addField(field2);				
				record1.addField(field3);
				record1.addField(field4);
				record1.addField(field5);

				table.addRecord(record1) ;
				}
		   		detail.addTable(table);

			
			}		
			catch (Exception e) {
				// Prints the failure and rethrows it, so execute still closes the session.
				e.printStackTrace();
				throw e;
			}

		   return detail;
		}
};
