/*
 * Represents a TMEDIOSNOTIFICACIONID row whose whole state is the single String pk. Equality and
 * hashing come from that string, toString is built by reflection, and cloneMe returns a shallow
 * copy.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.TransportBean;

import java.io.Serializable;

/**
 * @hibernate.class table = "TMEDIOSNOTIFICACIONID"
 */
public class Tnotificationtransportid
	implements Serializable, TransportBean, Cloneable
{
	public static final String TABLE_NAME="TMEDIOSNOTIFICACIONID";
	private int hashValue	=	0;
	
	private static final long serialVersionUID = 1L;

	/** identifier field */
	private String pk;

	public Tnotificationtransportid() {
	}
	
	/** full constructor */
	public Tnotificationtransportid(String	 pPk) {
	    super();
		this.pk = pPk;
	}

	public String getPk() {
		return this.pk;
	}

	public void setPk(String	 pPk) {
		this.pk = pPk;
	}

	/**
	 * Equal only when both pk strings are non-null and equal. A null pk makes the instance unequal
	 * to everything, itself included.
	 */
	public boolean equals(Object	 rhs) {
		if ( rhs == null )
			return false;
		if ( !(rhs instanceof Tnotificationtransportid) )
			return false;
		Tnotificationtransportid that = (Tnotificationtransportid) rhs;
		if( this.getPk() == null || that.getPk() == null )
			return false;
		return( this.getPk().equals( that.getPk() ));
	}

	/**
	 * A non-null pk hashes exactly as its String does. A null pk falls back to Object's identity
	 * hash.
	 */
	public int hashCode() {
			int result = 17;
			if ( this.getPk() == null )
				result = super.hashCode();
			else result = this.getPk().hashCode();
			this.hashValue = result;
		return this.hashValue;
	}
	
	public String toString() {
	    String data="";
		for(java.lang.reflect.Field field :this.getClass().getDeclaredFields() ){
			try{
				String fieldName=field.getName();
				if(fieldName.compareTo("hashValue")!=0 && fieldName.compareTo("serialVersionUID")!=0){
					data=data+fieldName+"="+field.get(this)+";";
				}
							
			} catch (Exception e) {}				
		}
		if(data.compareTo("")==0) data=super.toString();
		return data;
	}
	
	/**
	 * Unlike the other entities, no key object is attached here: pk stays null until setPk is
	 * called.
	 */
	public Object createInstance() throws Exception
	{
	return new Tnotificationtransportid();
	}
	
	/**
	 * A shallow copy suffices because the only state, pk, is an immutable String.
	 */
	public Object cloneMe() throws Exception
	{
		return this.clone();
	}
		
}
