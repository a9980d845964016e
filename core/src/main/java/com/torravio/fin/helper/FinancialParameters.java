package com.torravio.fin.helper;

import com.torravio.common.properties.PropertiesHandler;

/**
 * Parametros financieros de los procesos: invokeRMI (las transacciones de un
 * lote van por el servidor, UCIClient) y localholddays (dias de retencion de
 * los cheques locales). Se leen de lote.properties.
 */
public final class FinancialParameters {

    /**
     * Base name handed to PropertiesHandler. Every getValue call goes through it, and nothing is
     * kept in this class.
     */
    private static final String FILE = "lote";

    private static final FinancialParameters INSTANCE = new FinancialParameters();

    private FinancialParameters() {
    }

    public static FinancialParameters getInstance() {
        return INSTANCE;
    }

    public String getValue(String pName) {
        return PropertiesHandler.getConfig(FILE).getString(pName);
    }
}
