package com.torravio.common;

/**
 * Comportamiento comun de los beans que se transportan entre capas: crear una
 * instancia vacia y clonarse.
 */
public interface TransportBean {

    Object createInstance() throws Exception;

    /**
     * Helper.expire relies on this returning a separate object of the same class.
     */
    Object cloneMe() throws Exception;
}
