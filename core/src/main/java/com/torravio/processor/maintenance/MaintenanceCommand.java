package com.torravio.processor.maintenance;

import com.torravio.dto.management.Detail;

/**
 * Comando de mantenimiento: ejecucion normal o reverso segun el mensaje.
 */
public abstract class MaintenanceCommand {

    /**
     * Runs when the message reverse flag is not "1".
     */
    public abstract Detail executeNormal(Detail detail) throws Exception;

    /**
     * Runs when the message reverse flag is "1".
     */
    public abstract Detail executeReverse(Detail detail) throws Exception;
}
