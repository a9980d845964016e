/*
 * Ten-part key for a TSALDOS row that also extends AbstractExpire and implements ManejaHistory.
 * Its getId always returns null, so the key is told apart only through equals and hashCode: equals
 * demands that all ten parts be non-null and equal, while hashCode counts nulls as zero, which
 * keeps equal keys hashing alike. Column names are given twice, once plain and once with a PK_
 * prefix, with identical string values.
 */
package com.torravio.hb.persistence.fin;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * Clase PK de Tbalance.
 */

public class TbalanceKey extends AbstractExpire implements
		Serializable,Cloneable,ManejaHistory {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TSALDOS";

	/**
	 * Written by hashCode and skipped by toString; it plays no part in equality.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** ccuenta */
	private String ccuenta;

	/** fhasta */
	private Date fhasta;

	/** categoria */
	private String categoria;

	/** cgrupobalance */
	private String cgrupobalance;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** particion */
	private String particion;

	/** csucursal */
	private Integer csucursal;

	/** coficina */
	private Integer coficina;

	/** cmoneda_cuenta */
	private String cmoneda_cuenta;

	/** fcontablehasta */
	private Timestamp fcontablehasta;

	/** CCUENTA */
	public static final String CCUENTA="CCUENTA";

	/** FHASTA */
	public static final String FHASTA="FHASTA";

	/** CATEGORIA */
	public static final String CATEGORIA="CATEGORIA";

	/** CGRUPOBALANCE */
	public static final String CGRUPOBALANCE="CGRUPOBALANCE";

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** PARTICION */
	public static final String PARTICION="PARTICION";

	/** CSUCURSAL */
	public static final String CSUCURSAL="CSUCURSAL";

	/** COFICINA */
	public static final String COFICINA="COFICINA";

	/** CMONEDA_CUENTA */
	public static final String CMONEDA_CUENTA="CMONEDA_CUENTA";

	/** FCONTABLEHASTA */
	public static final String FCONTABLEHASTA="FCONTABLEHASTA";

	/** Constante PK_CCUENTA*/
	public static final String PK_CCUENTA="CCUENTA";

	/** Constante PK_FHASTA*/
	public static final String PK_FHASTA="FHASTA";

	/** Constante PK_CATEGORIA*/
	public static final String PK_CATEGORIA="CATEGORIA";

	/** Constante PK_CGRUPOBALANCE*/
	public static final String PK_CGRUPOBALANCE="CGRUPOBALANCE";

	/** Constante PK_CPERSONA_COMPANIA*/
	public static final String PK_CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** Constante PK_PARTICION*/
	public static final String PK_PARTICION="PARTICION";

	/** Constante PK_CSUCURSAL*/
	public static final String PK_CSUCURSAL="CSUCURSAL";

	/** Constante PK_COFICINA*/
	public static final String PK_COFICINA="COFICINA";

	/** Constante PK_CMONEDA_CUENTA*/
	public static final String PK_CMONEDA_CUENTA="CMONEDA_CUENTA";

	/** Constante PK_FCONTABLEHASTA*/
	public static final String PK_FCONTABLEHASTA="FCONTABLEHASTA";

	/**
	 * Leaves all ten parts null; such a key equals no other key, itself included.
	 */
	public TbalanceKey() {
	}

	/**
	 * Arguments follow the field declaration order, which is also the order in which equals
	 * compares and hashCode folds the parts.
	 */
	public TbalanceKey(String pCcuenta,Date pFhasta,String pCategoria,
			String pCgrupobalance,Integer pCpersona_compania,
			String pParticion,Integer pCsucursal,Integer pCoficina,
			String pCmoneda_cuenta,Timestamp pFcontablehasta) {
		this.ccuenta=pCcuenta;
		this.fhasta=pFhasta;
		this.categoria=pCategoria;
		this.cgrupobalance=pCgrupobalance;
		this.cpersona_compania=pCpersona_compania;
		this.particion=pParticion;
		this.csucursal=pCsucursal;
		this.coficina=pCoficina;
		this.cmoneda_cuenta=pCmoneda_cuenta;
		this.fcontablehasta=pFcontablehasta;
	}

	public String getCcuenta() {
		return this.ccuenta;
	}

	public void setCcuenta(String pCcuenta) {
		this.ccuenta=pCcuenta;
	}

	public Date getFhasta() {
		return this.fhasta;
	}

	public void setFhasta(Date pFhasta) {
		this.fhasta=pFhasta;
	}

	public String getCategoria() {
		return this.categoria;
	}

	public void setCategoria(String pCategoria) {
		this.categoria=pCategoria;
	}

	public String getCgrupobalance() {
		return this.cgrupobalance;
	}

	public void setCgrupobalance(String pCgrupobalance) {
		this.cgrupobalance=pCgrupobalance;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania=pCpersona_compania;
	}

	public String getParticion() {
		return this.particion;
	}

	public void setParticion(String pParticion) {
		this.particion=pParticion;
	}

	public Integer getCsucursal() {
		return this.csucursal;
	}

	public void setCsucursal(Integer pCsucursal) {
		this.csucursal=pCsucursal;
	}

	public Integer getCoficina() {
		return this.coficina;
	}

	public void setCoficina(Integer pCoficina) {
		this.coficina=pCoficina;
	}

	public String getCmoneda_cuenta() {
		return this.cmoneda_cuenta;
	}

	public void setCmoneda_cuenta(String pCmoneda_cuenta) {
		this.cmoneda_cuenta=pCmoneda_cuenta;
	}

	public Timestamp getFcontablehasta() {
		return this.fcontablehasta;
	}

	public void setFcontablehasta(Timestamp pFcontablehasta) {
		this.fcontablehasta=pFcontablehasta;
	}

	/**
	 * Checks parts in declaration order and stops at the first null or mismatch, so a key missing
	 * only fcontablehasta still fails after nine successful comparisons.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TbalanceKey)) {
			return false;
		}
		TbalanceKey that=(TbalanceKey)o;
		if(this.getCcuenta()==null||that.getCcuenta()==null) {
			return false;
		} else if(!this.getCcuenta().equals(that.getCcuenta())) {
			return false;
		}
		// fhasta compares through java.util.Date.equals, so two separate date objects with the
		// same millisecond value match.
		if(this.getFhasta()==null||that.getFhasta()==null) {
			return false;
		} else if(!this.getFhasta().equals(that.getFhasta())) {
			return false;
		}
		if(this.getCategoria()==null||that.getCategoria()==null) {
			return false;
		} else if(!this.getCategoria().equals(that.getCategoria())) {
			return false;
		}
		if(this.getCgrupobalance()==null||that.getCgrupobalance()==null) {
			return false;
		} else if(!this.getCgrupobalance().equals(that.getCgrupobalance())) {
			return false;
		}
		if(this.getCpersona_compania()==null||that.getCpersona_compania()==null) {
			return false;
		} else if(!this.getCpersona_compania().equals(that.getCpersona_compania())) {
			return false;
		}
		if(this.getParticion()==null||that.getParticion()==null) {
			return false;
		} else if(!this.getParticion().equals(that.getParticion())) {
			return false;
		}
		if(this.getCsucursal()==null||that.getCsucursal()==null) {
			return false;
		} else if(!this.getCsucursal().equals(that.getCsucursal())) {
			return false;
		}
		if(this.getCoficina()==null||that.getCoficina()==null) {
			return false;
		} else if(!this.getCoficina().equals(that.getCoficina())) {
			return false;
		}
		if(this.getCmoneda_cuenta()==null||that.getCmoneda_cuenta()==null) {
			return false;
		} else if(!this.getCmoneda_cuenta().equals(that.getCmoneda_cuenta())) {
			return false;
		}
		// Timestamp.equals also compares nanoseconds, so values differing only below a millisecond
		// are unequal.
		if(this.getFcontablehasta()==null||that.getFcontablehasta()==null) {
			return false;
		} else if(!this.getFcontablehasta().equals(that.getFcontablehasta())) {
			return false;
		}
		return true;
	}

	/**
	 * Folds the ten parts in declaration order with 17 and 37, each null part adding 0 at its
	 * position. Example: with only ccuenta set to a string hashing to 2, the first step gives
	 * 37*17+2 = 631, and each of the nine null parts then multiplies by 37, wrapping around the
	 * int range well before the end.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getCcuenta()==null?0:this.getCcuenta().hashCode());
			result=37*result+
					(this.getFhasta()==null?0:this.getFhasta().hashCode());
			result=37*result+
					(this.getCategoria()==null?0:this.getCategoria().hashCode());
			result=37*result+
					(this.getCgrupobalance()==null?0:this.getCgrupobalance().hashCode());
			result=37*result+
					(this.getCpersona_compania()==null?0:this.getCpersona_compania().hashCode());
			result=37*result+
					(this.getParticion()==null?0:this.getParticion().hashCode());
			result=37*result+
					(this.getCsucursal()==null?0:this.getCsucursal().hashCode());
			result=37*result+
					(this.getCoficina()==null?0:this.getCoficina().hashCode());
			result=37*result+
					(this.getCmoneda_cuenta()==null?0:this.getCmoneda_cuenta().hashCode());
			// Timestamp.hashCode comes from java.util.Date and ignores nanoseconds, so keys
			// differing only there share a hash while equals keeps them apart.
			result=37*result+
					(this.getFcontablehasta()==null?0:this.getFcontablehasta().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Shallow clone: fhasta and fcontablehasta are mutable date objects shared with the original,
	 * and Object.clone copies the fields inherited from AbstractExpire the same way.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Only fields declared in TbalanceKey itself appear, each as pk.name=value;, including
	 * TABLE_NAME and the twenty column-name constants; fields whose read throws are dropped.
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
		// Always null for the key; the owning Tbalance's getId returns this key object instead.
		return null;
	}

}
