/*
 * Bean for one TCUADRECAJA row, keyed by a six-part TbalancecashierKey and carrying estatuscuadre
 * and totalefectivo as plain values. Identity follows the key alone: equals, hashCode and getId
 * use it, and cloneMe copies it on top of the shallow clone so the copy gets its own key object.
 */
package com.torravio.hb.persistence.cash;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Cuadre de caja de un cajero en una fecha contable (tabla TCUADRECAJA):
 * estatus del cuadre (APR aprobado, CER cerrado) y efectivo declarado.
 */
public class Tbalancecashier extends AbstractExpire implements Serializable, TransportBean, Cloneable, AbstractId {

    public static final String TABLE_NAME = "TCUADRECAJA";

    private static final long serialVersionUID = 1L;

    private TbalancecashierKey pk;

    private String estatuscuadre;

    private BigDecimal totalefectivo;

    public Tbalancecashier() {
    }

    public Tbalancecashier(TbalancecashierKey pPk) {
        this.pk = pPk;
    }

    public TbalancecashierKey getPk() {
        return this.pk;
    }

    public void setPk(TbalancecashierKey pPk) {
        this.pk = pPk;
    }

    public String getEstatuscuadre() {
        return this.estatuscuadre;
    }

    public void setEstatuscuadre(String pEstatuscuadre) {
        this.estatuscuadre = pEstatuscuadre;
    }

    public BigDecimal getTotalefectivo() {
        return this.totalefectivo;
    }

    public void setTotalefectivo(BigDecimal pTotalefectivo) {
        this.totalefectivo = pTotalefectivo;
    }

    @Override
    public boolean equals(Object rhs) {
        // Needs this bean's key to be non-null; if only the other bean's key is null,
        // pk.equals(null) gives false. A null rhs fails instanceof.
        return rhs instanceof Tbalancecashier && this.pk != null && this.pk.equals(((Tbalancecashier) rhs).pk);
    }

    @Override
    public int hashCode() {
        // Identity hash while keyless, the key's hash once a key is set.
        return this.pk == null ? super.hashCode() : this.pk.hashCode();
    }

    @Override
    public Object createInstance() throws Exception {
        return new Tbalancecashier(new TbalancecashierKey());
    }

    @Override
    public Object cloneMe() throws Exception {
        Tbalancecashier p = (Tbalancecashier) this.clone();
        // Throws NullPointerException when the key has not been set.
        p.setPk((TbalancecashierKey) this.pk.cloneMe());
        return p;
    }

    @Override
    public Object getId() {
        return this.pk;
    }
}
