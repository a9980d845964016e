package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Clave primaria de la tabla TZONASCOBRANZAS
 */
public class TcollectionszonesKey extends com.torravio.common.hb.AbstractExpire
implements Serializable , Cloneable , com.torravio.common.hb.ManejaHistory
 {
  	//constantes
  	public static final String TABLE_NAME = "TZONASCOBRANZAS";
  /** hashValue
  * @serial
  */
      private int hashValue = 0;	
	   /**
	    * Changing this value makes previously serialized keys unreadable.
	    */
	   private static final long serialVersionUID = 1L;
       private String cidioma;
       private Integer czonacobranzas;
       private Timestamp fhasta;
       public static final String CIDIOMA = "CIDIOMA";
       public static final String CZONACOBRANZAS = "CZONACOBRANZAS";
       public static final String FHASTA = "FHASTA";
       public static final String PK_CIDIOMA = "CIDIOMA";
       public static final String PK_CZONACOBRANZAS = "CZONACOBRANZAS";
       public static final String PK_FHASTA = "FHASTA";

   
       /** Constructor por defecto */ 
       public TcollectionszonesKey()
       { 
       }
   
       /** Constructor con par&aacute;metros */ 
       public TcollectionszonesKey(String pCidioma,Integer pCzonacobranzas,Timestamp pFhasta)
       {
           this.cidioma = pCidioma; 
           this.czonacobranzas = pCzonacobranzas; 
           this.fhasta = pFhasta;
       }
   
       public String getCidioma()
       {
           return this.cidioma;
       }
   
       public void setCidioma(String pCidioma)
       {
           this.cidioma = pCidioma;
       }
       public Integer getCzonacobranzas()
       {
           return this.czonacobranzas;
       }
   
       public void setCzonacobranzas(Integer pCzonacobranzas)
       {
           this.czonacobranzas = pCzonacobranzas;
       }
       public Timestamp getFhasta()
       {
           return this.fhasta;
       }
   
       public void setFhasta(Timestamp pFhasta)
       {
           this.fhasta = pFhasta;
       }
   
       /** Indica si dos objetos son iguales teniendo como base la clave primaria
       * @param o Objeto TcollectionszonesKey con el que se compara para validar si son iguales
       */
       public boolean equals(Object o) {
       	// All three fields must be non-null on both sides and equal, so a key with any null field
       	// equals no key, itself included. czonacobranzas is compared with Integer.equals, by value
       	// rather than by reference.
       	if (o == null)
       		return false;
       	//Instance of valida si el objeto a comparar es de la misma clase
       	if (! (o instanceof TcollectionszonesKey))
       		return false;
       	TcollectionszonesKey that = (TcollectionszonesKey) o;
       	//Valida el equals respectivo entre los atributos primary key
       	if (this.getCidioma() == null || that.getCidioma() == null)
       		return false;
       	if (!this.getCidioma().equals(that.getCidioma()))
       		return false;
       	if (this.getCzonacobranzas() == null || that.getCzonacobranzas() == null)
       		return false;
       	if (!this.getCzonacobranzas().equals(that.getCzonacobranzas()))
       		return false;
       	if (this.getFhasta() == null || that.getFhasta() == null)
       		return false;
       	// Timestamp equality includes nanoseconds, so fhasta values one nanosecond apart make
       	// different keys.
       	if (!this.getFhasta().equals(that.getFhasta()))
       		return false;
       	return true;
       }	

       /** Recupera el hashCode de la clase teniendo como base la clave primaria
       */
           public int hashCode()
           {
        
   			// The hash is 17*37^3 + 37^2*h(cidioma) + 37*h(czonacobranzas) + h(fhasta) in wrapping
   			// int arithmetic, with a null part counting 0. For example, all null gives 861101, and
   			// czonacobranzas=3 alone gives 861212. It is recomputed per call, so don't mutate a
   			// key held in a hash collection.
   			int result = 17;
           	result = 37 * result +  (this.getCidioma() == null ? 0 : this.getCidioma().hashCode());
           	result = 37 * result +  (this.getCzonacobranzas() == null ? 0 : this.getCzonacobranzas().hashCode());
           	result = 37 * result +  (this.getFhasta() == null ? 0 : this.getFhasta().hashCode());
           	this.hashValue = result;
   		return this.hashValue;
           }
		/** Recupera un clone de TcollectionszonesKey 
		*/ 
           public Object cloneMe() throws Exception
           {
           	// Called by Tcollectionszones.cloneMe so the copied entity gets its own key object.
           	return this.clone();
           }

       /** Recupera los nombres y valores de los atributos de la clave 
       */ 
           public String toString()
           {
           	java.lang.reflect.Field[] fs = this.getClass().getDeclaredFields();
           	String data = "";
           	for(java.lang.reflect.Field f : fs)
           	{
           		try
           		{
           			String name = f.getName();
           			if(name.compareTo("hashValue")==0)
           				continue;
           			if(name.compareTo("serialVersionUID")==0)
           				continue;
           			// The "pk." prefix marks these values as key fields when the owning entity
           			// prints this key. The public constants appear as well.
           			data+="pk."+name+"="+f.get(this)+";";
           		}
           		catch(Exception e){}
           	}
           	if(data.compareTo("")==0)
           		data = super.toString();
           	return data;
           }
           
		/**
		 * Returns null; the owning entity's getId returns this key instead.
		 */
		public Object getId()
		{
			return null;		
		}
}
