/*
 * Composite identifier of a TCUENTAGESTIONCOBRANZAS row, made of ccuenta, fhasta and
 * cpersona_compania, so one ccuenta may appear in several rows that differ by fhasta or
 * cpersona_compania. equals requires all three parts to be set and equal, and hashCode mixes the
 * same three parts; this is what lets Tcollectionmanagementaccount hand its own equals and
 * hashCode to this type. cloneMe and toString serve the owning row's copying and text output.
 */
package com.torravio.hb.persistence.acco;

import java.lang.reflect.Field;

public class TcollectionmanagementaccountKey extends com.torravio.common.hb.AbstractExpire implements java.io.Serializable,
                                                                                                     java.lang.Cloneable,
                                                                                                     com.torravio.common.hb.ManejaHistory {
	public static final String TABLE_NAME="TCUENTAGESTIONCOBRANZAS";

    /**
     * Holds the last computed hash; it is recomputed on every call and excluded from toString.
     */
    private int hashValue=0;

private static final long serialVersionUID = 1L;
    private String ccuenta;
    private java.sql.Timestamp fhasta;
    private java.lang.Integer cpersona_compania;

    /**
     * Column names of the three key parts; the PK_ constants below carry the same values.
     */
    public static final String CCUENTA = "CCUENTA";
    public static final String FHASTA = "FHASTA";
    public static final String CPERSONA_COMPANIA = "CPERSONA_COMPANIA";

    public static final String PK_CCUENTA = "CCUENTA";
    public static final String PK_FHASTA = "FHASTA";
    public static final String PK_CPERSONA_COMPANIA = "CPERSONA_COMPANIA";

    public TcollectionmanagementaccountKey() {
    }

    /**
     * Stores the three parts as given without checking them; equals succeeds only once all three
     * are non-null.
     */
    public TcollectionmanagementaccountKey(String pCcuenta,
                                           java.sql.Timestamp pFhasta,
                                           java.lang.Integer pCpersona_compania) {
        this.ccuenta = pCcuenta;
        this.fhasta = pFhasta;
        this.cpersona_compania = pCpersona_compania;
    }

    public String getCcuenta() {
        return this.ccuenta;
    }

    public void setCcuenta(String pCcuenta) {
        this.ccuenta = pCcuenta;
    }

    public java.sql.Timestamp getFhasta() {
        return this.fhasta;
    }

    public void setFhasta(java.sql.Timestamp pFhasta) {
        this.fhasta = pFhasta;
    }

    public java.lang.Integer getCpersona_compania() {
        return this.cpersona_compania;
    }

    public void setCpersona_compania(java.lang.Integer pCpersona_compania) {
        this.cpersona_compania = pCpersona_compania;
    }


    /**
     * Compares the parts in the order ccuenta, fhasta, cpersona_compania and stops at the first
     * null or mismatch, so two keys that both lack a part are not equal. fhasta uses
     * Timestamp.equals, which also compares nanoseconds.
     */
    @Override
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof TcollectionmanagementaccountKey)) {
            return false;
        }

        TcollectionmanagementaccountKey that = (TcollectionmanagementaccountKey) o;

        if ((this.getCcuenta() == null) || (that.getCcuenta() == null)) {
            return false;
        }

        if (!this.getCcuenta().equals(that.getCcuenta())) {
            return false;
        }

        if ((this.getFhasta() == null) || (that.getFhasta() == null)) {
            return false;
        }

        if (!this.getFhasta().equals(that.getFhasta())) {
            return false;
        }

        if ((this.getCpersona_compania() == null) ||
                    (that.getCpersona_compania() == null)) {
            return false;
        }

        if (!this.getCpersona_compania().equals(that.getCpersona_compania())) {
            return false;
        }

        return true;
    }

    /**
     * Folds the three parts into the 17/37 polynomial, counting a null part as 0. For example,
     * ccuenta and fhasta null with cpersona_compania 5 gives 17 → 629 → 23273 → 37*23273+5 =
     * 861106. Equal keys therefore hash alike, and the value changes whenever a part is set.
     */
    @Override
	public int hashCode() {
            int result = 17;
            result = (37 * result) +
                     ((this.getCcuenta() == null) ? 0 : this.getCcuenta().hashCode());
            result = (37 * result) +
                     ((this.getFhasta() == null) ? 0 : this.getFhasta().hashCode());
            result = (37 * result) +
                     ((this.getCpersona_compania() == null)
                      ? 0 : this.getCpersona_compania().hashCode());
            this.hashValue = result;

        return this.hashValue;
    }

    /**
     * Copies the key through clone(), which the Cloneable marker permits;
     * Tcollectionmanagementaccount.cloneMe calls this to give its copy a separate key.
     */
    public Object cloneMe() throws Exception{
    	return this.clone();
    }
    /**
     * Does the same reflective listing as the row's toString, with statics included, but prefixes
     * every entry with pk. so the output reads as nested when printed inside the row.
     */
    @Override
	public String toString() {
        Field[] fs = this.getClass().getDeclaredFields();
        String data = "";

        for (Field f : fs) {
            try {
                String name = f.getName();

                if ((name.compareTo("hashValue") != 0) &&
                            (name.compareTo("serialVersionUID") != 0)) {
                    data += "pk." + name + "=" + f.get(this) + ";";
                }
            } catch (Exception e) {
            }
        }

        if (data.compareTo("") == 0) {
            data = super.toString();
        }

        return data;
    }

	/**
	 * Returns null; the owning row's getId returns this key object instead.
	 */
	public Object getId() {
		
		return null;
	}
    
}
