/*
 * Key made of cidioma, cresultado and an fhasta Timestamp, extending AbstractExpire and
 * implementing ManejaHistory. equals needs all three parts non-null and equal, and hashCode folds
 * the same three parts in the same order. toString lists the fields by reflection with a "pk."
 * prefix, and getId returns null for the key itself.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * Clase PK de Tresult.
 */

public class TresultKey extends AbstractExpire implements
		Serializable,Cloneable,ManejaHistory {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TRESULTADOS";

	/**
	 * hashCode writes each result here before returning it. It is worked out again on every call,
	 * and toString leaves it out.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** cidioma */
	private String cidioma;

	/** cresultado */
	private String cresultado;

	/** fhasta */
	private Timestamp fhasta;

	/** CIDIOMA */
	public static final String CIDIOMA="CIDIOMA";

	/** CRESULTADO */
	public static final String CRESULTADO="CRESULTADO";

	/** FHASTA */
	public static final String FHASTA="FHASTA";

	/** Constante PK_CIDIOMA*/
	public static final String PK_CIDIOMA="CIDIOMA";

	/** Constante PK_CRESULTADO*/
	public static final String PK_CRESULTADO="CRESULTADO";

	/** Constante PK_FHASTA*/
	public static final String PK_FHASTA="FHASTA";

	public TresultKey() {
	}

	public TresultKey(String pCidioma,String pCresultado,Timestamp pFhasta) {
		this.cidioma=pCidioma;
		this.cresultado=pCresultado;
		this.fhasta=pFhasta;
	}

	public String getCidioma() {
		return this.cidioma;
	}

	public void setCidioma(String pCidioma) {
		this.cidioma=pCidioma;
	}

	public String getCresultado() {
		return this.cresultado;
	}

	public void setCresultado(String pCresultado) {
		this.cresultado=pCresultado;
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
		if(!(o instanceof TresultKey)) {
			return false;
		}
		// The parts are checked in order cidioma, cresultado, fhasta, and the first null or
		// mismatch ends the check with false. Two keys that differ only in fhasta are therefore
		// unequal.
		TresultKey that=(TresultKey)o;
		if(this.getCidioma()==null||that.getCidioma()==null) {
			return false;
		} else if(!this.getCidioma().equals(that.getCidioma())) {
			return false;
		}
		if(this.getCresultado()==null||that.getCresultado()==null) {
			return false;
		} else if(!this.getCresultado().equals(that.getCresultado())) {
			return false;
		}
		if(this.getFhasta()==null||that.getFhasta()==null) {
			// Timestamp.equals also compares nanoseconds, so two times that differ only below one
			// millisecond count as different.
			return false;
		} else if(!this.getFhasta().equals(that.getFhasta())) {
			return false;
		}
		return true;
	}

	/**
	 * With all three parts null the steps give 17, then 629, 23273 and 37*23273 = 861101. A
	 * non-null part adds its own hash at its step. Larger values wrap around in int arithmetic.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getCidioma()==null?0:this.getCidioma().hashCode());
			result=37*result+
					(this.getCresultado()==null?0:this.getCresultado().hashCode());
			result=37*result+
					(this.getFhasta()==null?0:this.getFhasta().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Shallow copy: the fhasta Timestamp object is shared with the original.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * The output includes static constants such as TABLE_NAME and the PK_ names, each with the
	 * "pk." prefix. Unreadable fields are skipped, and an empty result falls back to the inherited
	 * toString.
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

	@Override
	public Object getId() {
		return null;
	}

}
