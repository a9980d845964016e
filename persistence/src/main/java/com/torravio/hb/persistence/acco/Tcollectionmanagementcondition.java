/*
 * Holds one row of TCONDICIONESGESTIONCOBRANZAS: a key of cgestorcobranzas and fhasta, plus
 * nullable columns for the disamoradesde/disamorahasta pair, the montodesde/montohasta pair,
 * czonacobranzas, ccalificacioncredito and versioncontrol. Identity lives entirely in the
 * TcollectionmanagementconditionKey held in pk, and equals and hashCode hand off to it.
 * createInstance yields a blank row with an empty key, cloneMe copies the row together with its
 * key, and toString lists the declared fields by reflection.
 */
package com.torravio.hb.persistence.acco;

import java.lang.reflect.Field;

public class Tcollectionmanagementcondition extends com.torravio.common.hb.AbstractExpire implements java.io.Serializable,
                                                                                                    com.torravio.common.TransportBean,
                                                                                                    java.lang.Cloneable {
	/**
	 * Table name, repeated in TcollectionmanagementconditionKey.
	 */
	public static final String TABLE_NAME="TCONDICIONESGESTIONCOBRANZAS";

    /**
     * Last value returned by hashCode; it is rewritten on every call and skipped by toString.
     */
    private int hashValue=0;

private static final long serialVersionUID = 1L;

    /** identifier field */
    private TcollectionmanagementconditionKey pk;

    /** nullable persistent field */
    private java.sql.Timestamp fdesde;

    /** nullable persistent field */
    private java.lang.Integer disamoradesde;

    /** nullable persistent field */
    private java.lang.Integer disamorahasta;

    /** nullable persistent field */
    private java.math.BigDecimal montodesde;

    /** nullable persistent field */
    private java.math.BigDecimal montohasta;

    /** nullable persistent field */
    private java.lang.Integer versioncontrol;

    /** nullable persistent field */
    private java.lang.Integer czonacobranzas;

    /** nullable persistent field */
    private java.lang.String ccalificacioncredito;

    /**
     * Column names of the non-key fields. Each desde/hasta pair is stored as two independent
     * values, and nothing here checks that a desde value stays at or below its hasta.
     */
    public static final String FDESDE = "FDESDE";
    public static final String DISAMORADESDE = "DISAMORADESDE";
    public static final String DISAMORAHASTA = "DISAMORAHASTA";
    public static final String MONTODESDE = "MONTODESDE";
    public static final String MONTOHASTA = "MONTOHASTA";
    public static final String VERSIONCONTROL = "VERSIONCONTROL";
    public static final String CZONACOBRANZAS = "CZONACOBRANZAS";
    public static final String CCALIFICACIONCREDITO = "CCALIFICACIONCREDITO";

    /**
     * Leaves pk null, so this row matches nothing in equals and throws in cloneMe until a key is
     * set.
     */
    public Tcollectionmanagementcondition() {
    }

    /**
     * Sets only the key, storing the given object rather than a copy; every column starts null.
     */
    public Tcollectionmanagementcondition(TcollectionmanagementconditionKey pPk) {
        this.pk = pPk;
    }

    /**
     * Returns the live key object; changing its parts changes this row's equality and hash.
     */
    public TcollectionmanagementconditionKey getPk() {
        return this.pk;
    }

    public void setPk(TcollectionmanagementconditionKey pPk) {
        this.pk = pPk;
    }

    public java.sql.Timestamp getFdesde() {
        return this.fdesde;
    }

    public void setFdesde(java.sql.Timestamp pFdesde) {
        this.fdesde = pFdesde;
    }

    public java.lang.Integer getDisamoradesde() {
        return this.disamoradesde;
    }

    public void setDisamoradesde(java.lang.Integer pDisamoradesde) {
        this.disamoradesde = pDisamoradesde;
    }

    public java.lang.Integer getDisamorahasta() {
        return this.disamorahasta;
    }

    public void setDisamorahasta(java.lang.Integer pDisamorahasta) {
        this.disamorahasta = pDisamorahasta;
    }

    public java.math.BigDecimal getMontodesde() {
        return this.montodesde;
    }

    public void setMontodesde(java.math.BigDecimal pMontodesde) {
        this.montodesde = pMontodesde;
    }

    public java.math.BigDecimal getMontohasta() {
        return this.montohasta;
    }

    public void setMontohasta(java.math.BigDecimal pMontohasta) {
        this.montohasta = pMontohasta;
    }

    public java.lang.Integer getVersioncontrol() {
        return this.versioncontrol;
    }

    public void setVersioncontrol(java.lang.Integer pVersioncontrol) {
        this.versioncontrol = pVersioncontrol;
    }

    public java.lang.Integer getCzonacobranzas() {
        return this.czonacobranzas;
    }

    public void setCzonacobranzas(java.lang.Integer pCzonacobranzas) {
        this.czonacobranzas = pCzonacobranzas;
    }

    public java.lang.String getCcalificacioncredito() {
        return this.ccalificacioncredito;
    }

    public void setCcalificacioncredito(java.lang.String pCcalificacioncredito) {
        this.ccalificacioncredito = pCcalificacioncredito;
    }


    /**
     * Equality is the key's equality only; the range, zone and rating columns play no part. If
     * either side has no key, the result is false.
     */
    @Override
	public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }

        if (!(rhs instanceof Tcollectionmanagementcondition)) {
            return false;
        }

        Tcollectionmanagementcondition that = (Tcollectionmanagementcondition) rhs;

        if ((this.getPk() == null) || (that.getPk() == null)) {
            return false;
        }

        return this.getPk().equals(that.getPk());
    }

    /**
     * Takes the key's hash when a key exists, else the superclass hash. A row whose key has both
     * parts null gets the key's 23273, while a row with no key at all gets the superclass value,
     * so set the key before putting the row in a hash-based collection.
     */
    @Override
	public int hashCode() {
            int result = 17;

            if (this.getPk() == null) {
                result=super.hashCode();
            } else {
                result = this.getPk().hashCode();
            }

            this.hashValue = result;

        return this.hashValue;
    }

    /**
     * Lists every declared field, statics included, as name=value; and skips hashValue and
     * serialVersionUID. The key appears through its own pk.-prefixed toString.
     */
    @Override
	public String toString() {
        Field[] fs = this.getClass().getDeclaredFields();
        String data = "";

        for (Field f : fs) {
            // A field that cannot be read is skipped rather than ending the listing.
            try {
                String name = f.getName();

                if ((name.compareTo("hashValue") != 0) &&
                            (name.compareTo("serialVersionUID") != 0)) {
                    data += name + "=" + f.get(this) + ";";
                }
            } catch (Exception e) {
            }
        }

        // Falls back to the superclass text only if no field was written.
        if (data.compareTo("") == 0) {
            data = super.toString();
        }

        return data;
    }

    /**
     * Returns a blank row whose pk is an empty key, ready for its parts to be filled through
     * getPk().
     */
    public Object createInstance() throws Exception{
    	Tcollectionmanagementcondition instance = new Tcollectionmanagementcondition();
    	instance.setPk(new TcollectionmanagementconditionKey());

    	return instance;
    }

    /**
     * Clones the row, then replaces the copy's pk with the key's own cloneMe copy so the two keys
     * change independently; pk must not be null here.
     */
    public Object cloneMe() throws Exception{
    	Tcollectionmanagementcondition p=(Tcollectionmanagementcondition)this.clone();
    	p.setPk((TcollectionmanagementconditionKey)this.pk.cloneMe());
    	return p;
    }

	/**
	 * Exposes the composite key object as the identifier, or null before one is set.
	 */
	public Object getId() {
		return this.pk;
	}
}
