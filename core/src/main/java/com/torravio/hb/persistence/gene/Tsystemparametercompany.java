/*
 * Entity keyed by TsystemparametercompanyKey that holds a text value, valortexto, and a
 * versioncontrol number. equals, hashCode, cloneMe and getId all go through the key.
 * createInstance produces a blank entity with an empty key, and toString lists the fields by
 * reflection.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TPARAMETROSSISTEMACOMPANIA.
 */

public class Tsystemparametercompany extends AbstractExpire implements
		Serializable,TransportBean,Cloneable,AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TPARAMETROSSISTEMACOMPANIA";

	/**
	 * hashCode writes each result here before returning it. toString leaves this field out.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TsystemparametercompanyKey pk;

	/** valortexto */
	private String valortexto;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** VALORTEXTO */
	public static final String VALORTEXTO="VALORTEXTO";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tsystemparametercompany() {
	}

	public Tsystemparametercompany(TsystemparametercompanyKey pPk) {
		this.pk=pPk;
	}

	public TsystemparametercompanyKey getPk() {
		return this.pk;
	}

	public void setPk(TsystemparametercompanyKey pPk) {
		this.pk=pPk;
	}

	public String getValortexto() {
		return this.valortexto;
	}

	public void setValortexto(String pValortexto) {
		this.valortexto=pValortexto;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Equal only when both keys are non-null and equal. The key needs all three of its parts
	 * non-null, so an entity with a partly filled key equals nothing.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tsystemparametercompany)) {
			return false;
		}
		Tsystemparametercompany that=(Tsystemparametercompany)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Uses the key's hash once pk is set, otherwise the inherited hashCode. If key fields change
	 * while the entity sits in a HashSet, or as a HashMap key, it stays filed under its old hash.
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
	 * Prints every declared field, static constants included, as "name=value;". The pk entry is
	 * printed through the key's toString, and unreadable fields are skipped without notice.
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

	@Override
	public Object createInstance() throws Exception {
		// The blank entity's key has all parts null, so the entity compares unequal to everything
		// until company, parameter and fhasta are set.
		Tsystemparametercompany instance=new Tsystemparametercompany();
		instance.setPk(new TsystemparametercompanyKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// The key is cloned as well, so the copy can have its key changed without touching the
		// original. This throws NullPointerException when pk is null.
		Tsystemparametercompany p=(Tsystemparametercompany)this.clone();
		p.setPk((TsystemparametercompanyKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
