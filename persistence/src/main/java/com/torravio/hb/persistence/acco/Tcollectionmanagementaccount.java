/*
 * Holds one row of the TCUENTAGESTIONCOBRANZAS table as a serializable, cloneable bean. Its
 * identity rests entirely on the TcollectionmanagementaccountKey held in pk, and every other
 * column is a nullable field behind a plain getter and setter. equals and hashCode both hand off
 * to that key, so two rows with equal keys match whatever their other columns hold, and the hash
 * moves whenever the key is replaced or its parts change. createInstance gives a blank row with an
 * empty key, cloneMe copies the row together with its key, and toString lists the declared fields
 * by reflection.
 */
package com.torravio.hb.persistence.acco;

import java.lang.reflect.Field;

public class Tcollectionmanagementaccount extends com.torravio.common.hb.AbstractExpire implements java.io.Serializable,
                                                                                                  com.torravio.common.TransportBean,
                                                                                                  java.lang.Cloneable {
	/**
	 * Table name; TcollectionmanagementaccountKey declares the same value, so either type can name
	 * the table.
	 */
	public static final String TABLE_NAME="TCUENTAGESTIONCOBRANZAS";

    /**
     * Last value returned by hashCode; it is overwritten on every call and skipped by toString.
     */
    private int hashValue=0;

private static final long serialVersionUID = 1L;
    /**
     * Composite identifier that equals, hashCode, getId and cloneMe all go through; the
     * no-argument constructor leaves it null, while createInstance fills it with a fresh empty
     * key.
     */
    private TcollectionmanagementaccountKey pk;

    /** nullable persistent field */
    private java.sql.Timestamp fdesde;

    /** nullable persistent field */
    private java.lang.Integer cpersona;

    /** nullable persistent field */
    private java.sql.Date fcontable;

    /** nullable persistent field */
    private java.lang.Integer csucursal;

    /** nullable persistent field */
    private java.lang.String ctipoprestamo;

    /** nullable persistent field */
    private java.lang.Integer plazo;

    /** nullable persistent field */
    private java.math.BigDecimal tasainteres;

    /** nullable persistent field */
    private java.math.BigDecimal montooriginal;

    /** nullable persistent field */
    private java.sql.Date fvencimiento;

    /** nullable persistent field */
    private java.sql.Date fdesembolso;

    /** nullable persistent field */
    private java.sql.Date fapertura;

    /** nullable persistent field */
    private java.lang.String calificacionbanco;

    /** nullable persistent field */
    private java.lang.String calificacionexterna;

    /** nullable persistent field */
    private java.math.BigDecimal capitalvencido;

    /** nullable persistent field */
    private java.lang.Integer diasvencido;

    /** nullable persistent field */
    private java.math.BigDecimal capitalreducido;

    /** nullable persistent field */
    private java.math.BigDecimal capitalnogenerainteres;

    /** nullable persistent field */
    private java.lang.Integer cuotasporvencer;

    /** nullable persistent field */
    private java.lang.Integer cuotasvencidas;

    /** nullable persistent field */
    private java.math.BigDecimal capitalvigente;

    /** nullable persistent field */
    private java.sql.Date fproximopago;

    /** nullable persistent field */
    private java.sql.Date fultimopago;

    /** nullable persistent field */
    private java.sql.Date fcompromisopago;

    /** nullable persistent field */
    private java.lang.String observaciones;

    /** nullable persistent field */
    private java.lang.String cgestorcobranzas;

    /** nullable persistent field */
    private java.lang.Integer versioncontrol;

    /**
     * Column names of the non-key fields, one per field and spelled as the field name in upper
     * case; the key's columns are declared in TcollectionmanagementaccountKey.
     */
    public static final String FDESDE = "FDESDE";
    public static final String CPERSONA = "CPERSONA";
    public static final String FCONTABLE = "FCONTABLE";
    public static final String CSUCURSAL = "CSUCURSAL";
    public static final String CTIPOPRESTAMO = "CTIPOPRESTAMO";
    public static final String PLAZO = "PLAZO";
    public static final String TASAINTERES = "TASAINTERES";
    public static final String MONTOORIGINAL = "MONTOORIGINAL";
    public static final String FVENCIMIENTO = "FVENCIMIENTO";
    public static final String FDESEMBOLSO = "FDESEMBOLSO";
    public static final String FAPERTURA = "FAPERTURA";
    public static final String CALIFICACIONBANCO = "CALIFICACIONBANCO";
    public static final String CALIFICACIONEXTERNA = "CALIFICACIONEXTERNA";
    public static final String CAPITALVENCIDO = "CAPITALVENCIDO";
    public static final String DIASVENCIDO = "DIASVENCIDO";
    public static final String CAPITALREDUCIDO = "CAPITALREDUCIDO";
    public static final String CAPITALNOGENERAINTERES = "CAPITALNOGENERAINTERES";
    public static final String CUOTASPORVENCER = "CUOTASPORVENCER";
    public static final String CUOTASVENCIDAS = "CUOTASVENCIDAS";
    public static final String CAPITALVIGENTE = "CAPITALVIGENTE";
    public static final String FPROXIMOPAGO = "FPROXIMOPAGO";
    public static final String FULTIMOPAGO = "FULTIMOPAGO";
    public static final String FCOMPROMISOPAGO = "FCOMPROMISOPAGO";
    public static final String OBSERVACIONES = "OBSERVACIONES";
    public static final String CGESTORCOBRANZAS = "CGESTORCOBRANZAS";
    public static final String VERSIONCONTROL = "VERSIONCONTROL";

    /**
     * Leaves every field null, pk included, so such a row equals nothing until setPk is called;
     * createInstance supplies an empty key instead.
     */
    public Tcollectionmanagementaccount() {
    }

    /**
     * Sets the key plus fdesde, fcontable and cgestorcobranzas, and leaves every other column null
     * for the setters to fill. The key object is stored as given, not copied, so later changes
     * made through the caller's reference show up in this row's equals and hashCode.
     */
    public Tcollectionmanagementaccount(TcollectionmanagementaccountKey pPk,
                                        java.sql.Timestamp pFdesde,
                                        java.sql.Date pFcontable,
                                        java.lang.String pCgestorcobranzas) {
        this.pk = pPk;
        this.fdesde = pFdesde;
        this.fcontable = pFcontable;
        this.cgestorcobranzas = pCgestorcobranzas;
    }

    /**
     * Returns the stored key itself, so setting its parts through the result changes this row's
     * identity and hash in place.
     */
    public TcollectionmanagementaccountKey getPk() {
        return this.pk;
    }

    public void setPk(TcollectionmanagementaccountKey pPk) {
        this.pk = pPk;
    }

    public java.sql.Timestamp getFdesde() {
        return this.fdesde;
    }

    public void setFdesde(java.sql.Timestamp pFdesde) {
        this.fdesde = pFdesde;
    }

    public java.lang.Integer getCpersona() {
        return this.cpersona;
    }

    public void setCpersona(java.lang.Integer pCpersona) {
        this.cpersona = pCpersona;
    }

    public java.sql.Date getFcontable() {
        return this.fcontable;
    }

    public void setFcontable(java.sql.Date pFcontable) {
        this.fcontable = pFcontable;
    }

    public java.lang.Integer getCsucursal() {
        return this.csucursal;
    }

    public void setCsucursal(java.lang.Integer pCsucursal) {
        this.csucursal = pCsucursal;
    }

    public java.lang.String getCtipoprestamo() {
        return this.ctipoprestamo;
    }

    public void setCtipoprestamo(java.lang.String pCtipoprestamo) {
        this.ctipoprestamo = pCtipoprestamo;
    }

    public java.lang.Integer getPlazo() {
        return this.plazo;
    }

    public void setPlazo(java.lang.Integer pPlazo) {
        this.plazo = pPlazo;
    }

    public java.math.BigDecimal getTasainteres() {
        return this.tasainteres;
    }

    public void setTasainteres(java.math.BigDecimal pTasainteres) {
        this.tasainteres = pTasainteres;
    }

    public java.math.BigDecimal getMontooriginal() {
        return this.montooriginal;
    }

    public void setMontooriginal(java.math.BigDecimal pMontooriginal) {
        this.montooriginal = pMontooriginal;
    }

    public java.sql.Date getFvencimiento() {
        return this.fvencimiento;
    }

    public void setFvencimiento(java.sql.Date pFvencimiento) {
        this.fvencimiento = pFvencimiento;
    }

    public java.sql.Date getFdesembolso() {
        return this.fdesembolso;
    }

    public void setFdesembolso(java.sql.Date pFdesembolso) {
        this.fdesembolso = pFdesembolso;
    }

    public java.sql.Date getFapertura() {
        return this.fapertura;
    }

    public void setFapertura(java.sql.Date pFapertura) {
        this.fapertura = pFapertura;
    }

    public java.lang.String getCalificacionbanco() {
        return this.calificacionbanco;
    }

    public void setCalificacionbanco(java.lang.String pCalificacionbanco) {
        this.calificacionbanco = pCalificacionbanco;
    }

    public java.lang.String getCalificacionexterna() {
        return this.calificacionexterna;
    }

    public void setCalificacionexterna(java.lang.String pCalificacionexterna) {
        this.calificacionexterna = pCalificacionexterna;
    }

    public java.math.BigDecimal getCapitalvencido() {
        return this.capitalvencido;
    }

    public void setCapitalvencido(java.math.BigDecimal pCapitalvencido) {
        this.capitalvencido = pCapitalvencido;
    }

    public java.lang.Integer getDiasvencido() {
        return this.diasvencido;
    }

    public void setDiasvencido(java.lang.Integer pDiasvencido) {
        this.diasvencido = pDiasvencido;
    }

    public java.math.BigDecimal getCapitalreducido() {
        return this.capitalreducido;
    }

    public void setCapitalreducido(java.math.BigDecimal pCapitalreducido) {
        this.capitalreducido = pCapitalreducido;
    }

    public java.math.BigDecimal getCapitalnogenerainteres() {
        return this.capitalnogenerainteres;
    }

    public void setCapitalnogenerainteres(java.math.BigDecimal pCapitalnogenerainteres) {
        this.capitalnogenerainteres = pCapitalnogenerainteres;
    }

    public java.lang.Integer getCuotasporvencer() {
        return this.cuotasporvencer;
    }

    public void setCuotasporvencer(java.lang.Integer pCuotasporvencer) {
        this.cuotasporvencer = pCuotasporvencer;
    }

    public java.lang.Integer getCuotasvencidas() {
        return this.cuotasvencidas;
    }

    public void setCuotasvencidas(java.lang.Integer pCuotasvencidas) {
        this.cuotasvencidas = pCuotasvencidas;
    }

    public java.math.BigDecimal getCapitalvigente() {
        return this.capitalvigente;
    }

    public void setCapitalvigente(java.math.BigDecimal pCapitalvigente) {
        this.capitalvigente = pCapitalvigente;
    }

    public java.sql.Date getFproximopago() {
        return this.fproximopago;
    }

    public void setFproximopago(java.sql.Date pFproximopago) {
        this.fproximopago = pFproximopago;
    }

    public java.sql.Date getFultimopago() {
        return this.fultimopago;
    }

    public void setFultimopago(java.sql.Date pFultimopago) {
        this.fultimopago = pFultimopago;
    }

    public java.sql.Date getFcompromisopago() {
        return this.fcompromisopago;
    }

    public void setFcompromisopago(java.sql.Date pFcompromisopago) {
        this.fcompromisopago = pFcompromisopago;
    }

    public java.lang.String getObservaciones() {
        return this.observaciones;
    }

    public void setObservaciones(java.lang.String pObservaciones) {
        this.observaciones = pObservaciones;
    }

    public java.lang.String getCgestorcobranzas() {
        return this.cgestorcobranzas;
    }

    public void setCgestorcobranzas(java.lang.String pCgestorcobranzas) {
        this.cgestorcobranzas = pCgestorcobranzas;
    }

    public java.lang.Integer getVersioncontrol() {
        return this.versioncontrol;
    }

    public void setVersioncontrol(java.lang.Integer pVersioncontrol) {
        this.versioncontrol = pVersioncontrol;
    }


    /**
     * Matches on the key alone: any instance of this class or a subclass with an equal key is
     * equal, even when every other column differs. A missing key on either side makes the result
     * false, so rows made by the no-argument constructor match nothing.
     */
    @Override
	public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }

        if (!(rhs instanceof Tcollectionmanagementaccount)) {
            return false;
        }

        Tcollectionmanagementaccount that = (Tcollectionmanagementaccount) rhs;

        if ((this.getPk() == null) || (that.getPk() == null)) {
            return false;
        }

        return this.getPk().equals(that.getPk());
    }

    /**
     * Uses the key's hash when a key is present, otherwise the superclass's hash. A row added to a
     * HashSet or HashMap before setPk, or before its key parts are set, is therefore filed under a
     * different hash than it reports later, so finish the key before inserting the row.
     */
    @Override
	public int hashCode() {
            // The starting 17 is always replaced by one of the two branches below.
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
     * Builds name=value; pairs for every field declared on the runtime class, skipping only
     * hashValue and serialVersionUID. Static fields are included, so TABLE_NAME and all the
     * column-name constants appear in the output. The pk entry prints through the key's own
     * toString, whose entries carry a pk. prefix, for example
     * pk=...pk.ccuenta=A1;...;fdesde=null;. Field order follows getDeclaredFields, which the JVM
     * does not guarantee.
     */
    @Override
	public String toString() {
        Field[] fs = this.getClass().getDeclaredFields();
        String data = "";

        for (Field f : fs) {
            // A field that cannot be read is left out, so one failure does not stop the rest of
            // the listing.
            try {
                String name = f.getName();

                if ((name.compareTo("hashValue") != 0) &&
                            (name.compareTo("serialVersionUID") != 0)) {
                    data += name + "=" + f.get(this) + ";";
                }
            } catch (Exception e) {
            }
        }

        // Only when no field at all was written does it fall back to the superclass text.
        if (data.compareTo("") == 0) {
            data = super.toString();
        }

        return data;
    }

    /**
     * Returns a new row whose pk is an empty key, so callers can fill key parts through getPk()
     * without a null check; the result is typed Object and must be cast.
     */
    public Object createInstance() throws Exception{
    	Tcollectionmanagementaccount instance = new Tcollectionmanagementaccount();
    	instance.setPk(new TcollectionmanagementaccountKey());

    	return instance;
    }

    /**
     * Copies the row with clone() and then gives the copy its own key from the key's cloneMe, so
     * setting key parts on one row leaves the other row's key untouched. pk must be set first,
     * because a null key makes the cloneMe call throw NullPointerException.
     */
    public Object cloneMe() throws Exception{
    	Tcollectionmanagementaccount p=(Tcollectionmanagementaccount)this.clone();
    	p.setPk((TcollectionmanagementaccountKey)this.pk.cloneMe());
    	return p;
    }

	/**
	 * Identifier exposed for this row: the composite key object itself, or null before one is set.
	 */
	public Object getId() {
		return this.pk;
	}
}
