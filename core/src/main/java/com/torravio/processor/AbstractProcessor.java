package com.torravio.processor;

import com.torravio.dto.management.Detail;

/**
 * Procesador de un mensaje completo.
 */
public abstract class AbstractProcessor {

    /**
     * The returned Detail replaces the message for the commands that follow.
     */
    public abstract Detail execute(Detail detail) throws Exception;
}
