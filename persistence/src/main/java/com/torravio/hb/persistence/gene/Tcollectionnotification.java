/*
 * Holds one row of the TCOBRANZASNOTIFICACIONES table as a bean: a composite
 * TcollectionnotificationKey in pk, plus fdesde, descripcion, a Clob texto and versioncontrol. The
 * bean's identity comes from the key alone: equals and hashCode both delegate to pk, and getId
 * hands out the same key. createInstance builds a bean whose key already exists. cloneMe copies
 * the bean and then gives the copy its own key. toString lists the fields by reflection.
 */
package com.torravio.hb.persistence.gene;

import java.sql.Timestamp;

public class Tcollectionnotification extends com.torravio.common.hb.AbstractExpire implements java.io.Serializable,
        com.torravio.common.TransportBean, Cloneable, com.torravio.common.hb.AbstractId
{
    public static final String TABLE_NAME = "TCOBRANZASNOTIFICACIONES";
    
    /**
     * Holds the last result of hashCode. It is rewritten on every call and left out of toString.
     */
    private int hashValue = 0;

    private static final long serialVersionUID = 1L;

    private TcollectionnotificationKey pk;

    private Timestamp fdesde;

    private String descripcion;

    private java.sql.Clob texto;

    private Integer versioncontrol;

    public static final String FDESDE = "FDESDE";

    public static final String DESCRIPCION = "DESCRIPCION";

    public static final String TEXTO = "TEXTO";

    public static final String VERSIONCONTROL = "VERSIONCONTROL";

    public Tcollectionnotification()
    {
    }

    public Tcollectionnotification(TcollectionnotificationKey pPk, Timestamp pFdesde, String pDescripcion,
            java.sql.Clob pTexto, Integer pVersioncontrol)
    {
        pk = pPk;
        fdesde = pFdesde;
        descripcion = pDescripcion;
        texto = pTexto;
        versioncontrol = pVersioncontrol;
    }

    public TcollectionnotificationKey getPk()
    {
        return pk;
    }

    public void setPk(TcollectionnotificationKey pPk)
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

    public String getDescripcion()
    {
        return descripcion;
    }

    public void setDescripcion(String pDescripcion)
    {
        descripcion = pDescripcion;
    }

    public java.sql.Clob getTexto()
    {
        return texto;
    }

    public void setTexto(java.sql.Clob pTexto)
    {
        texto = pTexto;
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
        if (!(rhs instanceof Tcollectionnotification))
        {
            return false;
        }
        Tcollectionnotification that = (Tcollectionnotification) rhs;
        // Equality needs a non-null key on both sides; if either key is null the result is false.
        // No field other than the key is ever compared.
        if (this.getPk() != null && that.getPk() != null)
        {
            return this.getPk().equals(that.getPk());
        }
        return false;
    }

    public int hashCode()
    {
            int result = 17;
            // With no key the inherited hash is used; once pk is set, the hash follows the key. So
            // setting the key, or changing its fields, gives the object a new hash, and it must
            // not be inside a hash-based collection when that happens.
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
        // Fields come from the runtime class and include the static constants, so the output looks
        // like pk=pk.cidioma=...;fdesde=...;TABLE_NAME=TCOBRANZASNOTIFICACIONES;... The order is
        // whatever reflection returns, which the language does not fix.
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
        if (data.compareTo("") == 0)
        {
            data = super.toString();
        }
        return data;
    }

    public Object createInstance() throws Exception
    {
        Tcollectionnotification instance = new Tcollectionnotification();
        // The key is created up front so callers can fill its fields through getPk() without a
        // null check.
        instance.setPk(new TcollectionnotificationKey());
        return instance;
    }

    public Object cloneMe() throws Exception
    {
        // Object.clone makes a shallow copy, so the key is then swapped for its own clone and the
        // copy's key becomes independent. The Timestamp and the Clob stay shared between the two
        // beans. pk must be non-null here, or the cloneMe call throws NullPointerException.
        Tcollectionnotification p = (Tcollectionnotification) this.clone();
        p.setPk((TcollectionnotificationKey) this.pk.cloneMe());
        return p;
    }

    public Object getId()
    {
        return pk;
    }
}
