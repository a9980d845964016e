/*
 * Five-part composite key that identifies a Tlocalcheckaccount bean. equals requires all five
 * components to be present and equal. hashCode tolerates nulls by folding them in as zero, and
 * this stays consistent because an incomplete key never compares equal. cloneMe is a plain shallow
 * clone, and toString prefixes each entry with "pk." so that it reads as nested inside the bean's
 * own text.
 */
package com.torravio.hb.persistence.acco.view;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * Clase PK de Tlocalcheckaccount.
 */

public class TlocalcheckaccountKey implements Serializable,Cloneable {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TCUENTACHEQUESLOCALES";

	/**
	 * Written by each hashCode call and excluded from toString by name.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** rutatransito */
	private String rutatransito;

	/** cuentagirada */
	private String cuentagirada;

	/** particion */
	private String particion;

	/** numerocheque */
	private Long numerocheque;

	/** freal */
	private Timestamp freal;

	/** RUTATRANSITO */
	public static final String RUTATRANSITO="RUTATRANSITO";

	/** CUENTAGIRADA */
	public static final String CUENTAGIRADA="CUENTAGIRADA";

	/** PARTICION */
	public static final String PARTICION="PARTICION";

	/** NUMEROCHEQUE */
	public static final String NUMEROCHEQUE="NUMEROCHEQUE";

	/** FREAL */
	public static final String FREAL="FREAL";

	/** Constante PK_RUTATRANSITO*/
	public static final String PK_RUTATRANSITO="RUTATRANSITO";

	/** Constante PK_CUENTAGIRADA*/
	public static final String PK_CUENTAGIRADA="CUENTAGIRADA";

	/** Constante PK_PARTICION*/
	public static final String PK_PARTICION="PARTICION";

	/** Constante PK_NUMEROCHEQUE*/
	public static final String PK_NUMEROCHEQUE="NUMEROCHEQUE";

	/** Constante PK_FREAL*/
	public static final String PK_FREAL="FREAL";

	public TlocalcheckaccountKey() {
	}

	/**
	 * Sets all five components at once; leaving any of them null makes this key unequal to every
	 * key, itself included.
	 */
	public TlocalcheckaccountKey(String pRutatransito,String pCuentagirada,String pParticion,
			Long pNumerocheque,Timestamp pFreal) {
		this.rutatransito=pRutatransito;
		this.cuentagirada=pCuentagirada;
		this.particion=pParticion;
		this.numerocheque=pNumerocheque;
		this.freal=pFreal;
	}

	public String getRutatransito() {
		return this.rutatransito;
	}

	public void setRutatransito(String pRutatransito) {
		this.rutatransito=pRutatransito;
	}

	public String getCuentagirada() {
		return this.cuentagirada;
	}

	public void setCuentagirada(String pCuentagirada) {
		this.cuentagirada=pCuentagirada;
	}

	public String getParticion() {
		return this.particion;
	}

	public void setParticion(String pParticion) {
		this.particion=pParticion;
	}

	public Long getNumerocheque() {
		return this.numerocheque;
	}

	public void setNumerocheque(Long pNumerocheque) {
		this.numerocheque=pNumerocheque;
	}

	public Timestamp getFreal() {
		return this.freal;
	}

	public void setFreal(Timestamp pFreal) {
		this.freal=pFreal;
	}

	/**
	 * Checks the components in a fixed order and stops at the first null or mismatch. A null on
	 * either side gives false even when both sides hold null in the same place. freal is compared
	 * with Timestamp.equals, which also weighs the nanosecond part.
	 */
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		if(!(o instanceof TlocalcheckaccountKey)) {
			return false;
		}
		TlocalcheckaccountKey that=(TlocalcheckaccountKey)o;
		if(this.getRutatransito()==null||that.getRutatransito()==null) {
			return false;
		} else if(!this.getRutatransito().equals(that.getRutatransito())) {
			return false;
		}
		if(this.getCuentagirada()==null||that.getCuentagirada()==null) {
			return false;
		} else if(!this.getCuentagirada().equals(that.getCuentagirada())) {
			return false;
		}
		if(this.getParticion()==null||that.getParticion()==null) {
			return false;
		} else if(!this.getParticion().equals(that.getParticion())) {
			return false;
		}
		if(this.getNumerocheque()==null||that.getNumerocheque()==null) {
			return false;
		} else if(!this.getNumerocheque().equals(that.getNumerocheque())) {
			return false;
		}
		if(this.getFreal()==null||that.getFreal()==null) {
			return false;
		} else if(!this.getFreal().equals(that.getFreal())) {
			return false;
		}
		return true;
	}

	/**
	 * Starts at 17 and applies result = 37 * result + componentHash for each component, with null
	 * counting as 0 and int overflow wrapping silently. With all five null this gives 17 * 37^5 =
	 * 1178847269.
	 */
	public int hashCode() {
			int result=17;
			result=37*result+
					(this.getRutatransito()==null?0:this.getRutatransito().hashCode());
			result=37*result+
					(this.getCuentagirada()==null?0:this.getCuentagirada().hashCode());
			result=37*result+
					(this.getParticion()==null?0:this.getParticion().hashCode());
			result=37*result+
					(this.getNumerocheque()==null?0:this.getNumerocheque().hashCode());
			result=37*result+
					(this.getFreal()==null?0:this.getFreal().hashCode());
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Object.clone shares the String, Long and Timestamp values with the original; Timestamp is
	 * mutable, so changing it in place affects both keys.
	 */
	public Object cloneMe() throws Exception {
		return this.clone();
	}

	public String toString() {
		Field[] fs=this.getClass().getDeclaredFields();
		String data="";
		for(Field f:fs) {
			try {
				String name=f.getName();
				if(name.compareTo("hashValue")!=0&&
						name.compareTo("serialVersionUID")!=0) {
					// Each entry looks like "pk.numerocheque=15;", and the static PK_ and
					// column-name constants are listed as well.
					data+="pk."+name+"="+f.get(this)+";";
				}
			} catch(Exception e) {
				;
			}
		}

		// Used only if no field could be read.
		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

}
