/*
 * Builds an account statement for one account: header data such as the formatted account number,
 * CCI, name, balance and currency symbol, plus a list of movements, all written into the Detail
 * that `execute` receives and returns. `execute` always runs `getDatosCuenta` first, because
 * `getUltimosMovimientos` reads back the SALDO field it sets. It then either lists movements
 * inside a date range or lists the latest movements with a running balance. Each query is a native
 * SQL template held in a field. Before it runs, the template's placeholder tokens are swapped for
 * table names and filters chosen by the service number, where service 330 uses its own tables.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * The SQL templates are instance fields that the query methods rewrite in place with
 * `replaceFirst`. A placeholder is therefore substituted only the first time a method runs on a
 * given instance, and later calls reuse that text.
 */
public class MovementAccountQuery extends QueryCommand {

	/**
	 * Date-range query: it unions movements from the table substituted for XtablasaldoXF, the one
	 * substituted for XtablasaldoXH, and optionally F2405, all bounded by :f_desde and :f_hasta.
	 * Each row has a DD-MM-YYYY display date and an AFECTA split: 1 fills VALORDEBITO and anything
	 * else fills VALORCREDITO. Only AFECTA 1 or 2 is kept. FECHAORDEN is a YYYYMMDD string, so a
	 * descending text sort puts the newest first. At most 1000 rows come back.
	 */
	private String SQL_Movimiento_Cuenta_Filtro =
			" SELECT TEMP.* FROM "+
					" ( "+
					" SELECT DIGITS(DEC(DIAEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.MESEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) FECHA, "+
					" MOVIMIENTOS.HORA, "+
					" MOVIMIENTOS.REFERE AS NUMDOC, "+
					" MOVIMIENTOS.TRANSA, VARCHAR(TRIM(TRANSACCIONES.NOMTRA)), "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN MOVIMIENTOS.MONTO ELSE 0 END AS VALORDEBITO, "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN 0 ELSE MOVIMIENTOS.MONTO END AS VALORCREDITO, DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) || DIGITS(DEC(MESEMI,2)) || DIGITS(DEC(MOVIMIENTOS.DIAEMI,2)) FECHAORDEN "+
					" FROM XtablasaldoXF MOVIMIENTOS, F2401 TRANSACCIONES "+
					" WHERE  MOVIMIENTOS.TRANSA=TRANSACCIONES.TRANSA AND extornoF7910 "+
					" MOVIMIENTOS.CUENTA=:cuenta AND MOVIMIENTOS.SERVIC=:servic AND MOVIMIENTOS.MONEDA=:moneda AND "+
					" DATE(MOVIMIENTOS.AÑOEMI ||'-'|| digits(dec(MOVIMIENTOS.MESEMI,2)) ||'-'|| digits(dec(MOVIMIENTOS.DIAEMI,2)) ) >= :f_desde AND "+
					" DATE(MOVIMIENTOS.AÑOEMI ||'-'|| digits(dec(MOVIMIENTOS.MESEMI,2)) ||'-'|| digits(dec(MOVIMIENTOS.DIAEMI,2)) ) <= :f_hasta AND "+
					" (TRANSACCIONES.AFECTA='1' OR TRANSACCIONES.AFECTA='2') "+
					" UNION "+
					" SELECT DIGITS(DEC(DIAEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.MESEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) FECHA, "+
					" MOVIMIENTOS.HORA, "+
					" MOVIMIENTOS.REFERE AS NUMDOC, "+
					" MOVIMIENTOS.TRANSA, VARCHAR(TRIM(TRANSACCIONES.NOMTRA)), "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN MOVIMIENTOS.MONTO ELSE 0 END AS VALORDEBITO, "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN 0 ELSE MOVIMIENTOS.MONTO END AS VALORCREDITO, DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) || DIGITS(DEC(MESEMI,2)) || DIGITS(DEC(MOVIMIENTOS.DIAEMI,2)) FECHAORDEN "+
					" FROM XtablasaldoXH MOVIMIENTOS, F2401 TRANSACCIONES "+
					" WHERE  MOVIMIENTOS.TRANSA=TRANSACCIONES.TRANSA AND "+
					" MOVIMIENTOS.CUENTA=:cuenta AND MOVIMIENTOS.SERVIC=:servic AND MOVIMIENTOS.MONEDA=:moneda AND "+
					" DATE(MOVIMIENTOS.AÑOEMI ||'-'|| digits(dec(MOVIMIENTOS.MESEMI,2)) ||'-'|| digits(dec(MOVIMIENTOS.DIAEMI,2)) ) >= :f_desde AND "+
					" DATE(MOVIMIENTOS.AÑOEMI ||'-'|| digits(dec(MOVIMIENTOS.MESEMI,2)) ||'-'|| digits(dec(MOVIMIENTOS.DIAEMI,2)) ) <= :f_hasta AND "+
					" (TRANSACCIONES.AFECTA='1' OR TRANSACCIONES.AFECTA='2') "+
					" XMovimiento2405X "+ // replaced by the F2405 union, or by nothing for service 330
					" ) TEMP "+
					" ORDER BY FECHAORDEN DESC, HORA DESC "+
					" fetch first 1000 rows only ";

