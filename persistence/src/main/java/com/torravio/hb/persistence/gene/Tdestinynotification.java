/*
 * Represents a row of TNOTIFICACIONDESTINATARIOS as an entity whose identity lives entirely in a
 * separate TdestinynotificationKey held in pk, plus four plain properties. equals and hashCode
 * delegate to that key. createInstance builds an empty entity with an empty key already attached.
 * cloneMe copies both the entity and its key, so the copy's identity can be edited without
 * touching the original.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.TransportBean;

import java.io.Serializable;

/**
 * @hibernate.class table = "TNOTIFICACIONDESTINATARIOS"
 */
public class Tdestinynotification
	implements Serializable, TransportBean, Cloneable
{
	public static final String TABLE_NAME="TNOTIFICACIONDESTINATARIOS";
	private int hashValue	=	0;
	
	private static final long serialVersionUID = 1L;

	/** identifier field */
	private TdestinynotificationKey pk;

	/** persistent field */
	private String crelacionproducto;

	/** persistent field */
	private String ctipovinculacion;

	/** persistent field */
	private String cmedionotificacion;

	/** persistent field */
	private Integer ccobranzanotificacion;

	/**
	 * Column names of the non-key properties. The key's column names are on
	 * TdestinynotificationKey.
	 */
	public static final String CRELACIONPRODUCTO = "CRELACIONPRODUCTO";
	public static final String CTIPOVINCULACION = "CTIPOVINCULACION";
	public static final String CMEDIONOTIFICACION = "CMEDIONOTIFICACION";
	public static final String CCOBRANZANOTIFICACION = "CCOBRANZANOTIFICACION";

	public Tdestinynotification() {
	}
	
	/**
	 * Sets only the key and two properties. crelacionproducto and ctipovinculacion stay null until
	 * their setters run.
	 */
	public Tdestinynotification(TdestinynotificationKey pPk,String	 pCmedionotificacion,Integer	 pCcobranzanotificacion) {
	    super();
		this.pk = pPk;
		this.cmedionotificacion = pCmedionotificacion;
		this.ccobranzanotificacion = pCcobranzanotificacion;
	}

	public TdestinynotificationKey getPk() {
		return this.pk;
	}

	public void setPk(TdestinynotificationKey pPk) {
		this.pk = pPk;
	}


	public String getCrelacionproducto() {
		return this.crelacionproducto;
	}

	public void setCrelacionproducto(String pCrelacionproducto) {
		this.crelacionproducto = pCrelacionproducto;
	}

	public String getCtipovinculacion() {
		return this.ctipovinculacion;
	}

	public void setCtipovinculacion(String pCtipovinculacion) {
		this.ctipovinculacion = pCtipovinculacion;
	}

	public String getCmedionotificacion() {
		return this.cmedionotificacion;
	}

	public void setCmedionotificacion(String	 pCmedionotificacion) {
		this.cmedionotificacion = pCmedionotificacion;
	}

	public Integer getCcobranzanotificacion() {
		return this.ccobranzanotificacion;
	}

	public void setCcobranzanotificacion(Integer	 pCcobranzanotificacion) {
		this.ccobranzanotificacion = pCcobranzanotificacion;
	}

	/**
	 * Identity is the key alone. Two entities with equal keys are equal whatever their other
	 * properties hold, and an entity with a null pk is unequal to everything, itself included.
	 */
	public boolean equals(Object	 rhs) {
		if ( rhs == null )
			return false;
		if ( !(rhs instanceof Tdestinynotification) )
			return false;
		Tdestinynotification that = (Tdestinynotification) rhs;
		if( this.getPk() == null || that.getPk() == null )
			return false;
		return( this.getPk().equals( that.getPk() ));
	}

	/**
	 * With a key present this returns the key's hash, matching equals. With no key it falls back
	 * to Object's identity hash, so an entity whose pk is set later changes its hash.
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
					// No "pk." prefix is added here. The pk entry prints through the key's own
					// toString, which prefixes each key field.
					data=data+fieldName+"="+field.get(this)+";";
				}
							
			} catch (Exception e) {}				
		}
		if(data.compareTo("")==0) data=super.toString();
		return data;
	}
	
	/**
	 * Attaches an empty key so callers can fill the key components through getPk() without a null
	 * check.
	 */
	public Object createInstance() throws Exception
	{
	Tdestinynotification instance = new Tdestinynotification();
	instance.setPk(new TdestinynotificationKey());
	return instance;
	}
	
	/**
	 * Object.clone copies only the pk reference, so the key is replaced with its own clone. A null
	 * pk throws NullPointerException at this point.
	 */
	public Object cloneMe() throws Exception
	{
		Tdestinynotification p=(Tdestinynotification)this.clone();
		p.setPk((TdestinynotificationKey )this.pk.cloneMe());
		return p;
	}
		
}
