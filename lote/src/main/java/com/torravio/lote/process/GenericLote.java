/*
 * Writes one generic batch transaction from whatever fields the detail carries. executeNormal
 * collects optional values and looks up the transaction definition rows for the company and the
 * $TIPOLOTE type. It saves a headline row that also keeps the batch date, number and sequence as
 * clearing references, then saves one item row per item code. Unlike the check variant, absent
 * fields become null instead of being read directly, and the item's person company is the detail's
 * company. Reversal does nothing.
 */
package com.torravio.lote.process;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.TheadlinetransactionloteKey;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.hb.persistence.lote.TitemtransactionloteKey;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Ingreso de registros genericos. Procesa de acuerdo al TTRANSACTIONLOTETYPE,
 * tomando los valores del Detail.
 * 
 * 
 */
public class GenericLote extends MaintenanceCommand {
	
	@Override
	public Detail executeNormal(final Detail detail) throws Exception {
		TorravioLogger.getLogger().debug(detail.toXml());
		Integer ccompania = detail.getCompany();
		Integer csucursal = detail.getOriginbranch();
		Integer coficina = detail.getOriginoffice();
		Date fcontable = detail.getAccountingdate();
		String csubsistema = null;
		String ctransaccion = null;
		String cversion = null;
		Date fechalote = null;
		Integer numerolote = null;
		Integer secuencial = null;
		String cuentagirador = null;
		String chequegirado = null;
		String montogirado = null;

		// Without FECHALOTE, the batch date falls back to the database date, converted to
		// java.sql.Date to match the key types.
		if (detail.findFieldByName("FECHALOTE") != null) {
			fechalote = BeanManager.convertObject(detail.findFieldByName("FECHALOTE").getValue(), Date.class);
		}else{
			fechalote = new Date(ApplicationDates.getInstance().getDataBaseDate().getTime());
		}
		// NUMEROLOTE and SECUENCIAL stay null when absent, and those nulls go into the headline
		// and item keys below.
		if (detail.findFieldByName("NUMEROLOTE") != null) {
			numerolote = BeanManager.convertObject(detail.findFieldByName("NUMEROLOTE").getValue(),
					Integer.class);
		}
		if (detail.findFieldByName("SECUENCIAL") != null) {
			secuencial = BeanManager.convertObject(detail.findFieldByName("SECUENCIAL").getValue(),
					Integer.class);
		}
		// $TIPOLOTE and $SECUENCIA are read without a presence check, unlike the optional fields
		// around them.
		String tipolote = (String) detail.findFieldByName("$TIPOLOTE").getValue();
		Integer stransaccion = BeanManager.convertObject(detail.findFieldByName("$SECUENCIA").getValue(),
				Integer.class);

		if (detail.findFieldByName("CUENTA") != null) {
			cuentagirador = (String) detail.findFieldByName("CUENTA").getValue();
		}
		if (detail.findFieldByName("CHEQUE") != null) {
			chequegirado = (String) detail.findFieldByName("CHEQUE").getValue();
		}
		if (detail.findFieldByName("VALOR") != null) {
			montogirado = (String) detail.findFieldByName("VALOR").getValue();
		}

		/**
		 * Existira un tipo de lote pero el query retornara "n" cantidad de
		 * registros los cuales que seran asignables a un mismo tipo de
		 * transaccion.
		 * */
		List<Ttransactionlotetype> lotetrans = LoteHelper.getInstance().getLoteTtransaction(ccompania, tipolote);
		List<Integer> rubros = new ArrayList<Integer>();
		// When the definition rows differ in subsystem, transaction or version, the last row's
		// values are the ones saved, and each row contributes its item code. An empty result
		// leaves a headline with null codes and no items.
		for (Ttransactionlotetype t : lotetrans) {
			csubsistema = t.getPk().getCsubsistema();
			ctransaccion = t.getPk().getCtransaccion();
			cversion = t.getPk().getVersiontransaccion();
			rubros.add(t.getPk().getRubro());
		}

		TheadlinetransactionloteKey headLoteKey = new TheadlinetransactionloteKey(fechalote, numerolote, stransaccion);
		Theadlinetransactionlote headLote = new Theadlinetransactionlote(headLoteKey, csubsistema, ctransaccion,
				cversion, fcontable, ccompania, csucursal, coficina);
		headLote.setNumerodocumento(chequegirado);
		headLote.setModotransaccion("N");// Normal
		headLote.setFechalote_camara(fechalote);
		// The int values are widened to long for the clearing fields. A null stays null instead of
		// failing on unboxing.
		headLote.setNumerolote_camara(numerolote == null ? null : (long)numerolote);
		headLote.setSecuencialote_camara(secuencial == null ? null : (long)secuencial);
		Helper.saveOrUpdate(headLote);
		/**
		 * Procesar todos los rubros
		 * */
		for (Integer i : rubros) {
			TitemtransactionloteKey itemLoteKey = new TitemtransactionloteKey(fechalote, numerolote, stransaccion, i);
			Titemtransactionlote itemLote = new Titemtransactionlote(itemLoteKey);
			itemLote.setCcuenta(cuentagirador);
			itemLote.setChequegirado(chequegirado);
			// An absent VALOR gives a null amount. A present but non-numeric one throws
			// NumberFormatException after the headline has been saved.
			itemLote.setValor(montogirado == null ? null : new BigDecimal(montogirado));
			itemLote.setCpersona_compania(ccompania);
			itemLote.setSubcuenta(0);
			itemLote.setCmoneda("USD");
			Helper.saveOrUpdate(itemLote);
		}

		return detail;
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
