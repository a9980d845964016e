package com.torravio.processor;

import com.torravio.dto.management.Detail;

/**
 * Comando que decide por si mismo como ejecutarse.
 */
public abstract class AbstractCommand {

    /**
     * Receives the message and returns the Detail that later commands will get.
     */
    public abstract Detail executeCommand(Detail detail) throws Exception;
}
