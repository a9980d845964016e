/*
 * Sets a lote's process record to status "E" and records the user who ran it. process must run
 * first, because it loads the record and the process type into the instance fields that
 * markInEjecution and registerUser read. Process type "R" updates the reverse status and reverse
 * user; any other value updates the normal ones.
 */
package com.torravio.lote.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class MarkInEjecutionCommand extends MaintenanceCommand {
	private Tprocesstransactionlote tprocesstransactionlote = null;
	private String processtype;

	public Detail executeNormal(Detail pDetail) throws Exception {
		this.process(pDetail);

		return pDetail;
	}

	public Detail executeReverse(Detail pDetail) throws Exception {
		this.process(pDetail);

		return pDetail;
	}

	public void process(Detail pDetail) throws Exception {
		final String lotedate = (String) pDetail.findFieldByName("FECHALOTE")
				.getValue();
		final String number = (String) pDetail.findFieldByName("NUMEROLOTE")
				.getValue();
		// NUMEROLOTE must parse as a decimal integer, otherwise valueOf throws.
		final Integer lotenumber = Integer.valueOf(number);
		// TIPOPROCESO must be present; a null value would fail at compareTo in both helpers.
		this.processtype = (String) pDetail.findFieldByName("TIPOPROCESO")
				.getValue();

		this.tprocesstransactionlote =
				LoteHelper.getInstance().getTprocesstransactionlote(lotedate, lotenumber);

		// Both calls only set properties on the loaded record, first the status and then the user.
		markInEjecution();
		registerUser(pDetail.getUser());
	}

	private void markInEjecution() throws Exception {
		if (this.processtype.compareTo("R") == 0) {
			this.tprocesstransactionlote.setEstatusreverso("E");
		} else {
			this.tprocesstransactionlote.setEstatus("E");
		}
	}

	private void registerUser(String pUser) throws Exception {
		if (this.processtype.compareTo("R") == 0) {
			this.tprocesstransactionlote.setCusuario_reverso(pUser);
		} else {
			this.tprocesstransactionlote.setCusuario_proceso(pUser);
		}

	}

}
