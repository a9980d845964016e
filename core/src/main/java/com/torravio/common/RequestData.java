package com.torravio.common;

import com.torravio.dto.management.Detail;

/**
 * Mensaje que se procesa en el thread actual.
 */
public final class RequestData {

    private static final ThreadLocal<Detail> DETAIL = new ThreadLocal<Detail>();

    private RequestData() {
    }

    /**
     * Stores the Detail for the current thread; nothing here ever removes it.
     */
    public static void setSession(Detail detail) {
        DETAIL.set(detail);
    }

    public static Detail getDetail() {
        return DETAIL.get();
    }
}
