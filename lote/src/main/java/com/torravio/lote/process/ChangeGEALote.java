/*
 * Sets $TIPOLOTE on the injected detail from CODIGOPROCESO, using a fixed table of four process
 * codes. Reversal only marks the detail as reverse.
 */
package com.torravio.lote.process;

import com.torravio.common.BeanManager;
import com.torravio.dto.management.Detail;
import com.torravio.processor.bijection.In;
import com.torravio.processor.maintenance.MaintenanceCommandNG;

import java.util.Map;

import org.apache.commons.collections.map.HashedMap;

/**
 * 
 * Asigna el tipo de lote segun el codigo de proceso.
 * 
 */
public class ChangeGEALote extends MaintenanceCommandNG {

	@In
	private Detail pDetail;

	private static Map<String, String> loteType = new HashedMap();

	static {
		loteType.put("147", "GEAH");
		loteType.put("180", "GEAC");
		loteType.put("148", "GEAP");
		loteType.put("149", "GEAT");
	}

	@Override
	public void executeNormal() throws Exception {

		String code = BeanManager.convertObject(pDetail.findFieldByNameCreate("CODIGOPROCESO").getValue(),
				String.class);

		// When the code converts to null, $TIPOLOTE is left as it was. A code outside the table,
		// such as "150", sets it to null.
		if (code != null) {
			String typeCode = loteType.get(code);
			pDetail.findFieldByName("$TIPOLOTE").setValue(typeCode);
		}
	}

	@Override
	public void executeReverse() throws Exception {
		pDetail.setReverse("1");
	}
}
