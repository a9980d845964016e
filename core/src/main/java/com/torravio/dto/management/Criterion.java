/*
 * Name and value pair that Table keeps as a query criterion; Detail writes the value to XML with
 * its simple type name and reads it back typed.
 */
package com.torravio.dto.management;

import java.io.Serializable;

/**
 * Criterio de consulta de una tabla: nombre y valor.
 */
public class Criterion implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Object value;

    public Criterion(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public Object getValue() {
        return this.value;
    }
}
