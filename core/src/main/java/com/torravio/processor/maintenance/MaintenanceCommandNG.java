package com.torravio.processor.maintenance;

/**
 * Comando de mantenimiento que recibe sus datos en los atributos marcados
 * con {@link com.torravio.processor.bijection.In}.
 */
public abstract class MaintenanceCommandNG {

    public abstract void executeNormal() throws Exception;

    public abstract void executeReverse() throws Exception;
}
