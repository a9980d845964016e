/*
 * Looks up a company's system parameter under a key that carries the default expiry timestamp,
 * meaning the row in force. It returns the parameter's text value and throws GEN002 when the row
 * does not exist.
 */
package com.torravio.fin.commonbusiness;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.hb.persistence.gene.Tsystemparametercompany;
import com.torravio.hb.persistence.gene.TsystemparametercompanyKey;

/**
 * Consultas comunes del negocio financiero.
 */
public class CommonHelper {

    /** Valor vigente de un parametro del sistema de la compania; error si no existe */
    public Object getSystemParameterCompany(Integer pCompany, String pParameter) throws Exception {
        Tsystemparametercompany parameter = (Tsystemparametercompany) Helper.getBean(Tsystemparametercompany.class,
                new TsystemparametercompanyKey(pCompany, pParameter, ApplicationDates.getDefaultExpiryTimestamp()));
        if (parameter == null) {
            throw new TorravioException("GEN002", "PARAMETRO {0} NO DEFINIDO PARA LA COMPANIA {1}",
                    new Object[] {pParameter, pCompany});
        }
        // The text value is returned as Object, so callers must convert it to the type they need.
        return parameter.getValortexto();
    }
}
