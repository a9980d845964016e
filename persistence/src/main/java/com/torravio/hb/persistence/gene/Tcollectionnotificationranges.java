/*
 * Holds one row of TCOBRANZASNOTIFICACIONRANGOS: a six-part TcollectionnotificationrangesKey in
 * pk, plus fdesde, paired ...desde/...hasta fields (two Integer pairs and one BigDecimal pair),
 * notificaroficialcuenta, crol_notificacion and versioncontrol. The setters store values as given.
 * They do not check that a desde value is below its hasta partner, or that any field is non-null.
 * Identity is the key alone: equals and hashCode delegate to pk, and getId returns it.
 * createInstance and cloneMe make sure that a new or copied bean owns its own key object, and
 * toString walks the fields by reflection.
 */
package com.torravio.hb.persistence.gene;

import java.sql.Timestamp;

public class Tcollectionnotificationranges extends com.torravio.common.hb.AbstractExpire implements
        java.io.Serializable, com.torravio.common.TransportBean, Cloneable, com.torravio.common.hb.AbstractId
{
    public static final String TABLE_NAME = "TCOBRANZASNOTIFICACIONRANGOS";
    
    /**
     * Last value computed by hashCode. It is overwritten on each call and skipped by toString.
     */
    private int hashValue = 0;

    private static final long serialVersionUID = 1L;

    private TcollectionnotificationrangesKey pk;

    private Timestamp fdesde;

    /**
     * The desde/hasta fields below come in pairs. They are all nullable wrappers, so an unset
     * value is null rather than 0.
     */
    private Integer numerocuotasvencidasdesde;

    private Integer numerocuotasvencidashasta;

    private Integer numerodiasretrasodesde;

    private Integer numerodiasretrasohasta;

    private java.math.BigDecimal montovencidodesde;

    private java.math.BigDecimal montovencidohasta;

    private String notificaroficialcuenta;

    private Integer crol_notificacion;

    private Integer versioncontrol;

    public static final String FDESDE = "FDESDE";

    public static final String NUMEROCUOTASVENCIDASDESDE = "NUMEROCUOTASVENCIDASDESDE";

    public static final String NUMEROCUOTASVENCIDASHASTA = "NUMEROCUOTASVENCIDASHASTA";

    public static final String NUMERODIASRETRASODESDE = "NUMERODIASRETRASODESDE";

    public static final String NUMERODIASRETRASOHASTA = "NUMERODIASRETRASOHASTA";

    public static final String MONTOVENCIDODESDE = "MONTOVENCIDODESDE";

    public static final String MONTOVENCIDOHASTA = "MONTOVENCIDOHASTA";

    public static final String NOTIFICAROFICIALCUENTA = "NOTIFICAROFICIALCUENTA";

    public static final String CROL_NOTIFICACION = "CROL_NOTIFICACION";

    public static final String VERSIONCONTROL = "VERSIONCONTROL";

    public Tcollectionnotificationranges()
    {
    }

    /**
     * Only the key, fdesde, notificaroficialcuenta and versioncontrol are set here. Every
     * desde/hasta field and crol_notificacion stay null until their setters run.
     */
    public Tcollectionnotificationranges(TcollectionnotificationrangesKey pPk, Timestamp pFdesde,
            String pNotificaroficialcuenta, Integer pVersioncontrol)
    {
        pk = pPk;
        fdesde = pFdesde;
        notificaroficialcuenta = pNotificaroficialcuenta;
        versioncontrol = pVersioncontrol;
    }

    public TcollectionnotificationrangesKey getPk()
    {
        return pk;
    }

    public void setPk(TcollectionnotificationrangesKey pPk)
    {
        pk = pPk;
    }

    public Timestamp getFdesde()
    {
        return fdesde;
    }

    public void setFdesde(Timestamp pFdesde)
    {
        fdesde = pFdesde;
    }

    public Integer getNumerocuotasvencidasdesde()
    {
        return numerocuotasvencidasdesde;
    }

    public void setNumerocuotasvencidasdesde(Integer pNumerocuotasvencidasdesde)
    {
        numerocuotasvencidasdesde = pNumerocuotasvencidasdesde;
    }

    public Integer getNumerocuotasvencidashasta()
    {
        return numerocuotasvencidashasta;
    }

    public void setNumerocuotasvencidashasta(Integer pNumerocuotasvencidashasta)
    {
        numerocuotasvencidashasta = pNumerocuotasvencidashasta;
    }

    public Integer getNumerodiasretrasodesde()
    {
        return numerodiasretrasodesde;
    }

    public void setNumerodiasretrasodesde(Integer pNumerodiasretrasodesde)
    {
        numerodiasretrasodesde = pNumerodiasretrasodesde;
    }

    public Integer getNumerodiasretrasohasta()
    {
        return numerodiasretrasohasta;
    }

    public void setNumerodiasretrasohasta(Integer pNumerodiasretrasohasta)
    {
        numerodiasretrasohasta = pNumerodiasretrasohasta;
    }

    public java.math.BigDecimal getMontovencidodesde()
    {
        return montovencidodesde;
    }

    public void setMontovencidodesde(java.math.BigDecimal pMontovencidodesde)
    {
        montovencidodesde = pMontovencidodesde;
    }

    public java.math.BigDecimal getMontovencidohasta()
    {
        return montovencidohasta;
    }

    public void setMontovencidohasta(java.math.BigDecimal pMontovencidohasta)
    {
        montovencidohasta = pMontovencidohasta;
    }

    public String getNotificaroficialcuenta()
    {
        return notificaroficialcuenta;
    }

    public void setNotificaroficialcuenta(String pNotificaroficialcuenta)
    {
        notificaroficialcuenta = pNotificaroficialcuenta;
    }

    public Integer getCrol_notificacion()
    {
        return crol_notificacion;
    }

    public void setCrol_notificacion(Integer pCrol_notificacion)
    {
        crol_notificacion = pCrol_notificacion;
    }

    public Integer getVersioncontrol()
    {
        return versioncontrol;
    }

    public void setVersioncontrol(Integer pVersioncontrol)
    {
        versioncontrol = pVersioncontrol;
    }

    public boolean equals(Object rhs)
    {
        if (rhs == null)
        {
            return false;
        }
        if (!(rhs instanceof Tcollectionnotificationranges))
        {
            return false;
        }
        Tcollectionnotificationranges that = (Tcollectionnotificationranges) rhs;
        // Only the key takes part in the comparison. Two beans with the same key but different
        // desde/hasta values are equal, and a null key on either side gives false.
        if (this.getPk() != null && that.getPk() != null)
        {
            return this.getPk().equals(that.getPk());
        }
        return false;
    }

    public int hashCode()
    {
            int result = 17;
            // Mirrors equals: with a key, the hash is the key's hash, so equal beans hash alike.
            // Without a key, the inherited hash is used. Changing any key part changes this value,
            // so the bean must not sit in a hash-based collection while its key is edited.
            if (this.getPk() == null)
            {
                result = super.hashCode();
            }
            else
            {
                result = this.getPk().hashCode();
            }
            this.hashValue = result;
        return hashValue;
    }

    public String toString()
    {
        // Lists the declared fields of the runtime class, static column constants included.
        // BigDecimal values print with their own toString, for example montovencidodesde=1500.00;,
        // and fields that cannot be read are skipped by the catch below.
        java.lang.reflect.Field[] fs = this.getClass().getDeclaredFields();
        String data = "";
        for (java.lang.reflect.Field f : fs)
        {
            try
            {
                String name = f.getName();
                if (name.compareTo("hashValue") != 0 && name.compareTo("serialVersionUID") != 0)
                {
                    data += name + "=" + f.get(this) + ";";
                }
            }
            catch (Exception e)
            {
                // fields that cannot be read are skipped
            }
        }
        // Fallback for when every field was filtered out or failed to read.
        if (data.compareTo("") == 0)
        {
            data = super.toString();
        }
        return data;
    }

    public Object createInstance() throws Exception
    {
        Tcollectionnotificationranges instance = new Tcollectionnotificationranges();
        // Because the key already exists, callers can set its six parts through getPk() straight
        // away.
        instance.setPk(new TcollectionnotificationrangesKey());
        return instance;
    }

    public Object cloneMe() throws Exception
    {
        // A shallow copy comes first, then a separate key, so editing the copy's key leaves the
        // original's alone. The Timestamp and BigDecimal references stay shared. pk must be
        // non-null here, or this throws NullPointerException.
        Tcollectionnotificationranges p = (Tcollectionnotificationranges) this.clone();
        p.setPk((TcollectionnotificationrangesKey) this.pk.cloneMe());
        return p;
    }

    public Object getId()
    {
        return pk;
    }
}