	/**
	 * UNION branch spliced into the XMovimiento2405X token of the date-range query. It reads F2405
	 * with the same columns and date bounds, skipping rows whose REVERS is not 0.
	 */
	private String cuentas_filtro =
			" UNION "+
					" SELECT DIGITS(DEC(DIAEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.MESEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) FECHA, "+
					" MOVIMIENTOS.HORA, "+
					" MOVIMIENTOS.REFERE AS NUMDOC, "+
					" MOVIMIENTOS.TRANSA, VARCHAR(TRIM(TRANSACCIONES.NOMTRA)), "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN MOVIMIENTOS.MONTO ELSE 0 END AS VALORDEBITO, "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN 0 ELSE MOVIMIENTOS.MONTO END AS VALORCREDITO, DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) || DIGITS(DEC(MESEMI,2)) || DIGITS(DEC(MOVIMIENTOS.DIAEMI,2)) FECHAORDEN "+
					" FROM F2405 MOVIMIENTOS, F2401 TRANSACCIONES "+
					" WHERE  MOVIMIENTOS.TRANSA=TRANSACCIONES.TRANSA AND "+
					" MOVIMIENTOS.CUENTA=:cuenta AND MOVIMIENTOS.SERVIC=:servic AND MOVIMIENTOS.MONEDA=:moneda AND MOVIMIENTOS.REVERS = 0 AND "+
					" DATE(MOVIMIENTOS.AÑOEMI ||'-'|| digits(dec(MOVIMIENTOS.MESEMI,2)) ||'-'|| digits(dec(MOVIMIENTOS.DIAEMI,2)) ) >= :f_desde AND "+
					" DATE(MOVIMIENTOS.AÑOEMI ||'-'|| digits(dec(MOVIMIENTOS.MESEMI,2)) ||'-'|| digits(dec(MOVIMIENTOS.DIAEMI,2)) ) <= :f_hasta AND "+
					" (TRANSACCIONES.AFECTA='1' OR TRANSACCIONES.AFECTA='2') ";

