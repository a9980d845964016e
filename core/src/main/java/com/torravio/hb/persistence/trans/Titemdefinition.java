/*
 * Row of TITEMSDEFINICION carrying cpersona_compania, categoria, debitocredito and versioncontrol
 * under a TitemdefinitionKey. Its only superclass is Object. Identity is taken wholly from pk
 * through equals, hashCode and getId. createInstance returns a blank row with an empty key, and
 * cloneMe gives the copy its own key object.
 */
package com.torravio.hb.persistence.trans;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TITEMSDEFINICION.
 */

public class Titemdefinition implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TITEMSDEFINICION";

	/**
	 * Stores the last hashCode result. It is rewritten on every call and skipped by toString.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TitemdefinitionKey pk;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** categoria */
	private String categoria;

	/** debitocredito */
	private String debitocredito;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** CATEGORIA */
	public static final String CATEGORIA="CATEGORIA";

	/** DEBITOCREDITO */
	public static final String DEBITOCREDITO="DEBITOCREDITO";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Titemdefinition() {
	}

	public Titemdefinition(TitemdefinitionKey pPk) {
		this.pk=pPk;
	}

	public TitemdefinitionKey getPk() {
		return this.pk;
	}

	public void setPk(TitemdefinitionKey pPk) {
		this.pk=pPk;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania=pCpersona_compania;
	}

	public String getCategoria() {
		return this.categoria;
	}

	public void setCategoria(String pCategoria) {
		this.categoria=pCategoria;
	}

	public String getDebitocredito() {
		return this.debitocredito;
	}

	public void setDebitocredito(String pDebitocredito) {
		this.debitocredito=pDebitocredito;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Only pk is compared. categoria, debitocredito, cpersona_compania and versioncontrol are
	 * ignored. A null pk on either side gives false.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Titemdefinition)) {
			return false;
		}
		Titemdefinition that=(Titemdefinition)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * With pk set, this returns the key's hash. Without pk, it falls back to Object's identity
	 * hash, so the value changes once a key is assigned.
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

	/**
	 * Reflective "name=value;" dump of every declared field, static constants included, except
	 * hashValue and serialVersionUID. pk appears through its own toString.
	 */
	public String toString() {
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

		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	/**
	 * Supplies an empty TitemdefinitionKey so callers can set key fields through getPk() without a
	 * null check.
	 */
	@Override
	public Object createInstance() throws Exception {
		Titemdefinition instance=new Titemdefinition();
		instance.setPk(new TitemdefinitionKey());
		return instance;
	}

	/**
	 * clone() is Object's field-by-field copy here. pk.cloneMe() then replaces the shared key, so
	 * pk must not be null.
	 */
	@Override
	public Object cloneMe() throws Exception {
		Titemdefinition p=(Titemdefinition)this.clone();
		p.setPk((TitemdefinitionKey)this.pk.cloneMe());
		return p;
	}

	/**
	 * Returns the key object itself as this row's id.
	 */
	@Override
	public Object getId() {
		return pk;
	}
}
