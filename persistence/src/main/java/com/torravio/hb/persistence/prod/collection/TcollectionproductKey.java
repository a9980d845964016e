/*
 * Composite primary key of TPRODUCTOCOBRANZAS, made of cpersona_compania, csubsistema,
 * cgrupoproducto, cproducto and fhasta. Since fhasta belongs to the key, one company, subsystem,
 * group and product can own several rows told apart only by that timestamp. equals requires all
 * five fields to be non-null and equal, while hashCode folds them with the 17/37 scheme and counts
 * null as 0. Tcollectionproduct delegates its identity to this class and copies it through
 * cloneMe. Each PK_ constant repeats the column name of its unprefixed twin.
 */
package com.torravio.hb.persistence.prod.collection;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

public class TcollectionproductKey extends AbstractExpire implements
		Serializable, Cloneable, ManejaHistory {

	public static final String TABLE_NAME = "TPRODUCTOCOBRANZAS";

    /**
     * hashCode overwrites this on each call; toString skips it.
     */
    private int hashValue = 0;

	private static final long serialVersionUID = 1L;

	private Integer cpersona_compania;
	private String csubsistema;
	private String cgrupoproducto;
	private String cproducto;
	private Timestamp fhasta;

	public static final String CPERSONA_COMPANIA = "CPERSONA_COMPANIA";
	public static final String CSUBSISTEMA = "CSUBSISTEMA";
	public static final String CGRUPOPRODUCTO = "CGRUPOPRODUCTO";
	public static final String CPRODUCTO = "CPRODUCTO";
	public static final String FHASTA = "FHASTA";

	public static final String PK_CPERSONA_COMPANIA = "CPERSONA_COMPANIA";
	public static final String PK_CSUBSISTEMA = "CSUBSISTEMA";
	public static final String PK_CGRUPOPRODUCTO = "CGRUPOPRODUCTO";
	public static final String PK_CPRODUCTO = "CPRODUCTO";
	public static final String PK_FHASTA = "FHASTA";

	public TcollectionproductKey() {
	}

	public TcollectionproductKey(Integer pCpersona_compania,
			String pCsubsistema, String pCgrupoproducto, String pCproducto,
			Timestamp pFhasta) {
		cpersona_compania = pCpersona_compania;
		csubsistema = pCsubsistema;
		cgrupoproducto = pCgrupoproducto;
		cproducto = pCproducto;
		fhasta = pFhasta;
	}

	public Integer getCpersona_compania() {
		return cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania = pCpersona_compania;
	}

	public String getCsubsistema() {
		return csubsistema;
	}

	public void setCsubsistema(String pCsubsistema) {
		this.csubsistema = pCsubsistema;
	}

	public String getCgrupoproducto() {
		return cgrupoproducto;
	}

	public void setCgrupoproducto(String pCgrupoproducto) {
		this.cgrupoproducto = pCgrupoproducto;
	}

	public String getCproducto() {
		return cproducto;
	}

	public void setCproducto(String pCproducto) {
		this.cproducto = pCproducto;
	}

	public Timestamp getFhasta() {
		return fhasta;
	}

	public void setFhasta(Timestamp pFhasta) {
		this.fhasta = pFhasta;
	}

	/**
	 * Fields are checked in declaration order; the first null on either side, or the first
	 * mismatch, returns false, so a key with any null field equals nothing, itself included.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!(o instanceof TcollectionproductKey))
			return false;

		TcollectionproductKey that = (TcollectionproductKey) o;

        if ((this.getCpersona_compania() == null) || (that.getCpersona_compania() == null)) {
            return false;
        }

		if (!this.getCpersona_compania().equals(that.getCpersona_compania()))
			return false;

        if ((this.getCsubsistema() == null) || (that.getCsubsistema() == null)) {
            return false;
        }

		// Codes compare with String.equals, so case and any surrounding spaces count.
		if (!this.getCsubsistema().equals(that.getCsubsistema()))
			return false;

        if ((this.getCgrupoproducto() == null) || (that.getCgrupoproducto() == null)) {
            return false;
        }

		if (!this.getCgrupoproducto().equals(that.getCgrupoproducto()))
			return false;

        if ((this.getCproducto() == null) || (that.getCproducto() == null)) {
            return false;
        }

		if (!this.getCproducto().equals(that.getCproducto()))
			return false;

        if ((this.getFhasta() == null) || (that.getFhasta() == null)) {
            return false;
        }

		// Timestamp.equals(Timestamp) also compares nanoseconds.
		if (!this.getFhasta().equals(that.getFhasta()))
			return false;

		return true;
	}

	public int hashCode() {
            // Unlike equals, this method counts nulls as 0; keys that equals rejects may share a
            // hash, which hashing allows.
            int result = 17;

            // Example: cpersona_compania 1 with the rest null gives 630, then 23310, 862470,
            // 31911390 and 1180721430. Non-null string codes push the products past the int range,
            // so the value wraps around, and equal keys still get equal hashes.
            result = (37 * result) +
                ((this.getCpersona_compania() == null) ? 0 : this.getCpersona_compania()
                                                                 .hashCode());
            result = (37 * result) +
                ((this.getCsubsistema() == null) ? 0 : this.getCsubsistema()
                                                           .hashCode());
            result = (37 * result) +
                ((this.getCgrupoproducto() == null) ? 0 : this.getCgrupoproducto()
                                                              .hashCode());
            result = (37 * result) +
                ((this.getCproducto() == null) ? 0 : this.getCproducto().hashCode());
            result = (37 * result) + ((this.getFhasta() == null) ? 0 : this.getFhasta()
                                                                           .hashCode());

            this.hashValue = result;
        return this.hashValue;
	}

	/**
	 * Used by Tcollectionproduct.cloneMe so the copied row has its own key object.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * The key has no identifier of its own, so this returns null; the entity's getId returns the
	 * key instead.
	 */
	@Override
    public Object getId() {
		return null;
	}

    public String toString()
    {
        String tosting = "";
        // The static column-name constants are declared here too, so they show up in the output.
        Field[] valores = this.getClass().getDeclaredFields();

        for (Field valor : valores)
        {
            try
            {
                String name = valor.getName();
                if ((name.compareTo("hashValue") != 0) && (name.compareTo("serialVersionUID") != 0))
                {
                    // The pk. prefix marks each pair as a key part when the entity prints its pk
                    // field.
                    tosting += "pk." + name + "=" + valor.get(this) + ";";
                }
            }
            catch (Exception e)
            {
            }
        }
        // The inherited text is used only when no field could be read.
        if (tosting.compareTo("") == 0)
        {
            tosting = super.toString();
        }
        return tosting;
    }
}
