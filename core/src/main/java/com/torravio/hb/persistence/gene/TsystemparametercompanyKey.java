/*
 * Key made of an Integer company, a String parameter code and an fhasta Timestamp, extending
 * AbstractExpire and implementing ManejaHistory. equals accepts only keys whose three parts are
 * all non-null and equal, checked in declaration order. hashCode folds the same parts with 17 and
 * 37, so keys that are equal hash the same. cloneMe copies shallowly, toString lists the fields
 * with a "pk." prefix, and getId returns null.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * Clase PK de Tsystemparametercompany.
 */

public class TsystemparametercompanyKey extends AbstractExpire implements
		Serializable,Cloneable,ManejaHistory {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TPARAMETROSSISTEMACOMPANIA";

	/**
	 * hashCode writes each result here before returning it. The value is worked out again on every
	 * call, and toString leaves this field out.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** cparametrosistema */
	private String cparametrosistema;

	/** fhasta */
	private Timestamp fhasta;

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** CPARAMETROSISTEMA */
	public static final String CPARAMETROSISTEMA="CPARAMETROSISTEMA";

	/** FHASTA */
	public static final String FHASTA="FHASTA";

	/** Constante PK_CPERSONA_COMPANIA*/
	public static final String PK_CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** Constante PK_CPARAMETROSISTEMA*/
	public static final String PK_CPARAMETROSISTEMA="CPARAMETROSISTEMA";

	/** Constante PK_FHASTA*/
	public static final String PK_FHASTA="FHASTA";

	public TsystemparametercompanyKey() {
	}

	/**
	 * Sets all three parts at once. Every part should be given, since any null part makes equals
	 * return false.
	 */
	public TsystemparametercompanyKey(Integer pCpersona_compania,String pCparametrosistema,
			Timestamp pFhasta) {
		this.cpersona_compania=pCpersona_compania;
		this.cparametrosistema=pCparametrosistema;
		this.fhasta=pFhasta;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania=pCpersona_compania;
	}

	public String getCparametrosistema() {
		return this.cparametrosistema;
	}

	public void setCparametrosistema(String pCparametrosistema) {
		this.cparametrosistema=pCparametrosistema;
	}

	public Timestamp getFhasta() {
		return this.fhasta;
	}

	public void setFhasta(Timestamp pFhasta) {
		this.fhasta=pFhasta;
	}

	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TsystemparametercompanyKey)) {
			return false;
		}
		// Integer.equals compares by value, so two separate Integer objects holding the same
		// company number match. The check stops at the first null or mismatch.
		TsystemparametercompanyKey that=(TsystemparametercompanyKey)o;
		if(this.getCpersona_compania()==null||that.getCpersona_compania()==null) {
			return false;
		} else if(!this.getCpersona_compania().equals(that.getCpersona_compania())) {
			return false;
		}
		if(this.getCparametrosistema()==null||that.getCparametrosistema()==null) {
			return false;
		} else if(!this.getCparametrosistema().equals(that.getCparametrosistema())) {
			return false;
		}
		// Timestamp.equals also compares nanoseconds, so two fhasta values that differ only below
		// one millisecond give different keys.
		if(this.getFhasta()==null||that.getFhasta()==null) {
			return false;
		} else if(!this.getFhasta().equals(that.getFhasta())) {
			return false;
		}
		return true;
	}

	/**
	 * Example: company 2 with the other two parts null gives 37*17+2 = 631, then 37*631 = 23347,
	 * then 37*23347 = 863839. Larger hashes wrap around in int arithmetic.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getCpersona_compania()==null?0:this.getCpersona_compania().hashCode());
			result=37*result+
					(this.getCparametrosistema()==null?0:this.getCparametrosistema().hashCode());
			result=37*result+
					(this.getFhasta()==null?0:this.getFhasta().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Object.clone copies the fields, so the copy shares the original's Timestamp object.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * The output also includes the static constants, each with the "pk." prefix. A field that
	 * cannot be read is left out without notice.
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
	 * Overrides the inherited getId to return null. The entity's getId returns this key instead.
	 */
	@Override
	public Object getId() {
		return null;
	}

}
