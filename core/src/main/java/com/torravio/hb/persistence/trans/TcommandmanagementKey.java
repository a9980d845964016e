/*
 * Four-part key for TMANEJOCOMANDOS: csubsistema, ctransaccion, versiontransaccion and orden. Both
 * equality and hash rest on one fixed text rendering of these fields, produced by toString. Any
 * change to that format changes how keys compare and hash.
 */
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase PK de Tcommandmanagement.
 */
public class TcommandmanagementKey implements Serializable, Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME = "TMANEJOCOMANDOS";

	/**
	 * Receives each hashCode result. It is recomputed from toString on every call.
	 */
	@SuppressWarnings("unused")
	private int hashValue = 0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** csubsistema */
	private String csubsistema;

	/** ctransaccion */
	private String ctransaccion;

	/** versiontransaccion */
	private String versiontransaccion;

	/** orden */
	private Integer orden;

	/** CSUBSISTEMA */
	public static final String CSUBSISTEMA = "CSUBSISTEMA";

	/** CTRANSACCION */
	public static final String CTRANSACCION = "CTRANSACCION";

	/** VERSIONTRANSACCION */
	public static final String VERSIONTRANSACCION = "VERSIONTRANSACCION";

	/** ORDEN */
	public static final String ORDEN = "ORDEN";

	public TcommandmanagementKey() {
	}

	public TcommandmanagementKey(String pCsubsistema, String pCtransaccion, String pVersiontransaccion,
			Integer pOrden) {
		this.csubsistema = pCsubsistema;
		this.ctransaccion = pCtransaccion;
		this.versiontransaccion = pVersiontransaccion;
		this.orden = pOrden;
	}

	public String getCsubsistema() {
		return this.csubsistema;
	}

	public void setCsubsistema(String pCsubsistema) {
		this.csubsistema = pCsubsistema;
	}

	public String getCtransaccion() {
		return this.ctransaccion;
	}

	public void setCtransaccion(String pCtransaccion) {
		this.ctransaccion = pCtransaccion;
	}

	public String getVersiontransaccion() {
		return this.versiontransaccion;
	}

	public void setVersiontransaccion(String pVersiontransaccion) {
		this.versiontransaccion = pVersiontransaccion;
	}

	public Integer getOrden() {
		return this.orden;
	}

	public void setOrden(Integer pOrden) {
		this.orden = pOrden;
	}

	/**
	 * Compares the toString texts. Nulls are therefore allowed: null renders as "null", so two
	 * keys with the same null parts are equal.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof TcommandmanagementKey)) {
			return false;
		}
		TcommandmanagementKey that = (TcommandmanagementKey) o;
		return this.toString().equals(that.toString());
	}

	/**
	 * Hashes the same text that equals compares, which keeps equal keys on equal hashes.
	 */
	public int hashCode() {
			this.hashValue = this.toString().hashCode();
		return this.hashValue;
	}

	/**
	 * Object.clone makes a field-by-field copy. String and Integer are immutable, so the copy
	 * cannot affect the original through them.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * For example, csubsistema "04", ctransaccion "1000", versiontransaccion "01" and orden 2 give
	 * "pk.csubsistema=04;pk.ctransaccion=1000;pk.versiontransaccion=01;pk.orden=2;".
	 */
	public String toString() {
		return "pk.csubsistema=" + this.csubsistema + ";pk.ctransaccion=" + this.ctransaccion
				+ ";pk.versiontransaccion=" + this.versiontransaccion + ";pk.orden=" + this.orden + ";";
	}
}
