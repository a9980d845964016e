package com.torravio.processor.query;

import com.torravio.dto.management.Detail;

/**
 * Comando de consulta: llena la respuesta del mensaje.
 */
public abstract class QueryCommand {

    /**
     * The returned Detail replaces the message for later commands.
     */
    public abstract Detail execute(Detail detail) throws Exception;
}
