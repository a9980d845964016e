package com.torravio.hb.persistence.acco;

import com.torravio.common.TransportBean;

import java.io.Serializable;

/**
 * Entity identified by a single Integer pk. tipogestion plays no part in equality or hashing.
 */
public class Tcommentmanagementid implements Serializable,TransportBean, Cloneable
{
    public static final String TABLE_NAME="TCOMENTARIOSGESTIONID";
    private int hashValue=0;

    private static final long serialVersionUID = 1L;
    private java.lang.Integer pk;
    private String tipogestion;

    /** TIPOGESTION */
    public static final String TIPOGESTION="TIPOGESTION";

    /**
     * Constructor
     */
    public Tcommentmanagementid()
    {
        super();
    }

    /**
     * Recupera los valores de los campos
     * @param pPk valor
     */
    public Tcommentmanagementid(java.lang.Integer pPk)
    {
        super();
        this.pk=pPk;
    }

    /**
     * Integer
     * @return Pk
     */
    public java.lang.Integer getPk()
    {
        return this.pk;
     
    }

    /**
     * Integer
     * @param pPk valor
     */
    public void setPk(java.lang.Integer pPk)
    {
        this.pk=pPk;
    }

    /**
     * Varchar2
     * @return Tipogestion
     */
    public String getTipogestion()
    {
        return this.tipogestion;
     
    }

    /**
     * Varchar2
     * @param pTipogestion valor
     */
    public void setTipogestion(String pTipogestion)
    {
        this.tipogestion=pTipogestion;
    }

    /**
     * Sobreescribe el metodo, valida que sea una llave valida
     * @param rhs valor
     * @return boolean indicando si son iguales a otra llave o no
     */
    public boolean equals (Object rhs)
    {
        if (rhs==null)
        {
            return false;
        }
        else if (!(rhs instanceof Tcommentmanagementid))
            {
                return false;
            }
            else
            {
                final Tcommentmanagementid that=(Tcommentmanagementid) rhs;
            // A null pk on either side makes the objects unequal, so two instances without a pk
            // never match.
            if (!(this.getPk()== null || that.getPk()==null))
            {
                if(this.getPk().equals(that.getPk()))
                    return true;
                else
                    return false;
            }
            else
                return false;
        }
    }

    /**
     * Sobreescribe el metodo, calcula el hash a partir de la llave
     * @return int que representa el valor hash de esta llave
     */
    public int hashCode()
    {
            int result=17;
            // Without a pk the inherited hash is used. The hash changes once pk is set, so an
            // instance added to a hash-based collection before that may not be found afterwards.
            if (this.getPk()==null)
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
        // Fields are printed without the "pk." prefix that the key classes use, and statics are
        // included.
        java.lang.reflect.Field[] fs=this.getClass().getDeclaredFields();
        String data="";
        for (java.lang.reflect.Field f: fs)
        {
	   try
	   {
              String name = f.getName();
              if (name.compareTo("hashValue")!=0 && name.compareTo("serialVersionUID")!=0)
              {
                 data=data+f.getName()+"="+f.get(this)+";";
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

    public Object createInstance() throws Exception
    {
        // Returns an empty instance whose pk is null.
        return new Tcommentmanagementid();
    }

    public Object cloneMe() throws Exception
    {
        // A shallow copy leaves the two objects independent here, because Integer and String are
        // immutable.
        return this.clone();
    }
    
}
