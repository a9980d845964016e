/*
 * Reads the amounts to pay for one credit card, whose number comes from the DOCUMENTO field of the
 * request, and adds them as fields of the detail. The card row is joined on nropan to two rows of
 * the monthly balance table, one per currency code, and each result row yields the card's PAN,
 * both totals and both minimum payments.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.text.SimpleDateFormat;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class CreditCardAmountQuery extends QueryCommand {
	/**
	 * The same table f80291 is joined twice, once for currency 604 and once for 840, so a card
	 * lacking either currency row returns nothing.
	 */
	private static final String SQL_CREDIT_CARD = 
			  " SELECT "
			+ "   tsaldos_mensuales_soles.NROPAN, "
			+ "   tsaldos_mensuales_soles.saldo    AS TOTAL_PAGAR_SOLES, "
			+ "   tsaldos_mensuales_dolares.saldo  AS TOTAL_PAGAR_DOLARES, "
			+ "   tsaldos_mensuales_soles.spagmi   AS MINIMO_SOLES, "
			+ "   tsaldos_mensuales_dolares.spagmi AS MINIMO_DOLARES "
			+ " FROM "
			+ "   f80201 Ttarjeta, "
			+ "   f80291 tsaldos_mensuales_dolares, "
			+ "   f80291 tsaldos_mensuales_soles "
			+ " WHERE  "
			+ "   ttarjeta.nrotar                     = :NROTARJETA " // NRO_TARJETA
			+ "   AND tsaldos_mensuales_soles.moneda  = 604 "
			+ "   AND tsaldos_mensuales_dolares.moneda= 840 "
			+ "   AND ttarjeta.nropan                 = tsaldos_mensuales_soles.nropan "
			+ "   AND ttarjeta.nropan                 = tsaldos_mensuales_dolares.nropan ";
	
	@Override
	public Detail execute(Detail detail) throws Exception {
		try {
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_CREDIT_CARD);
			Table table = detail.findTableByAlias("TARJETACREDITO");
			// DOCUMENTO must exist in the detail; a null value ends in a TorravioException with
			// empty code and message.
			String numTarjeta = (String)detail.findFieldByName("DOCUMENTO").getValue();
			if (numTarjeta == null) {
				throw new TorravioException("", "", new Object[0]);
			}
			sql.setString("NROTARJETA", numTarjeta );
			ScrollableResults sr = sql.scroll();
			// Each result row adds another set of five fields, read by position in the select
			// order.
			while(sr.next()) {
				Field field1 = new Field("NUMERO_TARJETA",sr.get(0));
				Field field2 = new Field("TOTAL_PAGAR_SOLES",sr.get(1));
				Field field3 = new Field("TOTAL_PAGAR_DOLARES",sr.get(2));
				Field field4 = new Field("PAGO_MINIMO_MES_SOLES",sr.get(3));
				Field field5 = new Field("PAGO_MINIMO_MES_DOL",sr.get(4));
				detail.addField(field1);
				detail.addField(field2);
				detail.addField(field3);
				detail.addField(field4);
				detail.addField(field5);
			}
		    table = detail.findTableByAlias("TARJETACREDITO");				
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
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
