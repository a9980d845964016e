/*
 * Two-part key of cpersona_compania and ctipolote, used as the pk of Tlotetypeid, giving it value
 * equality, a matching hash, a shallow clone and a reflective text form.
 */
package com.torravio.hb.persistence.lote;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase PK de Tlotetypeid.
 */

public class TlotetypeidKey implements Serializable,Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TTIPOSLOTEID";

	/**
	 * Written by hashCode on each call and otherwise unused; toString skips it by name.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** ctipolote */
	private String ctipolote;

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** CTIPOLOTE */
	public static final String CTIPOLOTE="CTIPOLOTE";

	/** Constante PK_CPERSONA_COMPANIA*/
	public static final String PK_CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** Constante PK_CTIPOLOTE*/
	public static final String PK_CTIPOLOTE="CTIPOLOTE";

	public TlotetypeidKey() {
	}

	public TlotetypeidKey(Integer pCpersona_compania,String pCtipolote) {
		this.cpersona_compania=pCpersona_compania;
		this.ctipolote=pCtipolote;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania=pCpersona_compania;
	}

	public String getCtipolote() {
		return this.ctipolote;
	}

	public void setCtipolote(String pCtipolote) {
		this.ctipolote=pCtipolote;
	}

	/**
	 * Both cpersona_compania and ctipolote must be non-null on each side and equal; any null makes
	 * the result false.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TlotetypeidKey)) {
			return false;
		}
		TlotetypeidKey that=(TlotetypeidKey)o;
		if(this.getCpersona_compania()==null||that.getCpersona_compania()==null) {
			return false;
		} else if(!this.getCpersona_compania().equals(that.getCpersona_compania())) {
			return false;
		}
		if(this.getCtipolote()==null||that.getCtipolote()==null) {
			return false;
		} else if(!this.getCtipolote().equals(that.getCtipolote())) {
			return false;
		}
		return true;
	}

	/**
	 * Null counts as 0; with cpersona_compania 2 and ctipolote null the steps are 37*17+2=631,
	 * then 37*631+0=23347.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getCpersona_compania()==null?0:this.getCpersona_compania().hashCode());
			result=37*result+
					(this.getCtipolote()==null?0:this.getCtipolote().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Object.clone is enough here because both fields hold immutable Integer and String values, so
	 * the shallow copy shares nothing mutable.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Reads every declared field reflectively, including the static String constants, and writes
	 * them as pk.name=value;
	 */
	public String toString() {
		Field[] fs=this.getClass().getDeclaredFields();
		String data="";
		for(Field f:fs) {
			try {
				String name=f.getName();
				if(name.compareTo("hashValue")!=0&&
						name.compareTo("serialVersionUID")!=0) {
					data+="pk."+name+"="+f.get(this)+";";
				}
			} catch(Exception e) {
				// Read failures are swallowed so one bad field does not stop the rest.
				;
			}
		}

		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

}
