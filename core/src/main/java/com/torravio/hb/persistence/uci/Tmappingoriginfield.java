/*
 * Maps a TMAPEOCAMPOSORIGEN row keyed by the six-part TmappingoriginfieldKey in pk, with orden,
 * tabla, campo and versioncontrol as non-key data. equals and hashCode follow the key alone.
 * createInstance, cloneMe and getId expose or copy that key for the TransportBean and AbstractId
 * contracts.
 */
package com.torravio.hb.persistence.uci;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TMAPEOCAMPOSORIGEN.
 */

public class Tmappingoriginfield implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TMAPEOCAMPOSORIGEN";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TmappingoriginfieldKey pk;

	/** orden */
	private Integer orden;

	/** tabla */
	private String tabla;

	/** campo */
	private String campo;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** ORDEN */
	public static final String ORDEN="ORDEN";

	/** TABLA */
	public static final String TABLA="TABLA";

	/** CAMPO */
	public static final String CAMPO="CAMPO";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tmappingoriginfield() {
	}

	/**
	 * Keeps the caller's key object itself.
	 */
	public Tmappingoriginfield(TmappingoriginfieldKey pPk) {
		this.pk=pPk;
	}

	public TmappingoriginfieldKey getPk() {
		return this.pk;
	}

	public void setPk(TmappingoriginfieldKey pPk) {
		this.pk=pPk;
	}

	public Integer getOrden() {
		return this.orden;
	}

	public void setOrden(Integer pOrden) {
		this.orden=pOrden;
	}

	public String getTabla() {
		return this.tabla;
	}

	public void setTabla(String pTabla) {
		this.tabla=pTabla;
	}

	public String getCampo() {
		return this.campo;
	}

	public void setCampo(String pCampo) {
		this.campo=pCampo;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Rows with equal keys are equal whatever their orden or other columns hold; a null pk on
	 * either side gives false.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tmappingoriginfield)) {
			return false;
		}
		Tmappingoriginfield that=(Tmappingoriginfield)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * A row without a pk hashes by identity; otherwise it takes the key's hash, which changes if
	 * key parts are set after the row is placed in a hash-based collection.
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
	 * The empty key lets key parts be set through getPk() at once.
	 */
	@Override
	public Object createInstance() throws Exception {
		Tmappingoriginfield instance=new Tmappingoriginfield();
		instance.setPk(new TmappingoriginfieldKey());
		return instance;
	}

	/**
	 * Copies only the key separately; a null pk makes this.pk.cloneMe() throw
	 * NullPointerException.
	 */
	@Override
	public Object cloneMe() throws Exception {
		Tmappingoriginfield p=(Tmappingoriginfield)this.clone();
		p.setPk((TmappingoriginfieldKey)this.pk.cloneMe());
		return p;
	}

	/**
	 * The AbstractId identity is the key object itself, the same one getPk returns.
	 */
	@Override
	public Object getId() {
		return pk;
	}
}
