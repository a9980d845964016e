/*
 * Adds an SCI2 transfer to a preloaded batch by reusing the helpers of SPI2TransferLoteAddItem. It
 * gathers the batch keys from the Detail, the amount from the first authorized-transfer record,
 * and the ordering bank account as debit. The credit account comes from the parent, resolved by
 * company. Everything then goes to the parent's tariff and complement item builders. Before those
 * builders run, the Detail gains a beneficiary account field and an amount field.
 */
package com.torravio.lote.process;

import com.torravio.common.BeanManager;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Procesa la transferencia en lotes precargados 
 */
public class SCI2TransferLoteAddItem extends SPI2TransferLoteAddItem {

	/**
	 * Replaces the parent's normal path entirely and returns the same Detail it was given.
	 */
	@Override
	public Detail executeNormal(Detail detail) throws Exception {
		processSCI2Tariff(detail);
		return detail;
	}

	private void processSCI2Tariff(Detail detail) throws Exception {
		// Only record 0 of TGIROSTRANSFERENCIASAUTORIZADO is read, so any further records are
		// ignored.
		Record tgiros = detail.findTableByName("TGIROSTRANSFERENCIASAUTORIZADO").findRecordByNumber(0);
		Integer ccompania = detail.getCompany();
		Integer csucursal = detail.getOriginBranch();
		Integer coficina = detail.getOriginOffice();
		Date fcontable = detail.getAccountingDate();
		Date fechalote = BeanManager.convertObject(detail.findFieldByName("FECHALOTE").getValue(), Date.class);
		Integer numerolote = BeanManager.convertObject(detail.findFieldByName("NUMEROLOTE").getValue(), Integer.class);
		String tipolote = (String) detail.findFieldByName("$TIPOLOTE").getValue();
		Integer sectransaccion = BeanManager.convertObject(detail.findFieldByName("$SECUENCIA").getValue(), Integer.class);
		String sgirotransfer = (String) detail.findFieldByName("NUMSECBCE").getValue();
		String cdebito =(String)detail.findFieldByName("CUENTABANCOORDENANTE").getValue(); 
		
		// The credit account depends only on the company, not on any Detail field.
		String ccredito = super.getCuentaBCETranfer(ccompania);
		// MONTO is parsed from the record's string value as is, with no division by 100.
		BigDecimal monto = new BigDecimal(tgiros.findFieldByName("MONTO").getStringValue());
		String ctipocuentaordenpago = (String) detail.findFieldByName("CTIPOCUENTAORDENPAGO_ORDENANTE").getValue();
		ctipocuentaordenpago = super.getTypeOrderPay(ctipocuentaordenpago);
		String tipocuenta = super.getTipoCuenta(ccompania);
		// The beneficiary field receives the ordering account number, and both new fields are
		// added before the parent calls below.
		detail.addField(new Field("CUENTABANCOBENEFICIARIO", cdebito));
		detail.addField(new Field("MONTO", monto));
		addItemLoteTariff(detail, ccompania, csucursal, coficina, fcontable, fechalote, numerolote, tipolote, sectransaccion,
				sgirotransfer, cdebito, ccredito, monto, ctipocuentaordenpago, tipocuenta);
		// The complement call runs after the tariff call and, unlike it, receives no credit
		// account.
		addItemLoteComplement(ccompania, csucursal, coficina, fcontable, fechalote, numerolote, tipolote, sectransaccion,
				sgirotransfer, cdebito, monto, ctipocuentaordenpago, tipocuenta);
	}
}
