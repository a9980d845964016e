/*
 * Holds one TLOTEMENSAJESDETALLE row: a TmessagelotedetailKey plus codigoresultado, textoerror and
 * versioncontrol. Identity rests only on pk, used by equals, hashCode and getId, while
 * createInstance and cloneMe give each returned instance its own key object; cloneMe needs pk to
 * be non-null.
 */
package com.torravio.hb.persistence.lote;

import com.torravio.common.TransportBean;
import com.torravio.common.hb.AbstractId;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Clase que generada a partir de la tabla TLOTEMENSAJESDETALLE.
 */

public class Tmessagelotedetail implements Serializable,TransportBean,Cloneable,
		AbstractId {

	/**
	 * Constante TABLE_NAME
	 */
	public final static String TABLE_NAME="TLOTEMENSAJESDETALLE";

	/**
	 * Gets each hashCode result; not read elsewhere and left out of toString.
	 */
	@SuppressWarnings("unused")
	private int hashValue=0;

	/** Constante serialVersionUID */
	private static final long serialVersionUID=1L;

	/** pk */
	private TmessagelotedetailKey pk;

	/** codigoresultado */
	private String codigoresultado;

	/** textoerror */
	private String textoerror;

	/**
	 * versioncontrol
	 */
	private Integer versioncontrol;

	/** CODIGORESULTADO */
	public static final String CODIGORESULTADO="CODIGORESULTADO";

	/** TEXTOERROR */
	public static final String TEXTOERROR="TEXTOERROR";

	/**
	 * versioncontrol
	 */
	public static final String VERSIONCONTROL="VERSIONCONTROL";

	public Tmessagelotedetail() {
	}

	/**
	 * Keeps the given key as is; given null, the instance equals nothing.
	 */
	public Tmessagelotedetail(TmessagelotedetailKey pPk) {
		this.pk=pPk;
	}

	public TmessagelotedetailKey getPk() {
		return this.pk;
	}

	public void setPk(TmessagelotedetailKey pPk) {
		this.pk=pPk;
	}

	public String getCodigoresultado() {
		return this.codigoresultado;
	}

	public void setCodigoresultado(String pCodigoresultado) {
		this.codigoresultado=pCodigoresultado;
	}

	public String getTextoerror() {
		return this.textoerror;
	}

	public void setTextoerror(String pTextoerror) {
		this.textoerror=pTextoerror;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol=pVersioncontrol;
	}

	/**
	 * Only keys are compared, so two details with the same key but different textoerror are equal;
	 * a missing key on either side gives false.
	 */
	public boolean equals(Object rhs) {
		if(rhs==null) {
			return false;
		}
		if(!(rhs instanceof Tmessagelotedetail)) {
			return false;
		}
		Tmessagelotedetail that=(Tmessagelotedetail)rhs;
		if(this.getPk()==null||that.getPk()==null) {
			return false;
		}
		return this.getPk().equals(that.getPk());
	}

	/**
	 * Uses the key's hash to stay consistent with equals, or Object's identity hash when pk is
	 * null.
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
	 * Concatenates name=value; for each declared field, statics included; the pk entry nests the
	 * key's pk.-prefixed text.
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
		Tmessagelotedetail instance=new Tmessagelotedetail();
		// The ready-made empty key lets callers set fechalote, numerolote and secuencia through
		// getPk().
		instance.setPk(new TmessagelotedetailKey());
		return instance;
	}

	@Override
	public Object cloneMe() throws Exception {
		Tmessagelotedetail p=(Tmessagelotedetail)this.clone();
		// Gives the shallow clone a separate key; throws NullPointerException when pk is null.
		p.setPk((TmessagelotedetailKey)this.pk.cloneMe());
		return p;
	}

	@Override
	public Object getId() {
		return pk;
	}
}
