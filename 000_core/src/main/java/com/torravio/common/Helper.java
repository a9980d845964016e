package com.torravio.common;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Mantiene la sesion de Hibernate del thread actual y su transaccion.
 */
public final class Helper {

    private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();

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
        SESSION.remove();
    }

    public static void beginTransaction() {
        getSession().beginTransaction();
    }

    public static void commitTransaction() {
        Transaction transaction = getSession().getTransaction();
        if (transaction.isActive()) {
            transaction.commit();
        }
    }

    public static void rollbackTransaction() {
        Transaction transaction = getSession().getTransaction();
        if (transaction.isActive()) {
            transaction.rollback();
        }
    }
}
