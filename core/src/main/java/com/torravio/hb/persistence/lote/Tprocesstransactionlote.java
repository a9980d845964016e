/*
 * Maps one row of table TLOTETRANSACCIONESPROCESO onto a mutable bean. The row holds a composite
 * key object in pk and loose columns for company, lote type, account, status, users, BigDecimal
 * totals, error counts and versioncontrol. equals, hashCode and getId all work through pk, so two
 * instances with the same key stand for the same row whatever their other values. cloneMe relies
 * on TprocesstransactionloteKey.cloneMe to copy the key. toString builds its text by reflection
 * over the declared fields. The public string constants hold upper-case names that match each
 * field, alongside TABLE_NAME.
 */
package com.torravio.hb.persistence.lote;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * Clase que generada a partir de la tabla TLOTETRANSACCIONESPROCESO.
 */

public class Tprocesstransactionlote implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TLOTETRANSACCIONESPROCESO";

	/**
	 * Set to the latest result on each hashCode call. toString skips this field by name, so
	 * renaming it would make it show up in the text.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TprocesstransactionloteKey pk;

	/** cpersona_compania */
	private Integer cpersona_compania;

	/** ctipolote */
	private String ctipolote;

	/** ccuenta_principal */
	private String ccuenta_principal;

	/** estatus */
	private String estatus;

	/** estatusreverso */
	private String estatusreverso;

	/** cusuario_proceso */
	private String cusuario_proceso;

	/** cusuario_reverso */
	private String cusuario_reverso;

	/** totalprocesolote */
	private BigDecimal totalprocesolote;

	/** totalregistrolote */
	private BigDecimal totalregistrolote;

	/** numeroerroresproceso */
	private Integer numeroerroresproceso;

	/** numeroerroresreverso */
	private Integer numeroerroresreverso;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** CTIPOLOTE */
	public static final String CTIPOLOTE="CTIPOLOTE";

	/** CCUENTA_PRINCIPAL */
	public static final String CCUENTA_PRINCIPAL="CCUENTA_PRINCIPAL";

	/** ESTATUS */
	public static final String ESTATUS="ESTATUS";

	/** ESTATUSREVERSO */
	public static final String ESTATUSREVERSO="ESTATUSREVERSO";

	/** CUSUARIO_PROCESO */
	public static final String CUSUARIO_PROCESO="CUSUARIO_PROCESO";

	/** CUSUARIO_REVERSO */
	public static final String CUSUARIO_REVERSO="CUSUARIO_REVERSO";

	/** TOTALPROCESOLOTE */
	public static final String TOTALPROCESOLOTE="TOTALPROCESOLOTE";

	/** TOTALREGISTROLOTE */
	public static final String TOTALREGISTROLOTE="TOTALREGISTROLOTE";

	/** NUMEROERRORESPROCESO */
	public static final String NUMEROERRORESPROCESO="NUMEROERRORESPROCESO";

	/** NUMEROERRORESREVERSO */
	public static final String NUMEROERRORESREVERSO="NUMEROERRORESREVERSO";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tprocesstransactionlote() {
	}

	public Tprocesstransactionlote(TprocesstransactionloteKey pPk) {
		this.pk=pPk;
	}

	/**
	 * Sets only the key, company and lote type; every other column stays null until its setter is
	 * called.
	 */
	public Tprocesstransactionlote(TprocesstransactionloteKey pPk,Integer pCpersona_compania,
			String pCtipolote) {
		this.pk=pPk;
		this.cpersona_compania=pCpersona_compania;
		this.ctipolote=pCtipolote;
	}

	public TprocesstransactionloteKey getPk() {
		return this.pk;
	}

	public void setPk(TprocesstransactionloteKey pPk) {
		this.pk=pPk;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania=pCpersona_compania;
	}

	public String getCtipolote() {
		return this.ctipolote;
	}

	public void setCtipolote(String pCtipolote) {
		this.ctipolote=pCtipolote;
	}

	public String getCcuenta_principal() {
		return this.ccuenta_principal;
	}

	public void setCcuenta_principal(String pCcuenta_principal) {
		this.ccuenta_principal=pCcuenta_principal;
	}

	public String getEstatus() {
		return this.estatus;
	}

	public void setEstatus(String pEstatus) {
		this.estatus=pEstatus;
	}

	public String getEstatusreverso() {
		return this.estatusreverso;
	}

	public void setEstatusreverso(String pEstatusreverso) {
		this.estatusreverso=pEstatusreverso;
	}

	public String getCusuario_proceso() {
		return this.cusuario_proceso;
	}

	public void setCusuario_proceso(String pCusuario_proceso) {
		this.cusuario_proceso=pCusuario_proceso;
	}

	public String getCusuario_reverso() {
		return this.cusuario_reverso;
	}

	public void setCusuario_reverso(String pCusuario_reverso) {
		this.cusuario_reverso=pCusuario_reverso;
	}

	public BigDecimal getTotalprocesolote() {
		return this.totalprocesolote;
	}

	public void setTotalprocesolote(BigDecimal pTotalprocesolote) {
		this.totalprocesolote=pTotalprocesolote;
	}

	public BigDecimal getTotalregistrolote() {
		return this.totalregistrolote;
	}

	public void setTotalregistrolote(BigDecimal pTotalregistrolote) {
		this.totalregistrolote=pTotalregistrolote;
	}

	public Integer getNumeroerroresproceso() {
		return this.numeroerroresproceso;
	}

	public void setNumeroerroresproceso(Integer pNumeroerroresproceso) {
		this.numeroerroresproceso=pNumeroerroresproceso;
	}

	public Integer getNumeroerroresreverso() {
		return this.numeroerroresreverso;
	}

	public void setNumeroerroresreverso(Integer pNumeroerroresreverso) {
		this.numeroerroresreverso=pNumeroerroresreverso;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Two rows are equal only when both carry a non-null pk and the keys match under
	 * TprocesstransactionloteKey.equals; no other column is compared. An instance with a null pk
	 * is not equal even to itself. The key also rejects null parts, so a key with fechalote or
	 * numerolote unset never matches either.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tprocesstransactionlote)) {
			return false;
		}
		Tprocesstransactionlote that=(Tprocesstransactionlote)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Uses the key's hash when pk is set, which keeps it in step with equals, and otherwise
	 * Object's identity hash. The result moves whenever pk or its fields change, so an instance
	 * must not be changed while it sits in a hash-based collection. The starting 17 is always
	 * overwritten.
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
	 * Reads every field declared on the runtime class, static constants included, and appends
	 * name=value; for each one. The order is whatever getDeclaredFields returns, which Java does
	 * not fix. The pk entry embeds the key's own text, for example pk=pk.numerolote=5;...; so the
	 * output shows a doubled semicolon there.
	 */
	public String toString() {
		Field[] fs=this.getClass().getDeclaredFields();
		String data="";
		for(Field f:fs) {
			try {
				String name=f.getName();
				// Leaves out the hash field and serialVersionUID; every other field, the public
				// constants included, is printed.
				if(name.compareTo("hashValue")!=0&&
						name.compareTo("serialVersionUID")!=0) {
					data+=name+"="+f.get(this)+";";
				}
			} catch(Exception e) {
				;
			}
		}

		// Only reached when nothing at all was appended.
		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	@Override
	public Object createInstance() throws Exception {
		Tprocesstransactionlote instance=new Tprocesstransactionlote();
		instance.setPk(new TprocesstransactionloteKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		Tprocesstransactionlote p=(Tprocesstransactionlote)this.clone();
		p.setPk((TprocesstransactionloteKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