	/**
	 * Same shape as the date-range query but with no date bounds, capped at 100 rows, newest first
	 * by FECHAORDEN then HORA.
	 */
	private String SQL_Movimiento_Cuenta =
			" SELECT TEMP.* FROM "+
					" ( "+
					" SELECT DIGITS(DEC(DIAEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.MESEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) FECHA, "+
					" MOVIMIENTOS.HORA, "+
					" MOVIMIENTOS.REFERE AS NUMDOC, "+
					" MOVIMIENTOS.TRANSA, VARCHAR(TRIM(TRANSACCIONES.NOMTRA)), "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN MOVIMIENTOS.MONTO ELSE 0 END AS VALORDEBITO, "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN 0 ELSE MOVIMIENTOS.MONTO END AS VALORCREDITO, DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) || DIGITS(DEC(MESEMI,2)) || DIGITS(DEC(MOVIMIENTOS.DIAEMI,2)) FECHAORDEN "+
					" FROM XtablasaldoXF MOVIMIENTOS, F2401 TRANSACCIONES "+
					" WHERE  MOVIMIENTOS.TRANSA=TRANSACCIONES.TRANSA AND extornoF7910 "+
					" MOVIMIENTOS.CUENTA=:cuenta AND MOVIMIENTOS.SERVIC=:servic AND MOVIMIENTOS.MONEDA=:moneda AND "+
					" (TRANSACCIONES.AFECTA='1' OR TRANSACCIONES.AFECTA='2') "+
					" UNION "+
					" SELECT DIGITS(DEC(DIAEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.MESEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) FECHA, "+
					" MOVIMIENTOS.HORA, "+
					" MOVIMIENTOS.REFERE AS NUMDOC, "+
					" MOVIMIENTOS.TRANSA, VARCHAR(TRIM(TRANSACCIONES.NOMTRA)), "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN MOVIMIENTOS.MONTO ELSE 0 END AS VALORDEBITO, "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN 0 ELSE MOVIMIENTOS.MONTO END AS VALORCREDITO, DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) || DIGITS(DEC(MESEMI,2)) || DIGITS(DEC(MOVIMIENTOS.DIAEMI,2)) FECHAORDEN "+
					" FROM XtablasaldoXH MOVIMIENTOS, F2401 TRANSACCIONES "+
					" WHERE  MOVIMIENTOS.TRANSA=TRANSACCIONES.TRANSA AND "+
					" MOVIMIENTOS.CUENTA=:cuenta AND MOVIMIENTOS.SERVIC=:servic AND MOVIMIENTOS.MONEDA=:moneda AND "+
					" (TRANSACCIONES.AFECTA='1' OR TRANSACCIONES.AFECTA='2') "+
					" XMovimiento2405X "+ // replaced by the F2405 union, or by nothing for service 330
					" ) TEMP "+
					" ORDER BY FECHAORDEN DESC, HORA DESC "+
					" fetch first 100 rows only ";

	/**
	 * UNION branch for the undated query: F2405 rows with REVERS = 0 and no date bounds.
	 */
	private String cuentas =
			" UNION "+
					" SELECT DIGITS(DEC(DIAEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.MESEMI,2)) || '-' || DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) FECHA, "+
					" MOVIMIENTOS.HORA, "+
					" MOVIMIENTOS.REFERE AS NUMDOC, "+
					" MOVIMIENTOS.TRANSA, VARCHAR(TRIM(TRANSACCIONES.NOMTRA)), "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN MOVIMIENTOS.MONTO ELSE 0 END AS VALORDEBITO, "+
					" CASE TRANSACCIONES.AFECTA WHEN 1 THEN 0 ELSE MOVIMIENTOS.MONTO END AS VALORCREDITO, DIGITS(DEC(MOVIMIENTOS.AÑOEMI,4)) || DIGITS(DEC(MESEMI,2)) || DIGITS(DEC(MOVIMIENTOS.DIAEMI,2)) FECHAORDEN "+
					" FROM F2405 MOVIMIENTOS, F2401 TRANSACCIONES "+
					" WHERE  MOVIMIENTOS.TRANSA=TRANSACCIONES.TRANSA AND "+
					" MOVIMIENTOS.CUENTA=:cuenta AND MOVIMIENTOS.SERVIC=:servic AND MOVIMIENTOS.MONEDA=:moneda AND MOVIMIENTOS.REVERS = 0 AND "+
					" (TRANSACCIONES.AFECTA='1' OR TRANSACCIONES.AFECTA='2') ";

