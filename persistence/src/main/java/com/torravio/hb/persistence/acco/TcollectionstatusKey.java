/*
 * Forms the composite key of a collection-status row from cidioma, cestatuscobranzas and an fhasta
 * timestamp, so the same status code can appear in several rows that differ in cidioma or fhasta.
 * equals and hashCode cover all three fields, and getId returns null. The owning Tcollectionstatus
 * uses this object as its id and clones it in its own cloneMe.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * Clase PK de Tcollectionstatus.
 */

public class TcollectionstatusKey extends AbstractExpire implements
		Serializable,Cloneable,ManejaHistory {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TESTATUSCOBRANZAS";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** cidioma */
	private String cidioma;

	/** clave */
	private String cestatuscobranzas;

	/** fhasta */
	private Timestamp fhasta;

	/** CIDIOMA */
	public static final String CIDIOMA="CIDIOMA";

	/** clave */
	public static final String CESTATUSCOBRANZAS="CESTATUSCOBRANZAS";

	/**  Constante FHASTA*/
	public static final String FHASTA="FHASTA";

	/** Constante PK_CIDIOMA*/
	public static final String PK_CIDIOMA="CIDIOMA";

	/** Constante PK_CESTATUSCOBRANZAS*/
	public static final String PK_CESTATUSCOBRANZAS="CESTATUSCOBRANZAS";

	/**  Constante PK_FHASTA*/
	public static final String PK_FHASTA="FHASTA";

	public TcollectionstatusKey() {
	}

	public TcollectionstatusKey(String pCidioma,String pCestatuscobranzas,
			Timestamp pFhasta) {
		this.cidioma=pCidioma;
		this.cestatuscobranzas=pCestatuscobranzas;
		this.fhasta=pFhasta;
	}

	public String getCidioma() {
		return this.cidioma;
	}

	public void setCidioma(String pCidioma) {
		this.cidioma=pCidioma;
	}

	public String getCestatuscobranzas() {
		return this.cestatuscobranzas;
	}

	public void setCestatuscobranzas(String pCestatuscobranzas) {
		this.cestatuscobranzas=pCestatuscobranzas;
	}

	public Timestamp getFhasta() {
		return this.fhasta;
	}

	public void setFhasta(Timestamp pFhasta) {
		this.fhasta=pFhasta;
	}

	/**
	 * Compares cidioma, then cestatuscobranzas, then fhasta. It returns false at the first
	 * mismatch or at any null on either side, so all three fields must be set and equal for a
	 * match, with fhasta agreeing down to nanoseconds.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TcollectionstatusKey)) {
			return false;
		}
		TcollectionstatusKey that=(TcollectionstatusKey)o;
		if(this.getCidioma()==null||that.getCidioma()==null) {
			return false;
		} else if(!this.getCidioma().equals(that.getCidioma())) {
			return false;
		}
		if(this.getCestatuscobranzas()==null||
				that.getCestatuscobranzas()==null) {
			return false;
		} else if(!this.getCestatuscobranzas().equals(
				that.getCestatuscobranzas())) {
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
	 * Folds the three fields as ((17*37 + h1)*37 + h2)*37 + h3, with null counting as 0. An
	 * all-null key gives 861101, and large values wrap as int overflow.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getCidioma()==null?0:this.getCidioma().hashCode());
			result=37*result+
					(this.getCestatuscobranzas()==null?0
							:this.getCestatuscobranzas().hashCode());
			result=37*result+
					(this.getFhasta()==null?0:this.getFhasta().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Returns the inherited clone. Tcollectionstatus.cloneMe relies on it so that each copy gets
	 * its own key object.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Prefixes each entry with "pk." to mark it as part of the owning row's key. Static column
	 * constants are listed as well, unreadable fields are skipped, and an empty result falls back
	 * to the superclass toString.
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
