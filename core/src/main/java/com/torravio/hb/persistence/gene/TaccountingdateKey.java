/*
 * Key made of company, branch and an fhasta Timestamp. equals and hashCode both build the same
 * three-element Object array, so the two methods always agree. cloneMe returns a shallow copy.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Arrays;

/**
 * Clase PK de Taccountingdate: compania, sucursal y caducidad.
 */
public class TaccountingdateKey implements Serializable, Cloneable, ManejaHistory {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;

    private Integer csucursal;

    private Timestamp fhasta;

    public TaccountingdateKey() {
    }

    public TaccountingdateKey(Integer pCpersona_compania, Integer pCsucursal, Timestamp pFhasta) {
        this.cpersona_compania = pCpersona_compania;
        this.csucursal = pCsucursal;
        this.fhasta = pFhasta;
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

    public Timestamp getFhasta() {
        return this.fhasta;
    }

    public void setFhasta(Timestamp pFhasta) {
        this.fhasta = pFhasta;
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares the elements one by one, and null matches null. So, unlike the
        // hand-written keys in the other classes, two keys with the same null fields are equal.
        return o instanceof TaccountingdateKey && Arrays.equals(new Object[] {this.cpersona_compania, this.csucursal,
            this.fhasta}, new Object[] {((TaccountingdateKey) o).cpersona_compania,
            ((TaccountingdateKey) o).csucursal, ((TaccountingdateKey) o).fhasta});
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1, multiplies by 31 for each element and counts null as 0.
        // Example: company 1, branch 2 and fhasta null give 31+1 = 32, then 32*31+2 = 994, then
        // 994*31+0 = 30814.
        return Arrays.hashCode(new Object[] {this.cpersona_compania, this.csucursal, this.fhasta});
    }

    /**
     * The copy is shallow, so it shares the same Timestamp object with the original.
     */
    public Object cloneMe() throws Exception {
        return this.clone();
    }
}
