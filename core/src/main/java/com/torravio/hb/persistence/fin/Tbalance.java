/*
 * Bean for one TSALDOS row holding saldomonedacuenta and versioncontrol under a ten-part
 * TbalanceKey, and like that key it extends AbstractExpire. Equality and hashing are delegated to
 * the key, getId exposes it, and cloneMe gives the copy its own key clone while the balance value
 * is shared; BigDecimal is immutable, so sharing it passes on no changes.
 */
package com.torravio.hb.persistence.fin;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * Clase que generada a partir de la tabla TSALDOS.
 */

public class Tbalance extends AbstractExpire implements
		Serializable,TransportBean,Cloneable,AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TSALDOS";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TbalanceKey pk;

	/** saldomonedacuenta */
	private BigDecimal saldomonedacuenta;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** SALDOMONEDACUENTA */
	public static final String SALDOMONEDACUENTA="SALDOMONEDACUENTA";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tbalance() {
	}

	public Tbalance(TbalanceKey pPk) {
		this.pk=pPk;
	}

	public TbalanceKey getPk() {
		return this.pk;
	}

	public void setPk(TbalanceKey pPk) {
		this.pk=pPk;
	}

	public BigDecimal getSaldomonedacuenta() {
		return this.saldomonedacuenta;
	}

	public void setSaldomonedacuenta(BigDecimal pSaldomonedacuenta) {
		this.saldomonedacuenta=pSaldomonedacuenta;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Two beans are equal only when both have keys whose ten parts are all non-null and match.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tbalance)) {
			return false;
		}
		Tbalance that=(Tbalance)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	public int hashCode() {
			int result=17;
			// Uses the identity hash until a key is set; keyed beans hash by TbalanceKey's
			// ten-part fold.
			if(this.getPk()==null) {
				result=super.hashCode();
			} else {
				result=this.getPk().hashCode();
			}
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * getDeclaredFields returns only this class's own fields, so anything AbstractExpire declares
	 * does not appear; the key adds its pk. entries.
	 */
	public String toString() {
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

		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	@Override
	public Object createInstance() throws Exception {
		Tbalance instance=new Tbalance();
		instance.setPk(new TbalanceKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		Tbalance p=(Tbalance)this.clone();
		// Throws NullPointerException if no key has been set.
		p.setPk((TbalanceKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
