/*
 * Persistent account row of table TCUENTA, identified by a TaccountKey of account, expiry
 * timestamp and company. It carries subsystem, product, currency, previous account, name and a
 * version control number. Equality and hashing delegate to the key, and toString lists fields by
 * reflection. createInstance returns an empty row with an empty key, and cloneMe copies the row
 * together with its key.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TCUENTA.
 */

public class Taccount extends AbstractExpire implements
		Serializable,TransportBean,Cloneable,AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCUENTA";

	/**
	 * Holds the last hash that hashCode computed and returned; toString leaves it out.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TaccountKey pk;

	/** csubsistema */
	private String csubsistema;

	/** cproducto */
	private String cproducto;

	/** cmoneda */
	private String cmoneda;

	/** cuentaanterior */
	private String cuentaanterior;

	/** nombrecuenta */
	private String nombrecuenta;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** CSUBSISTEMA */
	public static final String CSUBSISTEMA="CSUBSISTEMA";

	/** CPRODUCTO */
	public static final String CPRODUCTO="CPRODUCTO";

	/** CMONEDA */
	public static final String CMONEDA="CMONEDA";

	/** CUENTAANTERIOR */
	public static final String CUENTAANTERIOR="CUENTAANTERIOR";

	/** NOMBRECUENTA */
	public static final String NOMBRECUENTA="NOMBRECUENTA";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Taccount() {
	}

	public Taccount(TaccountKey pPk) {
		this.pk=pPk;
	}

	public TaccountKey getPk() {
		return this.pk;
	}

	public void setPk(TaccountKey pPk) {
		this.pk=pPk;
	}

	public String getCsubsistema() {
		return this.csubsistema;
	}

	public void setCsubsistema(String pCsubsistema) {
		this.csubsistema=pCsubsistema;
	}

	public String getCproducto() {
		return this.cproducto;
	}

	public void setCproducto(String pCproducto) {
		this.cproducto=pCproducto;
	}

	public String getCmoneda() {
		return this.cmoneda;
	}

	public void setCmoneda(String pCmoneda) {
		this.cmoneda=pCmoneda;
	}

	public String getCuentaanterior() {
		return this.cuentaanterior;
	}

	public void setCuentaanterior(String pCuentaanterior) {
		this.cuentaanterior=pCuentaanterior;
	}

	public String getNombrecuenta() {
		return this.nombrecuenta;
	}

	public void setNombrecuenta(String pNombrecuenta) {
		this.nombrecuenta=pNombrecuenta;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Rows are equal only when both keys are set and equal; a row with no key is unequal even to
	 * itself.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Taccount)) {
			return false;
		}
		Taccount that=(Taccount)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Without a key the superclass hash is used, and once a key is set the hash follows the key.
	 * Setting or changing the key of a row already in a hash set or map makes the row unfindable
	 * there.
	 */
	public int hashCode() {
			int result=17;
			if(this.getPk()==null) {
				result=super.hashCode();
			} else {
				result=this.getPk().hashCode();
			}
			this.hashValue=result;
		return this.hashValue;
	}

	public String toString() {
		// Lists the fields declared by the runtime class, static constants included, as
		// name=value; pairs, except hashValue and serialVersionUID. The key prints through its own
		// toString, as in pk=pk.ccuenta=...;, and a field whose read throws is skipped.
		Field[] fs=this.getClass().getDeclaredFields();
		String data="";
		for(Field f:fs) {
			try {
				String name=f.getName();
				if(name.compareTo("hashValue")!=0&&
						name.compareTo("serialVersionUID")!=0) {
					data+=name+"="+f.get(this)+";";
				}
			} catch(Exception e) {
				;
			}
		}

		// Falls back to the superclass text only when no field could be listed.
		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	@Override
	public Object createInstance() throws Exception {
		// The empty key lets callers fill key parts through getPk() without a null check.
		Taccount instance=new Taccount();
		instance.setPk(new TaccountKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// Copies the row with clone() and gives the copy its own copy of the key, so changing the
		// copy's key parts leaves the original's key unchanged. The key must be set, because
		// this.pk is dereferenced.
		Taccount p=(Taccount)this.clone();
		p.setPk((TaccountKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		// The id of a row is its composite key.
		return pk;
	}
}
