/*
 * Ties a TaccountingdateKey to two java.sql.Date values. Identity, hashing, copying and getId all
 * go through the key, so pk must be set before any of them give useful results. createInstance and
 * cloneMe serve the TransportBean side, one making a blank record and the other a copy that does
 * not share its key.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.sql.Date;

/**
 * Fecha contable de una compania y sucursal (tabla TFECHACONTABLE), con su
 * historia por FHASTA: fecha contable y fecha del proceso de cuadre de caja.
 */
public class Taccountingdate extends AbstractExpire implements Serializable, TransportBean, Cloneable, AbstractId {

    public static final String TABLE_NAME = "TFECHACONTABLE";

    private static final long serialVersionUID = 1L;

    private TaccountingdateKey pk;

    private Date fcontable;

    private Date fprocesocuadre;

    public Taccountingdate() {
    }

    public Taccountingdate(TaccountingdateKey pPk) {
        this.pk = pPk;
    }

    public TaccountingdateKey getPk() {
        return this.pk;
    }

    public void setPk(TaccountingdateKey pPk) {
        this.pk = pPk;
    }

    public Date getFcontable() {
        return this.fcontable;
    }

    public void setFcontable(Date pFcontable) {
        this.fcontable = pFcontable;
    }

    public Date getFprocesocuadre() {
        return this.fprocesocuadre;
    }

    public void setFprocesocuadre(Date pFprocesocuadre) {
        this.fprocesocuadre = pFprocesocuadre;
    }

    @Override
    public boolean equals(Object rhs) {
        // Only a non-null key can make two records equal, and the keys must match under
        // TaccountingdateKey.equals. A record without a key equals nothing, not even itself.
        return rhs instanceof Taccountingdate && this.pk != null && this.pk.equals(((Taccountingdate) rhs).pk);
    }

    @Override
    public int hashCode() {
        // Delegates to the key, so records that are equal by key share a hash. Without a key the
        // inherited hashCode is used.
        return this.pk == null ? super.hashCode() : this.pk.hashCode();
    }

    @Override
    public Object createInstance() throws Exception {
        // The blank record gets a key object whose three fields are all null, ready to be filled
        // one by one.
        return new Taccountingdate(new TaccountingdateKey());
    }

    @Override
    public Object cloneMe() throws Exception {
        // Object.clone copies only the pk reference. The key is therefore cloned and swapped in,
        // so the copy and the original do not share one mutable key. A null pk makes this throw
        // NullPointerException.
        Taccountingdate p = (Taccountingdate) this.clone();
        p.setPk((TaccountingdateKey) this.pk.cloneMe());
        return p;
    }

    @Override
    public Object getId() {
        return this.pk;
    }
}
