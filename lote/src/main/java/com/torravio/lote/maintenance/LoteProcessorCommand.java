/*
 * Starts processing of one lote. It reads the lote date, number and process type from the detail,
 * then loads the lote's process record and the company's type definition for that lote type. It
 * hands these to a LoteProcessor, starts it, and sets response LOT004 on the detail. Normal and
 * reverse run the same steps.
 */
package com.torravio.lote.maintenance;

import com.torravio.dto.GeneralResponse;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.lote.Tlotetypeid;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.lote.LoteProcessor;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class LoteProcessorCommand extends MaintenanceCommand {
	public Detail executeNormal(Detail pDetail) throws Exception {
		this.process(pDetail);

		return pDetail;
	}

	public Detail executeReverse(Detail pDetail) throws Exception {
		this.process(pDetail);

		return pDetail;
	}

	public void process(Detail pDetail) throws Exception {
		String lotedate = (String) pDetail.findFieldByName("FECHALOTE")
				.getValue();

		// Keeps only the first 10 characters, so a value with a time part is cut to its date; a
		// shorter string makes substring throw.
		lotedate = lotedate.substring(0, 10);

		String number = (String) pDetail.findFieldByName("NUMEROLOTE")
				.getValue();
		Integer lotenumber = Integer.valueOf(number);
		String processtype = (String) pDetail
				.findFieldByName("TIPOPROCESO").getValue();

		Tprocesstransactionlote tprocesstransactionlote =
				LoteHelper.getInstance().getTprocesstransactionlote(lotedate,
						lotenumber);

		// The lote type read from the process record selects the type definition, so the record
		// must exist for this date and number.
		String lotetype = tprocesstransactionlote.getCtipolote();

		Tlotetypeid tlotetypeid = LoteHelper.getInstance().getTlotetypeid(pDetail.getCompany(),
				lotetype);
		
		LoteProcessor loteProcessor = new LoteProcessor(pDetail, lotedate,
				lotenumber, processtype, tlotetypeid,
				lotetype);
		loteProcessor.start();

		// Set once start() returns, so the response reports the lote as in process rather than
		// giving a final result.
		GeneralResponse generalResponse = new GeneralResponse("LOT004",
				"LOTE EN PROCESO ....");
		pDetail.setResponse(generalResponse);
	}
}
