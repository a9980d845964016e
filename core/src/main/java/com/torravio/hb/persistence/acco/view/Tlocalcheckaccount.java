/*
 * Holds one row of table TCUENTACHEQUESLOCALES as a mutable bean whose identity lives entirely in
 * a separate TlocalcheckaccountKey object. equals and hashCode both delegate to that key, so two
 * beans with equal keys count as the same row whatever their other values. createInstance and
 * cloneMe both return a bean with a non-null key, and cloneMe gives the copy its own key object.
 * toString builds a text form by reflection over the declared fields, with the key's own
 * "pk."-prefixed text nested inside it.
 */
package com.torravio.hb.persistence.acco.view;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Date;

/**
 * Clase que generada a partir de la tabla TCUENTACHEQUESLOCALES.
 */

public class Tlocalcheckaccount implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCUENTACHEQUESLOCALES";

	/**
	 * Overwritten by every hashCode call with the number that call returns; toString skips it by
	 * name so the cached value never appears in the text.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TlocalcheckaccountKey pk;

	/** fcontable */
	private Date fcontable;

	/** fdeposito */
	private Date fdeposito;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** ccuenta */
	private String ccuenta;

	/** csucursal */
	private Integer csucursal;

	/** coficina */
	private Integer coficina;

	/** valorcheque */
	private BigDecimal valorcheque;

	/** fconfirmacion */
	private Date fconfirmacion;

	/** fechalote_camara */
	private Date fechalote_camara;

	/** numerolote_camara */
	private Long numerolote_camara;

	/** secuencialote_camara */
	private Long secuencialote_camara;

	/** ctipocuentacamara */
	private Integer ctipocuentacamara;

	/** confirmado */
	private String confirmado;

	/** devuelto */
	private String devuelto;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** FCONTABLE */
	public static final String FCONTABLE="FCONTABLE";

	/** FDEPOSITO */
	public static final String FDEPOSITO="FDEPOSITO";

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** CCUENTA */
	public static final String CCUENTA="CCUENTA";

	/** CSUCURSAL */
	public static final String CSUCURSAL="CSUCURSAL";

	/** COFICINA */
	public static final String COFICINA="COFICINA";

	/** VALORCHEQUE */
	public static final String VALORCHEQUE="VALORCHEQUE";

	/** FCONFIRMACION */
	public static final String FCONFIRMACION="FCONFIRMACION";

	/** FECHALOTE_CAMARA */
	public static final String FECHALOTE_CAMARA="FECHALOTE_CAMARA";

	/** NUMEROLOTE_CAMARA */
	public static final String NUMEROLOTE_CAMARA="NUMEROLOTE_CAMARA";

	/** SECUENCIALOTE_CAMARA */
	public static final String SECUENCIALOTE_CAMARA="SECUENCIALOTE_CAMARA";

	/** CTIPOCUENTACAMARA */
	public static final String CTIPOCUENTACAMARA="CTIPOCUENTACAMARA";

	/** CONFIRMADO */
	public static final String CONFIRMADO="CONFIRMADO";

	/** DEVUELTO */
	public static final String DEVUELTO="DEVUELTO";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	/**
	 * Leaves every field null, including pk, so equals is false against any bean and cloneMe fails
	 * until setPk supplies a key.
	 */
	public Tlocalcheckaccount() {
	}

	public Tlocalcheckaccount(TlocalcheckaccountKey pPk) {
		this.pk=pPk;
	}

	/**
	 * Fills the key and the first eight row values only; fechalote_camara, numerolote_camara,
	 * secuencialote_camara, ctipocuentacamara, confirmado, devuelto and versioncontrol stay null
	 * until their setters run.
	 */
	public Tlocalcheckaccount(TlocalcheckaccountKey pPk,Date pFcontable,Date pFdeposito,
			Integer pCpersona_compania,String pCcuenta,
			Integer pCsucursal,Integer pCoficina,
			BigDecimal pValorcheque,Date pFconfirmacion) {
		this.pk=pPk;
		this.fcontable=pFcontable;
		this.fdeposito=pFdeposito;
		this.cpersona_compania=pCpersona_compania;
		this.ccuenta=pCcuenta;
		this.csucursal=pCsucursal;
		this.coficina=pCoficina;
		this.valorcheque=pValorcheque;
		this.fconfirmacion=pFconfirmacion;
	}

	public TlocalcheckaccountKey getPk() {
		return this.pk;
	}

	/**
	 * Replacing the key changes both equals and hashCode, so a bean held in a hash-based
	 * collection should be removed before its key is swapped and re-added afterwards.
	 */
	public void setPk(TlocalcheckaccountKey pPk) {
		this.pk=pPk;
	}

	public Date getFcontable() {
		return this.fcontable;
	}

	public void setFcontable(Date pFcontable) {
		this.fcontable=pFcontable;
	}

	public Date getFdeposito() {
		return this.fdeposito;
	}

	public void setFdeposito(Date pFdeposito) {
		this.fdeposito=pFdeposito;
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

	public BigDecimal getValorcheque() {
		return this.valorcheque;
	}

	public void setValorcheque(BigDecimal pValorcheque) {
		this.valorcheque=pValorcheque;
	}

	public Date getFconfirmacion() {
		return this.fconfirmacion;
	}

	public void setFconfirmacion(Date pFconfirmacion) {
		this.fconfirmacion=pFconfirmacion;
	}

	public Date getFechalote_camara() {
		return this.fechalote_camara;
	}

	public void setFechalote_camara(Date pFechalote_camara) {
		this.fechalote_camara=pFechalote_camara;
	}

	public Long getNumerolote_camara() {
		return this.numerolote_camara;
	}

	public void setNumerolote_camara(Long pNumerolote_camara) {
		this.numerolote_camara=pNumerolote_camara;
	}

	public Long getSecuencialote_camara() {
		return this.secuencialote_camara;
	}

	public void setSecuencialote_camara(Long pSecuencialote_camara) {
		this.secuencialote_camara=pSecuencialote_camara;
	}

	public Integer getCtipocuentacamara() {
		return this.ctipocuentacamara;
	}

	public void setCtipocuentacamara(Integer pCtipocuentacamara) {
		this.ctipocuentacamara=pCtipocuentacamara;
	}

	public String getConfirmado() {
		return this.confirmado;
	}

	public void setConfirmado(String pConfirmado) {
		this.confirmado=pConfirmado;
	}

	public String getDevuelto() {
		return this.devuelto;
	}

	public void setDevuelto(String pDevuelto) {
		this.devuelto=pDevuelto;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Only the key is compared and no row value plays a part. If either key is null the answer is
	 * false, so a bean without a key is not equal even to itself.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tlocalcheckaccount)) {
			return false;
		}
		Tlocalcheckaccount that=(Tlocalcheckaccount)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Uses the key's hash once a key is set and Object's identity hash before that. Equal beans
	 * always have non-null equal keys, so they always get the same number here.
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
	 * getDeclaredFields also returns static fields, so the text includes TABLE_NAME and every
	 * upper-case name constant beside the row values, in an order the JVM does not guarantee.
	 * Private fields are readable because the reflective call comes from the declaring class; any
	 * field that still throws is skipped silently.
	 */
	public String toString() {
		Field[] fs=this.getClass().getDeclaredFields();
		String data="";
		for(Field f:fs) {
			try {
				String name=f.getName();
				if(name.compareTo("hashValue")!=0&&
						name.compareTo("serialVersionUID")!=0) {
					// Null values print as "null", and the key nests its own text, e.g.
					// "pk=pk.numerocheque=15;...;;fcontable=null;", with a doubled semicolon where
					// the key text ends.
					data+=name+"="+f.get(this)+";";
				}
			} catch(Exception e) {
				;
			}
		}

		// Reached only if not one field could be read; Object's class-and-hash text is returned
		// instead of an empty string.
		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	/**
	 * The blank bean already holds an empty key, so callers can fill key components through
	 * getPk() without a null check.
	 */
	@Override
	public Object createInstance() throws Exception {
		Tlocalcheckaccount instance=new Tlocalcheckaccount();
		instance.setPk(new TlocalcheckaccountKey());
		return instance;
	}

	/**
	 * clone() makes a shallow copy, so the Date values are the same objects as in the original;
	 * only the key is replaced with its own clone, so key setters on the copy leave the original
	 * alone. A null key throws NullPointerException here.
	 */
	@Override
	public Object cloneMe() throws Exception {
		Tlocalcheckaccount p=(Tlocalcheckaccount)this.clone();
		p.setPk((TlocalcheckaccountKey)this.pk.cloneMe());
		return p;
	}

	/**
	 * Returns the same key reference as getPk, not a copy.
	 */
	@Override
	public Object getId() {
		return pk;
	}
}
