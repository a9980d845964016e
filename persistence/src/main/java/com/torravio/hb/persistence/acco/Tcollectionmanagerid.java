/*
 * Wraps a single String pk for the TGESTORESCOBRANZASID table and compares instances by that
 * string alone. Its TransportBean methods return an empty instance or a shallow copy, and toString
 * lists the fields by reflection.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.TransportBean;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TGESTORESCOBRANZASID.
 */

public class Tcollectionmanagerid implements Serializable,TransportBean,
		Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TGESTORESCOBRANZASID";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private String pk;

	public Tcollectionmanagerid(){
	}

	public Tcollectionmanagerid(String pPk){
		this.pk=pPk;
	}

	public String getPk(){
		return this.pk;
	}

	public void setPk(String pPk){
		this.pk=pPk;
	}

	/**
	 * Returns false when either pk is null; otherwise it returns the String equality of the two pk
	 * values.
	 */
	public boolean equals(Object rhs){
		if(rhs==null){
			return false;
		}
		if(!(rhs instanceof Tcollectionmanagerid)){
			return false;
		}
		Tcollectionmanagerid that=(Tcollectionmanagerid)rhs;
		if(this.getPk()==null||that.getPk()==null){
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Uses the pk string's hash when pk is set, and Object's identity hash when pk is null.
	 */
	public int hashCode(){
			int result=17;
			if(this.getPk()==null)
				result=super.hashCode();
			else
				result=this.getPk().hashCode();
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Produces entries such as TABLE_NAME=TGESTORESCOBRANZASID;pk=X; in reflection order, and
	 * silently drops any field it cannot read.
	 */
	public String toString(){
		Field[] fs=this.getClass().getDeclaredFields();
		String data="";
		for(Field f:fs){
			try {
				String name=f.getName();
				if(name.compareTo("hashValue")!=0&&name.compareTo("serialVersionUID")!=0){
					data+=name+"="+f.get(this)+";";
				}
			} catch (Exception e) {
				;
			}
		}

		if (data.compareTo("")==0)
			data=super.toString();
		return data;
	}

	@Override
	public Object createInstance() throws Exception {
		return new Tcollectionmanagerid();
	}

	@Override
	public Object cloneMe() throws Exception {
		return this.clone();
	}
}
