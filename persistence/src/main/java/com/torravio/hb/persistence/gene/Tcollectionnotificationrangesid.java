/*
 * Bean for TCOBRANZASNOTIFICACIONRANGOSID whose whole state is a
 * TcollectionnotificationrangesidKey in pk. equals and hashCode delegate to that key.
 * createInstance supplies an empty key up front. cloneMe copies the bean and then the key, through
 * the key's own cloneMe, so the two beans do not share a key object.
 */
package com.torravio.hb.persistence.gene;

public class Tcollectionnotificationrangesid implements java.io.Serializable,
        com.torravio.common.TransportBean, Cloneable
{
    public static final String TABLE_NAME = "TCOBRANZASNOTIFICACIONRANGOSID";
    
    private int hashValue = 0;

    private static final long serialVersionUID = 1L;

    private TcollectionnotificationrangesidKey pk;

    public Tcollectionnotificationrangesid()
    {
    }

    public Tcollectionnotificationrangesid(TcollectionnotificationrangesidKey pPk)
    {
        pk = pPk;
    }

    public TcollectionnotificationrangesidKey getPk()
    {
        return pk;
    }

    public void setPk(TcollectionnotificationrangesidKey pPk)
    {
        pk = pPk;
    }

    public boolean equals(Object rhs)
    {
        if (rhs == null)
        {
            return false;
        }
        if (!(rhs instanceof Tcollectionnotificationrangesid))
        {
            return false;
        }
        Tcollectionnotificationrangesid that = (Tcollectionnotificationrangesid) rhs;
        // A null key on either side gives false; otherwise the key's equals decides.
        if (this.getPk() != null && that.getPk() != null)
        {
            return this.getPk().equals(that.getPk());
        }
        return false;
    }

    public int hashCode()
    {
            int result = 17;
            // With no key, Object's identity hash is used, because the class extends nothing; with
            // a key, the hash is the key's hash.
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
                    // Fields come from the runtime class, so TABLE_NAME appears next to pk.
                    // hashValue and serialVersionUID are left out.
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
        Tcollectionnotificationrangesid instance = new Tcollectionnotificationrangesid();
        // The ready key lets callers fill it through getPk() without a null check.
        instance.setPk(new TcollectionnotificationrangesidKey());
        return instance;
    }

    public Object cloneMe() throws Exception
    {
        Tcollectionnotificationrangesid p = (Tcollectionnotificationrangesid) this.clone();
        // The bean is copied shallowly and then given its own copy of the key. pk must be set, or
        // this throws NullPointerException.
        p.setPk((TcollectionnotificationrangesidKey) this.pk.cloneMe());
        return p;
    }
}
