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

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** numeromensaje */
	private String numeromensaje;

	/** NUMEROMENSAJE */
	public static final String NUMEROMENSAJE="NUMEROMENSAJE";

	/** Constante PK_NUMEROMENSAJE*/
	public static final String PK_NUMEROMENSAJE="NUMEROMENSAJE";

	public TmovementKey() {
	}

	public TmovementKey(String pNumeromensaje) {
		this.numeromensaje=pNumeromensaje;
	}

	public String getNumeromensaje() {
		return this.numeromensaje;
	}

	public void setNumeromensaje(String pNumeromensaje) {
		this.numeromensaje=pNumeromensaje;
	}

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
		return true;
	}

	public int hashCode() {
		if(this.hashValue==0) {
			int result=17;
			result=37*result+
					(this.getNumeromensaje()==null?0:this.getNumeromensaje().hashCode());
			this.hashValue=result;
		}
		return this.hashValue;
	}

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

		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

}
