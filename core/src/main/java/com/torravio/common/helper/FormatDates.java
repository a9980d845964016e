package com.torravio.common.helper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Formatos de fecha de la aplicacion.
 */
public final class FormatDates {

    /** Formato con el que viajan las fechas en los mensajes */
    public static final String TRANSPORT_DATE_FORMAT = "yyyy-MM-dd";

    private static final FormatDates INSTANCE = new FormatDates();

    private FormatDates() {
    }

    public static FormatDates getInstance() {
        return INSTANCE;
    }

    /** Un formato nuevo en cada llamada: SimpleDateFormat no es thread-safe */
    public DateFormat getTransportDateFormat() {
        // SimpleDateFormat parses leniently by default, so out-of-range days roll over instead of
        // failing.
        return new SimpleDateFormat(TRANSPORT_DATE_FORMAT);
    }
}
