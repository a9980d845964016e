/*
 * Maps one row of TTRANSACCIONESTIPOLOTE, keyed by a six-part TtransactionlotetypeKey. Besides
 * versioncontrol it carries a complement lote type and four principal columns whose names parallel
 * key parts. Those principal columns sit outside the key, so they play no part in equals or
 * hashCode. Identity, getId and cloneMe all work through pk, and toString is assembled by
 * reflection.
 */
package com.torravio.hb.persistence.lote;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TTRANSACCIONESTIPOLOTE.
 */

public class Ttransactionlotetype implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TTRANSACCIONESTIPOLOTE";

	/**
	 * Written on each hashCode call; toString excludes it by name.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TtransactionlotetypeKey pk;

	/** ctipolote_complemento */
	private String ctipolote_complemento;

	/** csubsistema_principal */
	private String csubsistema_principal;

	/** ctransaccion_principal */
	private String ctransaccion_principal;

	/** versiontransaccion_principal */
	private String versiontransaccion_principal;

	/** rubro_principal */
	private Integer rubro_principal;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** CTIPOLOTE_COMPLEMENTO */
	public static final String CTIPOLOTE_COMPLEMENTO="CTIPOLOTE_COMPLEMENTO";

	/** CSUBSISTEMA_PRINCIPAL */
	public static final String CSUBSISTEMA_PRINCIPAL="CSUBSISTEMA_PRINCIPAL";

	/** CTRANSACCION_PRINCIPAL */
	public static final String CTRANSACCION_PRINCIPAL="CTRANSACCION_PRINCIPAL";

	/** VERSIONTRANSACCION_PRINCIPAL */
	public static final String VERSIONTRANSACCION_PRINCIPAL="VERSIONTRANSACCION_PRINCIPAL";

	/** RUBRO_PRINCIPAL */
	public static final String RUBRO_PRINCIPAL="RUBRO_PRINCIPAL";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Ttransactionlotetype() {
	}

	public Ttransactionlotetype(TtransactionlotetypeKey pPk) {
		this.pk=pPk;
	}

	public TtransactionlotetypeKey getPk() {
		return this.pk;
	}

	public void setPk(TtransactionlotetypeKey pPk) {
		this.pk=pPk;
	}

	public String getCtipolote_complemento() {
		return this.ctipolote_complemento;
	}

	public void setCtipolote_complemento(String pCtipolote_complemento) {
		this.ctipolote_complemento=pCtipolote_complemento;
	}

	public String getCsubsistema_principal() {
		return this.csubsistema_principal;
	}

	public void setCsubsistema_principal(String pCsubsistema_principal) {
		this.csubsistema_principal=pCsubsistema_principal;
	}

	public String getCtransaccion_principal() {
		return this.ctransaccion_principal;
	}

	public void setCtransaccion_principal(String pCtransaccion_principal) {
		this.ctransaccion_principal=pCtransaccion_principal;
	}

	public String getVersiontransaccion_principal() {
		return this.versiontransaccion_principal;
	}

	public void setVersiontransaccion_principal(String pVersiontransaccion_principal) {
		this.versiontransaccion_principal=pVersiontransaccion_principal;
	}

	public Integer getRubro_principal() {
		return this.rubro_principal;
	}

	public void setRubro_principal(Integer pRubro_principal) {
		this.rubro_principal=pRubro_principal;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Equality rests on pk alone. It needs a non-null key on both sides, and the key itself needs
	 * all six parts set, so an instance with any key part null never compares equal.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Ttransactionlotetype)) {
			return false;
		}
		Ttransactionlotetype that=(Ttransactionlotetype)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Takes the key's hash when pk is set, else Object's identity hash. Two instances with equal
	 * keys therefore hash alike even when their principal columns differ.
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
	 * Emits name=value; for each declared field apart from the hash field and serialVersionUID. A
	 * field whose read fails is skipped, and the field order is not fixed.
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
		Ttransactionlotetype instance=new Ttransactionlotetype();
		instance.setPk(new TtransactionlotetypeKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		Ttransactionlotetype p=(Ttransactionlotetype)this.clone();
		p.setPk((TtransactionlotetypeKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
