/*
 * Copies the batch number and date from the detail onto the first record of the
 * TLOTETRANSACCIONESARCHIVO table. It then converts that record's VALOR from text in hundredths
 * into a two-decimal amount. Reversal does nothing.
 */
package com.torravio.lote.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.Date;

public class SuspectTransations extends MaintenanceCommand {

	@Override
	public Detail executeNormal(final Detail detail) throws Exception {
		Integer numerolote=(Integer) detail.findFieldByName("NUMEROLOTE").getValue();
		Date fechalote = (Date) detail.findFieldByName("FECHALOTE").getValue();
		Table lotesuspect=detail.findTableByName("TLOTETRANSACCIONESARCHIVO");
		Record rsuspect=lotesuspect.findRecordByNumber(0);   	  
		rsuspect.findFieldByNameCreate("NUMEROLOTE").setValue(numerolote);
		rsuspect.findFieldByNameCreate("FECHALOTE").setValue(fechalote);
		BigDecimal valor=new BigDecimal((String)rsuspect.findFieldByName("VALOR").getValue());
		// VALOR is read as text and divided by 100 with half-up rounding: "12345" becomes 123.45,
		// and "12345.6" gives 123.456, which rounds to 123.46.
		rsuspect.findFieldByName("VALOR").setValue(valor.divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP));
		return detail;
	}
	
	@Override
	public Detail executeReverse(final Detail detail) throws Exception {

		return detail;
	}

}
