/*
 * Fetches a client's most recent 100 operation movements with a native SQL query and loads them
 * into the Detail's HISTORY table. The shared select text is written once with an X2405X
 * placeholder, filled in once with F2405 and once with H2405, and the two copies are joined by
 * UNION before ordering and limiting. The client code and a date range are read from Detail fields
 * and bound as named parameters. execute delegates to obtenHistorialOperaciones and closes the
 * auxiliary session on any failure, so a session must already be set in Helper, as InitSiafQuery
 * does.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class HistoryOperationsQuery extends QueryCommand {
	 
	/**
	 * The select binds :f_desde and :f_hasta against a date rebuilt from the year, month and day
	 * columns, and uses :codcli in several subqueries. A movement qualifies when its concatenated
	 * SERVIC-MONEDA-CUENTA string matches one of the client's accounts, or when its card number is
	 * in the client's card list.
	 */
	private String SQL_SELECT = 	" SELECT "+
									" 	DIGITS(DEC(DIAREG,2))||'-'||DIGITS(DEC(MESREG,2))||'-'||AÑOREG FECHA, "+ 
									" 	SUBSTRING(DIGITS(DEC(HORA,6)),1,2)||':'||SUBSTRING(DIGITS(DEC(HORA,6)),3,2)||':'||SUBSTRING(DIGITS(DEC(HORA,6)),5,2) HORA, "+
									" 	MOVIMIENTOS.TRANSA, "+
									" 	VARCHAR(TRIM(TRANSACCIONES.NOMTRA)) AS NOMTRA, MOVIMIENTOS.REFERE, "+ 
									" 	MOVIMIENTOS.SERVIC||'-0'||MOVIMIENTOS.MONEDA||'-'|| digits(dec(MOVIMIENTOS.CUENTA,9)) AS CUENTA1, "+ 
									" 	MOVIMIENTOS.SERVI1||'-0'||MOVIMIENTOS.MONED1||'-'|| digits(dec(MOVIMIENTOS.CUENT1,9)) AS CUENTA2, "+ 
									" 	CASE MOVIMIENTOS.MONEDA " + 
									" 	  WHEN 1 THEN 'NUEVO SOL' "+
									" 	  ELSE 'DOLAR AMERICANO' "+
									" 	END AS MONEDAS, "+
									"  MOVIMIENTOS.MONTO, MOVIMIENTOS.TIPCAM, MOVIMIENTOS.IDEC12, "+ 
									" 	MOVIMIENTOS.TARJET, MOVIMIENTOS.AÑOREG, MOVIMIENTOS.MESREG, MOVIMIENTOS.DIAREG, MOVIMIENTOS.HORA AS HORAV "+
									" FROM "+
									" 	X2405X MOVIMIENTOS, F2401 TRANSACCIONES "+
									" WHERE "+
									" 	USUARI     = 'HBK2202' "+
									" 	AND MOVIMIENTOS.TRANSA = TRANSACCIONES.TRANSA AND TRANSACCIONES.TRANSA NOT IN (1002, 1000, 1100, 1003, 8820) "+
									" 	AND MOVIMIENTOS.REVERS = 0 AND MOVIMIENTOS.AFECTA IN (1, 2) "+
									" 	AND DATE(AÑOREG ||'-'|| DIGITS(DEC(MESREG,2)) ||'-'|| DIGITS(DEC(DIAREG,2)) ) >= :f_desde "+
									" 	AND DATE(AÑOREG ||'-'|| DIGITS(DEC(MESREG,2)) ||'-'|| DIGITS(DEC(DIAREG,2)) ) <= :f_hasta "+
									" 	AND ( "+
									"		MOVIMIENTOS.SERVIC||'-'||MOVIMIENTOS.MONEDA||'-'||MOVIMIENTOS.CUENTA IN  "+
									"		( "+
									"		SELECT TCUENTA.SERVIC||'-'||TCUENTA.MONEDA||'-'||TCUENTA.CUENTA "+
									"		FROM F7907 TCUENTA , F7901 TCLIENTE"+
									"		WHERE TCLIENTE.CUENTA= TCUENTA.CUENTA "+
									"		AND  TCLIENTE.MONEDA= TCUENTA.MONEDA "+
									"		AND  TCLIENTE.SERVIC= TCUENTA.SERVIC "+
									"		AND  TCLIENTE.CODCLI   = :codcli "+
									"   	UNION"+
									"  	("+
									"  SELECT A.SERVIC||'-'||A.MONEDA||'-'||A.CUENTA FROM F6101 A, F6107 B"+
									"  WHERE A.SERVIC     = B.SERVIC AND A.MONEDA = B.MONEDA AND A.CUENTA = B.CUENTA AND B.MARMNC = 0 AND A.CODCLI = :codcli "+
									"  UNION "+
									"  SELECT DISTINCT A.SERVIC||'-'||A.MONEDA||'-'||A.CUENTA "+
									"  FROM F6101 A, F6107 B, F0710 C "+
									 " WHERE "+
									"   A.CODCLI      = :codcli "+
									"   AND A.SERVIC  = B.SERVIC AND A.MONEDA  = B.MONEDA AND A.CUENTA  = B.CUENTA AND B.MARMNC  = 1 "+
									"  AND A.SERVIC  = C.SERVIC AND A.MONEDA  = C.MONEDA AND A.CUENTA  = C.CUENTA AND C.TIPMAN <> 0  "+
									")"+
									"UNION"+
									"("+
									"  SELECT A.SERVIC||'-'||A.MONEDA||'-'||A.NUMDOC FROM F6301 A"+
									"  WHERE A.CODCLI = :codcli "+
									"  UNION "+
									"  SELECT DISTINCT A.SERVIC||'-'||A.MONEDA||'-'||A.NUMDOC "+
									"  FROM F6301 A, F0710 C"+
									" WHERE "+
									"   A.CODCLI      = :codcli "+
									"   AND A.SERVIC  = C.SERVIC AND A.MONEDA  = C.MONEDA AND A.CUENTA  = C.CUENTA AND C.TIPMAN <> 0"+
									"  )	"+
									" UNION "+
									"  SELECT A.SERVIC||'-'||A.MONEDA||'-'||A.CUENTA FROM F0710 A "+
									"  WHERE A.CODCLI = :codcli AND A.TIPMAN IN (1, 2) "+
									"  ) "+
									" OR "+
									"   TARJET IN  ( "+
								    "        SELECT Ttarjeta.NROTAR FROM f80201 Ttarjeta WHERE CODCLI= :codcli"+
									"        UNION"+
									"        SELECT ttarjeta.NROTAR FROM F80201 Ttarjeta, f80232 Testado, f80203 empleador "+
									"        WHERE "+
									"        testado.moneda       = '840' "+
									"        and Ttarjeta.codemp  = empleador.codemp " +
									"        and empleador.nroruc = :codcli "+
									"        and ttarjeta.nropan  = testado.nropan  "+
									"        ) "+
								    "	) ";
	
	/**
	 * TEMP is the alias given to the union in obtenHistorialOperaciones, so this clause only works
	 * after that wrapping. It sorts on the raw year, month, day and hour columns because the
	 * formatted FECHA text (DD-MM-YYYY) would not sort in date order.
	 */
	private String SQL_ORDER =		" ORDER BY TEMP.AÑOREG DESC, TEMP.MESREG DESC, TEMP.DIAREG DESC, TEMP.HORAV DESC   ";

	  public Detail execute(Detail detail) throws Exception 
	  {
	    try 
	    {
	      obtenHistorialOperaciones(detail);
	      
	      return detail;
	    } 
	    catch (Exception e) 
	    {
	      // The session is closed on failure and the same exception is rethrown to the caller.
	      Helper.closeAuxiliarSession();

	      throw e;
	    } 
	 }
 
	 public Detail obtenHistorialOperaciones(Detail detail) throws Exception
	 {
		 try 
		 {
			 Session session = Helper.getAuxiliarSession();
			 String query = "";
			 
			 String queryA = SQL_SELECT;
			 String queryB = SQL_SELECT;
			 
			 // replaceAll takes a regular expression, but X2405X has no special characters, so
			 // every occurrence is replaced literally.
			 queryA = queryA.replaceAll("X2405X", "F2405");
			 queryB = queryB.replaceAll("X2405X", "H2405");
			 
			 // The row limit applies after the union and the ordering, so the 100 rows are the
			 // newest across both tables, and UNION drops rows that are identical in both.
			 query = "SELECT * FROM ( " + queryA + " UNION " + queryB + " ) TEMP "+ SQL_ORDER + " fetch first 100 rows only ";
			 SQLQuery sql = session.createSQLQuery(query);
			
			 //OBTENER DATOS DEL CLIENTE
			 String cperson = (String)(detail.findFieldByNameCreate("CPERSONA").getValue());
			 String SEPARADOR = (String)(detail.findFieldByNameCreate("SEPARADOR").getValue());
			 String CDESDE = (String)(detail.findFieldByNameCreate("CDESDE").getValue());
			 String CHASTA = (String)(detail.findFieldByNameCreate("CHASTA").getValue());

			 // A missing client code stops the query before any parameter is bound.
			 if(cperson==null) {
			 	throw new TorravioException("", "", new Object[0]);
			 }
			 
			 // One setLong call binds every occurrence of :codcli in the query.
			 sql.setLong("codcli", BeanManager.convertObject(cperson, Long.class)); 
			 
			 String fechaF = "";
			 if(CDESDE != null)
			 {
				 // Only a value exactly 10 characters long is converted. A value in DD/MM/YYYY
				 // form with SEPARADOR "/" splits into day, month and year and is rebuilt as
				 // YYYY-MM-DD.
				 if(!CDESDE.equals("") && CDESDE.length()==10)
				 {
					 String a_desde[] = CDESDE.split(SEPARADOR);
					 fechaF = a_desde[2] + "-"+ a_desde[1] + "-"+ a_desde[0];
				 }
				 else
				 {
					 // An empty or wrongly sized start date becomes an early lower bound, so the
					 // range is not limited from below.
					 fechaF = "1900-01-01";
				 }
			 }
			 else
			 {
				 fechaF = "1900-01-01";
			 }
			 
			 SimpleDateFormat sdfF = new SimpleDateFormat ("yyyy-MM-dd"); 
			 // A rebuilt string that does not parse throws a ParseException, which reaches the
			 // catch block below.
			 java.util.Date dateF = sdfF.parse(fechaF);
			 sql.setDate("f_desde", dateF);
			 
			 String fechaH = "";
			 if(CHASTA != null)
			 {
				 if(!CHASTA.equals("") && CHASTA.length()==10)
				 {
					 String a_hasta[] = CHASTA.split(SEPARADOR);
					 fechaH = a_hasta[2] + "-"+ a_hasta[1] + "-"+ a_hasta[0];
				 }
				 else
				 {
					 // A missing or wrongly sized end date becomes a distant upper bound, so the
					 // range is not limited from above.
					 fechaH = "2999-12-30";
				 }
			 }
			 else
			 {
				 fechaH = "2999-12-30";
			 }			 
			 SimpleDateFormat sdfH = new SimpleDateFormat ("yyyy-MM-dd"); 
			 java.util.Date dateH = sdfH.parse(fechaH);
			 sql.setDate("f_hasta", dateH);
			 
			 ScrollableResults sr = sql.scroll();
			 Table table = detail.findTableByAlias("HISTORY");
			 // The table is emptied first so that rows from an earlier call do not remain.
			 table.clearRecords();
			 // The twelve names follow the first twelve select columns in order, with NOMTRA as
			 // DESCRIPCION, MONEDAS as MONEDA, TIPCAM as CAMBIO, IDEC12 as MONTO2 and TARJET as
			 // TARJETA. The trailing date and hour columns have no name here.
			 new ScrollToRecord(sr, table, new String[]{ 	"FECHA", 
			 																	"HORA", 
															 					"TRANSA",
															 					"DESCRIPCION",
															 					"REFERE",
															 					"CUENTA1",
															 					"CUENTA2",
															 					"MONEDA", 
															 					"MONTO",
															 					"CAMBIO",
															 					"MONTO2",
											 									"TARJETA"	});

			 return detail;
		 } 
		 catch (Exception e) 
		 {
			 // The stack trace is printed, and the exception is then rethrown to execute, which
			 // closes the session.
			 e.printStackTrace();
			 e.toString();
			 throw e;
		 }
		}
	}
