/*
 * Looks up the full detail of one account movement from the account, document number, transaction
 * code, date and time criteria of the table aliased MOVIMIENTOS. The account text is split to get
 * service, currency and account number, and the service decides which two balance tables replace
 * the placeholders in the SQL. The query runs on the auxiliary session, and the table's records
 * are replaced with the matching rows through ScrollToRecord.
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

public class TransactionDetailQuery extends QueryCommand{

		/**
		 * Three subqueries that differ only in their source table are merged with UNION, which
		 * also drops duplicate rows, and are then joined to the currency and operating-unit
		 * tables. FECHA is built as day-month-year with day and month zero-padded to two digits.
		 * HORA is padded to six digits and cut into pairs, so 93015 becomes "093015" and then
		 * "09:30:15". The :hora parameter is compared against that six-digit padded form. Only
		 * transactions whose AFECTA is '1' or '2' are kept.
		 */
		private String SQL_TRANSACTION_DETAIL = " SELECT  TEMP.FECHA, TEMP.HORA, TEMP.TRANSA, TEMP.NOMTRA, VARCHAR(MONEDA.DESMON) AS MONEDA,  TEMP.NUMDOC, TEMP.MONTO, UPPER(VARCHAR(UNIDADOPERATIVA.NOMSEC)) AS AGENCIA FROM " +
		" (  SELECT  MOVIMIENTOS.MONEDA, MOVIMIENTOS.UNOPCT,  DIGITS(DEC(DIAEMI,2))||'-'||DIGITS(DEC(MOVIMIENTOS.MESEMI,2))||'-'||MOVIMIENTOS.AÑOEMI FECHA, " +
			" substr(DIGITS(DEC(MOVIMIENTOS.HORA,6)),1,2)||':'||substr(DIGITS(DEC(MOVIMIENTOS.HORA,6)),3,2)||':'||substr(DIGITS(DEC(MOVIMIENTOS.HORA,6)),5,2) hora, " +
			" MOVIMIENTOS.REFERE AS NUMDOC, " +
			" MOVIMIENTOS.TRANSA, VARCHAR(TRIM(TRANSACCIONES.NOMTRA)) AS NOMTRA, " +
		   " MOVIMIENTOS.MONTO MONTO " +
		   " FROM XtablasaldoXF MOVIMIENTOS, F2401 TRANSACCIONES " +
		   " WHERE " +
		   " MOVIMIENTOS.TRANSA = TRANSACCIONES.TRANSA AND " +
		   " MOVIMIENTOS.CUENTA=:cuenta AND MOVIMIENTOS.SERVIC=:servic AND MOVIMIENTOS.MONEDA=:moneda AND MOVIMIENTOS.REFERE=:refere AND " +
		   " MOVIMIENTOS.TRANSA=:transa AND MOVIMIENTOS.DIAEMI=:dia AND MOVIMIENTOS.MESEMI=:mes AND MOVIMIENTOS.AÑOEMI=:anio AND " +
		   " DIGITS(DEC(MOVIMIENTOS.HORA,6)) =:hora AND " +
		   " (TRANSACCIONES.AFECTA   = '1' OR TRANSACCIONES.AFECTA= '2' ) "+
		   " UNION " +
		   " SELECT  MOVIMIENTOS.MONEDA, MOVIMIENTOS.UNOPCT,  DIGITS(DEC(DIAEMI,2))||'-'||DIGITS(DEC(MOVIMIENTOS.MESEMI,2))||'-'||MOVIMIENTOS.AÑOEMI FECHA, " +
		   " substr(DIGITS(DEC(MOVIMIENTOS.HORA,6)),1,2)||':'||substr(DIGITS(DEC(MOVIMIENTOS.HORA,6)),3,2)||':'||substr(DIGITS(DEC(MOVIMIENTOS.HORA,6)),5,2) hora,  " +
		   " MOVIMIENTOS.REFERE AS NUMDOC, " +
		   " MOVIMIENTOS.TRANSA, VARCHAR(TRIM(TRANSACCIONES.NOMTRA)) AS NOMTRA, " +
		   " MOVIMIENTOS.MONTO MONTO " +
		   " FROM XtablasaldoXH MOVIMIENTOS, F2401 TRANSACCIONES " +
		   " WHERE " +
		   " MOVIMIENTOS.TRANSA = TRANSACCIONES.TRANSA AND " +
		   " MOVIMIENTOS.CUENTA=:cuenta AND MOVIMIENTOS.SERVIC=:servic AND MOVIMIENTOS.MONEDA=:moneda AND MOVIMIENTOS.REFERE=:refere AND " +
		   " MOVIMIENTOS.TRANSA=:transa AND MOVIMIENTOS.DIAEMI=:dia AND MOVIMIENTOS.MESEMI=:mes AND MOVIMIENTOS.AÑOEMI=:anio AND " +
		   " DIGITS(DEC(MOVIMIENTOS.HORA,6)) =:hora AND " +
		   " (TRANSACCIONES.AFECTA   = '1' OR TRANSACCIONES.AFECTA= '2' ) "+
		   " UNION " +
		   " SELECT  MOVIMIENTOS.MONEDA, MOVIMIENTOS.UNOPCT,  DIGITS(DEC(DIAEMI,2))||'-'||DIGITS(DEC(MOVIMIENTOS.MESEMI,2))||'-'||MOVIMIENTOS.AÑOEMI FECHA, " +
		   " substr(DIGITS(DEC(MOVIMIENTOS.HORA,6)),1,2)||':'||substr(DIGITS(DEC(MOVIMIENTOS.HORA,6)),3,2)||':'||substr(DIGITS(DEC(MOVIMIENTOS.HORA,6)),5,2) hora, " +
		   " MOVIMIENTOS.REFERE AS NUMDOC,  MOVIMIENTOS.TRANSA, VARCHAR(TRIM(TRANSACCIONES.NOMTRA)) AS NOMTRA, " +
		   " MOVIMIENTOS.MONTO MONTO " +
		   " FROM F2405 MOVIMIENTOS, F2401 TRANSACCIONES " +
		   " WHERE " +
		   " MOVIMIENTOS.TRANSA = TRANSACCIONES.TRANSA AND " +
		   " MOVIMIENTOS.CUENTA=:cuenta AND MOVIMIENTOS.SERVIC=:servic AND MOVIMIENTOS.MONEDA=:moneda AND MOVIMIENTOS.REFERE=:refere AND " +
		   " MOVIMIENTOS.TRANSA=:transa AND MOVIMIENTOS.DIAEMI=:dia AND MOVIMIENTOS.MESEMI=:mes AND MOVIMIENTOS.AÑOEMI=:anio AND " +
		   " DIGITS(DEC(MOVIMIENTOS.HORA,6)) =:hora AND " +
		   " (TRANSACCIONES.AFECTA   = '1' OR TRANSACCIONES.AFECTA= '2' ) "+
	   " )  TEMP, f1101 MONEDA, f2203 UNIDADOPERATIVA " +
	   " WHERE MONEDA.MONEDA= TEMP.MONEDA AND UNIDADOPERATIVA.SECUSR = TEMP.UNOPCT ";

	/* (non-Javadoc)
	 * @see com.torravio.processor.query.QueryCommand#execute(com.torravio.dto.management.Detail)
	 */
	@Override
	public Detail execute(Detail detail) throws Exception {
		try {
			Session session = Helper.getAuxiliarSession();
			
			Table table = detail.findTableByAlias("MOVIMIENTOS");            
			Criterion ccuenta = table.findCriterionByName("CCUENTA");
			String  scuenta = (String) ccuenta.getValue();
			
			Criterion documento = table.findCriterionByName("NUMERODOCUMENTO");
			String numdoc = (String) documento.getValue();
			
			Criterion ctransaccion = table.findCriterionByName("CTRANSACCION");
			String stransaccion = (String) ctransaccion.getValue();
			
			Criterion cfecha = table.findCriterionByName("CFECHA");
			String sfecha = (String) cfecha.getValue();
			
			Criterion chora = table.findCriterionByName("CHORA");
			String shora = (String) chora.getValue();
			
			// Only the account and the document number are checked here; a null transaction, date
			// or time fails later in the parsing below and is rethrown by the catch.
			if ((scuenta==null)||(numdoc==null))
				throw new TorravioException("","La Cuenta o el Numero de documento no han sido enviados",new Object[0]);
			
			// The account text is expected as service-currency-number, so "330-1-12345" gives
			// servic 330, moneda 1 and cuenta 12345. Fewer than three parts or non-numeric parts
			// throw, and the catch rethrows the error.
			String[] sacuenta = scuenta.split("-");
			
			int servic = Integer.parseInt(sacuenta[0]);
			int moneda = 	Integer.parseInt(sacuenta[1]);
			Long cuenta = Long.parseLong(sacuenta[2]);
			Long refere = Long.parseLong(numdoc);
			
			String tablasaldoF = "";
			String tablasaldoH = "";
			
			// Service 330 selects the 7910 table pair, and every other service selects the 6103
			// pair.
			if (servic==330){
				tablasaldoF = "f7910";
				tablasaldoH = "h7910";
			} else {
				tablasaldoF = "f6103";
				tablasaldoH = "h6103";
			}
			// Each placeholder appears once in the SQL, so replaceFirst substitutes every
			// occurrence.
			String sqlDetalle = SQL_TRANSACTION_DETAIL.replaceFirst("XtablasaldoXF", tablasaldoF);
			sqlDetalle = sqlDetalle.replaceFirst("XtablasaldoXH", tablasaldoH);
			SQLQuery sql = session.createSQLQuery(sqlDetalle);
			
			sql.setLong("cuenta", cuenta);
			sql.setInteger("servic", servic);
			sql.setInteger("moneda", moneda);
			sql.setLong("refere", refere);
			sql.setInteger("transa", Integer.parseInt(stransaccion));
			
			// The date is expected as day-month-year separated by hyphens, so it lines up with
			// DIAEMI, MESEMI and AÑOEMI.
			String[] afecha = sfecha.split("-");
			int dia = Integer.parseInt(afecha[0]);
			int mes = Integer.parseInt(afecha[1]);
			Long anio = Long.parseLong(afecha[2]);
			
			sql.setInteger("dia", dia);
			sql.setInteger("mes", mes);
			sql.setLong("anio", anio);
			
			// The colons are removed so the time matches the six-digit padded HORA: "09:30:15"
			// becomes "093015". An unpadded hour such as "9:30:15" gives "93015", which can never
			// equal the padded form.
			String[] ahora = shora.split(":");
			String hora = ahora[0]+""+ahora[1]+""+ahora[2];
			
			sql.setString("hora", hora);
			
			ScrollableResults sr = sql.scroll();			
			// Earlier records are dropped so the table holds only this query's rows.
			table.clearRecords();
			// The field names are listed in the same order as the eight select columns, so FECHA
			// goes with FREAL, HORA with FCONTABLE, and AGENCIA with TOFICINAS+NOMBRE.
			new ScrollToRecord(sr, table, new String[]{"FREAL","FCONTABLE","CTRANSACCION", "TRANSACCION_DESCRIPCION", "CMONEDA_CUENTA", "NUMERODOCUMENTO", "VALORMONEDACUENTA", "TOFICINAS+NOMBRE" });
		} catch (Exception e) {
			// The stack trace is printed and the same exception is passed on to the caller
			// unchanged.
			e.printStackTrace();
			throw e;
		}
		
		return detail;
	}
	
}
