/*
 * Row of TGIROSTRANSFERENCIASAUTORIZADO holding a message number, debit and credit account codes,
 * an amount and a versioncontrol counter, identified by a TautorizertransferdraftKey. Identity
 * comes entirely from the key: equals and hashCode consult only pk, and getId returns it. cloneMe
 * gives the copy its own key object, so changing the clone's key leaves the original untouched.
 * createInstance produces a blank row whose key is already allocated.
 */
package com.torravio.hb.persistence.service;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * Clase que generada a partir de la tabla TGIROSTRANSFERENCIASAUTORIZADO.
 */

public class Tautorizertransferdraft extends AbstractExpire implements
		Serializable,TransportBean,Cloneable,AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TGIROSTRANSFERENCIASAUTORIZADO";

	/**
	 * Stores the most recent hashCode result and is rewritten on every call.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TautorizertransferdraftKey pk;

	/** numeromensaje */
	private String numeromensaje;

	/** ccuenta_debito */
	private String ccuenta_debito;

	/** ccuenta_credito */
	private String ccuenta_credito;

	/** monto */
	private BigDecimal monto;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** NUMEROMENSAJE */
	public static final String NUMEROMENSAJE="NUMEROMENSAJE";

	/** CCUENTA_DEBITO */
	public static final String CCUENTA_DEBITO="CCUENTA_DEBITO";

	/** CCUENTA_CREDITO */
	public static final String CCUENTA_CREDITO="CCUENTA_CREDITO";

	/** MONTO */
	public static final String MONTO="MONTO";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tautorizertransferdraft() {
	}

	public Tautorizertransferdraft(TautorizertransferdraftKey pPk) {
		this.pk=pPk;
	}

	public TautorizertransferdraftKey getPk() {
		return this.pk;
	}

	public void setPk(TautorizertransferdraftKey pPk) {
		this.pk=pPk;
	}

	public String getNumeromensaje() {
		return this.numeromensaje;
	}

	public void setNumeromensaje(String pNumeromensaje) {
		this.numeromensaje=pNumeromensaje;
	}

	public String getCcuenta_debito() {
		return this.ccuenta_debito;
	}

	public void setCcuenta_debito(String pCcuenta_debito) {
		this.ccuenta_debito=pCcuenta_debito;
	}

	public String getCcuenta_credito() {
		return this.ccuenta_credito;
	}

	public void setCcuenta_credito(String pCcuenta_credito) {
		this.ccuenta_credito=pCcuenta_credito;
	}

	public BigDecimal getMonto() {
		return this.monto;
	}

	public void setMonto(BigDecimal pMonto) {
		this.monto=pMonto;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Only the keys are compared. Amount, accounts, message number and versioncontrol play no
	 * part. A missing pk on either side gives false.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tautorizertransferdraft)) {
			return false;
		}
		Tautorizertransferdraft that=(Tautorizertransferdraft)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Returns the key's hash when pk is set, and otherwise the superclass hashCode. The initial 17
	 * is always overwritten. Setting or changing pk changes the hash, which matters once the row
	 * sits in a hash-based collection.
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

	/**
	 * Gives a reflective "name=value;" dump of every declared field except hashValue and
	 * serialVersionUID, with static column-name constants included. The pk entry embeds the key's
	 * own "pk.field=value;" text.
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

	/**
	 * Pairs a new row with an empty key, so callers can fill key fields through getPk() without a
	 * null check.
	 */
	@Override
	public Object createInstance() throws Exception {
		Tautorizertransferdraft instance=new Tautorizertransferdraft();
		instance.setPk(new TautorizertransferdraftKey());
		return instance;
	}

	/**
	 * Requires pk to be non-null, since it calls pk.cloneMe(). The copy receives that fresh key
	 * instead of sharing this.pk.
	 */
	@Override
	public Object cloneMe() throws Exception {
		Tautorizertransferdraft p=(Tautorizertransferdraft)this.clone();
		p.setPk((TautorizertransferdraftKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
