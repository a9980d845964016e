/*
 * Builds the main Hibernate session factory once and hands out sessions from it. build gathers
 * every *.hbm.xml from the jars or folders in libPath and on the class path into one sorted map.
 * It feeds them to a Configuration together with the extra classpath resources, creates the
 * singleton, then runs the SQL scripts named by the torravio.scripts property. getInstance fails
 * until build has run; getSession prefers the thread's session held by Helper.
 */
package com.torravio.common.conectivity;

import com.torravio.common.Helper;
import com.torravio.common.logger.TorravioLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Fabrica de sesiones de Hibernate de la base principal. Las propiedades se
 * leen de hibernate.properties; los mapeos (*.hbm.xml) de los jars de la
 * carpeta que se indica y del classpath; luego se ejecutan los scripts SQL
 * de torravio.scripts.
 */
public final class HbSession {

    private static final Logger LOGGER = TorravioLogger.getLogger();

    /**
     * Set only by build; stays null until then.
     */
    private static HbSession instance;

    private final SessionFactory sessionFactory;

    private final Configuration cfg;

    private HbSession(Configuration cfg) {
        this.cfg = cfg;
        this.sessionFactory = cfg.buildSessionFactory();
    }

    public static HbSession getInstance() {
        if (instance == null) {
            throw new IllegalStateException("HbSession no construido, llame a HbSession.build");
        }
        return instance;
    }

    /**
     * Construye la fabrica de sesiones.
     *
     * @param libPath carpeta con los jars que contienen mapeos
     * @param resources mapeos adicionales del classpath
     */
    public static synchronized void build(String libPath, String[] resources) {
        // Calls after the first build return without rereading mappings or rerunning scripts.
        if (instance != null) {
            return;
        }
        try {
            // Keyed by the mapping's path inside its jar or folder, so a mapping found twice is
            // added once, with the later occurrence winning; the TreeMap also fixes the order in
            // which mappings reach the configuration.
            Map<String, byte[]> mappings = new TreeMap<String, byte[]>();
            List<File> jars = new ArrayList<File>();
            File[] libs = new File(libPath).listFiles();
            // listFiles gives null when libPath is not a readable folder; then only the class path
            // is searched.
            if (libs != null) {
                for (File lib : libs) {
                    jars.add(lib);
                }
            }
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                jars.add(new File(entry));
            }
            for (File jar : jars) {
                readMappings(jar, mappings);
            }
            Configuration configuration = new Configuration();
            for (Map.Entry<String, byte[]> mapping : mappings.entrySet()) {
                LOGGER.debug("Mapeo " + mapping.getKey());
                configuration.addInputStream(new java.io.ByteArrayInputStream(mapping.getValue()));
            }
            for (String resource : resources) {
                configuration.addResource(resource);
            }
            // Assigned before the scripts run because runScripts opens its sessions through it; if
            // a script fails, the factory stays built and later build calls return at once.
            instance = new HbSession(configuration);
            runScripts(configuration.getProperty("torravio.scripts"));
        } catch (IOException e) {
            throw new IllegalStateException("No se pudieron leer los mapeos de " + libPath, e);
        }
    }

    private static void readMappings(File file, Map<String, byte[]> mappings) throws IOException {
        // Folders are searched recursively, files count only when they end in .jar and are regular
        // files, and anything else, including missing paths, is ignored.
        if (file.isDirectory()) {
            for (File hbm : FileUtils.listFiles(file, new String[] {"xml"}, true)) {
                if (hbm.getName().endsWith(".hbm.xml")) {
                    // Strips the folder prefix and turns backslashes into slashes so a folder
                    // entry gets the same key as inside a jar, e.g. dir/com/x/A.hbm.xml becomes
                    // com/x/A.hbm.xml.
                    mappings.put(hbm.getPath().substring(file.getPath().length() + 1).replace('\\', '/'),
                            FileUtils.readFileToByteArray(hbm));
                }
            }
        } else if (file.getName().endsWith(".jar") && file.isFile()) {
            JarFile jar = new JarFile(file);
            try {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (entry.getName().endsWith(".hbm.xml")) {
                        InputStream in = jar.getInputStream(entry);
                        mappings.put(entry.getName(), IOUtils.toByteArray(in));
                        in.close();
                    }
                }
            } finally {
                jar.close();
            }
        }
    }

    /**
     * Ejecuta los scripts SQL del classpath separados por coma.
     */
    private static void runScripts(String scripts) throws IOException {
        if (scripts == null) {
            return;
        }
        for (String script : scripts.split(",")) {
            // Each script gets its own new session, which runScript closes.
            runScript(instance.openSession(), script.trim());
        }
    }

    /**
     * Ejecuta un script SQL del classpath en una transaccion de la sesion dada,
     * que luego cierra; cada sentencia termina en ";" al final de una linea.
     */
    public static void runScript(Session session, String script) throws IOException {
        try {
            InputStream in = HbSession.class.getClassLoader().getResourceAsStream(script);
            if (in == null) {
                throw new IOException("No existe el script " + script);
            }
            // Splits where ";" is followed by optional spaces and a line end or the end of text,
            // so a ";" inside a line stays in its statement; "a;\nb;" gives "a" and "b".
            String[] sentences = IOUtils.toString(in, "UTF-8").split(";\\s*(\\r?\\n|$)");
            in.close();
            session.beginTransaction();
            for (String sentence : sentences) {
                // Text after "--" is stripped only to test whether anything remains; non-empty
                // statements are sent unchanged, comments included.
                if (sentence.replaceAll("--.*", "").trim().length() > 0) {
                    session.createSQLQuery(sentence).executeUpdate();
                }
            }
            session.getTransaction().commit();
        } finally {
            session.close();
        }
    }

    public Session openSession() {
        return this.sessionFactory.openSession();
    }

    /** La sesion abierta del thread (Helper) o, si no tiene, una nueva */
    public Session getSession() {
        Session session = Helper.getSession();
        // A closed thread session counts as none; the new session returned is not stored in
        // Helper.
        return session != null && session.isOpen() ? session : this.openSession();
    }

    public Configuration getCfg() {
        return this.cfg;
    }
}