	/**
	 * Header query: it resolves the account in f6107 or f7907, whose MARCON must not be 9. The
	 * name is derived from the service range: 200–299 gives savings by currency 1 or 2, 100–199
	 * gives current accounts, and f7907 rows give CTS. The cross join with the balance table,
	 * substituted for XtablasaldoX, acts as an inner join through the WHERE clause. The left join
	 * makes the interbank code fall back to 0 when no f6271 row exists. Column order is relied on
	 * by `getDatosCuenta`: 0 account, 1 code, 2 name, 3 SCONT, 5 currency symbol.
	 */
	private String SQL_datos_Cuenta =
			" select TEMP.servic||'-0'||TEMP.moneda||'-'|| digits(dec(TEMP.cuenta,9)) AS CUENTA, "+
					" ifnull(INTERBANCARIO.CODCCI, 0) AS CODCLI, TEMP.NOMBRECUENTA, SALDOS.SCONT, SALDOS.SDISP, VARCHAR(MONEDA.simbol) from "+
					" ( "+
					" select tcuenta.servic, tcuenta.moneda, tcuenta.cuenta as Cuenta, "+
					" case when (TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.MONEDA=1) then VARCHAR('AHORROS SOLES') "+
					" when (TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.moneda=2) then VARCHAR('AHORROS DOLARES') "+
					" when TCUENTA.SERVIC BETWEEN 100 AND 199 then VARCHAR('CORRIENTES') "+
					" END NOMBRECUENTA "+
					" FROM f6107 TCUENTA "+
					" WHERE TCUENTA.CUENTA=:cuenta AND TCUENTA.SERVIC=:servic AND TCUENTA.MONEDA=:moneda AND TCUENTA.MARCON <> 9 "+
					" union "+
					" select tcuenta.servic, tcuenta.moneda, tcuenta.cuenta as Cuenta, 'CTS' AS NOMBRECUENTA "+
					" FROM f7907 TCUENTA "+
					" WHERE TCUENTA.CUENTA=:cuenta AND TCUENTA.SERVIC=:servic AND TCUENTA.MONEDA=:moneda AND TCUENTA.MARCON <> 9 "+
					" ) "+
					" temp cross join XtablasaldoX SALDOS left outer join f6271 INTERBANCARIO on "+
					" temp.SERVIC = INTERBANCARIO.SERVIC AND temp.MONEDA = INTERBANCARIO.MONEDA AND temp.CUENTA = INTERBANCARIO.CUENTA "+
					" inner join f1101 MONEDA ON TEMP.moneda = MONEDA.moneda "+
					" WHERE "+
					" temp.SERVIC = SALDOS.SERVIC AND temp.MONEDA = SALDOS.MONEDA AND temp.CUENTA = SALDOS.CUENTA ";

	/**
	 * Entry point. It loads the header, then fills the movements table unless CONSULTA holds
	 * something other than null, empty or "true".
	 */
	public Detail execute(Detail detail) throws Exception {

		detail = getDatosCuenta(detail);

		String consulta = (String) detail.findFieldByNameCreate("CONSULTA").getValue();
		// A CONSULTA of "false", or any other value, returns only the header fields.
		if (consulta == null || consulta.equals("") || consulta.equals("true")) {

			// Only the exact string "true" in FILTRO selects the date-range listing; null or
			// anything else gives the latest movements.
			String detalle = (String) detail.findFieldByNameCreate("FILTRO").getValue();
			if (detalle != null && detalle.equals("true")) {
				getMovimientosFechas(detail);
			} else {
				getUltimosMovimientos(detail);
			}
		}

		return detail;
	}

