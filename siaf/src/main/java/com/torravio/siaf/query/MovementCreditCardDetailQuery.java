/*
 * Finds the detail of one card movement by matching every identifying value taken from the
 * criteria of the "MOVIMIENTOS" table: card number, document number, transaction code, transaction
 * date, process date and amount. execute reads and splits those criteria, parses them into typed
 * parameters, and binds them to a native SQL union over F80234 and H80234. The matching rows then
 * replace the table's records through ScrollToRecord. The Detail passed in is changed in place and
 * returned.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class MovementCreditCardDetailQuery extends QueryCommand {

	/**
	 * Both halves of the UNION use the same select and filter, and UNION also drops rows that come
	 * out identical from both tables. Each date is rebuilt as a dd-mm-yyyy string:
	 * digits(dec(x,2)) zero-pads day and month to two characters, so day 5 becomes "05". The
	 * :transa parameter serves both as a filter and as the key of the subquery that fetches the
	 * transaction description.
	 */
	private String SQL_TRANSACTION_DETAIL = " "+
											" SELECT  " +
											" digits(dec(TARMOV.DIATRA,2)) || '-' || digits(dec(TARMOV.MESTRA,2)) || '-' || TARMOV.AÑOTRA AS fecha_transaccion,  " +
											" digits(dec(TARMOV.DIAPRO,2)) || '-' || digits(dec(TARMOV.MESPRO,2)) || '-' || TARMOV.AÑOPRO AS fecha_proceso,  " +
											" TARMOV.CODTRA  AS TRANSACCION,  " +
											" TARMOV.NUMCMP AS OPERACION,  " +
											" VARCHAR(TARMOV.DESCRI) AS DESCRI,  " +
											" VARCHAR((SELECT VARCHAR(DESLAR) FROM F80901 WHERE CODTAB =:transa AND DIGIDE = 8)) AS DESCRIPCIONTRX ,  " +
											" TARMOV.IMPCTC,    " +
											" VARCHAR((SELECT VARCHAR(DESLAR) FROM F80901 WHERE CODTAB = IDEORI AND DIGIDE = 9)) AS MOTIVO  " + 
											" FROM F80234 TARMOV   " +
											" WHERE  TARMOV.NROTAR =:nrotar" + 
											" AND TARMOV.NUMCMP =:documento  " +
											" AND TARMOV.CODTRA =:transa   " +
											" AND TARMOV.DIATRA =:diatra  " +
											" AND TARMOV.MESTRA =:mestra" + 
											" AND TARMOV.AÑOTRA =:aniotra  " +
											" AND TARMOV.DIAPRO =:diapro  " +
											" AND TARMOV.MESPRO =:mespro  " +
											" AND TARMOV.AÑOPRO =:aniopro  " +
											" AND TARMOV.IMPCTC =:impctc  " +
											" UNION  " +
											" SELECT  " +
											" digits(dec(TARMOV.DIATRA,2)) || '-' || digits(dec(TARMOV.MESTRA,2)) || '-' || TARMOV.AÑOTRA AS fecha_transaccion,  " +
											" digits(dec(TARMOV.DIAPRO,2)) || '-' || digits(dec(TARMOV.MESPRO,2)) || '-' || TARMOV.AÑOPRO AS fecha_proceso,  " +
											" TARMOV.CODTRA  AS TRANSACCION,  " +
											" TARMOV.NUMCMP AS OPERACION,  " +
											" VARCHAR(TARMOV.DESCRI) AS DESCRI,  " +
											" VARCHAR((SELECT VARCHAR(DESLAR) FROM F80901 WHERE CODTAB =:transa AND DIGIDE = 8)) AS DESCRIPCIONTRX ,  " +
											" TARMOV.IMPCTC,    " +
											" VARCHAR((SELECT VARCHAR(DESLAR) FROM F80901 WHERE CODTAB = IDEORI AND DIGIDE = 9)) AS MOTIVO  " + 
											" FROM H80234 TARMOV   " +
											" WHERE  TARMOV.NROTAR =:nrotar" + 
											" AND TARMOV.NUMCMP =:documento  " +
											" AND TARMOV.CODTRA =:transa   " +
											" AND TARMOV.DIATRA =:diatra  " +
											" AND TARMOV.MESTRA =:mestra" + 
											" AND TARMOV.AÑOTRA =:aniotra  " +
											" AND TARMOV.DIAPRO =:diapro  " +
											" AND TARMOV.MESPRO =:mespro  " +
											" AND TARMOV.AÑOPRO =:aniopro  " +
											" AND TARMOV.IMPCTC =:impctc ";

	public Detail execute(Detail detail) throws Exception {				
		try{
			Session s = Helper.getAuxiliarSession();
						
			Table table = detail.findTableByAlias("MOVIMIENTOS");
			Criterion ccuenta = table.findCriterionByName("CCUENTA");
			String str_cuenta = (String)ccuenta.getValue();
			// CCUENTA must hold at least four dash-separated groups, which are joined without
			// dashes, so "1234-5678-9012-3456" becomes "1234567890123456". Fewer groups throw
			// ArrayIndexOutOfBoundsException, and groups after the fourth are ignored.
			String[] array_cuenta = str_cuenta.split("-");
			String scuenta = array_cuenta[0]+array_cuenta[1]+array_cuenta[2]+array_cuenta[3];
			
			Criterion documento = table.findCriterionByName("NUMERODOCUMENTO");
			String numdoc = (String)documento.getValue();
			
			Criterion c_fecha_tran = table.findCriterionByName("FECHATRA");
			String s_fecha_tran = (String)c_fecha_tran.getValue();
			// The parts are read as day, month and year at indexes 0, 1 and 2, the same order as
			// the dd-mm-yyyy form the query builds.
			String[] a_fecha_tran = s_fecha_tran.split("-");		
			
			Criterion c_fecha_proceso = table.findCriterionByName("FECHAPRO");
			String s_fecha_proceso = (String)c_fecha_proceso.getValue();
			String[] a_fecha_proceso = s_fecha_proceso.split("-");		
			
			Criterion cmonto = table.findCriterionByName("MONTO");
			String smonto = (String)cmonto.getValue();
			// Commas are stripped before parsing, so "1,250.75" becomes 1250.75. The parsed double
			// must equal IMPCTC exactly for a row to match.
			smonto = smonto.replaceAll(",","");
			Double dmonto = Double.parseDouble(smonto);
			
			if ( scuenta == null || numdoc == null)
				throw new TorravioException("","La Cuenta o el Numero de documento no han sido enviados",new Object[0]);
			
			// The joined card number must be all digits and must fit in a long; otherwise
			// parseLong throws NumberFormatException.
			Long tarjeta = Long.parseLong(scuenta);
			
			Criterion ctransa = table.findCriterionByName("TRANSA");
			String transa = (String)ctransa.getValue();
					
			SQLQuery sql =  s.createSQLQuery(SQL_TRANSACTION_DETAIL);
			
			// Every named parameter in the SQL is bound before scrolling, including the four that
			// appear in both halves and in the subquery.
			sql.setLong("nrotar", tarjeta);
			sql.setLong("documento", Long.parseLong(numdoc));
			sql.setLong("transa", Long.parseLong(transa));
			sql.setInteger("diatra", Integer.parseInt(a_fecha_tran[0]));
			sql.setInteger("mestra", Integer.parseInt(a_fecha_tran[1]));
			sql.setInteger("aniotra", Integer.parseInt(a_fecha_tran[2]));
			sql.setInteger("diapro", Integer.parseInt(a_fecha_proceso[0]));
			sql.setInteger("mespro", Integer.parseInt(a_fecha_proceso[1]));
			sql.setInteger("aniopro", Integer.parseInt(a_fecha_proceso[2]));

			sql.setDouble("impctc", dmonto);

			ScrollableResults sr = sql.scroll();
			// Old records are cleared first, so the table holds only this query's rows.
			table.clearRecords();
			// The selected columns map by position to these eight names, so fecha_transaccion
			// fills FREAL and IMPCTC fills MONTO.
			new ScrollToRecord(sr,table,new String[]{"FREAL","FCONTABLE","CTRANSACCION","OPERACION","DESC_DOCUMENTO","DESC_TRANSACCION","MONTO","MOTIVO"});
		}catch(Exception e){
			// The stack trace is printed and the same exception is rethrown for the caller to
			// handle.
			e.printStackTrace();
			throw e;
		}
		return detail;
	}
	
}
