/*
 * Maps one row of TROLTRANSACCIONIBANKING whose own columns are just the key object and
 * versioncontrol, and it extends AbstractExpire. equals, getId and cloneMe work through pk as in
 * the other table beans. When pk is null, hashCode falls back to AbstractExpire's implementation;
 * toString does the same when it finds nothing to print.
 */
package com.torravio.hb.persistence.safe;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TROLTRANSACCIONIBANKING.
 */

public class Tibankingroltransaction extends AbstractExpire implements
		Serializable,TransportBean,Cloneable,AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TROLTRANSACCIONIBANKING";

	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TibankingroltransactionKey pk;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tibankingroltransaction() {
	}

	public Tibankingroltransaction(TibankingroltransactionKey pPk) {
		this.pk=pPk;
	}

	public TibankingroltransactionKey getPk() {
		return this.pk;
	}

	public void setPk(TibankingroltransactionKey pPk) {
		this.pk=pPk;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tibankingroltransaction)) {
			return false;
		}
		Tibankingroltransaction that=(Tibankingroltransaction)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * With a null pk the result comes from AbstractExpire's hashCode; otherwise it is the key's
	 * hash, which keeps it consistent with equals.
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
	 * getDeclaredFields lists only fields declared in this class, so state inherited from
	 * AbstractExpire never appears in this text. The fallback super.toString() is
	 * AbstractExpire's.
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
		// The new instance starts with an empty key rather than a null one.
		Tibankingroltransaction instance=new Tibankingroltransaction();
		instance.setPk(new TibankingroltransactionKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		// Deep-copies only pk after this.clone(); everything else is as the clone left it. A null
		// pk throws NullPointerException at this point.
		Tibankingroltransaction p=(Tibankingroltransaction)this.clone();
		p.setPk((TibankingroltransactionKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
