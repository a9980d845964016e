/*
 * Composite key of TSUBSISTEMATRANSACCIONEVENTO with two String parts and an Integer. The parts
 * are compared by value in equals, folded into hashCode in the same order, copied by cloneMe and
 * dumped by toString with a "pk." prefix that nests inside Tsubsystemtransactionevent's own
 * output. Equality needs all three parts set.
 */
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase PK de Tsubsystemtransactionevent.
 */

public class TsubsystemtransactioneventKey implements Serializable,Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TSUBSISTEMATRANSACCIONEVENTO";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** csubsistema */
	private String csubsistema;

	/** cevento */
	private String cevento;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** CSUBSISTEMA */
	public static final String CSUBSISTEMA="CSUBSISTEMA";

	/** CEVENTO */
	public static final String CEVENTO="CEVENTO";

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** Constante PK_CSUBSISTEMA*/
	public static final String PK_CSUBSISTEMA="CSUBSISTEMA";

	/** Constante PK_CEVENTO*/
	public static final String PK_CEVENTO="CEVENTO";

	/** Constante PK_CPERSONA_COMPANIA*/
	public static final String PK_CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/**
	 * Tsubsystemtransactionevent.createInstance uses this; the parts stay null until the setters
	 * run.
	 */
	public TsubsystemtransactioneventKey() {
	}

	public TsubsystemtransactioneventKey(String pCsubsistema,String pCevento,
			Integer pCpersona_compania) {
		this.csubsistema=pCsubsistema;
		this.cevento=pCevento;
		this.cpersona_compania=pCpersona_compania;
	}

	public String getCsubsistema() {
		return this.csubsistema;
	}

	public void setCsubsistema(String pCsubsistema) {
		this.csubsistema=pCsubsistema;
	}

	public String getCevento() {
		return this.cevento;
	}

	public void setCevento(String pCevento) {
		this.cevento=pCevento;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania=pCpersona_compania;
	}

	/**
	 * Any null part on either side returns false, including when both are null; the first mismatch
	 * ends the check.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TsubsystemtransactioneventKey)) {
			return false;
		}
		TsubsystemtransactioneventKey that=(TsubsystemtransactioneventKey)o;
		if(this.getCsubsistema()==null||that.getCsubsistema()==null) {
			return false;
		} else if(!this.getCsubsistema().equals(that.getCsubsistema())) {
			return false;
		}
		if(this.getCevento()==null||that.getCevento()==null) {
			return false;
		} else if(!this.getCevento().equals(that.getCevento())) {
			return false;
		}
		if(this.getCpersona_compania()==null||that.getCpersona_compania()==null) {
			return false;
		} else if(!this.getCpersona_compania().equals(that.getCpersona_compania())) {
			return false;
		}
		return true;
	}

	/**
	 * Three rounds of result = 37*result + hash, with null as 0. Example: all parts null gives
	 * 17*37*37*37 = 861101; cpersona_compania = 2 alone gives 861101 + 2 = 861103.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getCsubsistema()==null?0:this.getCsubsistema().hashCode());
			result=37*result+
					(this.getCevento()==null?0:this.getCevento().hashCode());
			result=37*result+
					(this.getCpersona_compania()==null?0:this.getCpersona_compania().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * A shallow copy through Object.clone suffices because every part is an immutable String or
	 * Integer. The entity's cloneMe relies on it to get a separate key.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * Private fields are readable because the reflective access comes from the class itself.
	 * Constants such as TABLE_NAME also appear, and any field whose read throws is skipped.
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
