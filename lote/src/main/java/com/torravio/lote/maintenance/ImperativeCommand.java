/*
 * Marks a lote for imperative processing and adds REGISTERINCONSULT as "1" to the detail; normal
 * and reverse execution do the same.
 */
package com.torravio.lote.maintenance;

import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class ImperativeCommand extends MaintenanceCommand {
	public Detail executeNormal(Detail pDetail) throws Exception {
		this.process(pDetail);

		return pDetail;
	}

	public Detail executeReverse(Detail pDetail) throws Exception {
		this.process(pDetail);

		return pDetail;
	}

	private void process(Detail pDetail) throws Exception {

		final String lotedate = (String) pDetail.findFieldByName("FECHALOTE")
				.getValue();
		final String number = (String) pDetail.findFieldByName("NUMEROLOTE")
				.getValue();
		// NUMEROLOTE must hold a decimal integer, otherwise valueOf throws NumberFormatException.
		final Integer lotenumber = Integer.valueOf(number);

		Field field = new Field("REGISTERINCONSULT");
		field.setValue("1");
		pDetail.addField(field);

		LoteHelper.getInstance().markImperativeProcess(lotedate, lotenumber);
		// Commits at once so the mark is stored before the rest of the request runs, then opens a
		// new transaction for the work that follows.
		Helper.commitTransaction();
		Helper.beginTransaction();

	}

}
