/*
 * Loads one loan's header, installment schedule and installment totals through native SQL into a
 * Detail, keyed by its CUENTA_PRESTAMO field, whose form is service, dash, operation number.
 * execute runs the three loaders in a fixed order, and each one reads the same account field and
 * builds its query on the session returned by Helper.getAuxiliarSession. The header step clears
 * the PRESTAMO_DETALLE table before the schedule step adds rows to it, so the order matters. On
 * failure the auxiliary session is closed and the exception is rethrown.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class LoanAccountQuery extends QueryCommand
{
	/**
	 * Header query: the inner select joins the table aliased tprestamo to the service, currency
	 * and document-type tables on product, subproduct and currency. The outer filter keeps only
	 * rows where the loan's service equals the joined service row's service. Its nine columns
	 * match, in order, the names given to ScrollToRecord in obtenCabeceraPrestamo.
	 */
	private final static String SQL_CABECERA_PRESTAMO=" SELECT temp.servicio, temp.tipocartera, temp.montod, varchar(temp.desmon), temp.tea, temp.plazo, temp.tasade, varchar(temp.cuotak), temp.cuopag"
			+ "  FROM (" + "  SELECT" + "  digits( dec(ifnull(tprestamo.servic,0),3))|| '-' || digits(dec(tprestamo.numope,9)) as Cuenta,"
			+ "  varchar(tservicios.dservl) servicio," + "  varchar(serv.desdoc) tipocartera," + "  montod," + "  tmoneda.desmon,"
			+ "  tprestamo.tasade tea," + "  tprestamo.plazo," + "  tprestamo.tasade," + "  cuotak," + "  cuopag," + "  tprestamo.servic pre_servic,"
			+ "  tservicios.servic serv_servic" + "  FROM" + "  f7101 tprestamo," + "  f0506 tservicios," + "  f1101 tmoneda," + "  f7103 serv"
			+ "  WHERE" + "  tprestamo.servic = :servicio" + "  and tprestamo.numope = :numOper" + "  and tprestamo.moneda = tmoneda.moneda"
			+ "  and tprestamo.produc = tservicios.cprodu and tprestamo.subpro = tservicios.subpro and tprestamo.moneda = tservicios.moneda"
			+ "  and tprestamo.produc = serv.produc" + "  and tprestamo.subpro = serv.subpro" + "  and tprestamo.tipodo = serv.tipodo" + "  ) as temp"
			+ "  WHERE" + "  temp.pre_servic= temp.serv_servic ";

	/**
	 * Schedule query: each installment row gets a due date built as day-month-year, plus monto,
	 * which is capital plus interest plus the three charges from tcuota2. ESTADO comes from a CASE
	 * on FLGCVC and the year column, where the first matching WHEN wins. The outer filter compares
	 * the rebuilt account to :cuenta; servic 5 and numope 123 give "005-000000123".
	 */
	private final static String SQL_CUOTA = "   SELECT"
			+ "     TEMP.ncuota,"
			+ "     TEMP.fpago,"
			+ "     TEMP.mtcapt,"
			+ "     TEMP.mtinte,"
			+ "     TEMP.salseg,"
			+ "     TEMP.saligv,"
			+ "     TEMP.portes,"
			+ "     TEMP.monto,"
			+ "     TEMP.estado"
			+ "  FROM"
			+ "      ("
			+ "     SELECT"
			+ "           digits(dec(ifnull(tcuota.servic,0),3))||'-' ||digits(dec(tcuota.numope,9)) as Cuenta,"
			+ "         tcuota.ncuota,"
			+ "         digits(dec(tcuota.DIAVCP,2))||'-'||digits(dec(tcuota.MESVCP,2))||'-'||tcuota.A\u00d1OVCP FPago,"
			+ "         tcuota.mtcapt,"
			+ "         tcuota.mtinte,"
			+ "         tcuota2.salseg,"
			+ "         tcuota2.saligv,"
			+ "         tcuota2.portes,"
			+ "         tcuota.mtcapt + tcuota.mtinte + tcuota2.salseg + tcuota2.saligv + tcuota2.portes monto,"
			+ "         tcuota.A\u00d1OVCP,"
			+ "         tcuota.MESVCP,"
			+ "         tcuota.FLGCVC ,"
			+ "         tcuota.A\u00d1OUPK,"
			+ "  \t        CASE"
			+ "       \t            WHEN (FLGCVC = 0.00 ) AND A\u00d1OUPK = ' '"
			+ "           \t            THEN 'VIGENTE'"
			+ "    \t            WHEN (FLGCVC = 0.00 OR FLGCVC = 0.01 ) AND A\u00d1OUPK <> ' '"
			+ "           \t            THEN 'CANCELADO'"
			+ "    \t            WHEN ( FLGCVC = 20.01)"
			+ "           \t            THEN 'PAGO PARCIAL'"
			+ "    \t            WHEN FLGCVC =  0.01 AND A\u00d1OUPK = 0                           THEN 'VENCIDO'"
			+ "      \t            WHEN A\u00d1OUPK = ' ' AND FLGCVC = 0.00                           THEN ''"
			+ "            END         ESTADO"
			+ "     FROM"
			+ "            F7106 tcuota,"
			+ "         F7125 tcuota2"
			+ "       WHERE"
			+ "            tcuota.servic     = tcuota2.servic"
			+ "           and tcuota.numope = tcuota2.numope"
			+ "         and tcuota.ncuota = tcuota2.ncuota"
			+ "           and tcuota.servic = :servicio and tcuota.numope = :numOper"
			+ "            ORDER BY"
			+ "          2"
			+ "     ) as TEMP"
			+ "  WHERE"
			+ "       TEMP.Cuenta=:cuenta  ";

	/**
	 * Totals query: same join and filters as the schedule, summed over all installments. With no
	 * aggregate grouping it returns one row, whose sums are null when no installment matches.
	 */
	private final static String SQL_TOTALES_CUOTA=" SELECT sum(tcuota.mtcapt) amortizacion, sum(tcuota.mtinte) interes, sum(tcuota2.salseg) poliza, sum(tcuota2.saligv) igv, sum(tcuota2.portes) portes, sum(tcuota.mtcapt + tcuota.mtinte + tcuota2.salseg + tcuota2.saligv + tcuota2.portes) cuota "
			+ " FROM F7106 tcuota, F7125 tcuota2 "
			+ " WHERE tcuota.servic     = tcuota2.servic "
			+ " and tcuota.numope = tcuota2.numope "
			+ " and tcuota.ncuota = tcuota2.ncuota "
			+ " and tcuota.servic = :servicio "
			+ " and tcuota.numope = :numOper ";

	/**
	 * Each loader returns the Detail it was given, and the next step uses that result.
	 */
	public Detail execute(Detail detail) throws Exception{
		try{
			detail = obtenCabeceraPrestamo(detail);	
			detail = obtenCuota(detail,SQL_CUOTA);
			detail = obtenerTotalesCuota(detail, SQL_TOTALES_CUOTA);
			
		}catch(Exception exception){
			// Any failing step closes the auxiliary session before the exception propagates; the
			// success path leaves the session open.
			Helper.closeAuxiliarSession();
			throw exception;
		}
		return detail;
	}

	/**
	 * Splits the account on "-" and parses both parts as longs, so "005-000000123" binds
	 * servicio=5 and numOper=123. A non-numeric part raises NumberFormatException, and an account
	 * with no dash fails when data[1] is read.
	 */
	public Detail obtenCabeceraPrestamo(Detail detail) throws Exception{
		try{
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(SQL_CABECERA_PRESTAMO);
			String cuenta=(String) detail.findFieldByName("CUENTA_PRESTAMO").getValue();
			String data[]=cuenta.split("-");
			String servicio= data[0];
			String numOper= data[1];
			long long_servicio=Long.parseLong(servicio);
			long long_numOper=Long.parseLong(numOper);
			
			if(cuenta==null){
				throw new TorravioException("","",new Object[]{});
			}
			
			sql.setLong("servicio", long_servicio);
			sql.setLong("numOper", long_numOper);
			
			ScrollableResults sr = sql.scroll();
			Table table = detail.findTableByAlias("PRESTAMO_MAESTRO");
			if(table!=null){
			// Clearing before ScrollToRecord makes the master rows replace earlier ones. The
			// schedule table is cleared here only when the master table exists.
			table.clearRecords();
			new ScrollToRecord(sr, table, new String[] {"SERVICIO", "TIPO_CARTERA", "MONTO",
							"MONEDA", "TEA", "PLAZO", "TASA_COSTO_EA", "NUMERO_CUOTAS", "CUOTAS_PAGADAS" });
			Table tableDetalle = detail.findTableByAlias("PRESTAMO_DETALLE");
			if(tableDetalle!=null) tableDetalle.clearRecords();
			} 
			
		}catch(Exception e){ e.printStackTrace(); throw e; }
			return detail;
	}
	
	/**
	 * Unlike the header step, this takes fixed positions: characters 0-2 are the service and 4-12
	 * the operation. An account shorter than 13 characters throws StringIndexOutOfBoundsException.
	 * It does not clear PRESTAMO_DETALLE and relies on obtenCabeceraPrestamo having done so.
	 */
	public Detail obtenCuota(Detail detail, String query) throws Exception{
		try {
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(query);
			Table table = detail.findTableByAlias("PRESTAMO_DETALLE");
			String cuenta="";
			String servicio="";
			String numOper="";
			cuenta=(String) detail.findFieldByName("CUENTA_PRESTAMO").getValue();
			// account is "SSS-NNNNNNNNN": 3-digit service, dash, 9-digit operation number
			servicio=cuenta.substring(0, 3);
			numOper=cuenta.substring(4, 13);
				
			if(cuenta==null){
				throw new TorravioException("","",new Object[]{});
			}
			// The whole account must equal the zero-padded form that digits() rebuilds in
			// SQL_CUOTA, or no installment rows match.
			sql.setString("cuenta", cuenta);
			sql.setString("servicio",servicio);
			sql.setString("numOper",numOper);
			
			ScrollableResults sr = sql.scroll();
			table = detail.findTableByAlias("PRESTAMO_DETALLE");
			
			if(table!=null){
			// Names map by position to the nine selected columns: monto lands in
			// TOTAL_CUOTA_ESTADO and the CASE result in ESTADO.
			new ScrollToRecord(sr, table, new String[] { "NUMERO_CUOTA","FECHA_PAGO",
							"AMORTIZACION", "INTERESES", "POLIZA", "IGV", "PORTES", "TOTAL_CUOTA_ESTADO", "ESTADO"});
			}
		} 
		catch(Exception e) { e.printStackTrace(); throw e;}
		
		return detail;
	}

	/**
	 * Parses the account by the same fixed positions as obtenCuota and copies the six sums into
	 * TOT_* fields of the Detail.
	 */
	public Detail obtenerTotalesCuota(Detail detail, String query) throws Exception {
		try {
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(query);
			String cuenta="";
			String servicio="";
			String numOper="";
			cuenta=(String) detail.findFieldByName("CUENTA_PRESTAMO").getValue();
			servicio=cuenta.substring(0, 3);
			numOper=cuenta.substring(4, 13);
			
			if(cuenta==null){
			throw new TorravioException("","",new Object[]{});
			}
			
			sql.setString("servicio",servicio);
			sql.setString("numOper",numOper);
			ScrollableResults sr = sql.scroll();
			// Places the cursor before the first row so that next() lands on the single aggregate
			// row.
			sr.beforeFirst();
			
			if (sr.next()) {
				Object row[] = sr.get();
				// The casts expect BigDecimal sums from the driver. When no installments match,
				// each value is null and the TOT_* fields receive null.
				BigDecimal amortizacion = (BigDecimal) row[0];
				BigDecimal interes = (BigDecimal) row[1];
				BigDecimal poliza = (BigDecimal) row[2];
				BigDecimal igv = (BigDecimal) row[3];
				BigDecimal portes = (BigDecimal) row[4];
				BigDecimal cuota = (BigDecimal)row[5];
				detail.findFieldByNameCreate("TOT_AMORTIZACION").setValue(amortizacion);
				detail.findFieldByNameCreate("TOT_INTERES").setValue(interes);
				detail.findFieldByNameCreate("TOT_POLIZA").setValue(poliza);
				detail.findFieldByNameCreate("TOT_IGV").setValue(igv);
				detail.findFieldByNameCreate("TOT_PORTES").setValue(portes);
				detail.findFieldByNameCreate("TOT_CUOTA").setValue(cuota);
			}
		} 
		catch (Exception exception) {
			// This cleans up the same way execute does; when called from execute, execute's catch
			// also runs after this rethrow.
			Helper.closeAuxiliarSession();
			throw exception;
		}

		return detail;
	}

}
