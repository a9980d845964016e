/*
 * Carries one row of TPRODUCTOCOBRANZAS, with the composite key held in a TcollectionproductKey
 * and fdesde, numerodiasretraso, numerocuotasatrasadas and versioncontrol as plain fields.
 * Equality and hashing go through the key, and getId returns it. createInstance and cloneMe each
 * give the new object a key of its own.
 */
package com.torravio.hb.persistence.prod.collection;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

public class Tcollectionproduct extends AbstractExpire implements Serializable, TransportBean, Cloneable {

	public static final String TABLE_NAME = "TPRODUCTOCOBRANZAS";

    /**
     * hashCode overwrites this on every call; toString leaves it out.
     */
    private int hashValue = 0;

	private static final long serialVersionUID = 1L;

	private TcollectionproductKey pk;
	private Timestamp fdesde;
	private Integer numerodiasretraso;
	private Integer numerocuotasatrasadas;
	private Integer versioncontrol;

	public static final String FDESDE = "FDESDE";
	public static final String NUMERODIASRETRASO = "NUMERODIASRETRASO";
	public static final String NUMEROCUOTASATRASADAS = "NUMEROCUOTASATRASADAS";
	public static final String VERSIONCONTROL = "VERSIONCONTROL";

	public Tcollectionproduct() {
	}

	/**
	 * numerodiasretraso and numerocuotasatrasadas are not set here and stay null.
	 */
	public Tcollectionproduct(TcollectionproductKey pPk, Timestamp pFdesde,
			Integer pVersioncontrol) {
		pk = pPk;
		fdesde = pFdesde;
		versioncontrol = pVersioncontrol;
	}

	public TcollectionproductKey getPk() {
		return pk;
	}

	public void setPk(TcollectionproductKey pPk) {
		this.pk = pPk;
	}

	public Timestamp getFdesde() {
		return fdesde;
	}

	public void setFdesde(Timestamp pFdesde) {
		this.fdesde = pFdesde;
	}

	public Integer getNumerodiasretraso() {
		return numerodiasretraso;
	}

	public void setNumerodiasretraso(Integer pNumerodiasretraso) {
		this.numerodiasretraso = pNumerodiasretraso;
	}

	public Integer getNumerocuotasatrasadas() {
		return numerocuotasatrasadas;
	}

	public void setNumerocuotasatrasadas(Integer pNumerocuotasatrasadas) {
		this.numerocuotasatrasadas = pNumerocuotasatrasadas;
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
		if (!(rhs instanceof Tcollectionproduct))
			return false;

		Tcollectionproduct that = (Tcollectionproduct) rhs;

        // Two rows match only when both have keys and the keys are equal; a keyless row equals
        // nothing, itself included.
        if ((this.getPk() == null) || (that.getPk() == null)) {
            return false;
        }
        
		return (this.getPk().equals(that.getPk()));
	}

	public int hashCode() {
            int result = 17;
            // Without a key the inherited hash is used, so the hash changes once the key is set;
            // with a key, equal rows hash alike.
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
        // getDeclaredFields also returns the static column-name constants, so they appear in the
        // output too.
        Field[] valores = this.getClass().getDeclaredFields();

        for (Field valor : valores)
        {
            // A field whose read throws is skipped without notice.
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
		Tcollectionproduct instance = new Tcollectionproduct();
		// Callers get an empty key that is ready to fill in.
		instance.setPk(new TcollectionproductKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		Tcollectionproduct p = (Tcollectionproduct) this.clone();
		// The clone gets its own key copy; a null pk throws NullPointerException here.
		p.setPk((TcollectionproductKey) pk.cloneMe());
		return p;
	}

	public Object getId() {
		return pk;
	}

}
