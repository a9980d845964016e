/*
 * Composite key for TROLTRANSACCIONIBANKING rows, made of seven fields, with public string
 * constants naming each column in both a plain and a PK_ form. equals treats two keys as equal
 * only when all seven fields are non-null on both sides and match. hashCode folds the same seven
 * fields in the same order, treating null as 0, so equal keys always hash alike. toString builds a
 * reflective "pk.name=value;" dump, cloneMe returns clone(), and getId returns null.
 */
package com.torravio.hb.persistence.safe;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * Clase PK de Tibankingroltransaction.
 */

public class TibankingroltransactionKey extends AbstractExpire implements
		Serializable,Cloneable,ManejaHistory {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TROLTRANSACCIONIBANKING";

	/**
	 * Receives each result of hashCode. hashCode recomputes from the fields on every call and
	 * never reads this value back. toString skips it by name.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** cusuario */
	private String cusuario;

	/** cpersona */
	private Integer cpersona;

	/** csubsistema */
	private String csubsistema;

	/** ctransaccion */
	private String ctransaccion;

	/** versiontransaccion */
	private String versiontransaccion;

	/** ccuenta */
	private String ccuenta;

	/** fhasta */
	private Timestamp fhasta;

	/** CUSUARIO */
	public static final String CUSUARIO="CUSUARIO";

	/** CPERSONA */
	public static final String CPERSONA="CPERSONA";

	/** CSUBSISTEMA */
	public static final String CSUBSISTEMA="CSUBSISTEMA";

	/** CTRANSACCION */
	public static final String CTRANSACCION="CTRANSACCION";

	/** VERSIONTRANSACCION */
	public static final String VERSIONTRANSACCION="VERSIONTRANSACCION";

	/** CCUENTA */
	public static final String CCUENTA="CCUENTA";

	/** FHASTA */
	public static final String FHASTA="FHASTA";

	/** Constante PK_CUSUARIO*/
	public static final String PK_CUSUARIO="CUSUARIO";

	/** Constante PK_CPERSONA*/
	public static final String PK_CPERSONA="CPERSONA";

	/** Constante PK_CSUBSISTEMA*/
	public static final String PK_CSUBSISTEMA="CSUBSISTEMA";

	/** Constante PK_CTRANSACCION*/
	public static final String PK_CTRANSACCION="CTRANSACCION";

	/** Constante PK_VERSIONTRANSACCION*/
	public static final String PK_VERSIONTRANSACCION="VERSIONTRANSACCION";

	/** Constante PK_CCUENTA*/
	public static final String PK_CCUENTA="CCUENTA";

	/** Constante PK_FHASTA*/
	public static final String PK_FHASTA="FHASTA";

	public TibankingroltransactionKey() {
	}

	/**
	 * Assigns all seven key parts exactly as given, with no checks. A null part leaves a key that
	 * equals does not match against any key.
	 */
	public TibankingroltransactionKey(String pCusuario,Integer pCpersona,String pCsubsistema,
			String pCtransaccion,String pVersiontransaccion,
			String pCcuenta,Timestamp pFhasta) {
		this.cusuario=pCusuario;
		this.cpersona=pCpersona;
		this.csubsistema=pCsubsistema;
		this.ctransaccion=pCtransaccion;
		this.versiontransaccion=pVersiontransaccion;
		this.ccuenta=pCcuenta;
		this.fhasta=pFhasta;
	}

	public String getCusuario() {
		return this.cusuario;
	}

	public void setCusuario(String pCusuario) {
		this.cusuario=pCusuario;
	}

	public Integer getCpersona() {
		return this.cpersona;
	}

	public void setCpersona(Integer pCpersona) {
		this.cpersona=pCpersona;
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

	public String getCcuenta() {
		return this.ccuenta;
	}

	public void setCcuenta(String pCcuenta) {
		this.ccuenta=pCcuenta;
	}

	public Timestamp getFhasta() {
		return this.fhasta;
	}

	public void setFhasta(Timestamp pFhasta) {
		this.fhasta=pFhasta;
	}

	/**
	 * Checks the fields in declaration order and stops at the first mismatch. A null in any field
	 * on either side yields false, even when both sides hold null, so this is stricter than
	 * hashCode's null-as-0 rule.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TibankingroltransactionKey)) {
			return false;
		}
		TibankingroltransactionKey that=(TibankingroltransactionKey)o;
		if(this.getCusuario()==null||that.getCusuario()==null) {
			return false;
		} else if(!this.getCusuario().equals(that.getCusuario())) {
			return false;
		}
		if(this.getCpersona()==null||that.getCpersona()==null) {
			return false;
		} else if(!this.getCpersona().equals(that.getCpersona())) {
			return false;
		}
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
		if(this.getCcuenta()==null||that.getCcuenta()==null) {
			return false;
		} else if(!this.getCcuenta().equals(that.getCcuenta())) {
			return false;
		}
		if(this.getFhasta()==null||that.getFhasta()==null) {
			return false;
		} else if(!this.getFhasta().equals(that.getFhasta())) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the 17/37 fold: result starts at 17, and each field in turn gives result=37*result+h,
	 * with h=0 for null. For example, a null cusuario takes 17 to 629 before cpersona is added.
	 * Later steps wrap silently on int overflow. The value is stored in hashValue and returned.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getCusuario()==null?0:this.getCusuario().hashCode());
			result=37*result+
					(this.getCpersona()==null?0:this.getCpersona().hashCode());
			result=37*result+
					(this.getCsubsistema()==null?0:this.getCsubsistema().hashCode());
			result=37*result+
					(this.getCtransaccion()==null?0:this.getCtransaccion().hashCode());
			result=37*result+
					(this.getVersiontransaccion()==null?0:this.getVersiontransaccion().hashCode());
			result=37*result+
					(this.getCcuenta()==null?0:this.getCcuenta().hashCode());
			result=37*result+
					(this.getFhasta()==null?0:this.getFhasta().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Returns this.clone() typed as Object, so callers must cast it back to this key type.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Walks every declared field, static column constants included, and appends "pk.name=value;"
	 * for each field except hashValue and serialVersionUID. For example, cusuario "U1" contributes
	 * "pk.cusuario=U1;". Fields appear in whatever order getDeclaredFields returns them. A field
	 * whose read throws is dropped silently by the empty catch.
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

		// Falls back to the superclass text only when nothing was appended, which happens only if
		// every field read failed.
		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	/**
	 * A key reports no id of its own, so this returns null.
	 */
	@Override
	public Object getId() {
		return null;
	}

}
