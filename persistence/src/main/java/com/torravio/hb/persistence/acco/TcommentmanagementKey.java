package com.torravio.hb.persistence.acco;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;

/**
 * Composite key of three fields. Two keys are equal only when all three fields are set on both
 * sides and match.
 */
public class TcommentmanagementKey extends AbstractExpire implements Serializable, Cloneable,ManejaHistory
{
    public static final String TABLE_NAME="TCOMENTARIOSGESTION";
    /**
     * hashCode overwrites this on every call, so it holds the last computed hash rather than a
     * cache. toString leaves it out by name.
     */
    private int hashValue=0;

    private static final long serialVersionUID = 1L;
    private String cidioma;
    private Integer ccomentariogestion;
    private java.sql.Timestamp fhasta;

    /** CIDIOMA */
    public static final String CIDIOMA="CIDIOMA";
    /** CCOMENTARIOGESTION */
    public static final String CCOMENTARIOGESTION="CCOMENTARIOGESTION";
    /** FHASTA */
    public static final String FHASTA="FHASTA";
    public static final String PK_CIDIOMA="CIDIOMA";
    public static final String PK_CCOMENTARIOGESTION="CCOMENTARIOGESTION";
    public static final String PK_FHASTA="FHASTA";

    /**
     * Constructor, llave en blanco
     */
    public TcommentmanagementKey()
    {
        super();
    }

    /**
     * Recupera la clave desde parametros
     * @param pCidioma valor
     * @param pCcomentariogestion valor
     * @param pFhasta valor
     */
    public TcommentmanagementKey(String pCidioma, Integer pCcomentariogestion, java.sql.Timestamp pFhasta)
    {
        super();
        cidioma=pCidioma;
        ccomentariogestion=pCcomentariogestion;
        fhasta=pFhasta;
    }


    /**
     * Varchar
     * @return Cidioma
     */
    public String getCidioma()
    {
        return cidioma;
     
    }

    /**
     * Varchar
     * @param pCidioma valor
     */
    public void setCidioma(String pCidioma)
    {
        cidioma=pCidioma;
    }

    /**
     * Integer
     * @return Ccomentariogestion
     */
    public Integer getCcomentariogestion()
    {
        return ccomentariogestion;
     
    }

    /**
     * Integer
     * @param pCcomentariogestion valor
     */
    public void setCcomentariogestion(Integer pCcomentariogestion)
    {
        ccomentariogestion=pCcomentariogestion;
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
        else if (!(o instanceof TcommentmanagementKey))
        {
            return false;
        }
        else {
        final TcommentmanagementKey that=(TcommentmanagementKey) o;
              // Any null field on either side returns false. A key with a missing field therefore
              // equals no key, itself included.
              if (!(getCidioma()== null || that.getCidioma()==null))
              {
                  if(!getCidioma().equals(that.getCidioma()))
                  {
                      return false;
                  }
              }
              else
              {
                  return false;
              }
              if (!(getCcomentariogestion()== null || that.getCcomentariogestion()==null))
              {
                  if(!getCcomentariogestion().equals(that.getCcomentariogestion()))
                  {
                      return false;
                  }
              }
              else
              {
                  return false;
              }
              // Timestamp.equals also compares nanoseconds, so fhasta must match to the
              // nanosecond.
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
        return true;
        }
    }

    /**
     * Sobreescribe el metodo, combina los hashcode de todos los miembros
     * @return int que representa el valor hash de esta llave
     */
    public int hashCode()
    {
            // Fields are folded in as result*37+hash in equals order, with null counting as 0 and
            // int overflow wrapping. With all three fields null the result is 17*37*37*37 =
            // 861101. Reordering these lines changes every hash.
            int result=17;
            result = 37*result + (getCidioma()==null ? 0 : getCidioma().hashCode());
            result = 37*result + (getCcomentariogestion()==null ? 0 : getCcomentariogestion().hashCode());
            result = 37*result + (getFhasta()==null ? 0 : getFhasta().hashCode());
            this.hashValue = result;
        return this.hashValue;
    }

    public Object cloneMe() throws Exception
    {
        // Object.clone makes a shallow copy, so the fhasta Timestamp is shared with the original.
        // It works only because the class declares Cloneable.
        return this.clone();
    }

    public String toString()
    {
        // Lists every field declared on the runtime class, with "pk." before each name. Static
        // constants such as TABLE_NAME are included, and fields that cannot be read are skipped
        // silently.
        java.lang.reflect.Field[] fs=getClass().getDeclaredFields();
        String data="";
        for (java.lang.reflect.Field f: fs)
        {
	   try
	   {
              String name = f.getName();
              if (name.compareTo("hashValue")!=0 && name.compareTo("serialVersionUID")!=0)
              {
                 data=data+"pk."+f.getName()+"="+f.get(this)+";";
              }
	   }
	   catch(Exception e){
	   }
        }
        // Falls back to the inherited toString when no field was printed.
        if (data.compareTo("")==0)
        {
            data=super.toString();
        }
        return data;
    }



	/**
	 * Always null, so a key reports no id of its own.
	 */
	public Object getId() {
		return null;
	}
}
