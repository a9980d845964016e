/*
 * Carries the three-value identifier of a TMEDIOSNOTIFICACION row: cidioma, cmedionotificacion and
 * the fhasta timestamp. Like its owning entity, it extends AbstractExpire, and it also implements
 * ManejaHistory. Equality requires all three values to be non-null and equal, and hashCode mixes
 * them in the same order. toString prints them with a "pk." prefix, and cloneMe returns a shallow
 * copy.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * @hibernate.class table = "TMEDIOSNOTIFICACION"
 */
public class TnotificationtransportKey
	extends AbstractExpire
    implements Serializable, Cloneable,ManejaHistory
{
	public static final String TABLE_NAME="TMEDIOSNOTIFICACION";
	/**
	 * Overwritten on every hashCode call and skipped by toString. It is not read back as a cache.
	 */
	private int hashValue	=	0;
	
	private static final long serialVersionUID = 1L;

	/** identifier field */
	private String cidioma;

	/** identifier field */
	private String cmedionotificacion;

	/** identifier field */
	private Timestamp fhasta;

	/**
	 * Column name for each key property. The PK_ constants repeat the same strings.
	 */
	public static final String CIDIOMA = "CIDIOMA";
	public static final String CMEDIONOTIFICACION = "CMEDIONOTIFICACION";
	public static final String FHASTA = "FHASTA";
	public static final String PK_CIDIOMA = "CIDIOMA";
	public static final String PK_CMEDIONOTIFICACION = "CMEDIONOTIFICACION";
	public static final String PK_FHASTA = "FHASTA";

	public TnotificationtransportKey() {
	}
	
	/** full constructor */
	public TnotificationtransportKey(
		String pCidioma,
		String pCmedionotificacion,
		Timestamp pFhasta) {
	    super();
		this.cidioma = pCidioma;
		this.cmedionotificacion = pCmedionotificacion;
		this.fhasta = pFhasta;
	}

	public String getCidioma() {
		return this.cidioma;
	}

	public void setCidioma(String pCidioma) {
		this.cidioma = pCidioma;
	}

	public String getCmedionotificacion() {
		return this.cmedionotificacion;
	}

	public void setCmedionotificacion(String pCmedionotificacion) {
		this.cmedionotificacion = pCmedionotificacion;
	}

	public Timestamp getFhasta() {
		return this.fhasta;
	}

	public void setFhasta(Timestamp pFhasta) {
		this.fhasta = pFhasta;
	}

	/**
	 * Returns false at the first component that is null on either side or that differs. A key with
	 * any null component equals nothing, not even itself.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof TnotificationtransportKey)) {
			return false;
		}
		TnotificationtransportKey that = (TnotificationtransportKey) o;
		if( this.getCidioma() == null || that.getCidioma() == null )
			return false;
		if( !this.getCidioma().equals( that.getCidioma() ) )
			return false;
		if( this.getCmedionotificacion() == null || that.getCmedionotificacion() == null )
			return false;
		if( !this.getCmedionotificacion().equals( that.getCmedionotificacion() ) )
			return false;
		if( this.getFhasta() == null || that.getFhasta() == null )
			return false;
		// Timestamp.equals compares down to nanoseconds. Two fhasta values that differ only below
		// the millisecond therefore make distinct keys.
		if( !this.getFhasta().equals( that.getFhasta() ) )
			return false;
		return true;
	}

	/**
	 * Same 17/37 folding as the other keys, with null adding 0. An all-null key hashes to 17·37^3
	 * = 861101.
	 */
	public int hashCode() {
			int result = 17;
			result =
				37 * result
					+ (this.getCidioma() == null
						? 0
						: this.getCidioma().hashCode());
			result =
				37 * result
					+ (this.getCmedionotificacion() == null
						? 0
						: this.getCmedionotificacion().hashCode());
			result =
				37 * result
					+ (this.getFhasta() == null
						? 0
						: this.getFhasta().hashCode());
				// Recomputed on every call. Changing fhasta or either code after insertion in a
				// hash set changes the hash.
				this.hashValue = result;

		return this.hashValue;
	}
	
	/**
	 * Shallow copy: the mutable fhasta Timestamp object is shared with the original, while the two
	 * Strings are immutable.
	 */
	public Object cloneMe() throws Exception
	{
		return clone();
	}

	public String toString() {
	    String data="";
		// Lists only fields declared on this class, static constants included, and not those
		// inherited from AbstractExpire.
		for(java.lang.reflect.Field field :this.getClass().getDeclaredFields() ){
			try{
				String fieldName=field.getName();
				if(fieldName.compareTo("hashValue")!=0 && fieldName.compareTo("serialVersionUID")!=0){
					data=data+"pk."+fieldName+"="+field.get(this)+";";
				}
							
			} catch (Exception e) {}				
		}
		if(data.compareTo("")==0) data=super.toString();
		return data;
	}
	
	/**
	 * The key reports no id of its own. Tnotificationtransport.getId returns this key object
	 * instead.
	 */
	public Object getId()
	{
		return null;
	}
		
}
