/*
 * Sums the check amounts (transaction codes 7100, 7105 and 7106) posted on the detail's accounting
 * date for the account reference in field CCUENTA, then stores the total in field MONTOENCHEQUES.
 * The date is split into integer day, month and year to match separate columns, and the query runs
 * on the auxiliary session.
 */
package com.torravio.siaf.term;

import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * Obtiene el monto total en cheques del dia contable para la referencia de la cuenta.
 */
public class ObtainAmountCheckToSiaf extends QueryCommand {

	/**
	 * All four named parameters must be bound before the query runs, and SUM returns null when no
	 * rows match.
	 */
	private static final String SQL_QUERY = " SELECT SUM(MONTO) FROM F2405 WHERE TRANSA IN (7100, 7105, 7106)"
											+" AND REFER1 =:referencia AND  MESREG =:mes AND DIAREG =:dia AND A\u00d1OREG =:anio ";

	@Override
	public Detail execute(Detail pDetail) throws Exception {
		Session session = Helper.getAuxiliarSession();

		Date fechaActual = pDetail.getAccountingdate();

		SimpleDateFormat formatoDia = new SimpleDateFormat("dd");
		SimpleDateFormat formatoMes = new SimpleDateFormat("MM");
		SimpleDateFormat formatoAnio = new SimpleDateFormat("yyyy");

		String dia = formatoDia.format(fechaActual);
		String mes = formatoMes.format(fechaActual);
		String anio = formatoAnio.format(fechaActual);

		SQLQuery sql = session.createSQLQuery(SQL_QUERY);
		sql.setInteger("mes", Integer.parseInt(mes));
		sql.setInteger("dia", Integer.parseInt(dia));
		sql.setInteger("anio", Integer.parseInt(anio));

		String referencia = (String) pDetail.findFieldByNameCreate("CCUENTA")
				.getValue();
		// Para cuentas largas se toman hasta diez digitos desde la tercera posicion
		if (referencia.length() > 10) {
			// For example, "00123456789012" becomes "1234567890". The result must parse as a long,
			// or Long.parseLong throws.
			referencia = referencia.substring(2, Math.min(12, referencia.length()));
		}
		sql.setLong("referencia", Long.parseLong(referencia));

		ScrollableResults sr = sql.scroll();

		// The total stays zero when SUM returns null.
		BigDecimal bd = new BigDecimal("0.0");
		
		if (sr.next()) {
			Object obj = sr.get(0);
			if (obj != null) {
				bd = new BigDecimal(obj.toString());
			}
		}
		
		pDetail.findFieldByNameCreate("MONTOENCHEQUES").setValue(bd);
		
		return pDetail;
	}
	
}
