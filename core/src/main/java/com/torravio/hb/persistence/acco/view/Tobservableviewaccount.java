/*
 * Holds one row of TCUENTASVISTAOBSERVADO as a mutable bean that extends AbstractExpire and takes
 * its identity from a TobservableviewaccountKey. equals and hashCode both go through that key.
 * createInstance returns a bean with an empty key already attached, and cloneMe copies the bean
 * and then gives the copy a separate key. toString lists the declared fields by reflection, with
 * the key's "pk."-prefixed text nested inside.
 */
package com.torravio.hb.persistence.acco.view;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Date;

/**
 * Clase que generada a partir de la tabla TCUENTASVISTAOBSERVADO.
 */

public class Tobservableviewaccount extends AbstractExpire implements
		Serializable,TransportBean,Cloneable,AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCUENTASVISTAOBSERVADO";

	/**
	 * Overwritten by each hashCode call and skipped by name in toString.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TobservableviewaccountKey pk;

	/** fechalote */
	private Date fechalote;

	/** numerolote */
	private Integer numerolote;

	/** stransaccion */
	private Integer stransaccion;

	/** estatusobservacion */
	private String estatusobservacion;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** FECHALOTE */
	public static final String FECHALOTE="FECHALOTE";

	/** NUMEROLOTE */
	public static final String NUMEROLOTE="NUMEROLOTE";

	/** STRANSACCION */
	public static final String STRANSACCION="STRANSACCION";

	/** ESTATUSOBSERVACION */
	public static final String ESTATUSOBSERVACION="ESTATUSOBSERVACION";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tobservableviewaccount() {
	}

	/**
	 * No constructor takes the row values, so fechalote, numerolote, stransaccion,
	 * estatusobservacion and versioncontrol start null.
	 */
	public Tobservableviewaccount(TobservableviewaccountKey pPk) {
		this.pk=pPk;
	}

	public TobservableviewaccountKey getPk() {
		return this.pk;
	}

	public void setPk(TobservableviewaccountKey pPk) {
		this.pk=pPk;
	}

	public Date getFechalote() {
		return this.fechalote;
	}

	public void setFechalote(Date pFechalote) {
		this.fechalote=pFechalote;
	}

	public Integer getNumerolote() {
		return this.numerolote;
	}

	public void setNumerolote(Integer pNumerolote) {
		this.numerolote=pNumerolote;
	}

	public Integer getStransaccion() {
		return this.stransaccion;
	}

	public void setStransaccion(Integer pStransaccion) {
		this.stransaccion=pStransaccion;
	}

	public String getEstatusobservacion() {
		return this.estatusobservacion;
	}

	public void setEstatusobservacion(String pEstatusobservacion) {
		this.estatusobservacion=pEstatusobservacion;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Compares keys only; a missing key on either side gives false.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tobservableviewaccount)) {
			return false;
		}
		Tobservableviewaccount that=(Tobservableviewaccount)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Without a key this returns AbstractExpire's hashCode, so the value before setPk depends on
	 * that superclass. After setPk it becomes the key's hash.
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

		// The fallback here is AbstractExpire's toString.
		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	/**
	 * Attaches an empty key so the returned bean never has a null pk.
	 */
	@Override
	public Object createInstance() throws Exception {
		Tobservableviewaccount instance=new Tobservableviewaccount();
		instance.setPk(new TobservableviewaccountKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// The copy gets its own key through the key's cloneMe, so a bean with a null key throws
		// NullPointerException here.
		Tobservableviewaccount p=(Tobservableviewaccount)this.clone();
		p.setPk((TobservableviewaccountKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
