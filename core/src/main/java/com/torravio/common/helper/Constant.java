/*
 * Shared zero values: a BigDecimal zero and an Integer zero.
 */
package com.torravio.common.helper;

import java.math.BigDecimal;

/**
 * Constantes numericas de uso comun.
 */
public final class Constant {

    public static final BigDecimal BD_ZERO = BigDecimal.ZERO;

    public static final Integer BD_ZERO_INTEGER = Integer.valueOf(0);

    private Constant() {
    }
}
