/*
 * Six-part composite key of TMAPEOCAMPOSORIGEN: the five parts of TmappingdestinyKey in the same
 * order, followed by campoorigen. It has value equality, a 37-based hash over the same order, a
 * shallow cloneMe and a reflective toString prefixed "pk.". Because equals rejects null parts, a
 * key can only be matched once all six are set.
 */
package com.torravio.hb.persistence.uci;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase PK de Tmappingoriginfield.
 */

public class TmappingoriginfieldKey implements Serializable,Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TMAPEOCAMPOSORIGEN";

	/**
	 * Each hashCode call sets this and returns it; no other code reads it.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** direccion */
	private String direccion;

	/** campodestino */
	private String campodestino;

	/** registro */
	private Integer registro;

	/** secuencia */
	private Integer secuencia;

	/** cestructura */
	private String cestructura;

	/** campoorigen */
	private String campoorigen;

	/** DIRECCION */
	public static final String DIRECCION="DIRECCION";

	/** CAMPODESTINO */
	public static final String CAMPODESTINO="CAMPODESTINO";

	/** REGISTRO */
	public static final String REGISTRO="REGISTRO";

	/** SECUENCIA */
	public static final String SECUENCIA="SECUENCIA";

	/** CESTRUCTURA */
	public static final String CESTRUCTURA="CESTRUCTURA";

	/** CAMPOORIGEN */
	public static final String CAMPOORIGEN="CAMPOORIGEN";

	/** Constante PK_DIRECCION*/
	public static final String PK_DIRECCION="DIRECCION";

	/** Constante PK_CAMPODESTINO*/
	public static final String PK_CAMPODESTINO="CAMPODESTINO";

	/** Constante PK_REGISTRO*/
	public static final String PK_REGISTRO="REGISTRO";

	/** Constante PK_SECUENCIA*/
	public static final String PK_SECUENCIA="SECUENCIA";

	/** Constante PK_CESTRUCTURA*/
	public static final String PK_CESTRUCTURA="CESTRUCTURA";

	/** Constante PK_CAMPOORIGEN*/
	public static final String PK_CAMPOORIGEN="CAMPOORIGEN";

	/**
	 * All six parts start null; Tmappingoriginfield.createInstance uses this before the parts are
	 * set.
	 */
	public TmappingoriginfieldKey() {
	}

	/**
	 * The argument order matches the comparison and hashing order: the five parts shared with
	 * TmappingdestinyKey, then campoorigen.
	 */
	public TmappingoriginfieldKey(String pDireccion,String pCampodestino,Integer pRegistro,
			Integer pSecuencia,String pCestructura,String pCampoorigen) {
		this.direccion=pDireccion;
		this.campodestino=pCampodestino;
		this.registro=pRegistro;
		this.secuencia=pSecuencia;
		this.cestructura=pCestructura;
		this.campoorigen=pCampoorigen;
	}

	public String getDireccion() {
		return this.direccion;
	}

	public void setDireccion(String pDireccion) {
		this.direccion=pDireccion;
	}

	public String getCampodestino() {
		return this.campodestino;
	}

	public void setCampodestino(String pCampodestino) {
		this.campodestino=pCampodestino;
	}

	public Integer getRegistro() {
		return this.registro;
	}

	public void setRegistro(Integer pRegistro) {
		this.registro=pRegistro;
	}

	public Integer getSecuencia() {
		return this.secuencia;
	}

	public void setSecuencia(Integer pSecuencia) {
		this.secuencia=pSecuencia;
	}

	public String getCestructura() {
		return this.cestructura;
	}

	public void setCestructura(String pCestructura) {
		this.cestructura=pCestructura;
	}

	public String getCampoorigen() {
		return this.campoorigen;
	}

	public void setCampoorigen(String pCampoorigen) {
		this.campoorigen=pCampoorigen;
	}

	/**
	 * Returns false at the first part that is null on either side or differs, so two keys alike in
	 * the first five parts but with different campoorigen values are unequal.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TmappingoriginfieldKey)) {
			return false;
		}
		TmappingoriginfieldKey that=(TmappingoriginfieldKey)o;
		if(this.getDireccion()==null||that.getDireccion()==null) {
			return false;
		} else if(!this.getDireccion().equals(that.getDireccion())) {
			return false;
		}
		if(this.getCampodestino()==null||that.getCampodestino()==null) {
			return false;
		} else if(!this.getCampodestino().equals(that.getCampodestino())) {
			return false;
		}
		if(this.getRegistro()==null||that.getRegistro()==null) {
			return false;
		} else if(!this.getRegistro().equals(that.getRegistro())) {
			return false;
		}
		if(this.getSecuencia()==null||that.getSecuencia()==null) {
			return false;
		} else if(!this.getSecuencia().equals(that.getSecuencia())) {
			return false;
		}
		if(this.getCestructura()==null||that.getCestructura()==null) {
			return false;
		} else if(!this.getCestructura().equals(that.getCestructura())) {
			return false;
		}
		if(this.getCampoorigen()==null||that.getCampoorigen()==null) {
			return false;
		} else if(!this.getCampoorigen().equals(that.getCampoorigen())) {
			return false;
		}
		return true;
	}

	/**
	 * Six rounds of result = 37*result + hash, with null as 0, and the int wraps on overflow.
	 * Example: with only campoorigen = "A" set (hash 65), five empty rounds give 1178847269, and
	 * 1178847269*37 wraps to 667675993, so the final result is 667676058.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getDireccion()==null?0:this.getDireccion().hashCode());
			result=37*result+
					(this.getCampodestino()==null?0:this.getCampodestino().hashCode());
			result=37*result+
					(this.getRegistro()==null?0:this.getRegistro().hashCode());
			result=37*result+
					(this.getSecuencia()==null?0:this.getSecuencia().hashCode());
			result=37*result+
					(this.getCestructura()==null?0:this.getCestructura().hashCode());
			result=37*result+
					(this.getCampoorigen()==null?0:this.getCampoorigen().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Object.clone suffices because each part is an immutable String or Integer;
	 * Tmappingoriginfield.cloneMe calls this to give its copy a separate key.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Builds "pk.name=value;" pairs for instance parts and public constants, for example
	 * "pk.campoorigen=null;" when that part is unset; the order follows getDeclaredFields, which
	 * the JDK does not fix.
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
				// A field whose read throws is left out instead of aborting the string.
				;
			}
		}

		// Object's default form appears only when nothing was appended.
		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

}
