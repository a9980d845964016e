/*
 * Loads a .properties configuration by base name once and keeps it in a static map, so every
 * handler built for the same name reads one shared Configuration object; instances only expose
 * integer lookups on it.
 */
package com.torravio.common.properties;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Acceso a los archivos de propiedades (nombre.properties) del classpath.
 */
public class PropertiesHandler {

    /**
     * Guarded by the synchronized getConfig; a name whose file failed to load is never stored, so
     * the next call tries to read it again.
     */
    private static final Map<String, Configuration> CONFIGURATIONS = new HashMap<String, Configuration>();

    private final Configuration configuration;

    public PropertiesHandler(String name) {
        this.configuration = getConfig(name);
    }

    public static synchronized Configuration getConfig(String name) {
        Configuration config = CONFIGURATIONS.get(name);
        if (config == null) {
            try {
                config = new PropertiesConfiguration(name + ".properties");
            } catch (ConfigurationException e) {
                throw new IllegalStateException("No se pudo leer " + name + ".properties", e);
            }
            CONFIGURATIONS.put(name, config);
        }
        return config;
    }

    /**
     * The configuration throws here when the key is absent or its value is not a number.
     */
    public int getIntValue(String key) {
        return this.configuration.getInt(key);
    }
}
