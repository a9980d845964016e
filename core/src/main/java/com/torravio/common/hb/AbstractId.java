package com.torravio.common.hb;

/**
 * Entidad que expone su identificador.
 */
public interface AbstractId {

    Object getId();
}
