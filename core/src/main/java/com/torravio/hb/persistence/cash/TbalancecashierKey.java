/*
 * Six-part key compared and hashed through one array that values() builds in a fixed order. Unlike
 * TbalanceKey and the other keys here, Arrays.equals treats two nulls in the same position as
 * equal, so two blank keys from the default constructor are equal and hash alike.
 */
package com.torravio.hb.persistence.cash;

import java.io.Serializable;
import java.sql.Date;
import java.util.Arrays;

/**
 * Clase PK de Tbalancecashier: compania, sucursal, oficina, moneda, usuario y
 * fecha contable.
 */
public class TbalancecashierKey implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;

    private Integer csucursal;

    private Integer coficina;

    private String cmoneda;

    private String cusuario;

    private Date fcontable;

    public TbalancecashierKey() {
    }

    public TbalancecashierKey(Integer pCpersona_compania, Integer pCsucursal, Integer pCoficina, String pCmoneda,
            String pCusuario, Date pFcontable) {
        this.cpersona_compania = pCpersona_compania;
        this.csucursal = pCsucursal;
        this.coficina = pCoficina;
        this.cmoneda = pCmoneda;
        this.cusuario = pCusuario;
        this.fcontable = pFcontable;
    }

    public Integer getCpersona_compania() {
        return this.cpersona_compania;
    }

    public void setCpersona_compania(Integer pCpersona_compania) {
        this.cpersona_compania = pCpersona_compania;
    }

    public Integer getCsucursal() {
        return this.csucursal;
    }

    public void setCsucursal(Integer pCsucursal) {
        this.csucursal = pCsucursal;
    }

    public Integer getCoficina() {
        return this.coficina;
    }

    public void setCoficina(Integer pCoficina) {
        this.coficina = pCoficina;
    }

    public String getCmoneda() {
        return this.cmoneda;
    }

    public void setCmoneda(String pCmoneda) {
        this.cmoneda = pCmoneda;
    }

    public String getCusuario() {
        return this.cusuario;
    }

    public void setCusuario(String pCusuario) {
        this.cusuario = pCusuario;
    }

    public Date getFcontable() {
        return this.fcontable;
    }

    public void setFcontable(Date pFcontable) {
        this.fcontable = pFcontable;
    }

    /**
     * The element order here fixes the hash; reordering would change every hash value but not
     * equality.
     */
    private Object[] values() {
        return new Object[] {this.cpersona_compania, this.csucursal, this.coficina, this.cmoneda, this.cusuario,
            this.fcontable};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TbalancecashierKey && Arrays.equals(this.values(), ((TbalancecashierKey) o).values());
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1 and folds each element with 31, nulls adding 0. A key with
        // all six parts null hashes to 31^6 = 887503681.
        return Arrays.hashCode(this.values());
    }

    public Object cloneMe() throws Exception {
        // Shallow copy; the fcontable Date object is shared with the original.
        return this.clone();
    }
}
