/*
 * Maps one row of TSUBSISTEMATRANSACCIONEVENTO whose identity lives entirely in the
 * TsubsystemtransactioneventKey held in pk. The other columns, versioncontrol included, are plain
 * data that equals and hashCode ignore. createInstance, cloneMe and getId serve the TransportBean
 * and AbstractId contracts: they hand out an instance with an empty key, a copy with its own key,
 * and the key itself.
 */
package com.torravio.hb.persistence.trans;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TSUBSISTEMATRANSACCIONEVENTO.
 */

public class Tsubsystemtransactionevent implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TSUBSISTEMATRANSACCIONEVENTO";

	/**
	 * Receives each hashCode result; the hash is recomputed on every call.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TsubsystemtransactioneventKey pk;

	/** csubsistema_transaccion */
	private String csubsistema_transaccion;

	/** ctransaccion */
	private String ctransaccion;

	/** versiontransaccion */
	private String versiontransaccion;

	/** rubro */
	private Integer rubro;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** CSUBSISTEMA_TRANSACCION */
	public static final String CSUBSISTEMA_TRANSACCION="CSUBSISTEMA_TRANSACCION";

	/** CTRANSACCION */
	public static final String CTRANSACCION="CTRANSACCION";

	/** VERSIONTRANSACCION */
	public static final String VERSIONTRANSACCION="VERSIONTRANSACCION";

	/** RUBRO */
	public static final String RUBRO="RUBRO";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tsubsystemtransactionevent() {
	}

	/**
	 * Stores the given key object itself, so later changes made through the caller's reference
	 * change this row's identity and hash.
	 */
	public Tsubsystemtransactionevent(TsubsystemtransactioneventKey pPk) {
		this.pk=pPk;
	}

	public TsubsystemtransactioneventKey getPk() {
		return this.pk;
	}

	public void setPk(TsubsystemtransactioneventKey pPk) {
		this.pk=pPk;
	}

	public String getCsubsistema_transaccion() {
		return this.csubsistema_transaccion;
	}

	public void setCsubsistema_transaccion(String pCsubsistema_transaccion) {
		this.csubsistema_transaccion=pCsubsistema_transaccion;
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

	public Integer getRubro() {
		return this.rubro;
	}

	public void setRubro(Integer pRubro) {
		this.rubro=pRubro;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Two rows are equal exactly when both have a pk and the keys are equal. Non-key columns play
	 * no part, and a missing pk on either side gives false.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tsubsystemtransactionevent)) {
			return false;
		}
		Tsubsystemtransactionevent that=(Tsubsystemtransactionevent)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * With no pk, the identity hash from Object is used, so unkeyed rows hash by instance; the
	 * initial 17 is always overwritten.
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
	 * Unlike in the key class, names carry no prefix. pk is printed through the key's own
	 * toString, so the output contains for example "pk=pk.csubsistema=X;pk.cevento=Y;...;"
	 * alongside the other columns.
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
	 * Pre-fills an empty key, so key parts can be set through getPk() without a null check.
	 */
	@Override
	public Object createInstance() throws Exception {
		Tsubsystemtransactionevent instance=new Tsubsystemtransactionevent();
		instance.setPk(new TsubsystemtransactioneventKey());
		return instance;
	}

	/**
	 * The shallow clone would share pk with this row, so the key is cloned and replaced. A null pk
	 * throws NullPointerException here.
	 */
	@Override
	public Object cloneMe() throws Exception {
		Tsubsystemtransactionevent p=(Tsubsystemtransactionevent)this.clone();
		p.setPk((TsubsystemtransactioneventKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
