package com.torravio.common.exception;

import com.torravio.dto.GeneralResponse;

import java.text.MessageFormat;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Convierte una excepcion en la respuesta del mensaje: el codigo y el mensaje
 * de la TorravioException que la causa, con sus parametros reemplazados.
 */
public class ExceptionHandler {

    /** Codigo de los errores que no son de negocio */
    public static final String UNKNOWN_CODE = "GEN999";

    private final Throwable exception;

    public ExceptionHandler(Throwable exception, String language) {
        this.exception = exception;
    }

    public GeneralResponse manage() {
        GeneralResponse response;
        // Searches the whole cause chain, so a wrapped TorravioException still supplies its code.
        int index = ExceptionUtils.indexOfThrowable(this.exception, TorravioException.class);
        if (index >= 0) {
            TorravioException te = (TorravioException) ExceptionUtils.getThrowables(this.exception)[index];
            // Cloned so the conversion to strings leaves the exception's own parameters unchanged.
            Object[] parameters = te.getParameters().clone();
            for (int i = 0; i < parameters.length; i++) {
                // los numeros se muestran como llegan, sin separador de miles
                parameters[i] = parameters[i] instanceof Number ? parameters[i].toString() : parameters[i];
            }
            String message = te.getMessage() == null ? te.getCode()
                    : MessageFormat.format(te.getMessage().replace("'", "''"), parameters);
            response = new GeneralResponse(te.getCode(), message);
        } else {
            Throwable root = ExceptionUtils.getRootCause(this.exception);
            // With no cause, the exception itself is the root.
            root = root == null ? this.exception : root;
            response = new GeneralResponse(UNKNOWN_CODE, root.getMessage() == null ? root.getClass().getName()
                    : root.getMessage());
        }
        response.setTechnicalMessage(this.exception.toString());
        response.setStackTrace(ExceptionUtils.getFullStackTrace(this.exception));
        return response;
    }
}
