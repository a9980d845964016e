/*
 * Fills the lovPrestamos table with f7101 documents for one client, filtered by the table's
 * CPERSONA, CCUENTA, MONEDADESCRIPCION, ACEPTANTE and MONTO criteria. Each criterion is bound as a
 * query parameter, and the scrolled result is handed with a column list to ScrollToPage. On
 * failure the auxiliary session is closed and the exception is rethrown.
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

public class PaymentBillListQuery extends QueryCommand {

	/**
	 * The first column joins a 3-digit SERVIC and a 9-digit NUMOPE, so SERVIC 97 and NUMOPE 12345
	 * give 097000012345. The two date columns are built as dd-mm-yyyy from separate fields, so day
	 * 5 and month 3 give 05-03- followed by the year. Rows need SITUAC 1, one of the listed SERVIC
	 * codes and an f7103 document type of 1 or 2.
	 */
	private static final String SQL_CUENTA_LETRAS =" select " + 
	"   digits(dec(T01.SERVIC,3))||''||digits(dec(T01.NUMOPE,9)), "  + 
	"    T01.moneda, " +
	"  TMONEDA.desmon, " +
	"  varchar(TRIM(T01.nomter)) as aceptante, "+
	"    T01.montoD, " +
	"   T01.saldoD, " + 
	"    digits(dec(T01.diades,2))||'-'||digits(dec(T01.mesdes,2))||'-'||T01.AÑODES, " + 
	"    digits(dec(T01.diavto,2))||'-'||digits(dec(T01.mesvto,2))||'-'||T01.AÑOVTO " + 
	" from  f7101 T01, " +  
	"  f7103 T02, " +
	"f1101 TMONEDA " +
	"where " +
	"    T01.PRODUC =  T02.PRODUC " + 
	" AND  T01.SUBPRO =  T02.SUBPRO " + 
	" AND  T01.TIPODO =  T02.TIPODO " + 
	" AND  T01.MONEDA = TMONEDA.MONEDA" +
	" AND T01.SERVIC IN ( '97','98', '71', '72', '80', '81', '82','83')" + 
	" AND " + 
	"    T02.TIPODO    IN (  '1' ,'2')" + 
	" AND " + 
	"    T01.SITUAC = 1 " + 
	" AND  CODCLI=:codcli  AND digits(dec(T01.SERVIC,3))||''||digits(dec(T01.NUMOPE,9)) like :cuenta  AND Tmoneda.desmon like :monedades  AND T01.nomter like :aceptante  AND T01.montoD like :monto "; 
	

	public Detail execute(Detail detail) throws Exception {
		try{
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_CUENTA_LETRAS);

			Table table = detail.findTableByAlias("lovPrestamos");
			table.clearRecords();
			
			Criterion crPersona=table.findCriterionByName("CPERSONA");
			String str_persona=(String)crPersona.getValue();
			
			// CODCLI is compared with = rather than LIKE, so a blank person binds an empty string
			// instead of a wildcard.
			if (str_persona==null || str_persona.trim().equals("")) 
				sql.setString("codcli", "");
			else
				sql.setString("codcli", str_persona);
			
			Criterion crCuenta=table.findCriterionByName("CCUENTA");
			String str_cuenta=(String)crCuenta.getValue();
			
			// Blank optional filters bind %, which LIKE matches against any value. A non-blank
			// value is used as the pattern as given, so callers add their own % for partial
			// matches.
			if (str_cuenta==null || str_cuenta.trim().equals("")) 
				sql.setString("cuenta","%");
			else
				sql.setString("cuenta", str_cuenta);
			
			Criterion crMonedaDescripcion=table.findCriterionByName("MONEDADESCRIPCION");
			String str_MonedaDescripcion=(String)crMonedaDescripcion.getValue();
			
			if (str_MonedaDescripcion==null || str_MonedaDescripcion.trim().equals("")) 
				sql.setString("monedades","%");
			else
				sql.setString("monedades", str_MonedaDescripcion);
			
			Criterion crAceptante=table.findCriterionByName("ACEPTANTE");
			String str_aceptante=(String)crAceptante.getValue();
			
			if (str_aceptante==null || str_aceptante.trim().equals("")) 
				sql.setString("aceptante","%");
			else
				sql.setString("aceptante", str_aceptante);
			
			
			Criterion crMonto=table.findCriterionByName("MONTO");
			String str_monto=(String)crMonto.getValue();
			
			if (str_monto==null || str_monto.trim().equals("")) 
				sql.setString("monto","%");
			else
				sql.setString("monto", str_monto);
			
			ScrollableResults sr = sql.scroll();
			
			// These names line up by position with the eight SELECT columns; adding or moving a
			// column in the query needs the same change here.
			String[] pColumns={"CCUENTA", "CMONEDA","MONEDADESCRIPCION", "ACEPTANTE","MONTO","SALDO","FECHA","FEC_VENCIMIENTO"};
			if(table != null ){
				new ScrollToPage(sr,table,pColumns);
			}
			
		} catch (Exception e) {
			Helper.closeAuxiliarSession();
			e.printStackTrace();
			throw e;
		}
		
		return detail;
		
	}
}
