/*
 * Composite key of a String numeromensaje and an Integer smovimiento. equals and hashCode both
 * read the two fields through their getters, so a field added here must be added to both. cloneMe
 * gives a shallow copy, and toString builds its text by reflection rather than from a fixed list
 * of fields.
 */
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase PK de Tmovement.
 */

public class TmovementKey implements Serializable,Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TMOVIMIENTOS";

	/**
	 * hashCode writes each result here before returning it. The value is worked out again on every
	 * call, and toString leaves this field out.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** numeromensaje */
	private String numeromensaje;

	/** smovimiento */
	private Integer smovimiento;

	/** NUMEROMENSAJE */
	public static final String NUMEROMENSAJE="NUMEROMENSAJE";

	/** SMOVIMIENTO */
	public static final String SMOVIMIENTO="SMOVIMIENTO";

	/** Constante PK_NUMEROMENSAJE*/
	public static final String PK_NUMEROMENSAJE="NUMEROMENSAJE";

	/** Constante PK_SMOVIMIENTO*/
	public static final String PK_SMOVIMIENTO="SMOVIMIENTO";

	public TmovementKey() {
	}

	public TmovementKey(String pNumeromensaje,Integer pSmovimiento) {
		this.numeromensaje=pNumeromensaje;
		this.smovimiento=pSmovimiento;
	}

	public String getNumeromensaje() {
		return this.numeromensaje;
	}

	public void setNumeromensaje(String pNumeromensaje) {
		this.numeromensaje=pNumeromensaje;
	}

	public Integer getSmovimiento() {
		return this.smovimiento;
	}

	public void setSmovimiento(Integer pSmovimiento) {
		this.smovimiento=pSmovimiento;
	}

	/**
	 * Equality needs both fields non-null on both sides and equal by value. A key with a null
	 * field matches no key, not even itself.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TmovementKey)) {
			return false;
		}
		TmovementKey that=(TmovementKey)o;
		if(this.getNumeromensaje()==null||that.getNumeromensaje()==null) {
			return false;
		} else if(!this.getNumeromensaje().equals(that.getNumeromensaje())) {
			return false;
		}
		if(this.getSmovimiento()==null||that.getSmovimiento()==null) {
			return false;
		} else if(!this.getSmovimiento().equals(that.getSmovimiento())) {
			return false;
		}
		return true;
	}

	/**
	 * The hash starts at 17 and folds in each field by multiplying by 37; a null field adds 0.
	 * Example: numeromensaje null and smovimiento 5 give 37*17+0 = 629, then 37*629+5 = 23278.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getNumeromensaje()==null?0:this.getNumeromensaje().hashCode());
			result=37*result+
					(this.getSmovimiento()==null?0:this.getSmovimiento().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Object.clone makes a field-by-field copy. The class implements Cloneable, so the copy does
	 * not fail.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Prints every field the runtime class declares, static constants included, as
	 * "pk.name=value;", and skips hashValue and serialVersionUID. A field that cannot be read is
	 * dropped without notice, and if nothing was printed the result falls back to the inherited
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

}
