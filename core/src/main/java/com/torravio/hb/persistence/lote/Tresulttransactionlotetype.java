/*
 * Maps one row of TRESULTADOSTRANSACCIONTIPOLOTE: a seven-part key object plus three data columns
 * and versioncontrol. equals, hashCode and getId all turn on pk, cloneMe deep-copies only that
 * key, and toString is assembled by reflection over the declared fields.
 */
package com.torravio.hb.persistence.lote;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TRESULTADOSTRANSACCIONTIPOLOTE.
 */

public class Tresulttransactionlotetype implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TRESULTADOSTRANSACCIONTIPOLOTE";

	/**
	 * Written by every hashCode call; toString leaves it out by name.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TresulttransactionlotetypeKey pk;

	/** rubro_cuenta */
	private Integer rubro_cuenta;

	/** cestatuscheque */
	private String cestatuscheque;

	/** cmotivoestatuscheque */
	private Integer cmotivoestatuscheque;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** RUBRO_CUENTA */
	public static final String RUBRO_CUENTA="RUBRO_CUENTA";

	/** CESTATUSCHEQUE */
	public static final String CESTATUSCHEQUE="CESTATUSCHEQUE";

	/** CMOTIVOESTATUSCHEQUE */
	public static final String CMOTIVOESTATUSCHEQUE="CMOTIVOESTATUSCHEQUE";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tresulttransactionlotetype() {
	}

	public Tresulttransactionlotetype(TresulttransactionlotetypeKey pPk) {
		this.pk=pPk;
	}

	public TresulttransactionlotetypeKey getPk() {
		return this.pk;
	}

	public void setPk(TresulttransactionlotetypeKey pPk) {
		this.pk=pPk;
	}

	public Integer getRubro_cuenta() {
		return this.rubro_cuenta;
	}

	public void setRubro_cuenta(Integer pRubro_cuenta) {
		this.rubro_cuenta=pRubro_cuenta;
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

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Equal only when both sides hold a non-null pk and the keys match. The key demands that all
	 * seven of its parts are non-null, so a partly filled key never matches, not even against
	 * itself.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tresulttransactionlotetype)) {
			return false;
		}
		Tresulttransactionlotetype that=(Tresulttransactionlotetype)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Returns the key's hash when pk is present, otherwise Object's identity hash. Changing pk or
	 * any of its parts changes the result.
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
	 * Prints name=value; for each declared field except the hash field and serialVersionUID. The
	 * order is not fixed, and a field whose read throws is dropped without notice.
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
		Tresulttransactionlotetype instance=new Tresulttransactionlotetype();
		instance.setPk(new TresulttransactionlotetypeKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		Tresulttransactionlotetype p=(Tresulttransactionlotetype)this.clone();
		p.setPk((TresulttransactionlotetypeKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
