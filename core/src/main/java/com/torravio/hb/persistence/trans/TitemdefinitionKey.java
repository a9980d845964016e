/*
 * Holds the four-part composite key (three Strings and an Integer) of the TITEMSDEFINICION table
 * and gives it value semantics. equals and hashCode read the same four getters in the same order,
 * cloneMe copies the key, and toString dumps its fields by reflection. Equality only holds once
 * all four parts are set.
 */
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase PK de Titemdefinition.
 */

public class TitemdefinitionKey implements Serializable,Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TITEMSDEFINICION";

	/**
	 * hashCode stores each result here and returns it; the hash is recomputed on every call and
	 * never served from this field.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** csubsistema */
	private String csubsistema;

	/** ctransaccion */
	private String ctransaccion;

	/** versiontransaccion */
	private String versiontransaccion;

	/** rubro */
	private Integer rubro;

	/** CSUBSISTEMA */
	public static final String CSUBSISTEMA="CSUBSISTEMA";

	/** CTRANSACCION */
	public static final String CTRANSACCION="CTRANSACCION";

	/** VERSIONTRANSACCION */
	public static final String VERSIONTRANSACCION="VERSIONTRANSACCION";

	/** RUBRO */
	public static final String RUBRO="RUBRO";

	/** Constante PK_CSUBSISTEMA*/
	public static final String PK_CSUBSISTEMA="CSUBSISTEMA";

	/** Constante PK_CTRANSACCION*/
	public static final String PK_CTRANSACCION="CTRANSACCION";

	/** Constante PK_VERSIONTRANSACCION*/
	public static final String PK_VERSIONTRANSACCION="VERSIONTRANSACCION";

	/** Constante PK_RUBRO*/
	public static final String PK_RUBRO="RUBRO";

	/**
	 * All four parts start null, so under equals the key matches nothing until every setter has
	 * been called.
	 */
	public TitemdefinitionKey() {
	}

	public TitemdefinitionKey(String pCsubsistema,String pCtransaccion,
			String pVersiontransaccion,Integer pRubro) {
		this.csubsistema=pCsubsistema;
		this.ctransaccion=pCtransaccion;
		this.versiontransaccion=pVersiontransaccion;
		this.rubro=pRubro;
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

	public Integer getRubro() {
		return this.rubro;
	}

	public void setRubro(Integer pRubro) {
		this.rubro=pRubro;
	}

	/**
	 * Stops at the first differing part. A null on either side returns false even when both sides
	 * are null, so a key with a null part is not equal even to itself.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TitemdefinitionKey)) {
			return false;
		}
		TitemdefinitionKey that=(TitemdefinitionKey)o;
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
		if(this.getRubro()==null||that.getRubro()==null) {
			return false;
		} else if(!this.getRubro().equals(that.getRubro())) {
			return false;
		}
		return true;
	}

	/**
	 * Folds each part in as result = 37*result + hash, with null counting as 0. Example: with only
	 * rubro = 5 set, three empty rounds give 17*37*37*37 = 861101, then 861101*37 + 5 = 31860742.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getCsubsistema()==null?0:this.getCsubsistema().hashCode());
			result=37*result+
					(this.getCtransaccion()==null?0:this.getCtransaccion().hashCode());
			result=37*result+
					(this.getVersiontransaccion()==null?0:this.getVersiontransaccion().hashCode());
			result=37*result+
					(this.getRubro()==null?0:this.getRubro().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Object.clone makes a shallow copy, which is enough because String and Integer are immutable;
	 * Cloneable is implemented, so clone does not throw CloneNotSupportedException.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Emits "pk.name=value;" for each declared field, public constants included, except the two
	 * excluded by name; the order follows getDeclaredFields, which the JDK leaves unspecified.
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
				// A field that cannot be read is dropped instead of failing the whole string.
				;
			}
		}

		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

}
