/*
 * Two-part key for TGIROSTRANSFERENCIASAUTORIZADO rows: sgirotransferenciaautorizado plus fhasta.
 * equals needs both parts non-null and equal. hashCode folds the same two parts with 17/37,
 * counting null as 0. toString dumps the fields reflectively with a "pk." prefix, cloneMe returns
 * clone(), and getId returns null.
 */
package com.torravio.hb.persistence.service;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * Clase PK de Tautorizertransferdraft.
 */

public class TautorizertransferdraftKey extends AbstractExpire implements
		Serializable,Cloneable,ManejaHistory {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TGIROSTRANSFERENCIASAUTORIZADO";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** sgirotransferenciaautorizado */
	private Long sgirotransferenciaautorizado;

	/** fhasta */
	private Timestamp fhasta;

	/** SGIROTRANSFERENCIAAUTORIZADO */
	public static final String SGIROTRANSFERENCIAAUTORIZADO="SGIROTRANSFERENCIAAUTORIZADO";

	/** FHASTA */
	public static final String FHASTA="FHASTA";

	/** Constante PK_SGIROTRANSFERENCIAAUTORIZADO*/
	public static final String PK_SGIROTRANSFERENCIAAUTORIZADO="SGIROTRANSFERENCIAAUTORIZADO";

	/** Constante PK_FHASTA*/
	public static final String PK_FHASTA="FHASTA";

	public TautorizertransferdraftKey() {
	}

	public TautorizertransferdraftKey(Long pSgirotransferenciaautorizado,Timestamp pFhasta) {
		this.sgirotransferenciaautorizado=pSgirotransferenciaautorizado;
		this.fhasta=pFhasta;
	}

	public Long getSgirotransferenciaautorizado() {
		return this.sgirotransferenciaautorizado;
	}

	public void setSgirotransferenciaautorizado(Long pSgirotransferenciaautorizado) {
		this.sgirotransferenciaautorizado=pSgirotransferenciaautorizado;
	}

	public Timestamp getFhasta() {
		return this.fhasta;
	}

	public void setFhasta(Timestamp pFhasta) {
		this.fhasta=pFhasta;
	}

	/**
	 * A null sgirotransferenciaautorizado or fhasta on either side makes the keys unequal. The
	 * fhasta comparison uses Timestamp equality, so nanoseconds must match as well as
	 * milliseconds.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TautorizertransferdraftKey)) {
			return false;
		}
		TautorizertransferdraftKey that=(TautorizertransferdraftKey)o;
		if(this.getSgirotransferenciaautorizado()==null||that.getSgirotransferenciaautorizado()==null) {
			return false;
		} else if(!this.getSgirotransferenciaautorizado().equals(that.getSgirotransferenciaautorizado())) {
			return false;
		}
		if(this.getFhasta()==null||that.getFhasta()==null) {
			return false;
		} else if(!this.getFhasta().equals(that.getFhasta())) {
			return false;
		}
		return true;
	}

	/**
	 * Worked example: with sgirotransferenciaautorizado 5L and fhasta null, result goes 17 to
	 * 37*17+5=634, then 37*634+0=23458. The value is stored in hashValue and returned.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getSgirotransferenciaautorizado()==null?0:this.getSgirotransferenciaautorizado().hashCode());
			result=37*result+
					(this.getFhasta()==null?0:this.getFhasta().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Appends "pk.name=value;" for each declared field, statics included, except hashValue and
	 * serialVersionUID. Unreadable fields are skipped silently. The superclass text is used only
	 * if nothing was appended.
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
				;
			}
		}

		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	/**
	 * A key has no id of its own, so this returns null.
	 */
	@Override
	public Object getId() {
		return null;
	}

}
