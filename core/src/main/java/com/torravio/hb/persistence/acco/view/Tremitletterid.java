/*
 * Maps one TCARTASREMESAID row whose only non-key value is versioncontrol; identity rests entirely
 * on its TremitletteridKey, to which equals, hashCode and getId defer. createInstance returns a
 * blank bean with an empty key already attached, and cloneMe pairs the shallow clone with a fresh
 * copy of that key.
 */
package com.torravio.hb.persistence.acco.view;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TCARTASREMESAID.
 */

public class Tremitletterid implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCARTASREMESAID";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TremitletteridKey pk;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tremitletterid() {
	}

	public Tremitletterid(TremitletteridKey pPk) {
		this.pk=pPk;
	}

	public TremitletteridKey getPk() {
		return this.pk;
	}

	public void setPk(TremitletteridKey pPk) {
		this.pk=pPk;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Unequal whenever either side lacks a key, even against itself; otherwise the keys' equals
	 * decides.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tremitletterid)) {
			return false;
		}
		Tremitletterid that=(Tremitletterid)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	public int hashCode() {
			int result=17;
			// Falls back to the identity hash while no key is set, so the hash changes once setPk
			// supplies one.
			if(this.getPk()==null) {
				result=super.hashCode();
			} else {
				result=this.getPk().hashCode();
			}
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Prints every declared field, static constants too, except hashValue and serialVersionUID;
	 * fields whose read throws are skipped without error.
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
		Tremitletterid instance=new Tremitletterid();
		instance.setPk(new TremitletteridKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// Needs a non-null key, since this.pk.cloneMe() is called unguarded.
		Tremitletterid p=(Tremitletterid)this.clone();
		p.setPk((TremitletteridKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
