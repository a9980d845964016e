/*
 * Outcome of a processed message: a code, where "0" marks success, and a user message fixed at
 * construction, plus technical detail and a stack trace set later. Detail writes the code and
 * messages as attributes of its RESPONSE element and the stack trace as its text.
 */
package com.torravio.dto;

import java.io.Serializable;

/**
 * Respuesta de un mensaje: codigo, mensaje al usuario y detalle tecnico.
 */
public class GeneralResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Codigo de transaccion procesada correctamente */
    public static final String OK = "0";

    private String code;

    private String userMessage;

    private String technicalMessage;

    /**
     * An empty string here comes back from XML as null, since Detail treats empty RESPONSE text as
     * no stack trace.
     */
    private String stackTrace;

    private boolean uciException;

    public GeneralResponse(String code, String userMessage) {
        this.code = code;
        this.userMessage = userMessage;
    }

    public String getCode() {
        return this.code;
    }

    public String getUserMessage() {
        return this.userMessage;
    }

    public String getTechnicalMessage() {
        return this.technicalMessage;
    }

    public void setTechnicalMessage(String technicalMessage) {
        this.technicalMessage = technicalMessage;
    }

    public String getStackTrace() {
        return this.stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public boolean isUciException() {
        return this.uciException;
    }
}
