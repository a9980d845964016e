/*
 * Named value of a message or record, holding any object, with helpers that read it as text,
 * BigDecimal or Integer.
 */
package com.torravio.dto.management;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Campo de un mensaje: nombre y valor.
 */
public class Field implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Object value;

    public Field(String name) {
        this.name = name;
    }

    public Field(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getStringValue() {
        return this.value == null ? null : this.value.toString();
    }

    public BigDecimal getBigDecimalValue() {
        String text = this.getStringValue();
        // Works on the value's toString, trimmed: " 3.50 " gives 3.50, a null or blank value gives
        // null, and non-numeric text throws NumberFormatException.
        return text == null || text.trim().length() == 0 ? null : new BigDecimal(text.trim());
    }

    public Integer getIntegerValue() {
        String text = this.getStringValue();
        // Same path as getBigDecimalValue, so Integer 7 and the string "7" both give 7, while
        // "7.0" throws NumberFormatException.
        return text == null || text.trim().length() == 0 ? null : Integer.valueOf(text.trim());
    }
}
