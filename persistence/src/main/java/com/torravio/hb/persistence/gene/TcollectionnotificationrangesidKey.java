/*
 * Carries a five-value composite identifier for rows of table TCOBRANZASNOTIFICACIONRANGOSID, with
 * string constants that name each column. Two keys are equal only when all five values are
 * non-null and pairwise equal. hashCode folds the same five values in the same order, so equal
 * keys hash alike and can serve as map or set entries. toString lists the fields by reflection
 * with a "pk." prefix, and cloneMe returns a shallow copy.
 */
package com.torravio.hb.persistence.gene;

import java.io.Serializable;

/**
 * @hibernate.class table = "TCOBRANZASNOTIFICACIONRANGOSID"
 */
public class TcollectionnotificationrangesidKey
	implements Serializable, Cloneable
{
	public static final String TABLE_NAME="TCOBRANZASNOTIFICACIONRANGOSID";
	/**
	 * Scratch slot that every hashCode call overwrites. The hash is recomputed each time rather
	 * than read back from here, and toString skips this field by name.
	 */
	private int hashValue	=	0;
	
	private static final long serialVersionUID = 1L;

	/** identifier field */
	private Integer cpersona_compania;

	/** identifier field */
	private String csubsistema;

	/** identifier field */
	private String cgrupoproducto;

	/** identifier field */
	private String cproducto;

	/** identifier field */
	private Integer secuencia;

	/**
	 * Column name for each key property. The PK_ constants below repeat the same strings.
	 */
	public static final String CPERSONA_COMPANIA = "CPERSONA_COMPANIA";
	public static final String CSUBSISTEMA = "CSUBSISTEMA";
	public static final String CGRUPOPRODUCTO = "CGRUPOPRODUCTO";
	public static final String CPRODUCTO = "CPRODUCTO";
	public static final String SECUENCIA = "SECUENCIA";
	public static final String PK_CPERSONA_COMPANIA = "CPERSONA_COMPANIA";
	public static final String PK_CSUBSISTEMA = "CSUBSISTEMA";
	public static final String PK_CGRUPOPRODUCTO = "CGRUPOPRODUCTO";
	public static final String PK_CPRODUCTO = "CPRODUCTO";
	public static final String PK_SECUENCIA = "SECUENCIA";

	/**
	 * Leaves all five components null. Such a key is unequal to every key, itself included, until
	 * all five setters have run.
	 */
	public TcollectionnotificationrangesidKey() {
	}
	
	/** full constructor */
	public TcollectionnotificationrangesidKey(
		Integer pCpersona_compania,
		String pCsubsistema,
		String pCgrupoproducto,
		String pCproducto,
		Integer pSecuencia) {
	    super();
		this.cpersona_compania = pCpersona_compania;
		this.csubsistema = pCsubsistema;
		this.cgrupoproducto = pCgrupoproducto;
		this.cproducto = pCproducto;
		this.secuencia = pSecuencia;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania = pCpersona_compania;
	}

	public String getCsubsistema() {
		return this.csubsistema;
	}

	public void setCsubsistema(String pCsubsistema) {
		this.csubsistema = pCsubsistema;
	}

	public String getCgrupoproducto() {
		return this.cgrupoproducto;
	}

	public void setCgrupoproducto(String pCgrupoproducto) {
		this.cgrupoproducto = pCgrupoproducto;
	}

	public String getCproducto() {
		return this.cproducto;
	}

	public void setCproducto(String pCproducto) {
		this.cproducto = pCproducto;
	}

	public Integer getSecuencia() {
		return this.secuencia;
	}

	public void setSecuencia(Integer pSecuencia) {
		this.secuencia = pSecuencia;
	}

	/**
	 * Compares the components in declaration order and returns false at the first null on either
	 * side or at the first mismatch. A key with any null component therefore never equals
	 * anything, even itself.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof TcollectionnotificationrangesidKey)) {
			return false;
		}
		TcollectionnotificationrangesidKey that = (TcollectionnotificationrangesidKey) o;
		if( this.getCpersona_compania() == null || that.getCpersona_compania() == null )
			return false;
		if( !this.getCpersona_compania().equals( that.getCpersona_compania() ) )
			return false;
		if( this.getCsubsistema() == null || that.getCsubsistema() == null )
			return false;
		if( !this.getCsubsistema().equals( that.getCsubsistema() ) )
			return false;
		if( this.getCgrupoproducto() == null || that.getCgrupoproducto() == null )
			return false;
		if( !this.getCgrupoproducto().equals( that.getCgrupoproducto() ) )
			return false;
		if( this.getCproducto() == null || that.getCproducto() == null )
			return false;
		if( !this.getCproducto().equals( that.getCproducto() ) )
			return false;
		if( this.getSecuencia() == null || that.getSecuencia() == null )
			return false;
		if( !this.getSecuencia().equals( that.getSecuencia() ) )
			return false;
		return true;
	}

	/**
	 * Starts at 17, then for each component multiplies by 37 and adds that component's hash, with
	 * null counting as 0. For an all-null key this gives 17·37^5 = 1178847269. Equal keys have all
	 * components equal, so their hashes match.
	 */
	public int hashCode() {
			int result = 17;
			result =
				37 * result
					+ (this.getCpersona_compania() == null
						? 0
						: this.getCpersona_compania().hashCode());
			result =
				37 * result
					+ (this.getCsubsistema() == null
						? 0
						: this.getCsubsistema().hashCode());
			result =
				37 * result
					+ (this.getCgrupoproducto() == null
						? 0
						: this.getCgrupoproducto().hashCode());
			result =
				37 * result
					+ (this.getCproducto() == null
						? 0
						: this.getCproducto().hashCode());
			result =
				37 * result
					+ (this.getSecuencia() == null
						? 0
						: this.getSecuencia().hashCode());
				// Stored but not cached: the next call recomputes from the current fields.
				// Changing a component after the key is placed in a hash set therefore changes its
				// hash.
				this.hashValue = result;

		return this.hashValue;
	}
	
	/**
	 * Object.clone is allowed because the class implements Cloneable. The copy shares the same
	 * String and Integer references, and both types are immutable.
	 */
	public Object cloneMe() throws Exception
	{
		return clone();
	}

	public String toString() {
	    String data="";
		// getDeclaredFields returns only fields declared on the runtime class, static ones
		// included. The output therefore also lists TABLE_NAME and the column constants.
		for(java.lang.reflect.Field field :this.getClass().getDeclaredFields() ){
			// A field whose read throws is skipped silently and does not abort the rest of the
			// string.
			try{
				String fieldName=field.getName();
				if(fieldName.compareTo("hashValue")!=0 && fieldName.compareTo("serialVersionUID")!=0){
					// The "pk." prefix makes key entries read as nested under an entity's pk
					// field, e.g. pk.secuencia=3;
					data=data+"pk."+fieldName+"="+field.get(this)+";";
				}
							
			} catch (Exception e) {}				
		}
		// Falls back to the inherited text only when no field was appended.
		if(data.compareTo("")==0) data=super.toString();
		return data;
	}
			
		
}
