/*
 * Builds a batch that charges pending protest fines on checks. executeNormal loads the company's
 * current checks in protested status, takes the next free batch number for the accounting date,
 * and reads the batch type name from a company parameter. For each check with a nonzero pending
 * fine, it saves a headline row and one item row per item code of that type. If the fines add up
 * to something other than zero, it stores the batch process record; otherwise it throws LOT007.
 * Reversal does nothing.
 */
package com.torravio.lote.process;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.Constant;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.acco.view.Tcheck;
import com.torravio.hb.persistence.gene.Tsystemparametercompany;
import com.torravio.hb.persistence.gene.TsystemparametercompanyKey;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.TheadlinetransactionloteKey;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.hb.persistence.lote.TitemtransactionloteKey;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.hb.persistence.lote.TprocesstransactionloteKey;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.view.check.CheckStatusTypes;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Procesar multa por protesto de Cheque
 * 
 * 
 */

public class PayFineOfCheckProtest extends MaintenanceCommand {

	/**
	 * Matches checks of one company in one status whose fhasta equals the given timestamp. The
	 * caller passes the default expiry timestamp, so only the current row of each check is read.
	 */
	public final static String HQL_CHEQUES_PROTESTADOS = "from com.torravio.hb.persistence.acco.view.Tcheck o "
			+ "where o.pk.cpersona_compania=:ccompania and o.cestatuscheque=:cestatuscheque and o.pk.fhasta=:fhasta ";

	/**
	 * Returns the highest batch number already used on a batch date, or null when that date has no
	 * headline rows.
	 */
	public final static String HQL_NUMEROLOTE = "SELECT max(o.pk.numerolote) from com.torravio.hb.persistence.lote.Theadlinetransactionlote o "
			+ "WHERE o.pk.fechalote = :fechalote ";

	@Override
	public Detail executeNormal(final Detail detail) throws Exception {

		BigDecimal zero = Constant.BD_ZERO;
		Integer ccompania = detail.getCompany();
		Integer csucursal = detail.getOriginbranch();
		Integer coficina = detail.getOriginoffice();
		Date fcontable = detail.getAccountingdate();
		String csubsistema = null;
		String ctransaccion = null;
		String cversion = null;
		BigDecimal monto = Constant.BD_ZERO;
		BigDecimal montototal = Constant.BD_ZERO;
		Integer numcheque = 0;
		/**
		 * obtener los cheques protestados
		 */
		String cestatuscheque = CheckStatusTypes.PROTESTED.getStatus();
		List<Tcheck> tchequesprotestados = getChequesProtestados(ccompania, cestatuscheque);
		Integer tamanio = tchequesprotestados.size();
		// With no protested checks, nothing is written and the detail is returned without error.
		if (tamanio != 0) {
			Date fechalote = detail.getAccountingdate();
			Integer numerolote = getNumeroLote(fechalote);
			String tipolote = getNombreLoteProtesto(ccompania);
			// A check with a zero fine still uses its index, so saved sequences can skip numbers.
			// With three checks where the second has no fine, the headlines get 1 and 3.
			for (int i = 0; i < tchequesprotestados.size(); i++) {
				// la secuencia de la transaccion empieza en uno
				Integer sectransaccion = i + 1;
				String cdebito = tchequesprotestados.get(i).getPk().getCcuenta();
				numcheque = tchequesprotestados.get(i).getPk().getNumerocheque();
				String numchequefinal = BeanManager.convertObject(numcheque, String.class);
				monto = tchequesprotestados.get(i).getMultapendienteentrega();
				// Zero fines add nothing, so the total equals the sum of the fines actually
				// written.
				montototal = montototal.add(monto);
				if (monto.compareTo(zero) != 0) {
					/**
					 * Existira un tipo de lote pero el query retornara "n"
					 * cantidad de registros los cuales pueden ser asignables a
					 * un mismo tipo de transaccion.
					 * */
					List<Ttransactionlotetype> lotetrans = LoteHelper.getInstance().getLoteTtransaction(ccompania,
							tipolote);
					List<Integer> rubros = new ArrayList<Integer>();
					// Definition rows are reloaded for each check even though company and type
					// stay the same. When rows differ, the last row's subsystem, transaction and
					// version are used.
					for (Ttransactionlotetype t : lotetrans) {
						csubsistema = t.getPk().getCsubsistema();
						ctransaccion = t.getPk().getCtransaccion();
						cversion = t.getPk().getVersiontransaccion();
						rubros.add(t.getPk().getRubro());
					}
					/**
					 * Cabecera del lote
					 * */
					TheadlinetransactionloteKey headLoteKey = new TheadlinetransactionloteKey(fechalote, numerolote,
							sectransaccion);
					Theadlinetransactionlote headLote = new Theadlinetransactionlote(headLoteKey, csubsistema,
							ctransaccion, cversion, fcontable, ccompania, csucursal, coficina);
					headLote.setNumerodocumento(numchequefinal);
					headLote.setModotransaccion("N");// Normal
					Helper.saveOrUpdate(headLote);
					/**
					 * Procesar todos los rubros
					 * */
					for (Integer j : rubros) {
						TitemtransactionloteKey itemLoteKey = new TitemtransactionloteKey(fechalote, numerolote,
								sectransaccion, j);
						Titemtransactionlote itemLote = new Titemtransactionlote(itemLoteKey);
						itemLote.setCcuenta(cdebito);
						itemLote.setValor(monto);
						// Person company is fixed at 2 and currency at USD. The check number is
						// not set on the item; it is kept on the headline as the document number.
						itemLote.setCpersona_compania(2);
						itemLote.setSubcuenta(0);
						itemLote.setCmoneda("USD");
						Helper.saveOrUpdate(itemLote);
					}
				}
			}
			// The process record is created with Helper.save, once per run, only when some fine
			// was written.
			if (montototal.compareTo(zero) != 0) {

				/**
				 * Guardando el lote
				 */
				TprocesstransactionloteKey ltoteprocesokey = new TprocesstransactionloteKey(fechalote, numerolote);

				Tprocesstransactionlote tloteproceso = new Tprocesstransactionlote(ltoteprocesokey, ccompania,
						tipolote);
				Helper.save(tloteproceso);
			}

			// This check runs after the rows have been handed to the session. Protested checks
			// whose fines total zero end in error LOT007 instead of an empty batch.
			if (montototal.compareTo(Constant.BD_ZERO) == 0) {
				throw new TorravioException("LOT007", "NO EXISTEN DATOS PARA PROCESAR, NO SE PUEDE REALIZAR LA TRANSACCION");
			}

		}

		return detail;
	}

