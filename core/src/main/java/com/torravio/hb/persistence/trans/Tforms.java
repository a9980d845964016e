/*
 * Row of TFORMULARIOS holding a Clob formatoxml and a versioncontrol counter under a TformsKey.
 * equals, hashCode and getId all go through pk. createInstance returns a blank row whose key is
 * already allocated. cloneMe gives the copy its own key object.
 */
package com.torravio.hb.persistence.trans;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Clob;

/**
 * Clase que generada a partir de la tabla TFORMULARIOS.
 */

public class Tforms extends AbstractExpire implements
		Serializable,TransportBean,Cloneable,AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TFORMULARIOS";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TformsKey pk;

	/** formatoxml */
	private Clob formatoxml;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** FORMATOXML */
	public static final String FORMATOXML="FORMATOXML";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tforms() {
	}

	public Tforms(TformsKey pPk) {
		this.pk=pPk;
	}

	public TformsKey getPk() {
		return this.pk;
	}

	public void setPk(TformsKey pPk) {
		this.pk=pPk;
	}

	public Clob getFormatoxml() {
		return this.formatoxml;
	}

	public void setFormatoxml(Clob pFormatoxml) {
		this.formatoxml=pFormatoxml;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * formatoxml and versioncontrol are ignored. A null pk on either side gives false, and
	 * otherwise TformsKey equality decides.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tforms)) {
			return false;
		}
		Tforms that=(Tforms)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Uses the key's hash when pk is set, and the superclass hashCode otherwise. The starting 17
	 * is always overwritten.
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
	 * Reflective "name=value;" dump excluding hashValue and serialVersionUID. The Clob is shown
	 * through its own toString, not its character content.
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
	 * Supplies an empty TformsKey so callers can fill its fields directly through getPk().
	 */
	@Override
	public Object createInstance() throws Exception {
		Tforms instance=new Tforms();
		instance.setPk(new TformsKey());
		return instance;
	}

	/**
	 * Calls pk.cloneMe(), so pk must be set. The copy then holds a separate key.
	 */
	@Override
	public Object cloneMe() throws Exception {
		Tforms p=(Tforms)this.clone();
		p.setPk((TformsKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
