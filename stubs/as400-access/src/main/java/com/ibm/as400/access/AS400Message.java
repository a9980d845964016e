/*
 * Stand-in for IBM's com.ibm.as400.access.AS400Message (jt400): the AS400 (SIAF system) cannot be had here.
 * A message that a program call leaves when it fails.
 */
package com.ibm.as400.access;

public class AS400Message {

    private final String id;

    private final String text;

    public AS400Message(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getID() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }
}
