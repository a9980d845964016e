/*
 * Entity keyed by TresultKey that also holds a description and a versioncontrol number. Equality,
 * hashing, cloning and getId all go through the key. toString lists the fields by reflection.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TRESULTADOS.
 */

public class Tresult extends AbstractExpire implements
		Serializable,TransportBean,Cloneable,AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TRESULTADOS";

	/**
	 * hashCode writes each result here before returning it. toString leaves this field out.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TresultKey pk;

	/** descripcion */
	private String descripcion;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** DESCRIPCION */
	public static final String DESCRIPCION="DESCRIPCION";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tresult() {
	}

	public Tresult(TresultKey pPk) {
		this.pk=pPk;
	}

	public TresultKey getPk() {
		return this.pk;
	}

	public void setPk(TresultKey pPk) {
		this.pk=pPk;
	}

	public String getDescripcion() {
		return this.descripcion;
	}

	public void setDescripcion(String pDescripcion) {
		this.descripcion=pDescripcion;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Equal only when both sides have a non-null key and the keys match. TresultKey.equals in turn
	 * needs all three key fields non-null.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tresult)) {
			return false;
		}
		Tresult that=(Tresult)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * The starting 17 is always replaced: by the key's hash when pk is present, otherwise by the
	 * inherited hashCode.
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
	 * Prints every declared field, static constants included, as "name=value;", without the "pk."
	 * prefix the key uses. The pk entry shows the key's own toString, so the key's fields appear
	 * nested with that prefix. A field that cannot be read is skipped without notice.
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
		// The new entity gets an empty key whose fields are all null. It equals nothing until
		// those fields are filled.
		Tresult instance=new Tresult();
		instance.setPk(new TresultKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// The shallow copy's key is replaced by a clone of the key, so the copy can change its key
		// without touching the original. pk must not be null here.
		Tresult p=(Tresult)this.clone();
		p.setPk((TresultKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
