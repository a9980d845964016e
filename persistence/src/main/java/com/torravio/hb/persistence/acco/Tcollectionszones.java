package com.torravio.hb.persistence.acco;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Clase de persistencia de la tabla TZONASCOBRANZAS
 */
public class Tcollectionszones extends com.torravio.common.hb.AbstractExpire
implements Serializable 
, TransportBean
, Cloneable 
, AbstractId
 {
		 //Constantes
		 public static final String TABLE_NAME = "TZONASCOBRANZAS";
    /** hashValue
    * @serial
    */
        private int hashValue = 0;	
       private static final long serialVersionUID = 1L;
       private TcollectionszonesKey pk;
       private Integer versioncontrol;
       private Timestamp fdesde;
       private String descripcion;
       public static final String VERSIONCONTROL = "VERSIONCONTROL";
       public static final String FDESDE = "FDESDE";
       public static final String DESCRIPCION = "DESCRIPCION";
   
       /** Constructor por defecto */ 
       public Tcollectionszones()
       {
       }
   
       /** Constructor con par&aacute;metros */ 
       public Tcollectionszones(TcollectionszonesKey pPk,Timestamp pFdesde,String pDescripcion
      )
       {
           // versioncontrol is left null by this constructor.
           pk = pPk;
           fdesde = pFdesde;
           descripcion = pDescripcion;
       }
        
       public TcollectionszonesKey getPk()
       {
           return this.pk;
       }
   
       public void setPk(TcollectionszonesKey pPk)
       {
           this.pk = pPk;
       }
       public Integer getVersioncontrol()
       {
           return this.versioncontrol;
       }
   
       public void setVersioncontrol(Integer pVersioncontrol)
       {
           this.versioncontrol = pVersioncontrol;
       }
       public Timestamp getFdesde()
       {
           return this.fdesde;
       }
   
       public void setFdesde(Timestamp pFdesde)
       {
           this.fdesde = pFdesde;
       }
       public String getDescripcion()
       {
           return this.descripcion;
       }
   
       public void setDescripcion(String pDescripcion)
       {
           this.descripcion = pDescripcion;
       }
    
       /** Indica si dos objetos son iguales teniendo como base la clave primaria
       * @param rhs Objeto Tcollectionszones con el que se compara para validar si son iguales
       */ 
       public boolean equals(Object rhs) {
       	// Only the key is compared. Rows that share a key but differ in fdesde, descripcion or
       	// versioncontrol are equal. A null key on either side makes them unequal.
       	if (rhs == null)
       		return false;
       	//Instance of valida si el objeto a comparar es de la misma clase
       	if (! (rhs instanceof Tcollectionszones))
       		return false;
       	Tcollectionszones that = (Tcollectionszones) rhs;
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
           		// A null key falls back to the inherited hashCode; otherwise the key's hash is
           		// used. Keep the key unchanged while the entity sits in a hash set or map.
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
           			// The nested key prints with its own "pk." prefix, e.g.
           			// pk=pk.cidioma=ES;pk.czonacobranzas=3;...; alongside this class's fields and
           			// public constants.
           			data+=name+"="+f.get(this)+";";
           		}
           		catch(Exception e){}
           	}
           	if(data.compareTo("")==0)
           		data = super.toString();
           	return data;
           }		
		/** Crea una instancia de Tcollectionszones 
		*/ 
           public Object createInstance() throws Exception
           {
               Tcollectionszones instance = new Tcollectionszones();
               // Starts with an empty key, so getPk() is never null on the new instance and key
               // fields can be set at once.
               instance.setPk(new TcollectionszonesKey());
           	return instance;
           }	
		/** Recupera un clone de Tcollectionszones 
		*/ 
           public Object cloneMe() throws Exception
           {
               Tcollectionszones p = (Tcollectionszones)this.clone();
               // The key is cloned too, so changing the copy's key leaves this entity's key
               // untouched. A null pk throws NullPointerException here.
               p.setPk((TcollectionszonesKey) this.pk.cloneMe());
           	return p;
           }	
		/**
		 * The key object itself serves as the id.
		 */
		public Object getId()
		{
			return this.pk;
		
		}		            
}
