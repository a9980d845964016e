package com.torravio.hb.persistence.uci;

import java.io.Serializable;
import java.sql.Clob;

/**
 * Clase que generada a partir de la tabla TTRANSACCIONESRUTEADAS: transacciones
 * que la UCI enruto por un canal, con la trama que entrego al destino.
 */

public class Troutedtransactions implements Serializable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TTRANSACCIONESRUTEADAS";

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TroutedtransactionsKey pk;

	/** idtransaccionreverso */
	private String idtransaccionreverso;

	/** trama_destino */
	private Clob trama_destino;

	/**
	 * This class defines no equals or hashCode, so two instances with equal keys still compare by
	 * identity.
	 */
	public TroutedtransactionsKey getPk() {
		return this.pk;
	}

	public void setPk(TroutedtransactionsKey pPk) {
		this.pk=pPk;
	}

	public String getIdtransaccionreverso() {
		return this.idtransaccionreverso;
	}

	public void setIdtransaccionreverso(String pIdtransaccionreverso) {
		this.idtransaccionreverso=pIdtransaccionreverso;
	}

	/**
	 * Trama_destino is held as a java.sql.Clob rather than a String and is read through the Clob
	 * API.
	 */
	public Clob getTrama_destino() {
		return this.trama_destino;
	}

	public void setTrama_destino(Clob pTrama_destino) {
		this.trama_destino=pTrama_destino;
	}
}
