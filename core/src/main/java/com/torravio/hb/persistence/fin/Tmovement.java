/*
 * Maps one TMOVIMIENTOS row as a mutable bean: a TmovementKey supplies identity and sixteen value
 * fields carry the rest, none of which takes part in equals or hashCode. The value fields ccuenta,
 * categoria, cpersona_compania and cmoneda_cuenta share names and types with parts of TbalanceKey,
 * but nothing in this class links a movement to a balance. createInstance, cloneMe and getId
 * follow the same key-centred pattern as the other beans, and unlike Tbalance this class does not
 * extend AbstractExpire.
 */
package com.torravio.hb.persistence.fin;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Clase que generada a partir de la tabla TMOVIMIENTOS.
 */

public class Tmovement implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TMOVIMIENTOS";

	/**
	 * Holds the most recent hashCode result; toString leaves it out by name.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TmovementKey pk;

	/** stransaccion */
	private Integer stransaccion;

	/** debitocredito */
	private String debitocredito;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** ccuenta */
	private String ccuenta;

	/** categoria */
	private String categoria;

	/** cmoneda_cuenta */
	private String cmoneda_cuenta;

	/** cmoneda_movimiento */
	private String cmoneda_movimiento;

	/** valormonedacuenta */
	private BigDecimal valormonedacuenta;

	/** csubsistema_origen */
	private String csubsistema_origen;

	/** ctransaccion_origen */
	private String ctransaccion_origen;

	/** ccanal */
	private String ccanal;

	/** numerodocumento */
	private String numerodocumento;

	/** numerodocumentofinal */
	private String numerodocumentofinal;

	/** freal */
	private Timestamp freal;

	/** valormonedamovimiento */
	private BigDecimal valormonedamovimiento;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** STRANSACCION */
	public static final String STRANSACCION="STRANSACCION";

	/** DEBITOCREDITO */
	public static final String DEBITOCREDITO="DEBITOCREDITO";

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** CCUENTA */
	public static final String CCUENTA="CCUENTA";

	/** CATEGORIA */
	public static final String CATEGORIA="CATEGORIA";

	/** CMONEDA_CUENTA */
	public static final String CMONEDA_CUENTA="CMONEDA_CUENTA";

	/** CMONEDA_MOVIMIENTO */
	public static final String CMONEDA_MOVIMIENTO="CMONEDA_MOVIMIENTO";

	/** VALORMONEDACUENTA */
	public static final String VALORMONEDACUENTA="VALORMONEDACUENTA";

	/** CSUBSISTEMA_ORIGEN */
	public static final String CSUBSISTEMA_ORIGEN="CSUBSISTEMA_ORIGEN";

	/** CTRANSACCION_ORIGEN */
	public static final String CTRANSACCION_ORIGEN="CTRANSACCION_ORIGEN";

	/** CCANAL */
	public static final String CCANAL="CCANAL";

	/** NUMERODOCUMENTO */
	public static final String NUMERODOCUMENTO="NUMERODOCUMENTO";

	/** NUMERODOCUMENTOFINAL */
	public static final String NUMERODOCUMENTOFINAL="NUMERODOCUMENTOFINAL";

	/** FREAL */
	public static final String FREAL="FREAL";

	/** VALORMONEDAMOVIMIENTO */
	public static final String VALORMONEDAMOVIMIENTO="VALORMONEDAMOVIMIENTO";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	/**
	 * Leaves the key null, so equals is false against every bean until setPk is called.
	 */
	public Tmovement() {
	}

	public Tmovement(TmovementKey pPk) {
		this.pk=pPk;
	}

	/**
	 * Returns the live key, so changing its parts changes this movement's equality and hash.
	 */
	public TmovementKey getPk() {
		return this.pk;
	}

	public void setPk(TmovementKey pPk) {
		this.pk=pPk;
	}

	public Integer getStransaccion() {
		return this.stransaccion;
	}

	public void setStransaccion(Integer pStransaccion) {
		this.stransaccion=pStransaccion;
	}

	public String getDebitocredito() {
		return this.debitocredito;
	}

	public void setDebitocredito(String pDebitocredito) {
		this.debitocredito=pDebitocredito;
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

	public String getCategoria() {
		return this.categoria;
	}

	public void setCategoria(String pCategoria) {
		this.categoria=pCategoria;
	}

	public String getCmoneda_cuenta() {
		return this.cmoneda_cuenta;
	}

	public void setCmoneda_cuenta(String pCmoneda_cuenta) {
		this.cmoneda_cuenta=pCmoneda_cuenta;
	}

	public String getCmoneda_movimiento() {
		return this.cmoneda_movimiento;
	}

	public void setCmoneda_movimiento(String pCmoneda_movimiento) {
		this.cmoneda_movimiento=pCmoneda_movimiento;
	}

	public BigDecimal getValormonedacuenta() {
		return this.valormonedacuenta;
	}

	public void setValormonedacuenta(BigDecimal pValormonedacuenta) {
		this.valormonedacuenta=pValormonedacuenta;
	}

	public String getCsubsistema_origen() {
		return this.csubsistema_origen;
	}

	public void setCsubsistema_origen(String pCsubsistema_origen) {
		this.csubsistema_origen=pCsubsistema_origen;
	}

	public String getCtransaccion_origen() {
		return this.ctransaccion_origen;
	}

	public void setCtransaccion_origen(String pCtransaccion_origen) {
		this.ctransaccion_origen=pCtransaccion_origen;
	}

	public String getCcanal() {
		return this.ccanal;
	}

	public void setCcanal(String pCcanal) {
		this.ccanal=pCcanal;
	}

	public String getNumerodocumento() {
		return this.numerodocumento;
	}

	public void setNumerodocumento(String pNumerodocumento) {
		this.numerodocumento=pNumerodocumento;
	}

	public String getNumerodocumentofinal() {
		return this.numerodocumentofinal;
	}

	public void setNumerodocumentofinal(String pNumerodocumentofinal) {
		this.numerodocumentofinal=pNumerodocumentofinal;
	}

	public Timestamp getFreal() {
		return this.freal;
	}

	public void setFreal(Timestamp pFreal) {
		this.freal=pFreal;
	}

	public BigDecimal getValormonedamovimiento() {
		return this.valormonedamovimiento;
	}

	public void setValormonedamovimiento(BigDecimal pValormonedamovimiento) {
		this.valormonedamovimiento=pValormonedamovimiento;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Equality ignores every value field: two movements with the same key but different amounts or
	 * dates are equal, and a movement without a key is equal to none, not even itself.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tmovement)) {
			return false;
		}
		Tmovement that=(Tmovement)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	public int hashCode() {
			int result=17;
			// A keyless movement uses Object's identity hash; once setPk stores a key the hash
			// becomes the key's, so the hash changes when a key is first set.
			if(this.getPk()==null) {
				result=super.hashCode();
			} else {
				result=this.getPk().hashCode();
			}
			this.hashValue=result;
		return this.hashValue;
	}

	public String toString() {
		// getDeclaredFields also returns TABLE_NAME and the sixteen upper-case column constants,
		// so the text lists each column name beside its field value; the order follows reflection,
		// and the key's part comes from its own toString.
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

		// Reached only when nothing was appended, for instance when every field read threw.
		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	@Override
	public Object createInstance() throws Exception {
		// The key is allocated empty so that callers can set its parts through getPk() without a
		// null check.
		Tmovement instance=new Tmovement();
		instance.setPk(new TmovementKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// Object.clone copies all sixteen value references, so the freal Timestamp is shared with
		// the original while the BigDecimal and String values are immutable. Only the key is
		// replaced by its own clone, and a null key throws here.
		Tmovement p=(Tmovement)this.clone();
		p.setPk((TmovementKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		// Returns the key object itself, not a copy.
		return pk;
	}
}
