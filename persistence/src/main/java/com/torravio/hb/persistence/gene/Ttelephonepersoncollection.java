/*
 * Carries one row of TPERSONATELEFONOSCOBRANZA as a mutable bean whose composite key lives in a
 * separate TtelephonepersoncollectionKey object. Identity is delegated to that key: equals
 * compares keys, hashCode reuses the key's hash and getId returns the key. createInstance and
 * cloneMe each give the new object a key of its own, so the key is neither missing nor shared.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 *TABLA UTILIZADA PARA BITACORIZAR LOS CAMBIOS REALIZADOS EN EL MANEJO DE TELEFONOS DE COBRANZA DE UNA PERSONA
 */
public class Ttelephonepersoncollection extends AbstractExpire implements Serializable, TransportBean, Cloneable {

	public static final String TABLE_NAME = "TPERSONATELEFONOSCOBRANZA";

    /**
     * Stores the last result of hashCode, which recomputes it on every call; toString leaves it
     * out.
     */
    private int hashValue = 0;

	private static final long serialVersionUID = 1L;

	private TtelephonepersoncollectionKey pk;
	private String ctipotelefono;
	private String numerotelefono;
	private Timestamp fdesde;
	private Integer versioncontrol;

	public static final String CTIPOTELEFONO = "CTIPOTELEFONO";
	public static final String NUMEROTELEFONO = "NUMEROTELEFONO";
	public static final String FDESDE = "FDESDE";
	public static final String VERSIONCONTROL = "VERSIONCONTROL";

	public Ttelephonepersoncollection() {
	}

	/**
	 * versioncontrol is not set here and stays null.
	 */
	public Ttelephonepersoncollection(TtelephonepersoncollectionKey pPk,
			String pCtipotelefono, String pNumerotelefono, Timestamp pFdesde) {
		pk = pPk;
		ctipotelefono = pCtipotelefono;
		numerotelefono = pNumerotelefono;
		fdesde = pFdesde;
	}

	public TtelephonepersoncollectionKey getPk() {
		return pk;
	}

	public void setPk(TtelephonepersoncollectionKey pPk) {
		this.pk = pPk;
	}

	public String getCtipotelefono() {
		return ctipotelefono;
	}

	public void setCtipotelefono(String pCtipotelefono) {
		this.ctipotelefono = pCtipotelefono;
	}

	public String getNumerotelefono() {
		return numerotelefono;
	}

	public void setNumerotelefono(String pNumerotelefono) {
		this.numerotelefono = pNumerotelefono;
	}

	public Timestamp getFdesde() {
		return fdesde;
	}

	public void setFdesde(Timestamp pFdesde) {
		this.fdesde = pFdesde;
	}

	public Integer getVersioncontrol() {
		return versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol = pVersioncontrol;
	}

	public boolean equals(Object rhs) {
		if (rhs == null)
			return false;
		if (!(rhs instanceof Ttelephonepersoncollection))
			return false;

		Ttelephonepersoncollection that = (Ttelephonepersoncollection) rhs;

        // A row with a null key equals nothing, itself included, so set the key before putting
        // rows in sets or maps.
        if ((this.getPk() == null) || (that.getPk() == null)) {
            return false;
        }
        
		return (this.getPk().equals(that.getPk()));
	}

	public int hashCode() {
            int result = 17;
            // Keyless rows use the inherited hash, so the hash changes once a key is set; keyed
            // rows hash like their key.
            if (this.getPk() == null) {
                result = super.hashCode();
            } else {
                result = this.getPk().hashCode();
            }
            this.hashValue = result;
        return this.hashValue;
	}
    public String toString()
    {
        String tosting = "";
        // The static column-name constants are declared here too, so TABLE_NAME and similar pairs
        // appear in the output.
        Field[] valores = this.getClass().getDeclaredFields();

        for (Field valor : valores)
        {
            // A field whose read throws is skipped without notice and the loop goes on.
            try
            {
                String name = valor.getName();
                if ((name.compareTo("hashValue") != 0) && (name.compareTo("serialVersionUID") != 0))
                {
                    tosting += name + "=" + valor.get(this) + ";";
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

	public Object createInstance() throws Exception {
		Ttelephonepersoncollection instance = new Ttelephonepersoncollection();
		// The empty key lets callers fill key fields without a null check.
		instance.setPk(new TtelephonepersoncollectionKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		Ttelephonepersoncollection p = (Ttelephonepersoncollection) this
				.clone();
		// The clone gets its own copy of the key so the two rows don't share it; a null pk throws
		// NullPointerException here.
		p.setPk((TtelephonepersoncollectionKey) pk.cloneMe());
		return p;
	}

	public Object getId() {
		return pk;
	}

}
