/*
 * Forms the composite key of a collection-manager row from a manager code and an end timestamp, so
 * the same code can appear in several rows that differ only in fhasta. Its own getId returns null.
 * The owning Tcollectionmanager exposes this object as its id and clones it inside its own
 * cloneMe.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * Clase PK de Tcollectionmanager.
 */

public class TcollectionmanagerKey extends AbstractExpire implements
		Serializable,Cloneable,ManejaHistory {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TGESTORESCOBRANZAS";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** cgestorcobranzas */
	private String cgestorcobranzas;

	/** fhasta */
	private Timestamp fhasta;

	/** CGESTORCOBRANZAS */
	public static final String CGESTORCOBRANZAS="CGESTORCOBRANZAS";

	/** FHASTA */
	public static final String FHASTA="FHASTA";

	/** Constante PK_CGESTORCOBRANZAS*/
	public static final String PK_CGESTORCOBRANZAS="CGESTORCOBRANZAS";

	/** Constante PK_FHASTA*/
	public static final String PK_FHASTA="FHASTA";

	public TcollectionmanagerKey() {
	}

	public TcollectionmanagerKey(String pCgestorcobranzas,Timestamp pFhasta) {
		this.cgestorcobranzas=pCgestorcobranzas;
		this.fhasta=pFhasta;
	}

	public String getCgestorcobranzas() {
		return this.cgestorcobranzas;
	}

	public void setCgestorcobranzas(String pCgestorcobranzas) {
		this.cgestorcobranzas=pCgestorcobranzas;
	}

	public Timestamp getFhasta() {
		return this.fhasta;
	}

	public void setFhasta(Timestamp pFhasta) {
		this.fhasta=pFhasta;
	}

	/**
	 * Checks cgestorcobranzas, then fhasta. A null on either side in either field yields false, so
	 * a half-filled key never matches. Timestamp.equals also compares the nanosecond part.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TcollectionmanagerKey)) {
			return false;
		}
		TcollectionmanagerKey that=(TcollectionmanagerKey)o;
		if(this.getCgestorcobranzas()==null||
				that.getCgestorcobranzas()==null) {
			return false;
		} else if(!this.getCgestorcobranzas().equals(that.getCgestorcobranzas())) {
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
	 * Combines the two fields as 37*(17*37 + code hash) + timestamp hash, with null counting as 0.
	 * An empty key therefore hashes to 23273.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getCgestorcobranzas()==null?0:this.getCgestorcobranzas().hashCode());
			result=37*result+
					(this.getFhasta()==null?0:this.getFhasta().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Returns the inherited clone. Tcollectionmanager.cloneMe calls it to give each copy its own
	 * key.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Prefixes each entry with "pk." so it reads as part of the owning row when printed inside
	 * Tcollectionmanager.toString. The static constants are listed too, and unreadable fields are
	 * dropped.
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
