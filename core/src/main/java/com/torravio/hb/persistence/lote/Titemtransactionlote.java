/*
 * Holds one row of TITEMSTRANSACCIONLOTE as a TitemtransactionloteKey plus plain columns such as
 * ccuenta, valor and cmoneda. Identity rests only on pk: equals, hashCode and getId all go through
 * it, so two instances with the same key but different valor count as equal. createInstance hands
 * out an instance with an empty key already attached, and cloneMe gives the copy its own key
 * object, which requires pk to be set.
 */
package com.torravio.hb.persistence.lote;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * Clase que generada a partir de la tabla TITEMSTRANSACCIONLOTE.
 */

public class Titemtransactionlote implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TITEMSTRANSACCIONLOTE";

	/**
	 * Receives each hashCode result; nothing else reads it, and toString leaves it out.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TitemtransactionloteKey pk;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** ccuenta */
	private String ccuenta;

	/** subcuenta */
	private Integer subcuenta;

	/** valor */
	private BigDecimal valor;

	/** cmoneda */
	private String cmoneda;

	/** chequegirado */
	private String chequegirado;

	/** cuentagirada */
	private String cuentagirada;

	/** rutatransito */
	private String rutatransito;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** CCUENTA */
	public static final String CCUENTA="CCUENTA";

	/** SUBCUENTA */
	public static final String SUBCUENTA="SUBCUENTA";

	/** VALOR */
	public static final String VALOR="VALOR";

	/** CMONEDA */
	public static final String CMONEDA="CMONEDA";

	/** CHEQUEGIRADO */
	public static final String CHEQUEGIRADO="CHEQUEGIRADO";

	/** CUENTAGIRADA */
	public static final String CUENTAGIRADA="CUENTAGIRADA";

	/** RUTATRANSITO */
	public static final String RUTATRANSITO="RUTATRANSITO";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Titemtransactionlote() {
	}

	public Titemtransactionlote(TitemtransactionloteKey pPk) {
		this.pk=pPk;
	}

	public TitemtransactionloteKey getPk() {
		return this.pk;
	}

	public void setPk(TitemtransactionloteKey pPk) {
		this.pk=pPk;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania=pCpersona_compania;
	}

	public String getCcuenta() {
		return this.ccuenta;
	}

	public void setCcuenta(String pCcuenta) {
		this.ccuenta=pCcuenta;
	}

	public Integer getSubcuenta() {
		return this.subcuenta;
	}

	public void setSubcuenta(Integer pSubcuenta) {
		this.subcuenta=pSubcuenta;
	}

	public BigDecimal getValor() {
		return this.valor;
	}

	public void setValor(BigDecimal pValor) {
		this.valor=pValor;
	}

	public String getCmoneda() {
		return this.cmoneda;
	}

	public void setCmoneda(String pCmoneda) {
		this.cmoneda=pCmoneda;
	}

	public String getChequegirado() {
		return this.chequegirado;
	}

	public void setChequegirado(String pChequegirado) {
		this.chequegirado=pChequegirado;
	}

	public String getCuentagirada() {
		return this.cuentagirada;
	}

	public void setCuentagirada(String pCuentagirada) {
		this.cuentagirada=pCuentagirada;
	}

	public String getRutatransito() {
		return this.rutatransito;
	}

	public void setRutatransito(String pRutatransito) {
		this.rutatransito=pRutatransito;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Compares only the keys; if either side has no key the result is false, otherwise
	 * TitemtransactionloteKey.equals decides, and it also needs all four key fields non-null.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Titemtransactionlote)) {
			return false;
		}
		Titemtransactionlote that=(Titemtransactionlote)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * With a key, returns the key's hash so it lines up with equals; without one, falls back to
	 * Object's identity hash, overwriting the starting 17.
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
	 * Writes name=value; for each declared field, static constants included; the pk entry expands
	 * through the key's own toString, giving text that starts pk=pk.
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
		Titemtransactionlote instance=new Titemtransactionlote();
		// Attaching an empty key up front lets callers set key fields through getPk() without a
		// null check.
		instance.setPk(new TitemtransactionloteKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// Object.clone copies fields shallowly, so valor and the other values are shared; only the
		// key is replaced below.
		Titemtransactionlote p=(Titemtransactionlote)this.clone();
		// Gives the copy a separate key so reassigning one instance's key fields does not alter
		// the other's; throws NullPointerException when pk is null.
		p.setPk((TitemtransactionloteKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		// Returns the key object itself, so changes made through it change this entity's identity.
		return pk;
	}
}
