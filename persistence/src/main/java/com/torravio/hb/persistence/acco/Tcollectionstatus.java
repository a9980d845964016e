/*
 * Models a row of the collection-status table: a composite TcollectionstatusKey plus a start
 * timestamp, a description and versioncontrol. equals, hashCode and getId all defer to pk, so a
 * row is identified by its key alone. createInstance pre-fills an empty key, and cloneMe gives the
 * copy its own key clone, so a change to one copy's key does not reach the other.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * Clase que generada a partir de la tabla TESTATUSCOBRANZAS.
 */

public class Tcollectionstatus extends AbstractExpire implements
		Serializable,TransportBean,Cloneable,AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TESTATUSCOBRANZAS";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TcollectionstatusKey pk;

	/** fdesde */
	private Timestamp fdesde;

	/** descripcion */
	private String descripcion;
	
	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** FDESDE */
	public static final String FDESDE="FDESDE";

	/**  DESCRIPCION*/
	public static final String DESCRIPCION="DESCRIPCION";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tcollectionstatus() {
	}

	/**
	 * Leaves versioncontrol null.
	 */
	public Tcollectionstatus(TcollectionstatusKey pPk,Timestamp pFdesde,
			String pDescripcion) {
		this.pk=pPk;
		this.fdesde=pFdesde;
		this.descripcion=pDescripcion;
	}

	public TcollectionstatusKey getPk() {
		return this.pk;
	}

	public void setPk(TcollectionstatusKey pPk) {
		this.pk=pPk;
	}

	public Timestamp getFdesde() {
		return this.fdesde;
	}

	public void setFdesde(Timestamp pFdesde) {
		this.fdesde=pFdesde;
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
	 * Only pk counts, so descripcion, fdesde and versioncontrol are ignored. A missing key on
	 * either side gives false.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tcollectionstatus)) {
			return false;
		}
		Tcollectionstatus that=(Tcollectionstatus)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Uses the key's hash when present, which keeps it consistent with equals. With no key, the
	 * superclass hashCode is used.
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
	 * Writes name=value; for each declared field except hashValue and serialVersionUID, static
	 * constants included. The key prints through its own toString with the pk. prefix.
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
		// Pre-fills pk, so getPk().setCidioma(...) and the other key setters work on a fresh
		// instance.
		Tcollectionstatus instance=new Tcollectionstatus();
		instance.setPk(new TcollectionstatusKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// Makes a shallow copy with the inherited clone, then gives it a separate key clone. It
		// expects pk to be set.
		Tcollectionstatus p=(Tcollectionstatus)this.clone();
		p.setPk((TcollectionstatusKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
