package com.torravio.common.conectivity;

import com.torravio.common.Helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Fabrica de sesiones de Hibernate de la base auxiliar, la del AS400 (SIAF),
 * que solo se lee con SQL nativo. Sus propiedades se leen de
 * hibernate-auxiliar.properties y prevalecen sobre las de la base principal.
 */
public final class HbSessionAuxiliar {

    private static final String PROPERTIES = "hibernate-auxiliar.properties";

    private static HbSessionAuxiliar instance;

    private final SessionFactory sessionFactory;

    private HbSessionAuxiliar(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * Synchronized so concurrent first calls build only one factory; while the file is missing,
     * every call throws.
     */
    public static synchronized HbSessionAuxiliar getInstance() throws IOException {
        if (instance == null) {
            InputStream in = HbSessionAuxiliar.class.getClassLoader().getResourceAsStream(PROPERTIES);
            if (in == null) {
                throw new IOException("No existe " + PROPERTIES);
            }
            Properties properties = new Properties();
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            // Built only from the properties file, with no mappings added.
            instance = new HbSessionAuxiliar(new Configuration().addProperties(properties).buildSessionFactory());
        }
        return instance;
    }

    /** La sesion auxiliar abierta del thread (Helper) o, si no tiene, una nueva */
    public Session getSession() {
        Session session = Helper.getAuxiliarSession();
        // A new session opened here is not registered in Helper, so the caller must close it.
        return session != null && session.isOpen() ? session : this.sessionFactory.openSession();
    }
}
