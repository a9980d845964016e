package com.torravio.hb.persistence.gene;

import java.io.Serializable;

/**
 * Clase que generada a partir de la tabla TFORMATOCOMANDOS: los comandos
 * cargados por el FitClassLoader.
 */
public class Tcomandsformat implements Serializable, Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME = "TFORMATOCOMANDOS";

	/** Constante serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** pk */
	private TcomandsformatKey pk;

	public Tcomandsformat() {
	}

	public Tcomandsformat(TcomandsformatKey pPk) {
		this.pk = pPk;
	}

	public TcomandsformatKey getPk() {
		return this.pk;
	}

	public void setPk(TcomandsformatKey pPk) {
		this.pk = pPk;
	}

	/**
	 * Equal by key only; an entity with no key equals nothing.
	 */
	public boolean equals(Object rhs) {
		return rhs instanceof Tcomandsformat && this.pk != null && this.pk.equals(((Tcomandsformat) rhs).getPk());
	}

	/**
	 * With no key this uses the identity hash, so such entities only match themselves in hashed
	 * collections.
	 */
	public int hashCode() {
		return this.pk == null ? super.hashCode() : this.pk.hashCode();
	}
}
