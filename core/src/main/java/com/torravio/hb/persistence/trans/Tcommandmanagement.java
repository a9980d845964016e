/*
 * Row of TMANEJOCOMANDOS that pairs a TcommandmanagementKey with the comando and ejecutadopor
 * strings. Identity lives in the key: equals and hashCode look only at pk. createInstance supplies
 * a blank row with an empty key. cloneMe gives the copy its own key so the two rows never share
 * one key object.
 */
package com.torravio.hb.persistence.trans;

import com.torravio.common.TransportBean;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TMANEJOCOMANDOS: los comandos que
 * se ejecutan, en su orden, para una transaccion.
 */
public class Tcommandmanagement implements Serializable, TransportBean, Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME = "TMANEJOCOMANDOS";

	@SuppressWarnings("unused")
	private int hashValue = 0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** pk */
	private TcommandmanagementKey pk;

	/** comando: nombre de la clase */
	private String comando;

	/** ejecutadopor */
	private String ejecutadopor;

	/** COMANDO */
	public static final String COMANDO = "COMANDO";

	/** EJECUTADOPOR */
	public static final String EJECUTADOPOR = "EJECUTADOPOR";

	public Tcommandmanagement() {
	}

	/**
	 * Assigns all three fields as given, with no checks.
	 */
	public Tcommandmanagement(TcommandmanagementKey pPk, String pComando, String pEjecutadopor) {
		this.pk = pPk;
		this.comando = pComando;
		this.ejecutadopor = pEjecutadopor;
	}

	public TcommandmanagementKey getPk() {
		return this.pk;
	}

	public void setPk(TcommandmanagementKey pPk) {
		this.pk = pPk;
	}

	public String getComando() {
		return this.comando;
	}

	public void setComando(String pComando) {
		this.comando = pComando;
	}

	public String getEjecutadopor() {
		return this.ejecutadopor;
	}

	public void setEjecutadopor(String pEjecutadopor) {
		this.ejecutadopor = pEjecutadopor;
	}

	/**
	 * Returns false when either pk is null. Otherwise the key's text-based equality decides, and
	 * comando and ejecutadopor are ignored.
	 */
	public boolean equals(Object rhs) {
		if (rhs == null) {
			return false;
		}
		if (!(rhs instanceof Tcommandmanagement)) {
			return false;
		}
		Tcommandmanagement that = (Tcommandmanagement) rhs;
		if (this.getPk() == null || that.getPk() == null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * The only superclass is Object, so a row without pk gets Object's identity hash. With pk set,
	 * the row reuses the key's hash, which is the hash of the key's toString text.
	 */
	public int hashCode() {
			int result = 17;
			if (this.getPk() == null) {
				result = super.hashCode();
			} else {
				result = this.getPk().hashCode();
			}
			this.hashValue = result;
		return this.hashValue;
	}

	/**
	 * comando and ejecutadopor print as they are, and pk prints through its explicit toString.
	 * Static constants are included, while hashValue and serialVersionUID are skipped.
	 */
	public String toString() {
		Field[] fs = this.getClass().getDeclaredFields();
		String data = "";
		for (Field f : fs) {
			try {
				String name = f.getName();
				if (name.compareTo("hashValue") != 0 && name.compareTo("serialVersionUID") != 0) {
					data += name + "=" + f.get(this) + ";";
				}
			} catch (Exception e) {
				;
			}
		}
		if (data.compareTo("") == 0) {
			data = super.toString();
		}
		return data;
	}

	@Override
	public Object createInstance() throws Exception {
		Tcommandmanagement instance = new Tcommandmanagement();
		instance.setPk(new TcommandmanagementKey());
		return instance;
	}

	/**
	 * clone() here is Object's field-by-field copy, since the class extends Object and implements
	 * Cloneable. pk is then replaced by pk.cloneMe(), so pk must not be null.
	 */
	@Override
	public Object cloneMe() throws Exception {
		Tcommandmanagement p = (Tcommandmanagement) this.clone();
		p.setPk((TcommandmanagementKey) this.pk.cloneMe());
		return p;
	}
}
