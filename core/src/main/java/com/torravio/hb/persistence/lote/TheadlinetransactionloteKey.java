/*
 * Composite key made of fechalote, numerolote and stransaccion, with value equality, a matching
 * hash, a shallow clone and a reflective text form. equals and hashCode read the same fields
 * through the getters, so a key must not be changed while it sits in a hash-based collection.
 */
package com.torravio.hb.persistence.lote;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Date;

/**
 * Clase PK de Theadlinetransactionlote.
 */

public class TheadlinetransactionloteKey implements Serializable,Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCABECERATRANSACCIONLOTE";

	/**
	 * hashCode stores each result here before returning it; nothing else reads it, and toString
	 * skips it by name.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** fechalote */
	private Date fechalote;

	/** numerolote */
	private Integer numerolote;

	/** stransaccion */
	private Integer stransaccion;

	/** FECHALOTE */
	public static final String FECHALOTE="FECHALOTE";

	/** NUMEROLOTE */
	public static final String NUMEROLOTE="NUMEROLOTE";

	/** STRANSACCION */
	public static final String STRANSACCION="STRANSACCION";

	/** Constante PK_FECHALOTE*/
	public static final String PK_FECHALOTE="FECHALOTE";

	/** Constante PK_NUMEROLOTE*/
	public static final String PK_NUMEROLOTE="NUMEROLOTE";

	/** Constante PK_STRANSACCION*/
	public static final String PK_STRANSACCION="STRANSACCION";

	public TheadlinetransactionloteKey() {
	}

	public TheadlinetransactionloteKey(Date pFechalote,Integer pNumerolote,Integer pStransaccion) {
		this.fechalote=pFechalote;
		this.numerolote=pNumerolote;
		this.stransaccion=pStransaccion;
	}

	public Date getFechalote() {
		return this.fechalote;
	}

	public void setFechalote(Date pFechalote) {
		this.fechalote=pFechalote;
	}

	public Integer getNumerolote() {
		return this.numerolote;
	}

	public void setNumerolote(Integer pNumerolote) {
		this.numerolote=pNumerolote;
	}

	public Integer getStransaccion() {
		return this.stransaccion;
	}

	public void setStransaccion(Integer pStransaccion) {
		this.stransaccion=pStransaccion;
	}

	/**
	 * Equal only when all three fields are non-null on both sides and pairwise equal, so equals
	 * returns false for a key with any null field whatever it is compared with.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TheadlinetransactionloteKey)) {
			return false;
		}
		TheadlinetransactionloteKey that=(TheadlinetransactionloteKey)o;
		if(this.getFechalote()==null||that.getFechalote()==null) {
			return false;
		} else if(!this.getFechalote().equals(that.getFechalote())) {
			return false;
		}
		if(this.getNumerolote()==null||that.getNumerolote()==null) {
			return false;
		} else if(!this.getNumerolote().equals(that.getNumerolote())) {
			return false;
		}
		if(this.getStransaccion()==null||that.getStransaccion()==null) {
			return false;
		} else if(!this.getStransaccion().equals(that.getStransaccion())) {
			return false;
		}
		return true;
	}

	/**
	 * Null counts as 0; with fechalote null, numerolote 5 and stransaccion 2 the steps are
	 * 37*17+0=629, 37*629+5=23278, 37*23278+2=861288.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getFechalote()==null?0:this.getFechalote().hashCode());
			result=37*result+
					(this.getNumerolote()==null?0:this.getNumerolote().hashCode());
			result=37*result+
					(this.getStransaccion()==null?0:this.getStransaccion().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Shallow copy through Object.clone, which Cloneable allows; the copy shares the same Date
	 * object as the original.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Lists every declared field of the runtime class, static constants included, as
	 * pk.name=value; in getDeclaredFields order.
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
				// A field that cannot be read is skipped rather than failing the whole string.
				;
			}
		}

		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

}
