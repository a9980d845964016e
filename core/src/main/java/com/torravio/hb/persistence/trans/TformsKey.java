/*
 * Six-part key for TFORMULARIOS rows: cidioma, cpersona_compania, csubsistema, ctransaccion,
 * versiontransaccion and fhasta. Each part has a column-name constant in both a plain and a PK_
 * form. equals requires all six parts non-null and equal. hashCode folds the same six parts in the
 * same order with 17/37, treating null as 0, so equal keys hash alike. toString gives a reflective
 * "pk."-prefixed dump, cloneMe returns clone(), and getId returns null.
 */
package com.torravio.hb.persistence.trans;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * Clase PK de Tforms.
 */

public class TformsKey extends AbstractExpire implements
		Serializable,Cloneable,ManejaHistory {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TFORMULARIOS";

	/**
	 * Receives each hashCode result. hashCode never reads it back, and toString skips it by name.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** cidioma */
	private String cidioma;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** csubsistema */
	private String csubsistema;

	/** ctransaccion */
	private String ctransaccion;

	/** versiontransaccion */
	private String versiontransaccion;

	/** fhasta */
	private Timestamp fhasta;

	/** CIDIOMA */
	public static final String CIDIOMA="CIDIOMA";

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** CSUBSISTEMA */
	public static final String CSUBSISTEMA="CSUBSISTEMA";

	/** CTRANSACCION */
	public static final String CTRANSACCION="CTRANSACCION";

	/** VERSIONTRANSACCION */
	public static final String VERSIONTRANSACCION="VERSIONTRANSACCION";

	/** FHASTA */
	public static final String FHASTA="FHASTA";

	/** Constante PK_CIDIOMA*/
	public static final String PK_CIDIOMA="CIDIOMA";

	/** Constante PK_CPERSONA_COMPANIA*/
	public static final String PK_CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** Constante PK_CSUBSISTEMA*/
	public static final String PK_CSUBSISTEMA="CSUBSISTEMA";

	/** Constante PK_CTRANSACCION*/
	public static final String PK_CTRANSACCION="CTRANSACCION";

	/** Constante PK_VERSIONTRANSACCION*/
	public static final String PK_VERSIONTRANSACCION="VERSIONTRANSACCION";

	/** Constante PK_FHASTA*/
	public static final String PK_FHASTA="FHASTA";

	public TformsKey() {
	}

	/**
	 * Takes the parts in declaration order (cidioma first, fhasta last) and assigns them
	 * unchecked. Any null part produces a key that equals never matches.
	 */
	public TformsKey(String pCidioma,Integer pCpersona_compania,
			String pCsubsistema,String pCtransaccion,
			String pVersiontransaccion,Timestamp pFhasta) {
		this.cidioma=pCidioma;
		this.cpersona_compania=pCpersona_compania;
		this.csubsistema=pCsubsistema;
		this.ctransaccion=pCtransaccion;
		this.versiontransaccion=pVersiontransaccion;
		this.fhasta=pFhasta;
	}

	public String getCidioma() {
		return this.cidioma;
	}

	public void setCidioma(String pCidioma) {
		this.cidioma=pCidioma;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania=pCpersona_compania;
	}

	public String getCsubsistema() {
		return this.csubsistema;
	}

	public void setCsubsistema(String pCsubsistema) {
		this.csubsistema=pCsubsistema;
	}

	public String getCtransaccion() {
		return this.ctransaccion;
	}

	public void setCtransaccion(String pCtransaccion) {
		this.ctransaccion=pCtransaccion;
	}

	public String getVersiontransaccion() {
		return this.versiontransaccion;
	}

	public void setVersiontransaccion(String pVersiontransaccion) {
		this.versiontransaccion=pVersiontransaccion;
	}

	public Timestamp getFhasta() {
		return this.fhasta;
	}

	public void setFhasta(Timestamp pFhasta) {
		this.fhasta=pFhasta;
	}

	/**
	 * Checks the parts in declaration order and returns false at the first null or mismatch. A
	 * null on both sides still counts as unequal. fhasta is compared with Timestamp equality,
	 * which includes nanoseconds.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TformsKey)) {
			return false;
		}
		TformsKey that=(TformsKey)o;
		if(this.getCidioma()==null||that.getCidioma()==null) {
			return false;
		} else if(!this.getCidioma().equals(that.getCidioma())) {
			return false;
		}
		if(this.getCpersona_compania()==null||that.getCpersona_compania()==null) {
			return false;
		} else if(!this.getCpersona_compania().equals(that.getCpersona_compania())) {
			return false;
		}
		if(this.getCsubsistema()==null||that.getCsubsistema()==null) {
			return false;
		} else if(!this.getCsubsistema().equals(that.getCsubsistema())) {
			return false;
		}
		if(this.getCtransaccion()==null||that.getCtransaccion()==null) {
			return false;
		} else if(!this.getCtransaccion().equals(that.getCtransaccion())) {
			return false;
		}
		if(this.getVersiontransaccion()==null||that.getVersiontransaccion()==null) {
			return false;
		} else if(!this.getVersiontransaccion().equals(that.getVersiontransaccion())) {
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
	 * Folds the parts as result=37*result+h, with h=0 for null. For example, cidioma null and
	 * cpersona_compania 2 give 17 to 629, then 37*629+2=23275, before the remaining four parts are
	 * added with int wraparound.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getCidioma()==null?0:this.getCidioma().hashCode());
			result=37*result+
					(this.getCpersona_compania()==null?0:this.getCpersona_compania().hashCode());
			result=37*result+
					(this.getCsubsistema()==null?0:this.getCsubsistema().hashCode());
			result=37*result+
					(this.getCtransaccion()==null?0:this.getCtransaccion().hashCode());
			result=37*result+
					(this.getVersiontransaccion()==null?0:this.getVersiontransaccion().hashCode());
			result=37*result+
					(this.getFhasta()==null?0:this.getFhasta().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Returns clone() typed as Object, so callers cast it back to TformsKey, as Tforms.cloneMe
	 * does.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Appends "pk.name=value;" for every declared field, static constants included, except
	 * hashValue and serialVersionUID. For example, cidioma "ES" adds "pk.cidioma=ES;". Order
	 * follows getDeclaredFields, and a field that fails to read is skipped silently.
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

		// Reached only if every field read failed and nothing was appended. The superclass text is
		// then returned.
		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	/**
	 * A key reports no id of its own, so this returns null.
	 */
	@Override
	public Object getId() {
		return null;
	}

}
