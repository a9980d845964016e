/*
 * Composite primary key of TPERSONATELEFONOSCOBRANZA, built from cpersona, stelefonocobranza and
 * fhasta. Because fhasta is in the key, one person and sequence can own several rows that differ
 * only in that timestamp. equals demands that all three fields are non-null and equal, while
 * hashCode folds them with the 17/37 scheme and counts null as 0. The owning entity uses both for
 * its own identity and copies this key through cloneMe. Each PK_ constant holds the same column
 * name as its unprefixed twin.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

public class TtelephonepersoncollectionKey extends AbstractExpire implements
		Serializable, Cloneable, ManejaHistory {

	public static final String TABLE_NAME = "TPERSONATELEFONOSCOBRANZA";

    /**
     * hashCode overwrites this on every call, and toString skips it.
     */
    private int hashValue = 0;

	private static final long serialVersionUID = 1L;

	private Integer cpersona;
	private Integer stelefonocobranza;
	private Timestamp fhasta;

	public static final String CPERSONA = "CPERSONA";
	public static final String STELEFONOCOBRANZA = "STELEFONOCOBRANZA";
	public static final String FHASTA = "FHASTA";

	public static final String PK_CPERSONA = "CPERSONA";
	public static final String PK_STELEFONOCOBRANZA = "STELEFONOCOBRANZA";
	public static final String PK_FHASTA = "FHASTA";

	public TtelephonepersoncollectionKey() {
	}

	public TtelephonepersoncollectionKey(Integer pCpersona,
			Integer pStelefonocobranza, Timestamp pFhasta) {
		cpersona = pCpersona;
		stelefonocobranza = pStelefonocobranza;
		fhasta = pFhasta;
	}

	public Integer getCpersona() {
		return cpersona;
	}

	public void setCpersona(Integer pCpersona) {
		this.cpersona = pCpersona;
	}

	public Integer getStelefonocobranza() {
		return stelefonocobranza;
	}

	public void setStelefonocobranza(Integer pStelefonocobranza) {
		this.stelefonocobranza = pStelefonocobranza;
	}

	public Timestamp getFhasta() {
		return fhasta;
	}

	public void setFhasta(Timestamp pFhasta) {
		this.fhasta = pFhasta;
	}

	/**
	 * Checks run cpersona, stelefonocobranza, fhasta; the first null or mismatch returns false, so
	 * a key with any null field equals nothing, itself included.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!(o instanceof TtelephonepersoncollectionKey))
			return false;

		TtelephonepersoncollectionKey that = (TtelephonepersoncollectionKey) o;

        if ((this.getCpersona() == null) || (that.getCpersona() == null)) {
            return false;
        }

		if (!this.getCpersona().equals(that.getCpersona()))
			return false;

        if ((this.getStelefonocobranza() == null) || (that.getStelefonocobranza() == null)) {
            return false;
        }

		if (!this.getStelefonocobranza().equals(that.getStelefonocobranza()))
			return false;

        if ((this.getFhasta() == null) || (that.getFhasta() == null)) {
            return false;
        }

		// This calls Timestamp.equals(Timestamp), which also compares nanoseconds.
		if (!this.getFhasta().equals(that.getFhasta()))
			return false;

		return true;
	}

	public int hashCode() {
            int result = 17;

            // Example: cpersona 5, stelefonocobranza 2 and a null fhasta give 17*37+5 = 634,
            // 634*37+2 = 23460, 23460*37+0 = 868020.
            result = (37 * result) + ((this.getCpersona() == null) ? 0 : this.getCpersona()
                                                                             .hashCode());
            result = (37 * result) +
                ((this.getStelefonocobranza() == null) ? 0 : this.getStelefonocobranza()
                                                                 .hashCode());
            result = (37 * result) + ((this.getFhasta() == null) ? 0 : this.getFhasta()
                                                                           .hashCode());

            this.hashValue = result;
        return this.hashValue;
	}

	public Object cloneMe() throws Exception {
		return this.clone();
	}

	/**
	 * A key has no identifier of its own, so this returns null, unlike the entity's getId, which
	 * returns this key.
	 */
	@Override
    public Object getId() {
		return null;
	}

    public String toString()
    {
        String tosting = "";
        Field[] valores = this.getClass().getDeclaredFields();

        for (Field valor : valores)
        {
            try
            {
                String name = valor.getName();
                if ((name.compareTo("hashValue") != 0) && (name.compareTo("serialVersionUID") != 0))
                {
                    // The pk. prefix marks each pair as a key part when the entity prints its pk
                    // field; unreadable fields are skipped.
                    tosting += "pk." + name + "=" + valor.get(this) + ";";
                }
            }
            catch (Exception e)
            {
            }
        }
        if (tosting.compareTo("") == 0)
        {
            tosting = super.toString();
        }
        return tosting;
    }
}
