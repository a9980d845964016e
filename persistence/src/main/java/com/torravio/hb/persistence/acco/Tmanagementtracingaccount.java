/*
 * Holds one row of the TCUENTASEGUIMIENTOGESTION table as a mutable bean: a composite key object
 * in pk plus nine non-key column values, each reached through a plain getter and setter. Identity
 * is delegated to the key, because equals, hashCode, getId and cloneMe all work through pk, and
 * cloneMe dereferences it, so pk should be set before those calls. createInstance hands out an
 * instance that already holds an empty key for that reason. The string constants give the column
 * name of each non-key field, and toString builds a name=value dump of the fields by reflection.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;

import java.io.Serializable;

public class Tmanagementtracingaccount extends AbstractExpire implements Serializable,TransportBean, Cloneable
{
    public static final String TABLE_NAME="TCUENTASEGUIMIENTOGESTION";
    /**
     * Receives the last value computed by hashCode.
     */
    private int hashValue=0;

    private static final long serialVersionUID = 1L;
    /**
     * Composite key of the row; equality and hashing of the whole object depend only on it, never
     * on the column fields below.
     */
    private com.torravio.hb.persistence.acco.TmanagementtracingaccountKey pk;
    private java.sql.Timestamp fdesde;
    private java.lang.Integer cpersona;
    private String cusuario_ingreso;
    private String tipocomentariogestion;
    private java.lang.Integer ccomentariogestion;
    private java.sql.Date fcompromisopago;
    private String observaciones;
    private java.lang.Integer versioncontrol;
    private java.sql.Date fdiligencia;

    /** FDESDE */
    public static final String FDESDE="FDESDE";
    /** CPERSONA */
    public static final String CPERSONA="CPERSONA";
    /** CUSUARIO_INGRESO */
    public static final String CUSUARIO_INGRESO="CUSUARIO_INGRESO";
    /** TIPOCOMENTARIOGESTION */
    public static final String TIPOCOMENTARIOGESTION="TIPOCOMENTARIOGESTION";
    /** CCOMENTARIOGESTION */
    public static final String CCOMENTARIOGESTION="CCOMENTARIOGESTION";
    /** FCOMPROMISOPAGO */
    public static final String FCOMPROMISOPAGO="FCOMPROMISOPAGO";
    /** OBSERVACIONES */
    public static final String OBSERVACIONES="OBSERVACIONES";
    /** VERSIONCONTROL */
    public static final String VERSIONCONTROL="VERSIONCONTROL";
    /** FDILIGENCIA */
    public static final String FDILIGENCIA="FDILIGENCIA";

    public Tmanagementtracingaccount()
    {
        super();
    }

    /**
     * Recupera los valores de los campos
     * @param pPk valor
     * @param pFdesde valor
     * @param pCpersona valor
     * @param pCusuario_ingreso valor
     * @param pTipocomentariogestion valor
     */
    public Tmanagementtracingaccount(com.torravio.hb.persistence.acco.TmanagementtracingaccountKey pPk, java.sql.Timestamp pFdesde, java.lang.Integer pCpersona, String pCusuario_ingreso, String pTipocomentariogestion)
    {
        super();
        // Only the key and four columns are set here; ccomentariogestion, fcompromisopago,
        // observaciones, versioncontrol and fdiligencia stay null until their setters run.
        this.pk=pPk;
        this.fdesde=pFdesde;
        this.cpersona=pCpersona;
        this.cusuario_ingreso=pCusuario_ingreso;
        this.tipocomentariogestion=pTipocomentariogestion;
    }

    /**
     * TmanagementtracingaccountKey
     * @return Pk
     */
    public com.torravio.hb.persistence.acco.TmanagementtracingaccountKey getPk()
    {
        return this.pk;
     
    }

    /**
     * TmanagementtracingaccountKey
     * @param pPk valor
     */
    public void setPk(com.torravio.hb.persistence.acco.TmanagementtracingaccountKey pPk)
    {
        this.pk=pPk;
    }

    /**
     * Timestamp
     * @return Fdesde
     */
    public java.sql.Timestamp getFdesde()
    {
        return this.fdesde;
     
    }

    /**
     * Timestamp
     * @param pFdesde valor
     */
    public void setFdesde(java.sql.Timestamp pFdesde)
    {
        this.fdesde=pFdesde;
    }

    /**
     * Integer
     * @return Cpersona
     */
    public java.lang.Integer getCpersona()
    {
        return this.cpersona;
     
    }

    /**
     * Integer
     * @param pCpersona valor
     */
    public void setCpersona(java.lang.Integer pCpersona)
    {
        this.cpersona=pCpersona;
    }

    /**
     * Varchar
     * @return Cusuario_ingreso
     */
    public String getCusuario_ingreso()
    {
        return this.cusuario_ingreso;
     
    }

    /**
     * Varchar
     * @param pCusuario_ingreso valor
     */
    public void setCusuario_ingreso(String pCusuario_ingreso)
    {
        this.cusuario_ingreso=pCusuario_ingreso;
    }

    /**
     * Varchar
     * @return Tipocomentariogestion
     */
    public String getTipocomentariogestion()
    {
        return this.tipocomentariogestion;
     
    }

    /**
     * Varchar
     * @param pTipocomentariogestion valor
     */
    public void setTipocomentariogestion(String pTipocomentariogestion)
    {
        this.tipocomentariogestion=pTipocomentariogestion;
    }

    /**
     * Integer
     * @return Ccomentariogestion
     */
    public java.lang.Integer getCcomentariogestion()
    {
        return this.ccomentariogestion;
     
    }

    /**
     * Integer
     * @param pCcomentariogestion valor
     */
    public void setCcomentariogestion(java.lang.Integer pCcomentariogestion)
    {
        this.ccomentariogestion=pCcomentariogestion;
    }

    /**
     * Date
     * @return Fcompromisopago
     */
    public java.sql.Date getFcompromisopago()
    {
        return this.fcompromisopago;
     
    }

    /**
     * Date
     * @param pFcompromisopago valor
     */
    public void setFcompromisopago(java.sql.Date pFcompromisopago)
    {
        this.fcompromisopago=pFcompromisopago;
    }

    /**
     * Varchar
     * @return Observaciones
     */
    public String getObservaciones()
    {
        return this.observaciones;
     
    }

    /**
     * Varchar
     * @param pObservaciones valor
     */
    public void setObservaciones(String pObservaciones)
    {
        this.observaciones=pObservaciones;
    }

    /**
     * Integer
     * @return Versioncontrol
     */
    public java.lang.Integer getVersioncontrol()
    {
        return this.versioncontrol;
     
    }

    /**
     * Integer
     * @param pVersioncontrol valor
     */
    public void setVersioncontrol(java.lang.Integer pVersioncontrol)
    {
        this.versioncontrol=pVersioncontrol;
    }

    /**
     * Date
     * @return Fdiligencia
     */
    public java.sql.Date getFdiligencia()
    {
        return this.fdiligencia;
     
    }

    /**
     * Date
     * @param pFdiligencia valor
     */
    public void setFdiligencia(java.sql.Date pFdiligencia)
    {
        this.fdiligencia=pFdiligencia;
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
        else if (!(rhs instanceof Tmanagementtracingaccount))
            {
                return false;
            }
            else
            {
                final Tmanagementtracingaccount that=(Tmanagementtracingaccount) rhs;
            // Equality rests only on the keys. A null key on either side gives false; otherwise
            // the result is whatever TmanagementtracingaccountKey.equals returns, so two rows with
            // the same key but different observaciones count as equal.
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
            // A null key falls back to the inherited hashCode; otherwise the key's hash is used,
            // which keeps objects that are equal (equal keys) on the same hash. The initial 17 is
            // always overwritten.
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
        // getDeclaredFields also returns the public static column-name constants, so the text
        // holds entries such as TABLE_NAME=TCUENTASEGUIMIENTOGESTION; next to the instance fields.
        // The pk entry shows the key's own toString with its pk. prefixes, and the order of
        // entries follows the array the reflection API returns.
        java.lang.reflect.Field[] fs=this.getClass().getDeclaredFields();
        String data="";
        for (java.lang.reflect.Field f: fs)
        {
	   // A field whose read throws is dropped silently, so one bad field does not fail the whole
	   // string.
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
        // The inherited text is used only when no field produced an entry.
        if (data.compareTo("")==0)
        {
            data=super.toString();
        }
        return data;
    }

    public Object createInstance() throws Exception
    {
        // The empty key lets callers fill key fields through getPk() without first creating one.
        Tmanagementtracingaccount instance=new Tmanagementtracingaccount();
        instance.setPk(new TmanagementtracingaccountKey());
        return instance;
    }

    public Object cloneMe() throws Exception
    {
        // clone() is shallow, so the copy gets its own key clone here, while the Timestamp and
        // Date fields remain the same objects as in the original. pk must be non-null because it
        // is dereferenced.
        Tmanagementtracingaccount p = (Tmanagementtracingaccount)this.clone();
        p.setPk((TmanagementtracingaccountKey)this.pk.cloneMe());
        return p;
    }

    public Object getId() {
        // Exposes the composite key object as the identifier, unlike the key class, whose own
        // getId returns null.
        return this.pk;       
    }
    
}
