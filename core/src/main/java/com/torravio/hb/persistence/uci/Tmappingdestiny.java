/*
 * Maps a TMAPEODESTINO row whose identity is the five-part TmappingdestinyKey in pk. The remaining
 * six String columns and versioncontrol are data that equality and hashing ignore. createInstance,
 * cloneMe and getId implement TransportBean and AbstractId around that key.
 */
package com.torravio.hb.persistence.uci;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TMAPEODESTINO.
 */

public class Tmappingdestiny implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TMAPEODESTINO";

	/**
	 * Holds the last hashCode result; nothing reads it back except as that call's return value.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TmappingdestinyKey pk;

	/** tipomapeo */
	private String tipomapeo;

	/** tabla */
	private String tabla;

	/** campo */
	private String campo;

	/** valorconstante */
	private String valorconstante;

	/** detalle */
	private String detalle;

	/** clase */
	private String clase;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** TIPOMAPEO */
	public static final String TIPOMAPEO="TIPOMAPEO";

	/** TABLA */
	public static final String TABLA="TABLA";

	/** CAMPO */
	public static final String CAMPO="CAMPO";

	/** VALORCONSTANTE */
	public static final String VALORCONSTANTE="VALORCONSTANTE";

	/** DETALLE */
	public static final String DETALLE="DETALLE";

	/** CLASE */
	public static final String CLASE="CLASE";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tmappingdestiny() {
	}

	public Tmappingdestiny(TmappingdestinyKey pPk) {
		this.pk=pPk;
	}

	/**
	 * Sets only the key and tipomapeo; every other column stays null.
	 */
	public Tmappingdestiny(TmappingdestinyKey pPk,String pTipomapeo) {
		this.pk=pPk;
		this.tipomapeo=pTipomapeo;
	}

	public TmappingdestinyKey getPk() {
		return this.pk;
	}

	public void setPk(TmappingdestinyKey pPk) {
		this.pk=pPk;
	}

	public String getTipomapeo() {
		return this.tipomapeo;
	}

	public void setTipomapeo(String pTipomapeo) {
		this.tipomapeo=pTipomapeo;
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

	public String getValorconstante() {
		return this.valorconstante;
	}

	public void setValorconstante(String pValorconstante) {
		this.valorconstante=pValorconstante;
	}

	public String getDetalle() {
		return this.detalle;
	}

	public void setDetalle(String pDetalle) {
		this.detalle=pDetalle;
	}

	public String getClase() {
		return this.clase;
	}

	public void setClase(String pClase) {
		this.clase=pClase;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Delegates to the key: both pk values must be non-null and equal. Because the key rejects
	 * null parts, two rows whose keys lack a part never compare equal.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tmappingdestiny)) {
			return false;
		}
		Tmappingdestiny that=(Tmappingdestiny)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Keeps hashCode consistent with equals, since equal rows have equal keys and so equal key
	 * hashes. Rows without a pk fall back to identity hashing, where equals would be false anyway.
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
	 * Prints every declared field as "name=value;" with no prefix, constants such as TABLE_NAME
	 * included; a null column shows as "null".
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
	 * Returns a fresh row whose pk is an empty key rather than null, so getPk() can be filled in
	 * directly.
	 */
	@Override
	public Object createInstance() throws Exception {
		Tmappingdestiny instance=new Tmappingdestiny();
		instance.setPk(new TmappingdestinyKey());
		return instance;
	}

	/**
	 * Replaces the key reference left shared by the shallow clone with a copy, so changing the
	 * copy's key does not touch this row. Throws NullPointerException if pk is null. The other
	 * fields stay shared, which is harmless because they are String and Integer.
	 */
	@Override
	public Object cloneMe() throws Exception {
		Tmappingdestiny p=(Tmappingdestiny)this.clone();
		p.setPk((TmappingdestinyKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
