/*
 * Business error holding a code and a message pattern whose placeholders are filled from the
 * parameters array.
 */
package com.torravio.common.exception;

/**
 * Error de negocio con codigo y mensaje parametrizado ({0}, {1}, ...). No
 * obliga a declararlo: los comandos lo lanzan desde cualquier metodo.
 */
public class TorravioException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String code;

    private final Object[] parameters;

    public TorravioException(String code, String message) {
        this(code, message, null, new Object[0]);
    }

    public TorravioException(String code, String message, Object[] parameters) {
        this(code, message, null, parameters);
    }

    public TorravioException(String code, String message, Throwable cause) {
        this(code, message, cause, new Object[0]);
    }

    public TorravioException(String code, String message, Throwable cause, Object[] parameters) {
        super(message, cause);
        this.code = code;
        // A null array becomes empty, so getParameters never returns null and callers can clone or
        // loop over it directly.
        this.parameters = parameters == null ? new Object[0] : parameters;
    }

    public String getCode() {
        return this.code;
    }

    public Object[] getParameters() {
        // Returns the stored array itself, so changes made by a caller show in the exception.
        return this.parameters;
    }
}
