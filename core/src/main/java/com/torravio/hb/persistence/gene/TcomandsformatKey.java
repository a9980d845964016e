/*
 * Key holding a single command code. Two keys are equal when their codes are equal strings, and
 * the hash is the hash of that string.
 */
package com.torravio.hb.persistence.gene;

import java.io.Serializable;

/**
 * Clase PK de Tcomandsformat.
 */
public class TcomandsformatKey implements Serializable, Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME = "TFORMATOCOMANDOS";

	/** Constante serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** comando */
	private String comando;

	/** COMANDO */
	public static final String COMANDO = "COMANDO";

	public TcomandsformatKey() {
	}

	public TcomandsformatKey(String pComando) {
		this.comando = pComando;
	}

	public String getComando() {
		return this.comando;
	}

	public void setComando(String pComando) {
		this.comando = pComando;
	}

	/**
	 * A null comando never equals anything, while hashCode maps it to 0.
	 */
	public boolean equals(Object o) {
		return o instanceof TcomandsformatKey && this.comando != null
				&& this.comando.equals(((TcomandsformatKey) o).getComando());
	}

	public int hashCode() {
		return this.comando == null ? 0 : this.comando.hashCode();
	}
}
