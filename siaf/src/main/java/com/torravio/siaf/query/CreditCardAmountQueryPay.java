/*
 * Looks up the monthly balances of a credit card in both currencies, with its holder's client
 * code, name and document, and checks the document against the IDENTIFICACION sent in the request.
 * The card number comes from DOCUMENTO, each balance row sets the soles or dollar fields by its
 * currency, and FLAG ends as 1 on a match and 0 otherwise.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class CreditCardAmountQueryPay extends QueryCommand {
	/**
	 * DOCUME is the RUC for a person of class J and the personal document for class N; the CASE
	 * has no ELSE, so other classes give null.
	 */
	private static final String SQL_CREDIT_CARD = 
			  " SELECT A.NROPAN, A.SALDO, A.SPAGMI, A.MONEDA,  B.CODCLI, VARCHAR(TRIM(TPERSONA.NOMBCL)) NOMBRE, "
			+ " CASE  WHEN TPERSONA.CLAPER = 'J' THEN VARCHAR(TRIM(TPERSONA.NRORUC)) "
			+ " WHEN TPERSONA.CLAPER = 'N' THEN (VARCHAR(TRIM(TPERSONA.DOCUME))) "
			+ " END DOCUME "
			+ " FROM F80291 A, F80202 B, F5101 TPERSONA "
			+ " WHERE A.MONEDA IN (604,840) "
			+ " AND A.NROPAN = (SELECT NROPAN FROM F80202 WHERE NROTAR=:NROTARJETA) "
			+ " AND A.NROPAN = B.NROPAN "
			+ " AND B.CODCLI = TPERSONA.CODCLI ";
	
	@Override
	public Detail execute(Detail detail) throws Exception {
		try {
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_CREDIT_CARD);
				
			String numTarjeta = (String)detail.findFieldByName("DOCUMENTO").getValue();
			
			String identificacion = (String)detail.findFieldByName("IDENTIFICACION").getValue();

			String numIdentificacion = "";
			
			if (numTarjeta == null) {
				throw new TorravioException("<*>", "TARJETA NO ENVIADA", new Object[0]);
			}
			sql.setString("NROTARJETA", numTarjeta );
			ScrollableResults sr = sql.scroll();
			
			// Added before the query runs, so it is present even when no row matches.
			Field field0 = new Field("NUMERO_TARJETA", numTarjeta);
			detail.addField(field0);
			
			while(sr.next()) {
				// The currency is compared as text: a 604 row fills the soles fields and an 840
				// row the dollar fields, so two rows fill all four.
				if (sr.get(3).toString().compareTo("604")== 0) {
					detail.findFieldByNameCreate("TOTAL_PAGAR_SOLES").setValue(sr.get(1));
					detail.findFieldByNameCreate("PAGO_MINIMO_MES_SOLES").setValue(sr.get(2));
				}	
				if (sr.get(3).toString().compareTo("840")== 0) {
					detail.findFieldByNameCreate("TOTAL_PAGAR_DOLARES").setValue(sr.get(1));
					detail.findFieldByNameCreate("PAGO_MINIMO_MES_DOL").setValue(sr.get(2));
				}
				// These fields and numIdentificacion are overwritten per row, keeping the last
				// row's values.
				detail.findFieldByNameCreate("CPERSONA_TARJETA").setValue(sr.get(4));
				detail.findFieldByNameCreate("BENEFICIARIO").setValue(sr.get(5));
				numIdentificacion = (String) sr.get(6);
			}
			// Only the database side is trimmed, so a request value with surrounding spaces gives
			// FLAG 0; with no rows numIdentificacion stays empty.
			if (identificacion.compareTo(numIdentificacion.trim()) == 0) detail.findFieldByNameCreate("FLAG").setValue("1");
			else detail.findFieldByNameCreate("FLAG").setValue("0");
		} catch (Exception e) {
			Helper.closeAuxiliarSession();
			// Any failure, including the missing-card TorravioException above, reaches the caller
			// as this generic internal error wrapping the cause.
			throw new TorravioException("<*>", "SE HA PRODUCIDO UN ERROR INTERNO", e, new Object[0]);
		}
		return detail;
	}
}
