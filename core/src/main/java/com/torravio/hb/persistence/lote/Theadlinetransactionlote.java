/*
 * Entity keyed by TheadlinetransactionloteKey that carries many mutable attributes, mostly Strings
 * plus some Integer, Long, java.sql.Date and Timestamp values, each with a plain getter and
 * setter. Unlike the entities that extend AbstractExpire, it implements only interfaces, so a
 * record without a key hashes by Object identity. Equality, hashing, cloning and getId all go
 * through the key alone; the attributes never affect whether two records are equal. toString lists
 * every declared field by reflection, and createInstance and cloneMe meet the TransportBean
 * contract.
 */
package com.torravio.hb.persistence.lote;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * Clase que generada a partir de la tabla TCABECERATRANSACCIONLOTE.
 */

public class Theadlinetransactionlote implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCABECERATRANSACCIONLOTE";

	/**
	 * hashCode writes each result here before returning it. It is worked out again on every call,
	 * and toString leaves it out.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TheadlinetransactionloteKey pk;

	/** csubsistema */
	private String csubsistema;

	/** ctransaccion */
	private String ctransaccion;

	/** versiontransaccion */
	private String versiontransaccion;

	/** fcontable */
	private Date fcontable;

	/** cpersona_companiaorigen */
	private Integer cpersona_companiaorigen;

	/** csucursal_origen */
	private Integer csucursal_origen;

	/** coficina_origen */
	private Integer coficina_origen;

	/** modotransaccion */
	private String modotransaccion;

	/** numerodocumento */
	private String numerodocumento;

	/** cconceptocontable */
	private String cconceptocontable;

	/** descripcionadicional */
	private String descripcionadicional;

	/** cresultado */
	private String cresultado;

	/** textoerror */
	private String textoerror;

	/** cresultadoreverso */
	private String cresultadoreverso;

	/** textoerrorreverso */
	private String textoerrorreverso;

	/** numeromensaje */
	private String numeromensaje;

	/** numeromensajereverso */
	private String numeromensajereverso;

	/** fproceso */
	private Timestamp fproceso;

	/** cestatuscheque */
	private String cestatuscheque;

	/** cmotivoestatuscheque */
	private Integer cmotivoestatuscheque;

	/** procesocheque */
	private String procesocheque;

	/** fechalote_camara */
	private Date fechalote_camara;

	/** numerolote_camara */
	private Long numerolote_camara;

	/** secuencialote_camara */
	private Long secuencialote_camara;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** CSUBSISTEMA */
	public static final String CSUBSISTEMA="CSUBSISTEMA";

	/** CTRANSACCION */
	public static final String CTRANSACCION="CTRANSACCION";

	/** VERSIONTRANSACCION */
	public static final String VERSIONTRANSACCION="VERSIONTRANSACCION";

	/** FCONTABLE */
	public static final String FCONTABLE="FCONTABLE";

	/** CPERSONA_COMPANIAORIGEN */
	public static final String CPERSONA_COMPANIAORIGEN="CPERSONA_COMPANIAORIGEN";

	/** CSUCURSAL_ORIGEN */
	public static final String CSUCURSAL_ORIGEN="CSUCURSAL_ORIGEN";

	/** COFICINA_ORIGEN */
	public static final String COFICINA_ORIGEN="COFICINA_ORIGEN";

	/** MODOTRANSACCION */
	public static final String MODOTRANSACCION="MODOTRANSACCION";

	/** NUMERODOCUMENTO */
	public static final String NUMERODOCUMENTO="NUMERODOCUMENTO";

	/** CCONCEPTOCONTABLE */
	public static final String CCONCEPTOCONTABLE="CCONCEPTOCONTABLE";

	/** DESCRIPCIONADICIONAL */
	public static final String DESCRIPCIONADICIONAL="DESCRIPCIONADICIONAL";

	/** CRESULTADO */
	public static final String CRESULTADO="CRESULTADO";

	/** TEXTOERROR */
	public static final String TEXTOERROR="TEXTOERROR";

	/** CRESULTADOREVERSO */
	public static final String CRESULTADOREVERSO="CRESULTADOREVERSO";

	/** TEXTOERRORREVERSO */
	public static final String TEXTOERRORREVERSO="TEXTOERRORREVERSO";

	/** NUMEROMENSAJE */
	public static final String NUMEROMENSAJE="NUMEROMENSAJE";

	/** NUMEROMENSAJEREVERSO */
	public static final String NUMEROMENSAJEREVERSO="NUMEROMENSAJEREVERSO";

	/** FPROCESO */
	public static final String FPROCESO="FPROCESO";

	/** CESTATUSCHEQUE */
	public static final String CESTATUSCHEQUE="CESTATUSCHEQUE";

	/** CMOTIVOESTATUSCHEQUE */
	public static final String CMOTIVOESTATUSCHEQUE="CMOTIVOESTATUSCHEQUE";

	/** PROCESOCHEQUE */
	public static final String PROCESOCHEQUE="PROCESOCHEQUE";

	/** FECHALOTE_CAMARA */
	public static final String FECHALOTE_CAMARA="FECHALOTE_CAMARA";

	/** NUMEROLOTE_CAMARA */
	public static final String NUMEROLOTE_CAMARA="NUMEROLOTE_CAMARA";

	/** SECUENCIALOTE_CAMARA */
	public static final String SECUENCIALOTE_CAMARA="SECUENCIALOTE_CAMARA";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	/**
	 * Every field, pk included, stays null. The instance equals nothing until setPk is called.
	 */
	public Theadlinetransactionlote() {
	}

	/**
	 * Only the key is set; every attribute stays null until its setter is called.
	 */
	public Theadlinetransactionlote(TheadlinetransactionloteKey pPk) {
		this.pk=pPk;
	}

	/**
	 * Stores the key and the seven attributes passed in. The rest, such as modotransaccion,
	 * cresultado, numeromensaje, fproceso and versioncontrol, stay null for the setters.
	 * References are stored as given, so the caller's key and Date objects are shared with this
	 * record.
	 */
	public Theadlinetransactionlote(TheadlinetransactionloteKey pPk,String pCsubsistema,
			String pCtransaccion,String pVersiontransaccion,
			Date pFcontable,Integer pCpersona_companiaorigen,
			Integer pCsucursal_origen,Integer pCoficina_origen) {
		this.pk=pPk;
		this.csubsistema=pCsubsistema;
		this.ctransaccion=pCtransaccion;
		this.versiontransaccion=pVersiontransaccion;
		this.fcontable=pFcontable;
		this.cpersona_companiaorigen=pCpersona_companiaorigen;
		this.csucursal_origen=pCsucursal_origen;
		this.coficina_origen=pCoficina_origen;
	}

	public TheadlinetransactionloteKey getPk() {
		return this.pk;
	}

	/**
	 * Replacing the key changes both equals and hashCode. An instance already held in a HashSet,
	 * or used as a HashMap key, would then sit under a stale hash.
	 */
	public void setPk(TheadlinetransactionloteKey pPk) {
		this.pk=pPk;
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

	/**
	 * fcontable is a java.sql.Date, while fproceso is a Timestamp. The getter hands back the
	 * stored object, so changing it changes this record.
	 */
	public Date getFcontable() {
		return this.fcontable;
	}

	public void setFcontable(Date pFcontable) {
		this.fcontable=pFcontable;
	}

	public Integer getCpersona_companiaorigen() {
		return this.cpersona_companiaorigen;
	}

	public void setCpersona_companiaorigen(Integer pCpersona_companiaorigen) {
		this.cpersona_companiaorigen=pCpersona_companiaorigen;
	}

	public Integer getCsucursal_origen() {
		return this.csucursal_origen;
	}

	public void setCsucursal_origen(Integer pCsucursal_origen) {
		this.csucursal_origen=pCsucursal_origen;
	}

	public Integer getCoficina_origen() {
		return this.coficina_origen;
	}

	public void setCoficina_origen(Integer pCoficina_origen) {
		this.coficina_origen=pCoficina_origen;
	}

	public String getModotransaccion() {
		return this.modotransaccion;
	}

	public void setModotransaccion(String pModotransaccion) {
		this.modotransaccion=pModotransaccion;
	}

	public String getNumerodocumento() {
		return this.numerodocumento;
	}

	public void setNumerodocumento(String pNumerodocumento) {
		this.numerodocumento=pNumerodocumento;
	}

	public String getCconceptocontable() {
		return this.cconceptocontable;
	}

	public void setCconceptocontable(String pCconceptocontable) {
		this.cconceptocontable=pCconceptocontable;
	}

	public String getDescripcionadicional() {
		return this.descripcionadicional;
	}

	public void setDescripcionadicional(String pDescripcionadicional) {
		this.descripcionadicional=pDescripcionadicional;
	}

	public String getCresultado() {
		return this.cresultado;
	}

	public void setCresultado(String pCresultado) {
		this.cresultado=pCresultado;
	}

	public String getTextoerror() {
		return this.textoerror;
	}

	public void setTextoerror(String pTextoerror) {
		this.textoerror=pTextoerror;
	}

	public String getCresultadoreverso() {
		return this.cresultadoreverso;
	}

	public void setCresultadoreverso(String pCresultadoreverso) {
		this.cresultadoreverso=pCresultadoreverso;
	}

	public String getTextoerrorreverso() {
		return this.textoerrorreverso;
	}

	public void setTextoerrorreverso(String pTextoerrorreverso) {
		this.textoerrorreverso=pTextoerrorreverso;
	}

	public String getNumeromensaje() {
		return this.numeromensaje;
	}

	public void setNumeromensaje(String pNumeromensaje) {
		this.numeromensaje=pNumeromensaje;
	}

	public String getNumeromensajereverso() {
		return this.numeromensajereverso;
	}

	public void setNumeromensajereverso(String pNumeromensajereverso) {
		this.numeromensajereverso=pNumeromensajereverso;
	}

	/**
	 * The getter returns the stored Timestamp itself, not a copy.
	 */
	public Timestamp getFproceso() {
		return this.fproceso;
	}

	public void setFproceso(Timestamp pFproceso) {
		this.fproceso=pFproceso;
	}

	public String getCestatuscheque() {
		return this.cestatuscheque;
	}

	public void setCestatuscheque(String pCestatuscheque) {
		this.cestatuscheque=pCestatuscheque;
	}

	public Integer getCmotivoestatuscheque() {
		return this.cmotivoestatuscheque;
	}

	public void setCmotivoestatuscheque(Integer pCmotivoestatuscheque) {
		this.cmotivoestatuscheque=pCmotivoestatuscheque;
	}

	public String getProcesocheque() {
		return this.procesocheque;
	}

	public void setProcesocheque(String pProcesocheque) {
		this.procesocheque=pProcesocheque;
	}

	public Date getFechalote_camara() {
		return this.fechalote_camara;
	}

	public void setFechalote_camara(Date pFechalote_camara) {
		this.fechalote_camara=pFechalote_camara;
	}

	/**
	 * Boxed Long, so null is a possible value; unboxing it into a long would throw
	 * NullPointerException.
	 */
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

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Only the keys are compared, and both must be non-null; the attribute fields are ignored. Two
	 * records with equal keys but different cresultado values are therefore equal.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Theadlinetransactionlote)) {
			return false;
		}
		Theadlinetransactionlote that=(Theadlinetransactionlote)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * The key's hash is used when pk is set. Without a key the record falls back to Object's
	 * identity hash, so two keyless records almost surely hash apart, which matches equals
	 * returning false for them.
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
	 * Prints every declared field, including TABLE_NAME and each upper-case name constant, as
	 * "name=value;". The pk entry is printed through the key's toString. A field that cannot be
	 * read is dropped without notice, and an empty result falls back to Object's toString. The
	 * loop joins Strings with +=, so each step builds a new String.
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
	 * Returns a record with an empty key and all attributes null, for callers that fill it field
	 * by field.
	 */
	@Override
	public Object createInstance() throws Exception {
		Theadlinetransactionlote instance=new Theadlinetransactionlote();
		instance.setPk(new TheadlinetransactionloteKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// Object.clone copies every attribute reference, so Date and Timestamp objects stay
		// shared. Only the key is cloned separately, which lets the copy's key be changed without
		// touching the original. A null pk makes this throw NullPointerException.
		Theadlinetransactionlote p=(Theadlinetransactionlote)this.clone();
		p.setPk((TheadlinetransactionloteKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		// Returns the key object itself, not a copy, so changes made through it affect this
		// record.
		return pk;
	}
}
