/*
 * Represents a TMEDIOSNOTIFICACION row as an AbstractExpire subclass whose identity is the
 * TnotificationtransportKey in pk, plus the fdesde timestamp, a description and a versioncontrol
 * integer. equals and hashCode delegate to the key, and getId exposes that same key for
 * AbstractId. createInstance returns an entity with an empty key attached. cloneMe copies the
 * entity and the key separately.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * @hibernate.class table = "TMEDIOSNOTIFICACION"
 */
public class Tnotificationtransport
	extends AbstractExpire
	implements Serializable, TransportBean, Cloneable,AbstractId
{
	public static final String TABLE_NAME="TMEDIOSNOTIFICACION";
	private int hashValue	=	0;
	
	private static final long serialVersionUID = 1L;

	/** identifier field */
	private TnotificationtransportKey pk;

	/** persistent field */
	private Timestamp fdesde;

	/** persistent field */
	private String descripcion;

	/** persistent field */
	private Integer versioncontrol;

	/**
	 * Column names of the non-key properties. The key's columns are named on
	 * TnotificationtransportKey.
	 */
	public static final String FDESDE = "FDESDE";
	public static final String DESCRIPCION = "DESCRIPCION";
	public static final String VERSIONCONTROL = "VERSIONCONTROL";

	public Tnotificationtransport() {
	}
	
	/** full constructor */
	public Tnotificationtransport(TnotificationtransportKey pPk,Timestamp pFdesde,String	 pDescripcion,Integer	 pVersioncontrol) {
	    super();
		this.pk = pPk;
		this.fdesde = pFdesde;
		this.descripcion = pDescripcion;
		this.versioncontrol = pVersioncontrol;
	}

	public TnotificationtransportKey getPk() {
		return this.pk;
	}

	public void setPk(TnotificationtransportKey pPk) {
		this.pk = pPk;
	}


	public Timestamp getFdesde() {
		return this.fdesde;
	}

	public void setFdesde(Timestamp pFdesde) {
		this.fdesde = pFdesde;
	}

	public String getDescripcion() {
		return this.descripcion;
	}

	public void setDescripcion(String	 pDescripcion) {
		this.descripcion = pDescripcion;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer	 pVersioncontrol) {
		this.versioncontrol = pVersioncontrol;
	}

	/**
	 * Identity is the key alone. Differing descriptions or versions do not matter, and a null pk
	 * makes the entity unequal to everything, itself included.
	 */
	public boolean equals(Object	 rhs) {
		if ( rhs == null )
			return false;
		if ( !(rhs instanceof Tnotificationtransport) )
			return false;
		Tnotificationtransport that = (Tnotificationtransport) rhs;
		if( this.getPk() == null || that.getPk() == null )
			return false;
		return( this.getPk().equals( that.getPk() ));
	}

	/**
	 * With no key the hash comes from AbstractExpire's hashCode, otherwise from the key's.
	 * Assigning pk later therefore changes the hash.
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
					// Only fields declared on this class are listed, so state inherited from
					// AbstractExpire does not appear.
					data=data+fieldName+"="+field.get(this)+";";
				}
							
			} catch (Exception e) {}				
		}
		if(data.compareTo("")==0) data=super.toString();
		return data;
	}
	
	/**
	 * Attaches an empty key so its components can be set through getPk() right away.
	 */
	public Object createInstance() throws Exception
	{
	Tnotificationtransport instance = new Tnotificationtransport();
	instance.setPk(new TnotificationtransportKey());
	return instance;
	}
	
	/**
	 * The key gets its own clone, but that clone is shallow. Both fhasta in the key and fdesde
	 * here remain shared Timestamp objects, so mutating one in place affects both copies.
	 */
	public Object cloneMe() throws Exception
	{
		Tnotificationtransport p=(Tnotificationtransport)this.clone();
		p.setPk((TnotificationtransportKey )this.pk.cloneMe());
		return p;
	}
		
	/**
	 * Returns the live key, not a copy, so changes made through it alter this entity's identity.
	 */
	public Object getId(){
		return this.pk;
	}
	
}