	/**
	 * Lists movements between CDESDE and CHASTA for the account in the CCUENTA criterion. It fills
	 * the table from oldest to newest and stores the row count in REGISTROS. No running balance is
	 * computed here, so each record carries seven fields.
	 */
	public Detail getMovimientosFechas(Detail detail) throws Exception {

		String CDESDE = (String) detail.findFieldByNameCreate("CDESDE").getValue();
		String CHASTA = (String) detail.findFieldByNameCreate("CHASTA").getValue();
		String SEPARADOR = (String) detail.findFieldByNameCreate("SEPARADOR").getValue();

		String fechaF = "";
		// A bound is only parsed when it has exactly 10 characters; otherwise a wide default keeps
		// that side of the range open. Parts are read as day, month, year, so with SEPARADOR "/"
		// the string DD/MM/YYYY becomes YYYY-MM-DD. SEPARADOR goes to `String.split`, which treats
		// it as a regular expression.
		if (CDESDE != null) {
			if (CDESDE.equals("") == false && CDESDE.length() == 10) {
				String[] a_desde = CDESDE.split(SEPARADOR);
				fechaF = a_desde[2] + "-" + a_desde[1] + "-" + a_desde[0];
			} else {
				fechaF = "1900-01-01";
			}
		} else {
			fechaF = "1900-01-01";
		}
		SimpleDateFormat sdfF = new SimpleDateFormat("yyyy-MM-dd");
		Date dateF = sdfF.parse(fechaF);

		String fechaH = "";
		if (CHASTA != null) {
			if (CHASTA.equals("") == false && CHASTA.length() == 10) {
				String[] a_hasta = CHASTA.split(SEPARADOR);
				fechaH = a_hasta[2] + "-" + a_hasta[1] + "-" + a_hasta[0];
			} else {
				fechaH = "2999-12-30";
			}
		} else {
			fechaH = "2999-12-30";
		}
		SimpleDateFormat sdfH = new SimpleDateFormat("yyyy-MM-dd");
		Date dateH = sdfH.parse(fechaH);

		Session s = Helper.getAuxiliarSession();

		Table table = detail.findTableByAlias("vtransaccionesvistafecha1");

		// CCUENTA must be "servic-moneda-cuenta". For example, "201-1-123" yields servic 201,
		// moneda 1 and cuenta 123. A missing part or non-numeric text throws from `split` indexing
		// or the parse calls.
		Criterion ccuenta = table.findCriterionByName("CCUENTA");
		if (ccuenta != null) {

			String scuenta = (String) ccuenta.getValue();
			String[] sacuenta = scuenta.split("-");

			int servic = Integer.parseInt(sacuenta[0]);
			int moneda = Integer.parseInt(sacuenta[1]);
			Long cuenta = Long.parseLong(sacuenta[2]);

			String tablasaldoF = "";
			String tablasaldoH = "";
			String XMovimiento2405X = "";
			String extornoF7910 = "";
			// Service 330 reads f7910/h7910, excludes reversed rows from the first branch and
			// drops the F2405 branch. Other services read f6103/h6103 and add the F2405 union.
			if (servic == 330)
			{
				extornoF7910 = " MOVIMIENTOS.REVERS = 0 AND ";
				tablasaldoF = "f7910";
				tablasaldoH = "h7910";
				XMovimiento2405X = "";
			} else {
				extornoF7910 = "";
				tablasaldoF = "f6103";
				tablasaldoH = "h6103";
				XMovimiento2405X = cuentas_filtro;
			}
			// Each token occurs once in the template, and an empty replacement simply removes it,
			// leaving valid SQL for service 330.
			SQL_Movimiento_Cuenta_Filtro = SQL_Movimiento_Cuenta_Filtro.replaceFirst("XtablasaldoXF", tablasaldoF);
			SQL_Movimiento_Cuenta_Filtro = SQL_Movimiento_Cuenta_Filtro.replaceFirst("XtablasaldoXH", tablasaldoH);
			SQL_Movimiento_Cuenta_Filtro = SQL_Movimiento_Cuenta_Filtro.replaceFirst("extornoF7910", extornoF7910);
			SQL_Movimiento_Cuenta_Filtro = SQL_Movimiento_Cuenta_Filtro.replaceFirst("XMovimiento2405X",
					XMovimiento2405X);

			SQLQuery sql = s.createSQLQuery(SQL_Movimiento_Cuenta_Filtro);
			sql.setLong("cuenta", cuenta);
			sql.setInteger("servic", servic);
			sql.setInteger("moneda", moneda);
			sql.setDate("f_desde", dateF);
			sql.setDate("f_hasta", dateH);

			ScrollableResults sr = sql.scroll();

			ArrayList movimientos = new ArrayList();
			while (sr.next()) {
				ArrayList detalle = new ArrayList();
				detalle.add(sr.get(0)); // fecha
				// HORA is numeric HHMMSS without leading zeros. For example, 93015 pads to 093015
				// and shows as 09:30:15, and 4512 becomes 004512 and shows as 00:45:12. Fewer than
				// four digits leaves the time empty.
				String hms = ((BigDecimal) sr.get(1)).toString();
				String date2 = "";
				if (hms.length() >= 4) {
					if (hms.length() == 5)
						hms = "0" + hms;
					if (hms.length() == 4)
						hms = "00" + hms;
					date2 = hms.substring(0, 2) + ":" + hms.substring(2, 4) + ":" + hms.substring(4, 6);
				}
				detalle.add(date2); // hora
				detalle.add(sr.get(2)); // numdoc
				detalle.add(sr.get(3)); // transa
				detalle.add(sr.get(4)); // desc. transa
				detalle.add(sr.get(5)); // debito
				detalle.add(sr.get(6)); // credito
				movimientos.add(detalle);
			}
			sr.close();

			// REGISTROS counts every fetched row, up to the query's 1000-row cap.
			detail.findFieldByNameCreate("REGISTROS").setValue(movimientos.size());

			if (movimientos.size() != 0) {
				String[] pColumns =
						{ "FCONTABLE", "FREAL", "NUMERODOCUMENTO", "CTRANSACCION", "DESCRIPCIONTRANSACCION",
								"VALORDEBITOCUENTA", "VALORCREDITOCUENTA", "SUMACOMPONENTES" };
				table.clearRecords();
				// Rows arrive newest first, so walking the list backwards adds records in
				// chronological order. Fields are named positionally from pColumns.
				for (int i = movimientos.size() - 1; i >= 0; i--) {
					Record record = new Record();
					ArrayList detalle = new ArrayList();
					detalle = (ArrayList) movimientos.get(i);
					for (int j = 0; j < detalle.size(); j++) {
						Field field = new Field(pColumns[j]);
						field.setValue((detalle.get(j)));
						record.addField(field);
					}
					table.addRecord(record);
					record = null;
					detalle = null;
				}
			}
		} else {
			throw new TorravioException("", "Cuenta no ha sido enviada : " + ccuenta);
		}

		return detail;
	}

