/*
 * Adds REGISTERINCONSULT with value "0" to the detail on both normal and reverse execution;
 * ImperativeCommand is the counterpart that sets "1" and marks the lote.
 */
package com.torravio.lote.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class NotImperativeCommand extends MaintenanceCommand {
	public Detail executeNormal(Detail pDetail) throws Exception {
		this.process(pDetail);

		return pDetail;
	}

	public Detail executeReverse(Detail pDetail) throws Exception {
		this.process(pDetail);

		return pDetail;
	}

	private void process(Detail pDetail) throws Exception {
		// A new field is added on each call; nothing is looked up or persisted here.
		Field field = new Field("REGISTERINCONSULT");
		field.setValue("0");
		pDetail.addField(field);
	}

}
