/*
 * Holds the three-part key of a portfolio row: a cut-off date, an account code and a company
 * person number, and all three must be set for two keys to match. The constructors and setters
 * fill the fields, equals and hashCode compare them field by field, and toString lists the
 * declared fields by reflection. It has no superclass, so cloneMe is a plain shallow copy from
 * Object.clone.
 */
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Date;

/**
 * Clase PK de Tcollectionmanagementportfolio.
 */

public class TcollectionmanagementportfolioKey implements Serializable,Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCARTERAGESTIONCOBRANZAS";

	/**
	 * hashCode overwrites this on every call, and toString skips it by name.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** fcorte */
	private Date fcorte;

	/** ccuenta */
	private String ccuenta;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** FCORTE */
	public static final String FCORTE="FCORTE";

	/** CCUENTA */
	public static final String CCUENTA="CCUENTA";

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** Constante PK_FCORTE*/
	public static final String PK_FCORTE="FCORTE";

	/** Constante PK_CCUENTA*/
	public static final String PK_CCUENTA="CCUENTA";

	/** Constante PK_CPERSONA_COMPANIA*/
	public static final String PK_CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	public TcollectionmanagementportfolioKey() {
	}

	public TcollectionmanagementportfolioKey(Date pFcorte,String pCcuenta,
			Integer pCpersona_compania) {
		this.fcorte=pFcorte;
		this.ccuenta=pCcuenta;
		this.cpersona_compania=pCpersona_compania;
	}

	public Date getFcorte() {
		return this.fcorte;
	}

	public void setFcorte(Date pFcorte) {
		this.fcorte=pFcorte;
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

	/**
	 * Compares fcorte, then ccuenta, then cpersona_compania, and stops at the first mismatch. A
	 * null on either side in any of them gives false, so a key with any null field never compares
	 * equal to anything.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TcollectionmanagementportfolioKey)) {
			return false;
		}
		TcollectionmanagementportfolioKey that=
				(TcollectionmanagementportfolioKey)o;
		if(this.getFcorte()==null||that.getFcorte()==null) {
			return false;
		} else if(!this.getFcorte().equals(that.getFcorte())) {
			return false;
		}
		if(this.getCcuenta()==null||that.getCcuenta()==null) {
			return false;
		} else if(!this.getCcuenta().equals(that.getCcuenta())) {
			return false;
		}
		if(this.getCpersona_compania()==null||that.getCpersona_compania()==null){
			return false;
		} else if(!this.getCpersona_compania().equals(that.getCpersona_compania())){
			return false;
		}
		return true;
	}

	/**
	 * Starts at 17 and, for each field in equals order, multiplies by 37 and adds that field's
	 * hash, with null adding 0. With all three fields null the result is 17*37*37*37 = 861101;
	 * large values wrap as int overflow.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getFcorte()==null?0:this.getFcorte().hashCode());	
			result=37*result+
					(this.getCcuenta()==null?0:this.getCcuenta().hashCode());
			result=37*result+
					(this.getCpersona_compania()==null?0:this.getCpersona_compania().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Object.clone copies the three references, so the copy shares the same mutable Date instance.
	 * The class implements Cloneable, so clone does not throw here.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Lists static constants such as TABLE_NAME as well as the three fields, in whatever order
	 * reflection returns them, with entries like pk.ccuenta=A1;. A field that cannot be read is
	 * skipped silently, and an empty result falls back to Object's toString.
	 */
	public String toString(){
		Field[] fs=getClass().getDeclaredFields();
		String data="";
		for(Field f:fs){
			try {
				String name=f.getName();
				if(name.compareTo("hashValue")!=0&&name.compareTo("serialVersionUID")!=0){
					data+="pk."+name+"="+f.get(this)+";";
				}
			} catch (Exception e) {
				;
			}
		}

		if (data.compareTo("")==0)
			data=super.toString();
		return data;
	}

}
