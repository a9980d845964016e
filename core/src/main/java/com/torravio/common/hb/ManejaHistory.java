package com.torravio.common.hb;

/**
 * Marca las claves que manejan historia por fecha de caducidad (FHASTA).
 */
public interface ManejaHistory {
}