	/**
	 * Lists up to 100 recent movements with a balance per row, then returns one page of them. It
	 * depends on SALDO having already been set by `getDatosCuenta`, and throws if SALDO is absent
	 * because the running balance dereferences it.
	 */
	public Detail getUltimosMovimientos(Detail detail) throws Exception {

		Session s = Helper.getAuxiliarSession();

		Table table = detail.findTableByAlias("vtransaccionesvistafecha1");

		Criterion ccuenta = table.findCriterionByName("CCUENTA");
		if (ccuenta != null) {

			String scuenta = (String) ccuenta.getValue();
			String[] sacuenta = scuenta.split("-");

			int servic = Integer.parseInt(sacuenta[0]);
			int moneda = Integer.parseInt(sacuenta[1]);
			Long cuenta = Long.parseLong(sacuenta[2]);

			// Current balance from the header lookup. It anchors the running balance on the newest
			// row.
			BigDecimal saldo = (BigDecimal) detail.findFieldByNameCreate("SALDO").getValue();
			BigDecimal comparador = new BigDecimal("0.00");

			String tablasaldoF = "";
			String tablasaldoH = "";
			String XMovimiento2405X = "";
			String extornoF7910 = "";
			// Table and branch selection match the date-range method, but the F2405 branch used
			// here has no date bounds.
			if (servic == 330)
			{
				extornoF7910 = " MOVIMIENTOS.REVERS = 0 AND ";
				tablasaldoF = "f7910";
				tablasaldoH = "h7910";
				XMovimiento2405X = "";
			} else {
				extornoF7910 = "";
				tablasaldoF = "f6103";
				tablasaldoH = "h6103";
				XMovimiento2405X = cuentas;
			}
			SQL_Movimiento_Cuenta = SQL_Movimiento_Cuenta.replaceFirst("XtablasaldoXF", tablasaldoF);
			SQL_Movimiento_Cuenta = SQL_Movimiento_Cuenta.replaceFirst("XtablasaldoXH", tablasaldoH);
			SQL_Movimiento_Cuenta = SQL_Movimiento_Cuenta.replaceFirst("extornoF7910", extornoF7910);
			SQL_Movimiento_Cuenta = SQL_Movimiento_Cuenta.replaceFirst("XMovimiento2405X", XMovimiento2405X);

			SQLQuery sql = s.createSQLQuery(SQL_Movimiento_Cuenta);
			sql.setLong("cuenta", cuenta);
			sql.setInteger("servic", servic);
			sql.setInteger("moneda", moneda);

			ScrollableResults sr = sql.scroll();
			ArrayList movimientos = new ArrayList();
			Boolean flag = true;
			// The first, newest, row gets the current balance. Each older row gets the balance
			// before the newer movement was applied.
			while (sr.next()) {
				ArrayList detalle = new ArrayList();
				detalle.add(sr.get(0)); // fecha
				String hms = ((BigDecimal) sr.get(1)).toString();
				String date2 = "";
				if (hms.length() >= 4) {
					if (hms.length() == 5)
						hms = "0" + hms;
					if (hms.length() == 4)
						hms = "00" + hms;
					date2 = hms.substring(0, 2) + ":" + hms.substring(2, 4) + ":" + hms.substring(4, 6);
				}
				detalle.add(date2); // hora
				detalle.add(sr.get(2)); // numdoc
				detalle.add(sr.get(3)); // transa
				detalle.add(sr.get(4)); // desc. transa
				detalle.add(sr.get(5)); // debito
				detalle.add(sr.get(6)); // credito

				// running balance, walking back from the current balance through newer movements
				if (flag) {
					detalle.add(saldo);
					flag = false;
				} else {
					// The adjustment uses the previous, newer row's amounts, not the current
					// row's.
					BigDecimal temp_debito =
							(BigDecimal) ((ArrayList) movimientos.get(movimientos.size() - 1)).get(5);
					BigDecimal temp_credito =
							(BigDecimal) ((ArrayList) movimientos.get(movimientos.size() - 1)).get(6);
					// If the newer row had no debit, its credit is undone by subtracting;
					// otherwise its debit is undone by adding. With SALDO 500 and a newest credit
					// of 100, the next row shows 400. If that row then has a debit of 50, the row
					// after it shows 450.
					if (temp_debito.compareTo(comparador) == 0)
						saldo = saldo.subtract(temp_credito);
					else
						saldo = saldo.add(temp_debito);
					detalle.add(saldo);
				}

				movimientos.add(detalle);
				detalle = null;
			}
			sr.close();

			detail.findFieldByNameCreate("REGISTROS").setValue(movimientos.size());

			if (movimientos.size() != 0) {

				// Page bounds come from the table's page number and requested size. Page 2 with 10
				// per page gives desde 10 and hasta 20, which selects list positions 11–20.
				int desde = (table.getPageNumber().intValue() - 1) * table.getRequestedRecords().intValue();
				int hasta = table.getPageNumber().intValue() * table.getRequestedRecords().intValue();

				// The flag is "1" only when rows beyond this page were fetched. The 100-row cap
				// limits how many pages can exist.
				if (hasta >= movimientos.size())
					table.setHasMorePages("0");
				else
					table.setHasMorePages("1");

				ArrayList movimientos_page = new ArrayList();

				// Inserting each selected row at index 0 reverses the page so it reads oldest to
				// newest. The loop stops once it passes hasta.
				for (int i = 1; i <= movimientos.size(); i++) {
					if (i > desde && i <= hasta)
						movimientos_page.add(0, movimientos.get(i - 1));
					if (i > hasta)
						break;
				}

				// Each record here has eight fields, so SUMACOMPONENTES holds the running balance.
				String[] pColumns =
						{ "FCONTABLE", "FREAL", "NUMERODOCUMENTO", "CTRANSACCION", "DESCRIPCIONTRANSACCION",
								"VALORDEBITOCUENTA", "VALORCREDITOCUENTA", "SUMACOMPONENTES" };
				table.clearRecords();
				for (int i = 0; i < movimientos_page.size(); i++) {
					Record record = new Record();
					ArrayList detalle = new ArrayList();
					detalle = (ArrayList) movimientos_page.get(i);
					for (int j = 0; j < detalle.size(); j++) {
						Field field = new Field(pColumns[j]);
						field.setValue((detalle.get(j)));
						record.addField(field);
					}
					table.addRecord(record);
					record = null;
					detalle = null;
				}

			}
		} else {
			throw new TorravioException("", "Cuenta no ha sido enviada : " + ccuenta);
		}

		return detail;
	}

