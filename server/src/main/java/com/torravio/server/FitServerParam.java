package com.torravio.server;

import com.torravio.common.properties.PropertiesHandler;

import org.apache.commons.configuration.Configuration;

/**
 * Clase que proporciona informacion general del archivo fitserver.properties
 */
public final class FitServerParam extends PropertiesHandler {

    /**
     * Private; the only instance comes from getInstance.
     */
    private FitServerParam() {
        super("fitserver");
    }

    public static Configuration getConfig() {
        return getConfig("fitserver");
    }

    private static FitServerParam instance = null;

    /**
     * @deprecated Utilice {@link #getConfig()} para obtener directamente un objeto
     * de tipo {@link Configuration}
     */
    @Deprecated
    public synchronized static FitServerParam getInstance() {
        // Created on the first call; synchronized keeps concurrent first calls from building two
        // instances.
        if (instance == null) {
            instance = new FitServerParam();
        }
        return instance;
    }
}
