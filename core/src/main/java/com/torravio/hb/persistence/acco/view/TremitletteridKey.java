/*
 * Two-part key, numerocartaremesa plus cpersona_compania, for the TCARTASREMESAID bean, laid out
 * like TremitletterKey but as a distinct type. Because equals checks instanceof TremitletteridKey,
 * a TremitletterKey holding identical values is never equal to it, although both compute the same
 * hash for the same values.
 */
package com.torravio.hb.persistence.acco.view;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase PK de Tremitletterid.
 */

public class TremitletteridKey implements Serializable,Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCARTASREMESAID";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** numerocartaremesa */
	private String numerocartaremesa;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** NUMEROCARTAREMESA */
	public static final String NUMEROCARTAREMESA="NUMEROCARTAREMESA";

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** Constante PK_NUMEROCARTAREMESA*/
	public static final String PK_NUMEROCARTAREMESA="NUMEROCARTAREMESA";

	/** Constante PK_CPERSONA_COMPANIA*/
	public static final String PK_CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	public TremitletteridKey() {
	}

	public TremitletteridKey(String pNumerocartaremesa,Integer pCpersona_compania) {
		this.numerocartaremesa=pNumerocartaremesa;
		this.cpersona_compania=pCpersona_compania;
	}

	public String getNumerocartaremesa() {
		return this.numerocartaremesa;
	}

	public void setNumerocartaremesa(String pNumerocartaremesa) {
		this.numerocartaremesa=pNumerocartaremesa;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania=pCpersona_compania;
	}

	/**
	 * Every part must be present in both keys; two keys that both hold null in the same part are
	 * still unequal.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TremitletteridKey)) {
			return false;
		}
		TremitletteridKey that=(TremitletteridKey)o;
		if(this.getNumerocartaremesa()==null||that.getNumerocartaremesa()==null) {
			return false;
		} else if(!this.getNumerocartaremesa().equals(that.getNumerocartaremesa())) {
			return false;
		}
		if(this.getCpersona_compania()==null||that.getCpersona_compania()==null) {
			return false;
		} else if(!this.getCpersona_compania().equals(that.getCpersona_compania())) {
			return false;
		}
		return true;
	}

	public int hashCode() {
			// Starts at 17 and multiplies by 37 before adding each part's hash, nulls counting as
			// 0. Example: numerocartaremesa null and cpersona_compania 0 give 629 after the first
			// step, then 37*629+0 = 23273.
			int result=17;
			result=37*result+
					(this.getNumerocartaremesa()==null?0:this.getNumerocartaremesa().hashCode());
			result=37*result+
					(this.getCpersona_compania()==null?0:this.getCpersona_compania().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * A shallow clone is a full copy here because String and Integer cannot change.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	public String toString() {
		// Entries carry a pk. prefix; if no entry is written, Object's default text is returned
		// instead.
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