	/**
	 * Reads the batch type name by primary key from the company parameter NOMBRELOTEPROTESTO,
	 * using its default-expiry row.
	 */
	private String getNombreLoteProtesto(Integer company) throws Exception {

		TsystemparametercompanyKey tsystemparametercompanyKey = new TsystemparametercompanyKey(company,
				"NOMBRELOTEPROTESTO", ApplicationDates.getDefaultExpiryTimestamp());
		Tsystemparametercompany tsystemparametercompany = Helper.getSession()
				.get(Tsystemparametercompany.class, tsystemparametercompanyKey);
		return tsystemparametercompany.getValortexto();
	}

	private List<Tcheck> getChequesProtestados(Integer ccompania, String cestatuscheque) throws Exception {
		UtilHB utilHB = new UtilHB();
		List<Tcheck> listatcheque = null;
		utilHB.setSentence(HQL_CHEQUES_PROTESTADOS);
		utilHB.setInteger("ccompania", ccompania);
		utilHB.setString("cestatuscheque", cestatuscheque);
		utilHB.setTimestamp("fhasta", ApplicationDates.getDefaultExpiryTimestamp());
		utilHB.setReadonly(true);
		// A failing query gives null to the caller rather than an exception.
		try {
			listatcheque = (List<Tcheck>) utilHB.getList();
		} catch (Exception e) {
			listatcheque = null;
		}

		return listatcheque;
	}

	/**
	 * Numbers batches per date from 1 upward: with a maximum of 7 already used on the date it
	 * returns 8, and with none it returns 1.
	 */
	public Integer getNumeroLote(Date fechalote) throws Exception {

		Integer numero = 1;
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("fechalote", fechalote);
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_NUMEROLOTE);
		utilHB.setParametersValue(parameters);
		utilHB.setReadonly(true);
		Object numerolote = utilHB.getObject();
		if (numerolote != null) {
			numero = (Integer) numerolote + 1;
		}
		return numero;
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
