package com.torravio.security;

import com.torravio.dto.management.Detail;

/**
 * Comando de seguridad: se ejecuta como una consulta.
 */
public abstract class SecurityCommand {

    /**
     * The returned Detail replaces the message for later commands.
     */
    public abstract Detail execute(Detail detail) throws Exception;
}
