/*
 * Carries one row of the person-level collection record: a composite key object pk plus validity
 * start, assigned manager, account count, summed capital figures, status, notes, close date and
 * version number. Identity rests wholly on pk: equals and hashCode delegate to the key, and getId
 * returns it. cloneMe gives each copy its own key clone. toString builds its text by reflection,
 * and the upper-case constants give table and column names.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * Info relativa a la persona asociada a la gestión de cobranzas.
 */
public class Tcollectionmanagementperson extends AbstractExpire implements Serializable, TransportBean, Cloneable {
    public static final String TABLE_NAME="TPERSONAGESTIONCOBRANZAS";

    /**
     * Overwritten by every hashCode call and never used as a cache; toString skips it by its exact
     * name, so a rename would expose it in the output.
     */
    private int hashValue=0;

    private static final long serialVersionUID=1L;

    /**
     * Null after the no-argument constructor; then equals returns false for every argument and
     * cloneMe throws NullPointerException.
     */
    private TcollectionmanagementpersonKey pk;

    /**
     * Fecha desde la cual rige el registro
     */
    private Timestamp fdesde;

    /**
     * Ejecutivo de cobranzas donde se registran las gestiones
     */
    private String cgestorcobranzas;

    /**
     * Número de cuentas que tiene el cliente en el banco
     */
    private Integer numerooperaciones;

    /**
     * Suma de los montos (capital reducido) que el cliente tiene en el banco
     */
    private BigDecimal sumacapitalreducido;

    /**
     * Suma de los montos vencidos (capital vencido) que el cliente tiene en el banco
     */
    private BigDecimal sumacapitalvencido;

    /**
     * Estatus de cobranzas para el total de las cuentas
     */
    private String cestatuscobranzas;

    /**
     * Observaciones
     */
    private String observaciones;

    /**
     * Fecha de cierre de un registro
     */
    private Date fcierre;

    /**
     * Control de concurrencia
     */
    private Integer versioncontrol;

    /**
     * Column names, each the upper-case form of a non-key field; as declared fields they also
     * print in toString as FDESDE=FDESDE and so on.
     */
    public final static String FDESDE="FDESDE";

    public final static String CGESTORCOBRANZAS="CGESTORCOBRANZAS";

    public final static String NUMEROOPERACIONES="NUMEROOPERACIONES";

    public final static String SUMACAPITALREDUCIDO="SUMACAPITALREDUCIDO";

    public final static String SUMACAPITALVENCIDO="SUMACAPITALVENCIDO";

    public final static String CESTATUSCOBRANZAS="CESTATUSCOBRANZAS";

    public final static String OBSERVACIONES="OBSERVACIONES";

    public final static String FCIERRE="FCIERRE";

    public final static String VERSIONCONTROL="VERSIONCONTROL";

    public Tcollectionmanagementperson() {}

    public Tcollectionmanagementperson(TcollectionmanagementpersonKey pPk,Timestamp pFdesde,String pCgestorcobranzas,String pCestatuscobranzas) {
        pk=pPk;
        fdesde=pFdesde;
        cgestorcobranzas=pCgestorcobranzas;
        cestatuscobranzas=pCestatuscobranzas;
    }

    public TcollectionmanagementpersonKey getPk() {
        return pk;
    }

    public void setPk(TcollectionmanagementpersonKey pPk) {
        pk=pPk;
    }

    public Timestamp getFdesde() {
        return fdesde;
    }

    public void setFdesde(Timestamp pFdesde) {
        fdesde=pFdesde;
    }

    public String getCgestorcobranzas() {
        return cgestorcobranzas;
    }

    public void setCgestorcobranzas(String pCgestorcobranzas) {
        cgestorcobranzas=pCgestorcobranzas;
    }

    public Integer getNumerooperaciones() {
        return numerooperaciones;
    }

    public void setNumerooperaciones(Integer pNumerooperaciones) {
        numerooperaciones=pNumerooperaciones;
    }

    public BigDecimal getSumacapitalreducido() {
        return sumacapitalreducido;
    }

    public void setSumacapitalreducido(BigDecimal pSumacapitalreducido) {
        sumacapitalreducido=pSumacapitalreducido;
    }

    public BigDecimal getSumacapitalvencido() {
        return sumacapitalvencido;
    }

    public void setSumacapitalvencido(BigDecimal pSumacapitalvencido) {
        sumacapitalvencido=pSumacapitalvencido;
    }

    public String getCestatuscobranzas() {
        return cestatuscobranzas;
    }

    public void setCestatuscobranzas(String pCestatuscobranzas) {
        cestatuscobranzas=pCestatuscobranzas;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String pObservaciones) {
        observaciones=pObservaciones;
    }

    public Date getFcierre() {
        return fcierre;
    }

    public void setFcierre(Date pFcierre) {
        fcierre=pFcierre;
    }

    public Integer getVersioncontrol() {
        return versioncontrol;
    }

    public void setVersioncontrol(Integer pVersioncontrol) {
        versioncontrol=pVersioncontrol;
    }

    /**
     * Equal exactly when both keys are non-null and equal, so rows sharing cpersona and fhasta
     * match even if fdesde or the amounts differ.
     */
    public boolean equals(Object rhs) {
        if (rhs==null)
            return false;
        if (!(rhs instanceof Tcollectionmanagementperson))
            return false;
        Tcollectionmanagementperson that=(Tcollectionmanagementperson)rhs;
        if (this.getPk()!=null&&that.getPk()!=null) {
            return (this.getPk().equals(that.getPk()));
        } else return false;
    }

    /**
     * Follows the key's hash so equal rows hash alike, falling back to AbstractExpire's hashCode
     * when pk is null; changing pk while the row sits in a hash set strands it under the old hash.
     */
    public int hashCode() {
            int result=17;
            if (this.getPk()==null) result=super.hashCode();
            else
                result=this.getPk().hashCode();
            this.hashValue=result;
        return this.hashValue;
    }

    /**
     * Appends name=value; for every declared field, statics included, except hashValue and
     * serialVersionUID; pk prints through the key's toString, giving text like
     * pk=pk.cpersona=5;...;. Read failures are silently skipped, and super.toString is used only
     * when nothing was appended.
     */
    public String toString() {
        Field[] fs=this.getClass().getDeclaredFields();
        String data="";
        for (Field f : fs)
            try {
                String name=f.getName();
                if (name.compareTo("hashValue")!=0&&name.compareTo("serialVersionUID")!=0) {
                    data+=name+"="+f.get(this)+";";
                }
            } catch (Exception e) {
            }
        if (data.compareTo("")==0) data=super.toString();
        return data;
    }

    /**
     * The key is an empty TcollectionmanagementpersonKey, not null, so callers can fill its parts
     * through getPk() at once.
     */
    public Object createInstance() throws Exception {
        Tcollectionmanagementperson instance=new Tcollectionmanagementperson();
        instance.setPk(new TcollectionmanagementpersonKey());
        return instance;
    }

    /**
     * Object.clone copies fields by reference; only the key is swapped for its own clone, so
     * Timestamp, Date and BigDecimal values stay shared with the original.
     */
    public Object cloneMe() throws Exception {
        Tcollectionmanagementperson p=(Tcollectionmanagementperson)this.clone();
        p.setPk((TcollectionmanagementpersonKey)this.pk.cloneMe());
        return p;
    }

    public Object getId() {
        return pk;
    }
}
