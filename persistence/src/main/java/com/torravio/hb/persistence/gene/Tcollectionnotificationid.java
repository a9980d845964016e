/*
 * Bean for TCOBRANZASNOTIFICACIONESID holding a single Integer pk, with equality and hash taken
 * from that value and a reflective toString.
 */
package com.torravio.hb.persistence.gene;

public class Tcollectionnotificationid implements java.io.Serializable, com.torravio.common.TransportBean, Cloneable
{
    public static final String TABLE_NAME = "TCOBRANZASNOTIFICACIONESID";
    
    private int hashValue = 0;

    private static final long serialVersionUID = 1L;

    private Integer pk;

    public Tcollectionnotificationid()
    {
    }

    public Tcollectionnotificationid(Integer pPk)
    {
        pk = pPk;
    }

    public Integer getPk()
    {
        return pk;
    }

    public void setPk(Integer pPk)
    {
        pk = pPk;
    }

    public boolean equals(Object rhs)
    {
        if (rhs == null)
        {
            return false;
        }
        if (!(rhs instanceof Tcollectionnotificationid))
        {
            return false;
        }
        Tcollectionnotificationid that = (Tcollectionnotificationid) rhs;
        // Two beans are equal only when both pk values are non-null and equal; a null pk never
        // equals anything.
        if (this.getPk() != null && that.getPk() != null)
        {
            return this.getPk().equals(that.getPk());
        }
        return false;
    }

    public int hashCode()
    {
            int result = 17;
            // With no pk, Object's identity hash is used, because the class extends nothing. With
            // a pk, the hash is the Integer's own hash, which is its value, so pk 42 hashes to 42.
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
        java.lang.reflect.Field[] fs = this.getClass().getDeclaredFields();
        String data = "";
        for (java.lang.reflect.Field f : fs)
        {
            try
            {
                String name = f.getName();
                if (name.compareTo("hashValue") != 0 && name.compareTo("serialVersionUID") != 0)
                {
                    // TABLE_NAME is a declared field too, so it appears next to pk; only hashValue
                    // and serialVersionUID are left out.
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
        // There is no key object to pre-create here, so pk starts as null.
        return new Tcollectionnotificationid();
    }

    public Object cloneMe() throws Exception
    {
        // Shallow copy is enough, since an Integer pk cannot be changed in place.
        return this.clone();
    }
}
