package com.torravio.uci.common;

import com.torravio.common.exception.TorravioException;

/**
 * Error del enrutamiento de transacciones (UCI), con codigo y mensaje.
 */
public class UCIException extends TorravioException {

    private static final long serialVersionUID = 1L;

    /**
     * Carries only a code and a message, with no message parameters.
     */
    public UCIException(String code, String message) {
        super(code, message);
    }
}
