/*
 * Composite identifier of a TCONDICIONESGESTIONCOBRANZAS row, made of cgestorcobranzas and fhasta,
 * so one cgestorcobranzas can own several rows told apart by fhasta. equals needs both parts set
 * and equal, hashCode mixes the same two parts, and Tcollectionmanagementcondition hands its
 * identity to this type.
 */
package com.torravio.hb.persistence.acco;

import java.lang.reflect.Field;

public class TcollectionmanagementconditionKey extends com.torravio.common.hb.AbstractExpire implements java.io.Serializable,
                                                                                                       java.lang.Cloneable,
                                                                                                       com.torravio.common.hb.ManejaHistory {
	public static final String TABLE_NAME="TCONDICIONESGESTIONCOBRANZAS";

    /**
     * Last computed hash; it is recomputed on each call and excluded from toString.
     */
    private int hashValue=0;

private static final long serialVersionUID = 1L;

    /** identifier field */
    private String cgestorcobranzas;

    /** identifier field */
    private java.sql.Timestamp fhasta;

    /**
     * Column names of the two key parts, repeated with the PK_ prefix below.
     */
    public static final String CGESTORCOBRANZAS = "CGESTORCOBRANZAS";
    public static final String FHASTA = "FHASTA";

    public static final String PK_CGESTORCOBRANZAS = "CGESTORCOBRANZAS";
    public static final String PK_FHASTA = "FHASTA";

    public TcollectionmanagementconditionKey() {
    }

    /**
     * Stores both parts unchecked; equals succeeds only when both are non-null.
     */
    public TcollectionmanagementconditionKey(java.lang.String pCgestorcobranzas,
                                             java.sql.Timestamp pFhasta) {
        this.cgestorcobranzas = pCgestorcobranzas;
        this.fhasta = pFhasta;
    }

    public java.lang.String getCgestorcobranzas() {
        return this.cgestorcobranzas;
    }

    public void setCgestorcobranzas(java.lang.String pCgestorcobranzas) {
        this.cgestorcobranzas = pCgestorcobranzas;
    }

    public java.sql.Timestamp getFhasta() {
        return this.fhasta;
    }

    public void setFhasta(java.sql.Timestamp pFhasta) {
        this.fhasta = pFhasta;
    }


    /**
     * Checks cgestorcobranzas before fhasta and returns false at the first null or mismatch, so a
     * null part never matches, not even another null. fhasta goes through Timestamp.equals, which
     * includes nanoseconds.
     */
    @Override
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof TcollectionmanagementconditionKey)) {
            return false;
        }

        TcollectionmanagementconditionKey that = (TcollectionmanagementconditionKey) o;

        if ((this.getCgestorcobranzas() == null) ||
                    (that.getCgestorcobranzas() == null)) {
            return false;
        }

        if (!this.getCgestorcobranzas().equals(that.getCgestorcobranzas())) {
            return false;
        }

        if ((this.getFhasta() == null) || (that.getFhasta() == null)) {
            return false;
        }

        if (!this.getFhasta().equals(that.getFhasta())) {
            return false;
        }

        return true;
    }

    /**
     * Mixes the parts with the 17/37 polynomial, counting null as 0. For cgestorcobranzas "A"
     * (String hash 65) and fhasta null, the steps are 37*17+65 = 694, then 37*694+0 = 25678.
     */
    @Override
	public int hashCode() {
            int result = 17;
            result = (37 * result) +
                     ((this.getCgestorcobranzas() == null) ? 0 : this.getCgestorcobranzas().hashCode());
            result = (37 * result) +
                     ((this.getFhasta() == null) ? 0 : this.getFhasta().hashCode());
            this.hashValue = result;

        return this.hashValue;
    }

    /**
     * Copies the key via clone(); Tcollectionmanagementcondition.cloneMe uses this so its copy
     * gets a separate key.
     */
    public Object cloneMe() throws Exception{
    	return this.clone();
    }
    /**
     * Does the same reflective listing as the row's toString, but with a pk. prefix on each entry.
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
	 * Returns null; the owning row's getId returns this key instead.
	 */
	public Object getId() {
		
		return null;
	}
}
