/*
 * Three-part composite key for TCUENTASVISTAOBSERVADO rows that also extends AbstractExpire and
 * implements ManejaHistory. Equality needs every component present and equal, hashing folds the
 * components with the 17 and 37 scheme, and toString prints them with a "pk." prefix. Its getId
 * always returns null, whereas the owning bean's getId returns this key.
 */
package com.torravio.hb.persistence.acco.view;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * Clase PK de Tobservableviewaccount.
 */

public class TobservableviewaccountKey extends AbstractExpire implements
		Serializable,Cloneable,ManejaHistory {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCUENTASVISTAOBSERVADO";

	/**
	 * Written by hashCode each time it runs and never printed by toString.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** ccuenta */
	private String ccuenta;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** fhasta */
	private Timestamp fhasta;

	/** CCUENTA */
	public static final String CCUENTA="CCUENTA";

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** FHASTA */
	public static final String FHASTA="FHASTA";

	/** Constante PK_CCUENTA*/
	public static final String PK_CCUENTA="CCUENTA";

	/** Constante PK_CPERSONA_COMPANIA*/
	public static final String PK_CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** Constante PK_FHASTA*/
	public static final String PK_FHASTA="FHASTA";

	public TobservableviewaccountKey() {
	}

	public TobservableviewaccountKey(String pCcuenta,Integer pCpersona_compania,Timestamp pFhasta) {
		this.ccuenta=pCcuenta;
		this.cpersona_compania=pCpersona_compania;
		this.fhasta=pFhasta;
	}

	public String getCcuenta() {
		return this.ccuenta;
	}

	public void setCcuenta(String pCcuenta) {
		this.ccuenta=pCcuenta;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania=pCpersona_compania;
	}

	public Timestamp getFhasta() {
		return this.fhasta;
	}

	public void setFhasta(Timestamp pFhasta) {
		this.fhasta=pFhasta;
	}

	/**
	 * A null component on either side ends the check with false, so a key missing any part equals
	 * nothing.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TobservableviewaccountKey)) {
			return false;
		}
		TobservableviewaccountKey that=(TobservableviewaccountKey)o;
		if(this.getCcuenta()==null||that.getCcuenta()==null) {
			return false;
		} else if(!this.getCcuenta().equals(that.getCcuenta())) {
			return false;
		}
		if(this.getCpersona_compania()==null||that.getCpersona_compania()==null) {
			return false;
		} else if(!this.getCpersona_compania().equals(that.getCpersona_compania())) {
			return false;
		}
		// Timestamp.equals also compares nanoseconds, so two fhasta values that are equal to the
		// millisecond but differ below it make different keys.
		if(this.getFhasta()==null||that.getFhasta()==null) {
			return false;
		} else if(!this.getFhasta().equals(that.getFhasta())) {
			return false;
		}
		return true;
	}

	/**
	 * Starts at 17, then result = 37 * result + componentHash for each component, with null as 0.
	 * All three null gives 17 * 37^3 = 861101.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getCcuenta()==null?0:this.getCcuenta().hashCode());
			result=37*result+
					(this.getCpersona_compania()==null?0:this.getCpersona_compania().hashCode());
			result=37*result+
					(this.getFhasta()==null?0:this.getFhasta().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Called by Tobservableviewaccount.cloneMe so that each copied bean gets a key object of its
	 * own.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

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

		// Falls back to AbstractExpire's toString only if no field could be read.
		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	/**
	 * Always returns null; an identifier for the row comes from the owning bean's getId.
	 */
	@Override
	public Object getId() {
		return null;
	}

}
