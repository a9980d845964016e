/*
 * Numbered row of a table, holding its fields in insertion order; names are not checked for
 * duplicates, so lookups return the first field with a given name.
 */
package com.torravio.dto.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registro de una tabla del mensaje.
 */
public class Record implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; Table.addRecord fills it in when it is missing.
     */
    private Integer number;

    private final List<Field> fields = new ArrayList<Field>();

    public Integer getNumber() {
        return this.number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public List<Field> getFields() {
        return this.fields;
    }

    public void addField(Field field) {
        this.fields.add(field);
    }

    public Field findFieldByName(String name) {
        for (Field field : this.fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Appends a field with a null value when the name is missing, so later calls with that name
     * return the same field object.
     */
    public Field findFieldByNameCreate(String name) {
        Field field = this.findFieldByName(name);
        if (field == null) {
            field = new Field(name);
            this.addField(field);
        }
        return field;
    }
}
