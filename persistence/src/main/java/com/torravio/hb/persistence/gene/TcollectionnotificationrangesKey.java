/*
 * Six-part composite key for TCOBRANZASNOTIFICACIONRANGOS rows: cpersona_compania, csubsistema,
 * cgrupoproducto, cproducto, secuencia and fhasta. The owning ranges bean takes its equality and
 * hash from this key, so these rules decide when two range rows count as the same. equals compares
 * the parts in declaration order and needs every one of them non-null. hashCode folds the parts
 * into a 17/37 polynomial, and cloneMe is a shallow copy. toString prints each field with a pk.
 * prefix so it nests inside the bean's output.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.common.hb.ManejaHistory;

import java.sql.Timestamp;

public class TcollectionnotificationrangesKey extends com.torravio.common.hb.AbstractExpire implements
        java.io.Serializable, Cloneable, ManejaHistory
{
    public static final String TABLE_NAME = "TCOBRANZASNOTIFICACIONRANGOS";
    
    /**
     * Cache of the latest hashCode result, refreshed on every call.
     */
    private int hashValue = 0;

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;

    private String csubsistema;

    private String cgrupoproducto;

    private String cproducto;

    private Integer secuencia;

    private Timestamp fhasta;

    /**
     * Column-name constants. Each PK_ constant further down repeats the string of its plain
     * counterpart.
     */
    public static final String CPERSONA_COMPANIA = "CPERSONA_COMPANIA";

    public static final String CSUBSISTEMA = "CSUBSISTEMA";

    public static final String CGRUPOPRODUCTO = "CGRUPOPRODUCTO";

    public static final String CPRODUCTO = "CPRODUCTO";

    public static final String SECUENCIA = "SECUENCIA";

    public static final String FHASTA = "FHASTA";

    public static final String PK_CPERSONA_COMPANIA = "CPERSONA_COMPANIA";

    public static final String PK_CSUBSISTEMA = "CSUBSISTEMA";

    public static final String PK_CGRUPOPRODUCTO = "CGRUPOPRODUCTO";

    public static final String PK_CPRODUCTO = "CPRODUCTO";

    public static final String PK_SECUENCIA = "SECUENCIA";

    public static final String PK_FHASTA = "FHASTA";

    public TcollectionnotificationrangesKey()
    {
    }

    public TcollectionnotificationrangesKey(Integer pCpersona_compania, String pCsubsistema,
            String pCgrupoproducto, String pCproducto, Integer pSecuencia, Timestamp pFhasta)
    {
        this.cpersona_compania = pCpersona_compania;
        this.csubsistema = pCsubsistema;
        this.cgrupoproducto = pCgrupoproducto;
        this.cproducto = pCproducto;
        this.secuencia = pSecuencia;
        this.fhasta = pFhasta;
    }

    public Integer getCpersona_compania()
    {
        return cpersona_compania;
    }

    public void setCpersona_compania(Integer pCpersona_compania)
    {
        cpersona_compania = pCpersona_compania;
    }

    public String getCsubsistema()
    {
        return csubsistema;
    }

    public void setCsubsistema(String pCsubsistema)
    {
        csubsistema = pCsubsistema;
    }

    public String getCgrupoproducto()
    {
        return cgrupoproducto;
    }

    public void setCgrupoproducto(String pCgrupoproducto)
    {
        cgrupoproducto = pCgrupoproducto;
    }

    public String getCproducto()
    {
        return cproducto;
    }

    public void setCproducto(String pCproducto)
    {
        cproducto = pCproducto;
    }

    public Integer getSecuencia()
    {
        return secuencia;
    }

    public void setSecuencia(Integer pSecuencia)
    {
        secuencia = pSecuencia;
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
        if (!(o instanceof TcollectionnotificationrangesKey))
        {
            return false;
        }
        TcollectionnotificationrangesKey that = (TcollectionnotificationrangesKey) o;
        // The parts are checked in order, and the first null or mismatch returns false without
        // looking at later parts. So a key with any part unset equals no key at all.
        if (this.getCpersona_compania() != null && that.getCpersona_compania() != null)
        {
            if (!this.getCpersona_compania().equals(that.getCpersona_compania()))
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        if (this.getCsubsistema() != null && that.getCsubsistema() != null)
        {
            if (!this.getCsubsistema().equals(that.getCsubsistema()))
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        if (this.getCgrupoproducto() != null && that.getCgrupoproducto() != null)
        {
            if (!this.getCgrupoproducto().equals(that.getCgrupoproducto()))
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        if (this.getCproducto() != null && that.getCproducto() != null)
        {
            if (!this.getCproducto().equals(that.getCproducto()))
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        // Keys that agree on the first four parts are still told apart by secuencia and then
        // fhasta.
        if (this.getSecuencia() != null && that.getSecuencia() != null)
        {
            if (!this.getSecuencia().equals(that.getSecuencia()))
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
            // Null parts add 0. Each step multiplies by 37 in int arithmetic, which wraps on
            // overflow without error. Example: an all-null key gives 17*37^6 = 43617348953, which
            // wraps to 667675993. Equal keys always hash alike, because equals needs every part
            // present and equal.
            int cpersona_companiaValue = this.getCpersona_compania() == null ? 0 : this
                    .getCpersona_compania().hashCode();
            result = result * 37 + cpersona_companiaValue;
            int csubsistemaValue = this.getCsubsistema() == null ? 0 : this.getCsubsistema().hashCode();
            result = result * 37 + csubsistemaValue;
            int cgrupoproductoValue = this.getCgrupoproducto() == null ? 0 : this.getCgrupoproducto()
                    .hashCode();
            result = result * 37 + cgrupoproductoValue;
            int cproductoValue = this.getCproducto() == null ? 0 : this.getCproducto().hashCode();
            result = result * 37 + cproductoValue;
            int secuenciaValue = this.getSecuencia() == null ? 0 : this.getSecuencia().hashCode();
            result = result * 37 + secuenciaValue;
            int fhastaValue = this.getFhasta() == null ? 0 : this.getFhasta().hashCode();
            result = result * 37 + fhastaValue;
            this.hashValue = result;
        return this.hashValue;
    }

    public Object cloneMe() throws Exception
    {
        // Shallow copy: the fhasta Timestamp is shared with the original. The other parts are
        // String and Integer values, which cannot be changed in place.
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
                    // The pk. prefix nests this output inside the owning bean's toString, for
                    // example pk=pk.cpersona_compania=1;pk.csubsistema=...; with static constants
                    // such as TABLE_NAME included.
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
        // Always null; the owning bean's getId returns the whole key instead.
        return null;
    }
}
