/*
 * Holds the six-part composite key of a TZONASCOBRANZASUBICACION row: czonacobranzas, cpais,
 * cprovincia, cciudad, cbarrio and the fhasta timestamp. equals and hashCode both work over all
 * six fields in the same order, so they agree for keys whose fields are all set. toString lists
 * the fields by reflection with a "pk." prefix. cloneMe relies on Object.clone, so the copy shares
 * the same field objects, including the mutable Timestamp.
 */
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Clave primaria de la tabla TZONASCOBRANZASUBICACION
 */
public class TcollectionszoneslocationKey extends com.torravio.common.hb.AbstractExpire
implements Serializable , Cloneable , com.torravio.common.hb.ManejaHistory
 {
  	//constantes
  	public static final String TABLE_NAME = "TZONASCOBRANZASUBICACION";
  /** hashValue
  * @serial
  */
      private int hashValue = 0;	
	   private static final long serialVersionUID = 1L;
       /**
        * These six fields form the key; a null in any one of them makes equals return false.
        */
       private Integer czonacobranzas;
       private String cpais;
       private String cprovincia;
       private String cciudad;
       private String cbarrio;
       private Timestamp fhasta;
       /**
        * Column names for the key fields; the PK_ constants below repeat the same strings.
        */
       public static final String CZONACOBRANZAS = "CZONACOBRANZAS";
       public static final String CPAIS = "CPAIS";
       public static final String CPROVINCIA = "CPROVINCIA";
       public static final String CCIUDAD = "CCIUDAD";
       public static final String CBARRIO = "CBARRIO";
       public static final String FHASTA = "FHASTA";
       public static final String PK_CZONACOBRANZAS = "CZONACOBRANZAS";
       public static final String PK_CPAIS = "CPAIS";
       public static final String PK_CPROVINCIA = "CPROVINCIA";
       public static final String PK_CCIUDAD = "CCIUDAD";
       public static final String PK_CBARRIO = "CBARRIO";
       public static final String PK_FHASTA = "FHASTA";

   
       /** Constructor por defecto */ 
       public TcollectionszoneslocationKey()
       { 
       }
   
       /** Constructor con par&aacute;metros */ 
       public TcollectionszoneslocationKey(Integer pCzonacobranzas,String pCpais,String pCprovincia,String pCciudad,String pCbarrio,Timestamp pFhasta)
       {
           // Assigns in parameter order, so callers must pass the values in exactly this sequence.
           this.czonacobranzas = pCzonacobranzas; 
           this.cpais = pCpais; 
           this.cprovincia = pCprovincia; 
           this.cciudad = pCciudad; 
           this.cbarrio = pCbarrio; 
           this.fhasta = pFhasta;
       }
   
       public Integer getCzonacobranzas()
       {
           return this.czonacobranzas;
       }
   
       public void setCzonacobranzas(Integer pCzonacobranzas)
       {
           this.czonacobranzas = pCzonacobranzas;
       }
       public String getCpais()
       {
           return this.cpais;
       }
   
       public void setCpais(String pCpais)
       {
           this.cpais = pCpais;
       }
       public String getCprovincia()
       {
           return this.cprovincia;
       }
   
       public void setCprovincia(String pCprovincia)
       {
           this.cprovincia = pCprovincia;
       }
       public String getCciudad()
       {
           return this.cciudad;
       }
   
       public void setCciudad(String pCciudad)
       {
           this.cciudad = pCciudad;
       }
       public String getCbarrio()
       {
           return this.cbarrio;
       }
   
       public void setCbarrio(String pCbarrio)
       {
           this.cbarrio = pCbarrio;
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
       * @param o Objeto TcollectionszoneslocationKey con el que se compara para validar si son iguales
       */
       public boolean equals(Object o) {
       	// Any null field on either side gives false, even when a key is compared with itself.
       	if (o == null)
       		return false;
       	//Instance of valida si el objeto a comparar es de la misma clase
       	if (! (o instanceof TcollectionszoneslocationKey))
       		return false;
       	TcollectionszoneslocationKey that = (TcollectionszoneslocationKey) o;
       	//Valida el equals respectivo entre los atributos primary key
       	if (this.getCzonacobranzas() == null || that.getCzonacobranzas() == null)
       		return false;
       	// Integer.equals compares values, so two distinct boxed objects holding the same number
       	// match.
       	if (!this.getCzonacobranzas().equals(that.getCzonacobranzas()))
       		return false;
       	if (this.getCpais() == null || that.getCpais() == null)
       		return false;
       	if (!this.getCpais().equals(that.getCpais()))
       		return false;
       	if (this.getCprovincia() == null || that.getCprovincia() == null)
       		return false;
       	if (!this.getCprovincia().equals(that.getCprovincia()))
       		return false;
       	if (this.getCciudad() == null || that.getCciudad() == null)
       		return false;
       	if (!this.getCciudad().equals(that.getCciudad()))
       		return false;
       	if (this.getCbarrio() == null || that.getCbarrio() == null)
       		return false;
       	if (!this.getCbarrio().equals(that.getCbarrio()))
       		return false;
       	if (this.getFhasta() == null || that.getFhasta() == null)
       		return false;
       	// Timestamp.equals(Timestamp) also compares nanoseconds, so two fhasta values that differ
       	// only in sub-millisecond precision are unequal.
       	if (!this.getFhasta().equals(that.getFhasta()))
       		return false;
       	return true;
       }	

       /** Recupera el hashCode de la clase teniendo como base la clave primaria
       */
           public int hashCode()
           {
        
   			// Seed 17 with multiplier 37, folding each field in equals order and using 0 for
   			// nulls. With all six fields null, 17·37^6 wraps int arithmetic to 667675993.
   			int result = 17;
           	result = 37 * result +  (this.getCzonacobranzas() == null ? 0 : this.getCzonacobranzas().hashCode());
           	result = 37 * result +  (this.getCpais() == null ? 0 : this.getCpais().hashCode());
           	result = 37 * result +  (this.getCprovincia() == null ? 0 : this.getCprovincia().hashCode());
           	result = 37 * result +  (this.getCciudad() == null ? 0 : this.getCciudad().hashCode());
           	result = 37 * result +  (this.getCbarrio() == null ? 0 : this.getCbarrio().hashCode());
           	result = 37 * result +  (this.getFhasta() == null ? 0 : this.getFhasta().hashCode());
           	// The cached hashValue is never read back; each call recomputes the hash from the
           	// current fields.
           	this.hashValue = result;
   		return this.hashValue;
           }
		/** Recupera un clone de TcollectionszoneslocationKey 
		*/ 
           public Object cloneMe() throws Exception
           {
           	// Object.clone makes a shallow copy. The class implements Cloneable, so clone does not
           	// throw CloneNotSupportedException.
           	return this.clone();
           }

       /** Recupera los nombres y valores de los atributos de la clave 
       */ 
           public String toString()
           {
           	// getDeclaredFields also returns the static String constants, so they appear in the
           	// output. Their order is not guaranteed by the reflection API.
           	java.lang.reflect.Field[] fs = this.getClass().getDeclaredFields();
           	String data = "";
           	for(java.lang.reflect.Field f : fs)
           	{
           		try
           		{
           			String name = f.getName();
           			// Only hashValue and serialVersionUID are skipped. Reading private fields
           			// works without setAccessible because the call runs inside this class.
           			if(name.compareTo("hashValue")==0)
           				continue;
           			if(name.compareTo("serialVersionUID")==0)
           				continue;
           			// The "pk." prefix marks these entries as key fields when they appear in an
           			// owning entity's string.
           			data+="pk."+name+"="+f.get(this)+";";
           		}
           		catch(Exception e){}
           	}
           	// Falls back to Object-style output only if no field could be read at all.
           	if(data.compareTo("")==0)
           		data = super.toString();
           	return data;
           }
           
		public Object getId()
		{
			// Always returns null; a key has no separate id of its own.
			return null;		
		}
}
