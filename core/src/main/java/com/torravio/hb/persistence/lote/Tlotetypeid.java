/*
 * Holds one TTIPOSLOTEID row as a TlotetypeidKey plus funcionalidadlote and versioncontrol, with
 * identity taken only from the key. equals, hashCode and getId all defer to pk; createInstance
 * returns an instance with an empty key in place, and cloneMe copies the key as well, so it needs
 * pk to be set.
 */
package com.torravio.hb.persistence.lote;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TTIPOSLOTEID.
 */

public class Tlotetypeid implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TTIPOSLOTEID";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TlotetypeidKey pk;

	/** funcionalidadlote */
	private String funcionalidadlote;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** FUNCIONALIDADLOTE */
	public static final String FUNCIONALIDADLOTE="FUNCIONALIDADLOTE";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tlotetypeid() {
	}

	public Tlotetypeid(TlotetypeidKey pPk) {
		this.pk=pPk;
	}

	public TlotetypeidKey getPk() {
		return this.pk;
	}

	public void setPk(TlotetypeidKey pPk) {
		this.pk=pPk;
	}

	public String getFuncionalidadlote() {
		return this.funcionalidadlote;
	}

	public void setFuncionalidadlote(String pFuncionalidadlote) {
		this.funcionalidadlote=pFuncionalidadlote;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Instances without a key are never equal; otherwise the result is whatever
	 * TlotetypeidKey.equals returns, ignoring funcionalidadlote and versioncontrol.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tlotetypeid)) {
			return false;
		}
		Tlotetypeid that=(Tlotetypeid)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Delegates to the key's hash to match equals; with no key, uses Object's identity hash
	 * instead.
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
	 * The pk entry shows up as pk=pk.cpersona_compania=... because the key's toString adds its own
	 * prefix.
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
		Tlotetypeid instance=new Tlotetypeid();
		// The empty key lets callers fill cpersona_compania and ctipolote through getPk() straight
		// away.
		instance.setPk(new TlotetypeidKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		Tlotetypeid p=(Tlotetypeid)this.clone();
		// Replacing the shared key with its own copy keeps later key edits on one instance from
		// reaching the other.
		p.setPk((TlotetypeidKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
