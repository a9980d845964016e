/*
 * Models a row of the collection-managers table: an embedded TcollectionmanagerKey for identity,
 * plus the start timestamp, management type, company and manager person numbers, officer user code
 * and versioncontrol. Identity lives wholly in the key, because equals, hashCode and getId all
 * defer to pk, so two instances with the same key match however their other fields differ.
 * createInstance and cloneMe each give their instance its own key object, and toString dumps every
 * declared field by reflection.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * Clase que generada a partir de la tabla TGESTORESCOBRANZAS.
 */

public class Tcollectionmanager extends AbstractExpire implements Serializable,
		TransportBean,Cloneable,AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TGESTORESCOBRANZAS";

	/**
	 * Each hashCode call overwrites this, and toString excludes it by name.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TcollectionmanagerKey pk;

	/** fdesde */
	private Timestamp fdesde;

	/**
	 * tipo de gestión, si es oficial de cobranzas o recuperación
	 */
	private String tipogestion;

	/** persona_compania */
	private Integer cpersona_compania;

	/** usuario_oficialcobranzas */
	private String cusuario_oficialcobranzas;

	/** persona_gestor */
	private Integer cpersona_gestor;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** FDESDE */
	public static final String FDESDE="FDESDE";

	/**
	 * TIPOGESTION. campo que muestra el tipo de gestión, si es de Oficial de
	 * Cobranzas o Recuperación.
	 */
	public static final String TIPOGESTION="TIPOGESTION";

	/** CPERSONA_COMPANIA */
	public static final String CPERSONA_COMPANIA="CPERSONA_COMPANIA";

	/** usuario */
	public static final String CUSUARIO_OFICIALCOBRANZAS=
			"CUSUARIO_OFICIALCOBRANZAS";

	/** persona_gestor */
	public static final String CPERSONA_GESTOR="CPERSONA_GESTOR";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tcollectionmanager() {
	}

	/**
	 * Leaves cusuario_oficialcobranzas, cpersona_gestor and versioncontrol null, so they are set
	 * only through their setters.
	 */
	public Tcollectionmanager(TcollectionmanagerKey pPk,Timestamp pFdesde,
			String pTipogestion,Integer pCpersona_compania) {
		this.pk=pPk;
		this.fdesde=pFdesde;
		this.tipogestion=pTipogestion;
		this.cpersona_compania=pCpersona_compania;
	}

	public TcollectionmanagerKey getPk() {
		return this.pk;
	}

	public void setPk(TcollectionmanagerKey pPk) {
		this.pk=pPk;
	}

	public Timestamp getFdesde() {
		return this.fdesde;
	}

	public void setFdesde(Timestamp pFdesde) {
		this.fdesde=pFdesde;
	}

	public String getTipogestion() {
		return this.tipogestion;
	}

	public void setTipogestion(String pTipogestion) {
		this.tipogestion=pTipogestion;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setCpersona_compania(Integer pCpersona_compania) {
		this.cpersona_compania=pCpersona_compania;
	}

	public String getCusuario_oficialcobranzas() {
		return this.cusuario_oficialcobranzas;
	}

	public void setCusuario_oficialcobranzas(String pCusuario_oficialcobranzas) {
		this.cusuario_oficialcobranzas=pCusuario_oficialcobranzas;
	}

	public Integer getCpersona_gestor() {
		return this.cpersona_gestor;
	}

	public void setCpersona_gestor(Integer pCpersona_gestor) {
		this.cpersona_gestor=pCpersona_gestor;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Only pk counts. The result is false if either side has no key; otherwise it is whatever
	 * TcollectionmanagerKey.equals returns, and that method itself needs both key fields non-null.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tcollectionmanager)) {
			return false;
		}
		Tcollectionmanager that=(Tcollectionmanager)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * With a key, returns the key's hash, which keeps it consistent with equals. With no key, it
	 * falls back to the superclass hashCode. Both branches replace the initial 17.
	 */
	public int hashCode() {
			int result=17;
			if(this.getPk()==null) {
				result=super.hashCode();
			} else {
				result=this.getPk().hashCode();
			}
			this.hashValue=result;
		return this.hashValue;
	}

	/**
	 * Writes name=value; for each declared field, the static column-name constants included. pk
	 * prints through the key's own toString, giving nested pairs such as
	 * pk=pk.cgestorcobranzas=G1;. Unreadable fields are skipped, and an empty result falls back to
	 * the superclass toString.
	 */
	public String toString() {
		Field[] fs=this.getClass().getDeclaredFields();
		String data="";
		for(Field f:fs) {
			try {
				String name=f.getName();
				if(name.compareTo("hashValue")!=0&&
						name.compareTo("serialVersionUID")!=0) {
					data+=name+"="+f.get(this)+";";
				}
			} catch(Exception e) {
				;
			}
		}

		if(data.compareTo("")==0) {
			data=super.toString();
		}
		return data;
	}

	@Override
	public Object createInstance() throws Exception {
		Tcollectionmanager instance=new Tcollectionmanager();
		instance.setPk(new TcollectionmanagerKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		Tcollectionmanager p=(Tcollectionmanager)this.clone();
		p.setPk((TcollectionmanagerKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}

}
