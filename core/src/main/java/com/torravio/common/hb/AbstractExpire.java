package com.torravio.common.hb;

import java.io.Serializable;

/**
 * Base de las entidades y claves con historia por caducidad.
 */
public abstract class AbstractExpire implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract Object getId();
}
