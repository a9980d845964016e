package com.torravio.hb.persistence.acco;

import com.torravio.common.TransportBean;

import java.io.Serializable;

/**
 * Clase de persistencia de la tabla TZONASCOBRANZASID
 */
public class Tcollectionszonesid
implements Serializable 
, TransportBean
, Cloneable 
 {
		 //Constantes
		 public static final String TABLE_NAME = "TZONASCOBRANZASID";
    /** hashValue
    * @serial
    */
        private int hashValue = 0;	
       private static final long serialVersionUID = 1L;
       private Integer pk;
   
       /** Constructor por defecto */ 
       public Tcollectionszonesid()
       {
       }
   
       /** Constructor con par&aacute;metros */ 
       public Tcollectionszonesid(Integer pPk
      )
       {
           pk = pPk;
       }
        
       public Integer getPk()
       {
           return this.pk;
       }
   
       public void setPk(Integer pPk)
       {
           this.pk = pPk;
       }
    
       /** Indica si dos objetos son iguales teniendo como base la clave primaria
       * @param rhs Objeto Tcollectionszonesid con el que se compara para validar si son iguales
       */ 
       public boolean equals(Object rhs) {
       	// Equality rests on pk alone, compared by Integer value, so an instance built with 5
       	// equals another built with 5. A null pk equals nothing, itself included.
       	if (rhs == null)
       		return false;
       	//Instance of valida si el objeto a comparar es de la misma clase
       	if (! (rhs instanceof Tcollectionszonesid))
       		return false;
       	Tcollectionszonesid that = (Tcollectionszonesid) rhs;
       	//Valida el equals respectivo entre los atributos primary key
       	if (this.getPk() == null || that.getPk() == null)
       		return false;
       	return (this.getPk().equals(that.getPk()));
       }	
  
       /** Recupera el hashCode de la clase teniendo como base la clave primaria
       */ 
           public int hashCode()
           {
        
   			int result = 17;
           		// An Integer hashes to its own value, so pk 42 gives 42. A null pk falls back to
           		// Object's identity hash.
           		if (this.getPk() == null)
           			result = super.hashCode();
           		else
           			result = this.getPk().hashCode();
           		this.hashValue = result;
   		return this.hashValue;
           }	
  
       /** Recupera los nombres y valores de los atributos de la clase 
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
           			// Unlike the key classes, fields print without a "pk." prefix, e.g.
           			// TABLE_NAME=TZONASCOBRANZASID;pk=42;, in getDeclaredFields order, which is
           			// not fixed.
           			data+=name+"="+f.get(this)+";";
           		}
           		catch(Exception e){}
           	}
           	if(data.compareTo("")==0)
           		data = super.toString();
           	return data;
           }		
		/** Crea una instancia de Tcollectionszonesid 
		*/ 
           public Object createInstance() throws Exception
           {
               return new Tcollectionszonesid();
           }	
		/** Recupera un clone de Tcollectionszonesid 
		*/ 
           public Object cloneMe() throws Exception
           {
               // Shallow copy via Object.clone. pk is an immutable Integer, so nothing shared
               // between the two can change.
               return this.clone();
           }
   
}
