/*
 * Collects an HQL statement, named parameters and a read-only flag, then builds a fresh Hibernate
 * query on each getList, getObject or getScroll call, so one instance can run several times.
 * Without a session of its own it uses the thread's session from Helper, which must be set at that
 * moment.
 */
package com.torravio.common.hb;

import com.torravio.common.Helper;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * Ejecuta una sentencia HQL con sus parametros sobre la sesion dada o la del
 * thread actual (Helper).
 */
public class UtilHB {

    private String sentence;

    private Session session;

    private boolean readonly;

    /**
     * Insertion-ordered by name; setting the same name again replaces its value.
     */
    private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

    public UtilHB() {
    }

    public UtilHB(String sentence) {
        this.sentence = sentence;
    }

    public UtilHB(String sentence, Session session) {
        this.sentence = sentence;
        this.session = session;
    }

    /** Cambia la sentencia y descarta los parametros anteriores */
    public void setSentence(String sentence) {
        this.sentence = sentence;
        // Cleared so names bound for the previous statement are not bound to the new one.
        this.parameters.clear();
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setString(String name, String value) {
        this.parameters.put(name, value);
    }

    public void setInteger(String name, Integer value) {
        this.parameters.put(name, value);
    }

    public void setLong(String name, Long value) {
        this.parameters.put(name, value);
    }

    public void setDate(String name, Date value) {
        this.parameters.put(name, value);
    }

    public void setTimestamp(String name, Timestamp value) {
        this.parameters.put(name, value);
    }

    public void setParametersValue(Map<String, ? extends Object> values) {
        // Adds to the parameters already set, overriding equal names, instead of replacing them
        // all.
        this.parameters.putAll(values);
    }

    @SuppressWarnings("rawtypes")
    public List getList() {
        return this.getList(false);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(boolean cacheable) {
        return (List<T>) (List<?>) this.createQuery().setCacheable(cacheable).list();
    }

    public Object getObject() {
        List<Object> list = this.createQuery().setMaxResults(1).list();
        // Fetches at most one row; null means no row, though a row whose value is null also gives
        // null.
        return list.isEmpty() ? null : list.get(0);
    }

    public ScrollableResults getScroll() {
        // Scroll-insensitive results let the caller move through the rows in both directions.
        return this.createQuery().scroll(ScrollMode.SCROLL_INSENSITIVE);
    }

    @SuppressWarnings("unchecked")
    private Query<Object> createQuery() {
        Query<Object> query = (this.session == null ? Helper.getSession() : this.session).createQuery(this.sentence);
        query.setReadOnly(this.readonly);
        for (Map.Entry<String, Object> parameter : this.parameters.entrySet()) {
            query.setParameter(parameter.getKey(), parameter.getValue());
        }
        return query;
    }
}
