/*
 * Maps one TCARTASREMESA row as a mutable bean whose identity lies wholly in its TremitletterKey:
 * equals, hashCode and getId all defer to that key, while fcartaremesa and versioncontrol never
 * affect identity. createInstance hands out a blank bean with its key already allocated, and
 * cloneMe copies the key separately from the shallow field copy.
 */
package com.torravio.hb.persistence.acco.view;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Date;

/**
 * Clase que generada a partir de la tabla TCARTASREMESA.
 */

public class Tremitletter implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCARTASREMESA";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TremitletterKey pk;

	/** fcartaremesa */
	private Date fcartaremesa;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** FCARTAREMESA */
	public static final String FCARTAREMESA="FCARTAREMESA";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tremitletter() {
	}

	public Tremitletter(TremitletterKey pPk) {
		this.pk=pPk;
	}

	public Tremitletter(TremitletterKey pPk,Date pFcartaremesa) {
		this.pk=pPk;
		this.fcartaremesa=pFcartaremesa;
	}

	public TremitletterKey getPk() {
		return this.pk;
	}

	public void setPk(TremitletterKey pPk) {
		this.pk=pPk;
	}

	public Date getFcartaremesa() {
		return this.fcartaremesa;
	}

	public void setFcartaremesa(Date pFcartaremesa) {
		this.fcartaremesa=pFcartaremesa;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * A null key on either side means unequal, even when a bean is compared with itself; otherwise
	 * the two keys decide.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tremitletter)) {
			return false;
		}
		Tremitletter that=(Tremitletter)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	public int hashCode() {
			int result=17;
			// Keyless beans use the identity hash, so setting a key later changes the hash.
			if(this.getPk()==null) {
				result=super.hashCode();
			} else {
				result=this.getPk().hashCode();
			}
			this.hashValue=result;
		return this.hashValue;
	}

	public String toString() {
		// Walks every declared field, static constants included, skipping hashValue and
		// serialVersionUID; a field whose read throws is silently left out, and the key
		// contributes its own pk.-prefixed text.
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
		Tremitletter instance=new Tremitletter();
		instance.setPk(new TremitletterKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// Object.clone shares fcartaremesa's Date with the original; only the key is copied
		// afresh, and a null key throws NullPointerException here.
		Tremitletter p=(Tremitletter)this.clone();
		p.setPk((TremitletterKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
