/*
 * Composite primary key of a TCUENTASEGUIMIENTOGESTION row, made of the four values ccuenta,
 * fhasta, cpersona_compania and fingreso. Tmanagementtracingaccount keeps one in its pk field and
 * delegates its equality and hashing to it. Two keys are equal only when all four parts are set on
 * both sides and match, while hashCode folds all four in, counting nulls as zero. cloneMe gives a
 * shallow copy and toString prints each field with a pk. prefix.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;

public class TmanagementtracingaccountKey extends AbstractExpire implements Serializable, Cloneable,ManejaHistory
{
    public static final String TABLE_NAME="TCUENTASEGUIMIENTOGESTION";
    private int hashValue=0;

    private static final long serialVersionUID = 1L;
    private String ccuenta;
    private java.sql.Timestamp fhasta;
    private java.lang.Integer cpersona_compania;
    private java.sql.Date fingreso;

    /** CCUENTA */
    public static final String CCUENTA="CCUENTA";
    /** FHASTA */
    public static final String FHASTA="FHASTA";
    /** CPERSONA_COMPANIA */
    public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";
    /** FINGRESO */
    public static final String FINGRESO="FINGRESO";
    /**
     * The PK_ constants repeat the column names of the four key fields, marking them as the
     * columns that form the key.
     */
    public static final String PK_CCUENTA="CCUENTA";
    public static final String PK_FHASTA="FHASTA";
    public static final String PK_CPERSONA_COMPANIA="CPERSONA_COMPANIA";
    public static final String PK_FINGRESO="FINGRESO";

    /**
     * Constructor, llave en blanco
     */
    public TmanagementtracingaccountKey()
    {
        // Leaves all four parts null; such a key is equal to no other key until every part is set.
        super();
    }

    /**
     * Recupera la clave desde parametros
     * @param pCcuenta valor
     * @param pFhasta valor
     * @param pCpersona_compania valor
     * @param pFingreso valor
     */
    public TmanagementtracingaccountKey(String pCcuenta, java.sql.Timestamp pFhasta, java.lang.Integer pCpersona_compania, java.sql.Date pFingreso)
    {
        super();
        ccuenta=pCcuenta;
        fhasta=pFhasta;
        cpersona_compania=pCpersona_compania;
        fingreso=pFingreso;
    }

    /**
     * Varchar
     * @return Ccuenta
     */
    public String getCcuenta()
    {
        return ccuenta;
     
    }

    /**
     * Varchar
     * @param pCcuenta valor
     */
    public void setCcuenta(String pCcuenta)
    {
        ccuenta=pCcuenta;
    }

    /**
     * Timestamp
     * @return Fhasta
     */
    public java.sql.Timestamp getFhasta()
    {
        return fhasta;
     
    }

    /**
     * Timestamp
     * @param pFhasta valor
     */
    public void setFhasta(java.sql.Timestamp pFhasta)
    {
        fhasta=pFhasta;
    }

    /**
     * Integer
     * @return Cpersona_compania
     */
    public java.lang.Integer getCpersona_compania()
    {
        return cpersona_compania;
     
    }

    /**
     * Integer
     * @param pCpersona_compania valor
     */
    public void setCpersona_compania(java.lang.Integer pCpersona_compania)
    {
        cpersona_compania=pCpersona_compania;
    }

    /**
     * Date
     * @return Fingreso
     */
    public java.sql.Date getFingreso()
    {
        return fingreso;
     
    }

    /**
     * Date
     * @param pFingreso valor
     */
    public void setFingreso(java.sql.Date pFingreso)
    {
        fingreso=pFingreso;
    }

    /**
     * Sobreescribe el metodo, valida que sea una llave valida. Llama uno a uno para evaluar campo a campo
     * @param o valor
     * @return boolean indicando si son iguales a otra llave o no
     */
    public boolean equals (Object o)
    {
        if (o==null)
        {
            return false;
        }
        else if (!(o instanceof TmanagementtracingaccountKey))
        {
            return false;
        }
        else {
        final TmanagementtracingaccountKey that=(TmanagementtracingaccountKey) o;
              // Each part is checked in turn and the first mismatch returns false. A part that is
              // null on either side also returns false, so two keys that both lack fingreso are
              // unequal even when the other three parts match.
              if (!(getCcuenta()== null || that.getCcuenta()==null))
              {
                  if(!getCcuenta().equals(that.getCcuenta()))
                  {
                      return false;
                  }
              }
              else
              {
                  return false;
              }
              // Timestamp.equals also compares the nanosecond part, so two fhasta values that
              // differ only below the millisecond make different keys.
              if (!(getFhasta()== null || that.getFhasta()==null))
              {
                  if(!getFhasta().equals(that.getFhasta()))
                  {
                      return false;
                  }
              }
              else
              {
                  return false;
              }
              if (!(getCpersona_compania()== null || that.getCpersona_compania()==null))
              {
                  if(!getCpersona_compania().equals(that.getCpersona_compania()))
                  {
                      return false;
                  }
              }
              else
              {
                  return false;
              }
              if (!(getFingreso()== null || that.getFingreso()==null))
              {
                  if(!getFingreso().equals(that.getFingreso()))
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
    }

    /**
     * Sobreescribe el metodo, combina los hashcode de todos los miembros
     * @return int que representa el valor hash de esta llave
     */
    public int hashCode()
    {
            // Folds the parts in field order as 37*result + partHash, with a null part adding 0. A
            // key with all four parts null hashes to 17*37^4 = 31860737. Equal keys have all four
            // parts equal and non-null, so they always get the same hash.
            int result=17;
            result = 37*result + (getCcuenta()==null ? 0 : getCcuenta().hashCode());
            result = 37*result + (getFhasta()==null ? 0 : getFhasta().hashCode());
            result = 37*result + (getCpersona_compania()==null ? 0 : getCpersona_compania().hashCode());
            result = 37*result + (getFingreso()==null ? 0 : getFingreso().hashCode());
            this.hashValue = result;
        return this.hashValue;
    }

    public Object cloneMe() throws Exception
    {
        // Object.clone copies references, so the clone shares the Timestamp and Date objects with
        // this key; a setter on either copy only replaces its own reference.
        return this.clone();
    }

    public String toString()
    {
        java.lang.reflect.Field[] fs=getClass().getDeclaredFields();
        String data="";
        for (java.lang.reflect.Field f: fs)
        {
	   try
	   {
              String name = f.getName();
              if (name.compareTo("hashValue")!=0 && name.compareTo("serialVersionUID")!=0)
              {
                 // Each entry gets a pk. prefix, e.g. pk.ccuenta=A1;, so the key reads as nested
                 // when it appears inside the entity's text. Static constants are included too,
                 // e.g. pk.PK_CCUENTA=CCUENTA;.
                 data=data+"pk."+f.getName()+"="+f.get(this)+";";
              }
	   }
	   catch(Exception e){
	   }
        }
        if (data.compareTo("")==0)
        {
            data=super.toString();
        }
        return data;
    }
    
	public Object getId() {
		// Returns null; the entity's getId returns the key object itself.
		return null;
	}

}
