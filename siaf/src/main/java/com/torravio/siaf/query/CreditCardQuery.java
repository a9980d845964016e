/*
 * Fetches the full credit card summary for the NUMEROTARJETA criterion of the TARJETACREDITO table
 * and loads it as records of that table. The dashed card number is compacted to its sixteen
 * digits, bound to a query joining card, daily and monthly balances per currency and the account
 * statement, and every resulting record is then post-processed: a negative cash limit is shown as
 * 0.00 and the last payment day is reformatted from yyyy-MM-dd to dd-MM-yyyy.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class CreditCardQuery extends QueryCommand {

	private static final String SQL_CREDIT_CARD = 
			"    select "
			+"    tsaldos_soles.nropan, "
			+"    Ttarjeta.lincre AS LINEA_CREDITO, "
			+"    ROUND((tsaldos_dolares.disefe - (Ttarjeta.lincre * 0.10)),0) AS DISP_EFECTIVO, "
			+"    CASE tsaldos_soles.signos WHEN 'D' THEN tsaldos_soles.saldo*-1 ELSE tsaldos_soles.saldo END AS LINEA_UTILIZADA_SOLES, "
			+"    CASE tsaldos_dolares.signos WHEN 'D' THEN tsaldos_dolares.saldo*-1 ELSE tsaldos_dolares.saldo END AS LINEA_UTILIZADA_DOLARES, "
			+"    tsaldos_mensuales_soles.exclin AS EXCESO_LINEA_SOLES, "
			+"    tsaldos_mensuales_dolares.exclin AS EXCESO_LINEA_DOLARES, "
			+"    tsaldos_mensuales_soles.impmor AS DEUDA_ATRASADA_SOLES, "
			+"    tsaldos_mensuales_dolares.impmor AS DEUDA_ATRASADA_DOLARES, "
			+"    tsaldos_soles.cicfac AS PER_FACTURACION, "
			+"    date(VARCHAR(testado_cuenta.A\u00d1OPAG || '-' || digits(dec(testado_cuenta.MESPAG,2)) || '-' || digits(dec(testado_cuenta.DIAPAG,2)))) - 1 DAYS AS ultdiapago, "
			+"    tsaldos_mensuales_soles.saldo AS TOTAL_PAGAR_SOLES, "
			+"    tsaldos_mensuales_dolares.saldo AS TOTAL_PAGAR_DOLARES, "
			+"    tsaldos_mensuales_soles.spagmi AS MINIMO_SOLES, "
			+"    tsaldos_mensuales_dolares.spagmi AS MINIMO_DOLARES, "
			+"    INTEGER(tsaldos_mensuales_dolares.xunsap) AS MAXIPUNTO "
			+"   from "
			+"    f80232 tsaldos_soles, "
			+"    f80232 tsaldos_dolares, "
			+"    f80201 Ttarjeta, "
			+"    f80291 tsaldos_mensuales_dolares, "
			+"    f80291 tsaldos_mensuales_soles, "
			+"    f80293 testado_cuenta "
			+"    where ttarjeta.nrotar=:NROTARJETA " // NRO_TARJETA
			+"    AND tsaldos_soles.moneda=604 "
			+"    AND tsaldos_dolares.moneda=840 "
			+"    AND tsaldos_mensuales_soles.moneda=604 "
			+"    AND tsaldos_mensuales_dolares.moneda=840 "
			+"    AND tsaldos_soles.nropan=tsaldos_dolares.nropan "
			+"    AND tsaldos_soles.nropan=ttarjeta.nropan "
			+"    AND ttarjeta.nropan=tsaldos_mensuales_soles.nropan "
			+"    AND ttarjeta.nropan=tsaldos_mensuales_dolares.nropan "
			+"    AND ttarjeta.nropan=testado_cuenta.nropan ";
	
	@Override
	public Detail execute(Detail detail) throws Exception {
		try {
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_CREDIT_CARD);
			Table table = detail.findTableByAlias("TARJETACREDITO");
			// The table and its NUMEROTARJETA criterion must both exist, as they are used before
			// any null check.
			Criterion Cnrotarjeta = table.findCriterionByName("NUMEROTARJETA");
			String nrotarjeta = BeanManager.convertObject(Cnrotarjeta.getValue(),String.class);
			if (nrotarjeta == null) {
				throw new TorravioException("", "", new Object[0]);
			}
			// Drops the separators at positions 4, 9 and 14, e.g. 1234-5678-9012-3456 becomes
			// 1234567890123456; input shorter than 19 characters throws
			// StringIndexOutOfBoundsException.
			String numTarjeta = nrotarjeta.substring(0, 4)+ nrotarjeta.substring(5, 9) + nrotarjeta.substring(10, 14) + nrotarjeta.substring(15, 19);
			sql.setString("NROTARJETA", numTarjeta );
			ScrollableResults sr = sql.scroll();
		    table = detail.findTableByAlias("TARJETACREDITO");				
			if (table != null) {
				table.clearRecords();
				// The sixteen names match the sixteen select columns by position, so adding or
				// reordering a column needs the same change here.
				new ScrollToRecord(sr,table,new String[] { "NUMERO_TARJETA",
						"LINEA_CREDITO_OTORGADA","LIMITE_DISPOSICION_EFECTIVO",
						"LINEA_UTILIZADA_SOLES","LINEA_UTILIZADA_DOLARES",
						"EXCESO_LINEA_SOLES","EXCESO_LINEA_DOLARES",
						"DEUDA_ATRASADA_SOLES","DEUDA_ATRASADA_DOLARES",
						"PERIODO_FACTURACION","ULTIMO_DIA_PAGO",
						"TOTAL_PAGAR_SOLES","TOTAL_PAGAR_DOLARES",
						"PAGO_MINIMO_MES_SOLES","PAGO_MINIMO_MES_DOL",
						"MAXIPUNTOS_MES_ACTUAL"});
			}
		    table = detail.findTableByAlias("TARJETACREDITO");				
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			for (Record r : table.getRecords()) {
				Field fl = r.findFieldByName("LIMITE_DISPOSICION_EFECTIVO");
				// The value is parsed from its text form, e.g. -200 becomes the string 0.00, while
				// non-negative values keep their original value.
				Double limite = Double.parseDouble(fl.getValue().toString());
				if ( limite < 0) fl.setValue("0.00");
				Field fu = r.findFieldByName("ULTIMO_DIA_PAGO");
				// The last payment day is read through its yyyy-MM-dd text form and rewritten as
				// dd-MM-yyyy text.
				String date = fu.getValue().toString();
				Date d = sdf.parse(date);
				fu.setValue(new SimpleDateFormat("dd-MM-yyyy").format(d));
			}
			
		} catch (Exception e) {
			// On error the session is closed, the stack trace printed and the same exception
			// rethrown.
			Helper.closeAuxiliarSession();
			e.printStackTrace();
			throw e;
		}
		return detail;
	}
}
