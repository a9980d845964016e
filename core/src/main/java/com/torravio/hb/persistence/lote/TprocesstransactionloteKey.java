/*
 * Composite key of TLOTETRANSACCIONESPROCESO, made of a java.sql.Date and an Integer. equals,
 * hashCode and toString all work from these two values, and the owning Tprocesstransactionlote
 * hands its own identity and hashing over to them.
 */
package com.torravio.hb.persistence.lote;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Date;

/**
 * Clase PK de Tprocesstransactionlote.
 */

public class TprocesstransactionloteKey implements Serializable,Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TLOTETRANSACCIONESPROCESO";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** fechalote */
	private Date fechalote;

	/** numerolote */
	private Integer numerolote;

	/** FECHALOTE */
	public static final String FECHALOTE="FECHALOTE";

	/** NUMEROLOTE */
	public static final String NUMEROLOTE="NUMEROLOTE";

	/** Constante PK_FECHALOTE*/
	public static final String PK_FECHALOTE="FECHALOTE";

	/** Constante PK_NUMEROLOTE*/
	public static final String PK_NUMEROLOTE="NUMEROLOTE";

	public TprocesstransactionloteKey() {
	}

	public TprocesstransactionloteKey(Date pFechalote,Integer pNumerolote) {
		this.fechalote=pFechalote;
		this.numerolote=pNumerolote;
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

	/**
	 * Compares fechalote first and then numerolote. Both must be non-null on both sides, so a key
	 * with either part null never equals anything, itself included.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TprocesstransactionloteKey)) {
			return false;
		}
		TprocesstransactionloteKey that=(TprocesstransactionloteKey)o;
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
		return true;
	}

	/**
	 * Folds the two parts with 17 and 37, counting a null as 0. Example: fechalote null and
	 * numerolote 5 give 37*17+0=629, then 37*629+5=23278.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getFechalote()==null?0:this.getFechalote().hashCode());
			result=37*result+
					(this.getNumerolote()==null?0:this.getNumerolote().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * A shallow Object.clone: the copy holds the same Date instance as the original.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Works the same way as the entity's reflective toString, but prefixes each entry with pk. so
	 * it reads as a path when nested in the entity's text.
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

}
