package com.torravio.lote;

import com.torravio.common.properties.PropertiesHandler;

import org.apache.commons.configuration.Configuration;

public final class LoteProperties extends PropertiesHandler{
    
/**
 * Reads the "lote" configuration directly, without needing the singleton instance.
 */
public static Configuration getConfig() {
    return PropertiesHandler.getConfig("lote");
}


    /**
	 * Instancia estatica a travez de la cual se accede a la funcionalidad
	 */
	private static LoteProperties instance = null;

	private LoteProperties() {
		super("lote");
	}

	/**
	 * Obtiene la instancia unica de esta clase, creandola si aun no existe.
	 * @return instancia que permite invocar metodos de esta libreria
	 */
	@Deprecated
	public static synchronized LoteProperties getInstance() {
		// Lazy creation; the method is synchronized, so concurrent first calls build only one
		// instance.
		if ( null == instance ) {
			instance = new LoteProperties();
		}
		return instance;
	}
}
