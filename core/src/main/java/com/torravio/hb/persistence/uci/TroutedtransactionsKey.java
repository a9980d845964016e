/*
 * Two-String key (ccanal, idtransaccion) of Troutedtransactions, compared and hashed through
 * java.util.Objects, so here null parts compare equal.
 */
package com.torravio.hb.persistence.uci;

import java.io.Serializable;
import java.util.Objects;

/**
 * Clase PK de Troutedtransactions.
 */

public class TroutedtransactionsKey implements Serializable {

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** ccanal */
	private String ccanal;

	/** idtransaccion */
	private String idtransaccion;

	public String getCcanal() {
		return this.ccanal;
	}

	public void setCcanal(String pCcanal) {
		this.ccanal=pCcanal;
	}

	public String getIdtransaccion() {
		return this.idtransaccion;
	}

	public void setIdtransaccion(String pIdtransaccion) {
		this.idtransaccion=pIdtransaccion;
	}

	/**
	 * instanceof is false for null, so null needs no separate check; two keys whose parts are both
	 * null are equal.
	 */
	public boolean equals(Object o) {
		if(!(o instanceof TroutedtransactionsKey)) {
			return false;
		}
		TroutedtransactionsKey that=(TroutedtransactionsKey)o;
		return Objects.equals(this.ccanal,that.ccanal)&&Objects.equals(this.idtransaccion,that.idtransaccion);
	}

	/**
	 * Objects.hash applies 31*h + part starting from 1, with null as 0: two null parts give
	 * 31*(31*1+0)+0 = 961.
	 */
	public int hashCode() {
		return Objects.hash(this.ccanal,this.idtransaccion);
	}
}
