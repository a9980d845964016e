/*
 * Four-part key (csubsistema, ctransaccion, versiontransaccion, rubro) whose equality and hash are
 * built on java.util.Objects. Null parts are allowed, and two nulls in the same position count as
 * equal.
 */
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.util.Objects;

/**
 * Clase PK de Tcashitemtransaction.
 */

public class TcashitemtransactionKey implements Serializable {

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** csubsistema */
	private String csubsistema;

	/** ctransaccion */
	private String ctransaccion;

	/** versiontransaccion */
	private String versiontransaccion;

	/** rubro */
	private Integer rubro;

	public String getCsubsistema() {
		return this.csubsistema;
	}

	public void setCsubsistema(String pCsubsistema) {
		this.csubsistema=pCsubsistema;
	}

	public String getCtransaccion() {
		return this.ctransaccion;
	}

	public void setCtransaccion(String pCtransaccion) {
		this.ctransaccion=pCtransaccion;
	}

	public String getVersiontransaccion() {
		return this.versiontransaccion;
	}

	public void setVersiontransaccion(String pVersiontransaccion) {
		this.versiontransaccion=pVersiontransaccion;
	}

	public Integer getRubro() {
		return this.rubro;
	}

	public void setRubro(Integer pRubro) {
		this.rubro=pRubro;
	}

	/**
	 * instanceof already rejects null, so no separate null check is needed. All four fields must
	 * match under Objects.equals.
	 */
	public boolean equals(Object o) {
		if(!(o instanceof TcashitemtransactionKey)) {
			return false;
		}
		TcashitemtransactionKey that=(TcashitemtransactionKey)o;
		return Objects.equals(this.csubsistema,that.csubsistema)&&Objects.equals(this.ctransaccion,that.ctransaccion)
				&&Objects.equals(this.versiontransaccion,that.versiontransaccion)&&Objects.equals(this.rubro,that.rubro);
	}

	/**
	 * Objects.hash combines the same four fields that equals uses, which keeps the two consistent.
	 * A null part contributes 0.
	 */
	public int hashCode() {
		return Objects.hash(this.csubsistema,this.ctransaccion,this.versiontransaccion,this.rubro);
	}
}
