package com.torravio.hb.persistence.trans;

import java.io.Serializable;

/**
 * Clase que generada a partir de la tabla TTRANSACCIONRUBROSCAJA: rubros de
 * una transaccion que se toman de los movimientos que se confirman o reversan.
 */

public class Tcashitemtransaction implements Serializable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TTRANSACCIONRUBROSCAJA";

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TcashitemtransactionKey pk;

	/**
	 * No equals or hashCode is declared, so two instances with equal keys are still distinct
	 * objects in sets and maps.
	 */
	public TcashitemtransactionKey getPk() {
		return this.pk;
	}

	public void setPk(TcashitemtransactionKey pPk) {
		this.pk=pPk;
	}
}
