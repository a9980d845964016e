package com.torravio.hb.persistence.acco;

import com.torravio.common.TransportBean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Clase de persistencia de la tabla TZONASCOBRANZASUBICACION
 */
public class Tcollectionszoneslocation extends com.torravio.common.hb.AbstractExpire
implements Serializable 
, TransportBean
, Cloneable 
 {
		 //Constantes
		 public static final String TABLE_NAME = "TZONASCOBRANZASUBICACION";
    /** hashValue
    * @serial
    */
        private int hashValue = 0;	
       private static final long serialVersionUID = 1L;
       private TcollectionszoneslocationKey pk;
       private Integer versioncontrol;
       private Timestamp fdesde;
       public static final String VERSIONCONTROL = "VERSIONCONTROL";
       public static final String FDESDE = "FDESDE";
   
       /** Constructor por defecto */ 
       public Tcollectionszoneslocation()
       {
       }
   
       /** Constructor con par&aacute;metros */ 
       public Tcollectionszoneslocation(TcollectionszoneslocationKey pPk,Timestamp pFdesde
      )
       {
           // versioncontrol is left null by this constructor.
           pk = pPk;
           fdesde = pFdesde;
       }
        
       public TcollectionszoneslocationKey getPk()
       {
           return this.pk;
       }
   
       public void setPk(TcollectionszoneslocationKey pPk)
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
    
       /** Indica si dos objetos son iguales teniendo como base la clave primaria
       * @param rhs Objeto Tcollectionszoneslocation con el que se compara para validar si son iguales
       */ 
       public boolean equals(Object rhs) {
       	// Only the key is compared. Rows that share a key but differ in fdesde or versioncontrol
       	// are equal. A null key on either side makes them unequal.
       	if (rhs == null)
       		return false;
       	//Instance of valida si el objeto a comparar es de la misma clase
       	if (! (rhs instanceof Tcollectionszoneslocation))
       		return false;
       	Tcollectionszoneslocation that = (Tcollectionszoneslocation) rhs;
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
           		// used. Keep the key unchanged while the entity is in a hash set or map.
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
           			// The nested key prints as pk=pk.czonacobranzas=...;pk.cpais=...;...; because
           			// the key adds its own prefix.
           			data+=name+"="+f.get(this)+";";
           		}
           		catch(Exception e){}
           	}
           	if(data.compareTo("")==0)
           		data = super.toString();
           	return data;
           }		
		/** Crea una instancia de Tcollectionszoneslocation 
		*/ 
           public Object createInstance() throws Exception
           {
               Tcollectionszoneslocation instance = new Tcollectionszoneslocation();
               // Starts with an empty key, so getPk() is never null on the new instance.
               instance.setPk(new TcollectionszoneslocationKey());
           	return instance;
           }	
		/** Recupera un clone de Tcollectionszoneslocation 
		*/ 
           public Object cloneMe() throws Exception
           {
               Tcollectionszoneslocation p = (Tcollectionszoneslocation)this.clone();
               // The key is cloned as well, so the copy and this entity never share a key object.
               // A null pk throws NullPointerException here.
               p.setPk((TcollectionszoneslocationKey) this.pk.cloneMe());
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