	/**
	 * Fills CUENTA, CCI, NOMBRE, SALDO and MONEDA from the header query. When no account row
	 * matches, only SALDO is set, to zero. Unlike the movement methods, it reads CCUENTA without a
	 * null check.
	 */
	public Detail getDatosCuenta(Detail detail) throws Exception {

		Table table = detail.findTableByAlias("vtransaccionesvistafecha1");
		Criterion ccuenta = table.findCriterionByName("CCUENTA");
		String scuenta = (String) ccuenta.getValue();
		String[] sacuenta = scuenta.split("-");
		int servic = Integer.parseInt(sacuenta[0]);
		int moneda = Integer.parseInt(sacuenta[1]);
		Long cuenta = Long.parseLong(sacuenta[2]);

		Session s = Helper.getAuxiliarSession();

		String tablasaldo = "";
		// Service 330 takes balances from f7907; all others use f6107.
		if (servic == 330)
			tablasaldo = "f7907";
		else
			tablasaldo = "f6107";
		SQL_datos_Cuenta = SQL_datos_Cuenta.replaceFirst("XtablasaldoX", tablasaldo);

		SQLQuery sql = s.createSQLQuery(SQL_datos_Cuenta);
		sql.setLong("cuenta", cuenta);
		sql.setInteger("servic", servic);
		sql.setInteger("moneda", moneda);

		ScrollableResults sr = sql.scroll();
		sr.beforeFirst();
		// Only the first row is used; further matches from the UNION or joins are ignored.
		if (sr.next()) {
			Object[] row = sr.get();
			detail.findFieldByNameCreate("CUENTA").setValue((String) row[0]);
			// The interbank code arrives as a number, or 0 from the left join, and is rebuilt from
			// its string form.
			BigDecimal cci = new BigDecimal("" + row[1]);
			cci.setScale(0);

			// left-pad the CCI to 20 digits and split it as 3-3-12-2
			String strcci = cci.toString();
			String cci_nuevo = strcci;
			// The code is left-padded to 20 digits and cut into 3-3-12-2 groups. For example, a
			// 9-digit code gets 11 leading zeros. A code longer than 20 characters skips padding,
			// and only its first 20 characters are split.
			for (int i = strcci.length(); i < 20; i++) {
				cci_nuevo = "0" + cci_nuevo;
			}
			String cci_final = "";
			String cci1 = cci_nuevo.substring(0, 3);
			String cci2 = cci_nuevo.substring(3, 6);
			String cci3 = cci_nuevo.substring(6, 18);
			String cci4 = cci_nuevo.substring(18, 20);
			cci_final = cci1 + '-' + cci2 + '-' + cci3 + '-' + cci4;

			detail.findFieldByNameCreate("CCI").setValue(cci_final);
			detail.findFieldByNameCreate("NOMBRE").setValue((String) row[2]);
			// SCONT becomes SALDO, which `getUltimosMovimientos` uses as its starting balance.
			BigDecimal saldo = new BigDecimal("" + row[3]);
			saldo.setScale(2);
			detail.findFieldByNameCreate("SALDO").setValue(saldo);
			detail.findFieldByNameCreate("MONEDA").setValue("" + row[5]);
		} else {
			// The zero balance lets the latest-movements listing start from 0.00 when the header
			// lookup finds nothing.
			BigDecimal saldo = new BigDecimal("0.00");
			saldo.setScale(2);
			detail.findFieldByNameCreate("SALDO").setValue(saldo);
		}
		sr.close();

		return detail;
	}

}
