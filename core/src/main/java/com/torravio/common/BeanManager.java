/*
 * Converts a value to a requested wrapper, BigDecimal, String or date type: values already of that
 * type pass through, text is trimmed and parsed, and dates convert through their millisecond time.
 */
package com.torravio.common;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Conversion de valores entre los tipos que viajan en el Detail y los de las
 * entidades.
 */
public final class BeanManager {

    private BeanManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T convertObject(Object value, Class<T> type) {
        // A null stays null for every target type.
        if (value == null || type.isInstance(value)) {
            return (T) value;
        }
        // Dates get no text, which sends them past the text branches to the date conversions
        // below.
        String text = value instanceof java.util.Date ? null : value.toString().trim();
        if (type == String.class) {
            // Uses the untrimmed text, so a String target keeps surrounding spaces.
            return (T) value.toString();
        } else if (text != null && text.length() == 0) {
            // Blank text gives null for every non-String target.
            return null;
        } else if (type == Integer.class) {
            // Parsed through BigDecimal so decimal text is accepted and truncated: "12.9" gives
            // 12.
            return (T) Integer.valueOf(new BigDecimal(text).intValue());
        } else if (type == Long.class) {
            return (T) Long.valueOf(new BigDecimal(text).longValue());
        } else if (type == BigDecimal.class) {
            return (T) new BigDecimal(text);
        } else if (type == Double.class) {
            return (T) Double.valueOf(text);
        } else if (type == Boolean.class) {
            // Any text other than "true", in any letter case, gives false.
            return (T) Boolean.valueOf(text);
        }
        long time = text == null ? ((java.util.Date) value).getTime() : parse(text);
        if (type == java.sql.Date.class) {
            return (T) new java.sql.Date(time);
        } else if (type == Timestamp.class) {
            return (T) new Timestamp(time);
        } else if (type == java.util.Date.class) {
            return (T) new java.util.Date(time);
        }
        throw new IllegalArgumentException("No se puede convertir " + value + " a " + type.getName());
    }

    private static long parse(String text) {
        try {
            // More than ten characters selects the date-and-time pattern, otherwise the date-only
            // one.
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Fecha no valida: " + text, e);
        }
    }
}
