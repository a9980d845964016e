/*
 * Holds the composite key of the person-level collection row: a person id and the timestamp up to
 * which the row is valid, so one person can own several rows that differ only by fhasta. Equality
 * and hashing use both parts, and toString prefixes each field name with pk.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.hb.AbstractExpire;
import com.torravio.common.hb.ManejaHistory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

public class TcollectionmanagementpersonKey extends AbstractExpire implements Serializable, Cloneable, ManejaHistory {
    public static final String TABLE_NAME="TPERSONAGESTIONCOBRANZAS";

    private int hashValue=0;

    private static final long serialVersionUID=1L;

    /**
     * Identificador de persona
     */
    private Integer cpersona;

    /**
     * Fecha hasta la cual rige el registro
     */
    private Timestamp fhasta;

    /**
     * CPERSONA and PK_CPERSONA hold the same string, as do FHASTA and PK_FHASTA.
     */
    public final static String CPERSONA="CPERSONA";

    public final static String FHASTA="FHASTA";

    public static final String PK_CPERSONA="CPERSONA";

    public static final String PK_FHASTA="FHASTA";

    public TcollectionmanagementpersonKey() {}

    public TcollectionmanagementpersonKey(Integer pCpersona,Timestamp pFhasta) {
        cpersona=pCpersona;
        fhasta=pFhasta;
    }

    public Integer getCpersona() {
        return cpersona;
    }

    public void setCpersona(Integer pCpersona) {
        cpersona=pCpersona;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public void setFhasta(Timestamp pFhasta) {
        fhasta=pFhasta;
    }

    /**
     * True only when both parts are non-null on both sides and equal; a null cpersona or fhasta on
     * either side makes the keys unequal.
     */
    public boolean equals(Object o) {
        if (o==null) return false;
        if (!(o instanceof TcollectionmanagementpersonKey)) return false;
        TcollectionmanagementpersonKey that=(TcollectionmanagementpersonKey)o;
        if (this.getCpersona()!=null&&that.getCpersona()!=null) {
            if (!this.getCpersona().equals(that.getCpersona())) return false;
            if (this.getFhasta()!=null&&that.getFhasta()!=null) {
                if (!this.getFhasta().equals(that.getFhasta())) return false;
                return true;
            } else return false;
        } else return false;
    }

    /**
     * Combines both parts with multiplier 37, nulls counting as 0; e.g. cpersona 5 and null fhasta
     * give (17*37+5)*37+0 = 634*37 = 23458.
     */
    public int hashCode() {
            int result=17;
            result=result*37+(this.getCpersona()==null?0:this.getCpersona().hashCode());
            result=result*37+(this.getFhasta()==null?0:this.getFhasta().hashCode());
            this.hashValue=result;
        return this.hashValue;
    }

    /**
     * Shallow copy: the clone shares the same Timestamp instance for fhasta.
     */
    public Object cloneMe() throws Exception {
        return this.clone();
    }

    public String toString() {
        Field[] fs=this.getClass().getDeclaredFields();
        String data="";
        for (Field f : fs)
            try {
                String name=f.getName();
                if (name.compareTo("hashValue")!=0&&name.compareTo("serialVersionUID")!=0) {
                    data+="pk."+name+"="+f.get(this)+";";
                }
            } catch (Exception e) {
            }
        if (data.compareTo("")==0) data=super.toString();
        return data;
    }

    public Object getId() {
        return null;
    }
}
