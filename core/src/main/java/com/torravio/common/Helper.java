/*
 * Keeps per-thread Hibernate sessions, a main one and an auxiliary one, and routes transaction
 * control, saves, lookups and native SQL through the main one. A thread must call setSession
 * before any method that reaches getSession. It must also call closeSession when done, so a pooled
 * thread does not carry the session into its next task.
 */
package com.torravio.common;

import java.io.Serializable;
import java.sql.Timestamp;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.resource.transaction.spi.TransactionStatus;

/**
 * Mantiene la sesion de Hibernate del thread actual y su transaccion, y la
 * sesion auxiliar (base del AS400).
 */
public final class Helper {

    private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();

    private static final ThreadLocal<Session> AUXILIAR_SESSION = new ThreadLocal<Session>();

    private Helper() {
    }

    public static void setSession(Session session) {
        SESSION.set(session);
    }

    public static Session getSession() {
        return SESSION.get();
    }

    public static void closeSession() {
        Session session = SESSION.get();
        if (session != null && session.isOpen()) {
            session.close();
        }
        // Runs even when the session was already closed, so getSession returns null afterwards on
        // this thread.
        SESSION.remove();
    }

    /** Inicia la transaccion del thread si no hay una activa */
    public static void beginTransaction() {
        // Needs a session already set; starting only when none is active lets nested callers share
        // one transaction.
        if (!getSession().getTransaction().isActive()) {
            getSession().beginTransaction();
        }
    }

    /** Sin sesion abierta (un comando la cerro al fallar) no hay nada que confirmar ni deshacer */
    private static boolean hasNoSession() {
        return getSession() == null || !getSession().isOpen();
    }

    public static void commitTransaction() {
        if (hasNoSession()) {
            return;
        }
        Transaction transaction = getSession().getTransaction();
        // Commit and rollback both skip an inactive transaction, so calling them after it has
        // ended does nothing.
        if (transaction.isActive()) {
            transaction.commit();
        }
    }

    public static void rollbackTransaction() {
        if (hasNoSession()) {
            return;
        }
        Transaction transaction = getSession().getTransaction();
        if (transaction.isActive()) {
            transaction.rollback();
        }
    }

    public static void flushTransaction() {
        getSession().flush();
    }

    public static boolean isCommitted() {
        return getSession().getTransaction().getStatus() == TransactionStatus.COMMITTED;
    }

    public static boolean isRolledBack() {
        return getSession().getTransaction().getStatus() == TransactionStatus.ROLLED_BACK;
    }

    public static void save(Object bean) {
        getSession().save(bean);
    }

    public static void update(Object bean) {
        getSession().update(bean);
    }

    public static void saveOrUpdate(Object bean) {
        getSession().saveOrUpdate(bean);
    }

    /**
     * Caduca un registro con historia: lo borra y guarda su copia con FHASTA
     * igual a la fecha y hora de la base.
     */
    public static void expire(Object bean) throws Exception {
        // The bean must implement TransportBean, and its clone must expose getPk returning a key
        // with setFhasta(Timestamp); otherwise the reflective calls throw.
        Object copy = ((TransportBean) bean).cloneMe();
        Object pk = copy.getClass().getMethod("getPk").invoke(copy);
        pk.getClass().getMethod("setFhasta", Timestamp.class).invoke(pk,
                ApplicationDates.getInstance().getDataBaseTimestamp());
        // The clone is taken before the delete so it keeps the bean's values; only the copy's key
        // gets the database timestamp as FHASTA.
        getSession().delete(bean);
        getSession().save(copy);
    }

    public static Object getBean(Class<?> type, Serializable id) {
        return getSession().get(type, id);
    }

    public static SQLQuery createSQLQuery(String sql) {
        return getSession().createSQLQuery(sql);
    }

    public static void setAuxiliarSession(Session session) {
        AUXILIAR_SESSION.set(session);
    }

    public static Session getAuxiliarSession() {
        return AUXILIAR_SESSION.get();
    }

    public static void closeAuxiliarSession() {
        Session session = AUXILIAR_SESSION.get();
        if (session != null && session.isOpen()) {
            session.close();
        }
        AUXILIAR_SESSION.remove();
    }
}
