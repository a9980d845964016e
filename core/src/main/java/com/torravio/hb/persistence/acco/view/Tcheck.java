/*
 * Persistent check row of table TCHEQUES, identified by a TcheckKey of account, check number,
 * company and expiry timestamp. It carries a check status code, a pending delivery fine amount and
 * a version control number. Equality and hashing delegate to the key, and toString lists fields by
 * reflection. createInstance returns an empty row with an empty key, and cloneMe copies the row
 * with its own key.
 */
package com.torravio.hb.persistence.acco.view;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * Clase que generada a partir de la tabla TCHEQUES.
 */

public class Tcheck extends AbstractExpire implements
		Serializable,TransportBean,Cloneable,AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCHEQUES";

	/**
	 * Last hash returned by hashCode; toString skips it.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TcheckKey pk;

	/** cestatuscheque */
	private String cestatuscheque;

	/** multapendienteentrega */
	private BigDecimal multapendienteentrega;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** CESTATUSCHEQUE */
	public static final String CESTATUSCHEQUE="CESTATUSCHEQUE";

	/** MULTAPENDIENTEENTREGA */
	public static final String MULTAPENDIENTEENTREGA="MULTAPENDIENTEENTREGA";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tcheck() {
	}

	public Tcheck(TcheckKey pPk) {
		this.pk=pPk;
	}

	public TcheckKey getPk() {
		return this.pk;
	}

	public void setPk(TcheckKey pPk) {
		this.pk=pPk;
	}

	public String getCestatuscheque() {
		return this.cestatuscheque;
	}

	public void setCestatuscheque(String pCestatuscheque) {
		this.cestatuscheque=pCestatuscheque;
	}

	public BigDecimal getMultapendienteentrega() {
		return this.multapendienteentrega;
	}

	public void setMultapendienteentrega(BigDecimal pMultapendienteentrega) {
		this.multapendienteentrega=pMultapendienteentrega;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Rows are equal only when both have keys and the keys are equal; without a key a row is not
	 * equal even to itself.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tcheck)) {
			return false;
		}
		Tcheck that=(Tcheck)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Uses the superclass hash until a key is set, then the key's hash; a row must keep its key
	 * unchanged while it is in a hash-based collection.
	 */
	public int hashCode() {
			int result=17;
			if(this.getPk()==null) {
				result=super.hashCode();
			} else {
				result=this.getPk().hashCode();
			}
			this.hashValue=result;
		return this.hashValue;
	}

	public String toString() {
		// Prints each field declared by the runtime class, static constants included, as
		// name=value;, skipping hashValue, serialVersionUID and any field whose read throws.
		Field[] fs=this.getClass().getDeclaredFields();
		String data="";
		for(Field f:fs) {
			try {
				String name=f.getName();
				if(name.compareTo("hashValue")!=0&&
						name.compareTo("serialVersionUID")!=0) {
					data+=name+"="+f.get(this)+";";
				}
			} catch(Exception e) {
				;
			}
		}

		// Falls back to the superclass text only when nothing was printed.
		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	@Override
	public Object createInstance() throws Exception {
		// Gives the new row an empty key so callers can set its parts directly.
		Tcheck instance=new Tcheck();
		instance.setPk(new TcheckKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// Clones the row and then the key, so the copy has its own key object; this needs a
		// non-null key.
		Tcheck p=(Tcheck)this.clone();
		p.setPk((TcheckKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		// Returns the composite key as the row id.
		return pk;
	}
}
