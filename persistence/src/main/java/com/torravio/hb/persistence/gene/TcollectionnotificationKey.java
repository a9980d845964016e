/*
 * Composite key for TCOBRANZASNOTIFICACIONES rows, made of cidioma, ccobranzanotificacion and
 * fhasta; the owning bean takes its equality and hash from it. equals needs all three parts
 * non-null and equal. hashCode folds the three parts into a 17/37 polynomial. cloneMe gives a
 * shallow copy, which the bean's own cloneMe relies on. toString puts pk. before each field, so
 * the key reads as a nested part of the bean's output.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.hb.ManejaHistory;

import java.sql.Timestamp;

public class TcollectionnotificationKey extends com.torravio.common.hb.AbstractExpire implements
        java.io.Serializable, Cloneable, ManejaHistory
{
    public static final String TABLE_NAME = "TCOBRANZASNOTIFICACIONES";
    
    /**
     * Cache of the latest hashCode result, recomputed on every call so it follows changes to the
     * key fields.
     */
    private int hashValue = 0;

    private static final long serialVersionUID = 1L;

    private String cidioma;

    private Integer ccobranzanotificacion;

    private Timestamp fhasta;

    /**
     * Column-name constants. Each PK_ constant below holds the same string as its plain
     * counterpart.
     */
    public static final String CIDIOMA = "CIDIOMA";

    public static final String CCOBRANZANOTIFICACION = "CCOBRANZANOTIFICACION";

    public static final String FHASTA = "FHASTA";

    public static final String PK_CIDIOMA = "CIDIOMA";

    public static final String PK_CCOBRANZANOTIFICACION = "CCOBRANZANOTIFICACION";

    public static final String PK_FHASTA = "FHASTA";

    public TcollectionnotificationKey()
    {
    }

    public TcollectionnotificationKey(String pCidioma, Integer pCcobranzanotificacion, Timestamp pFhasta)
    {
        this.cidioma = pCidioma;
        this.ccobranzanotificacion = pCcobranzanotificacion;
        this.fhasta = pFhasta;
    }

    public String getCidioma()
    {
        return cidioma;
    }

    public void setCidioma(String pCidioma)
    {
        cidioma = pCidioma;
    }

    public Integer getCcobranzanotificacion()
    {
        return ccobranzanotificacion;
    }

    public void setCcobranzanotificacion(Integer pCcobranzanotificacion)
    {
        ccobranzanotificacion = pCcobranzanotificacion;
    }

    public Timestamp getFhasta()
    {
        return fhasta;
    }

    public void setFhasta(Timestamp pFhasta)
    {
        fhasta = pFhasta;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (!(o instanceof TcollectionnotificationKey))
        {
            return false;
        }
        TcollectionnotificationKey that = (TcollectionnotificationKey) o;
        // The parts are checked in turn, and a null on either side ends the comparison with false.
        // So a partly filled key equals no other key, not even an identical partly filled one.
        if (this.getCidioma() != null && that.getCidioma() != null)
        {
            if (!this.getCidioma().equals(that.getCidioma()))
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        if (this.getCcobranzanotificacion() != null && that.getCcobranzanotificacion() != null)
        {
            if (!this.getCcobranzanotificacion().equals(that.getCcobranzanotificacion()))
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        if (this.getFhasta() != null && that.getFhasta() != null)
        {
            if (!this.getFhasta().equals(that.getFhasta()))
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
            int result = 17;
            // Here nulls count as 0, unlike in equals, so partly filled keys still hash. Example:
            // cidioma null, ccobranzanotificacion 5 and fhasta null give ((17*37+0)*37+5)*37+0 =
            // 861286.
            int cidiomaValue = this.getCidioma() == null ? 0 : this.getCidioma().hashCode();
            result = result * 37 + cidiomaValue;
            int ccobranzanotificacionValue = this.getCcobranzanotificacion() == null ? 0 : this
                    .getCcobranzanotificacion().hashCode();
            result = result * 37 + ccobranzanotificacionValue;
            int fhastaValue = this.getFhasta() == null ? 0 : this.getFhasta().hashCode();
            result = result * 37 + fhastaValue;
            this.hashValue = result;
        return this.hashValue;
    }

    public Object cloneMe() throws Exception
    {
        // Shallow copy: the fhasta Timestamp object is shared with the original.
        return this.clone();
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
                    // With the pk. prefix, the bean's toString reads
                    // pk=pk.cidioma=es;pk.ccobranzanotificacion=5;... when it prints the key.
                    // Static constants such as TABLE_NAME are listed too.
                    data += "pk." + name + "=" + f.get(this) + ";";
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

    public Object getId()
    {
        // Always null; the owning bean returns the whole key from its own getId.
        return null;
    }
}
