/*
 * Stand-in for IBM's com.ibm.as400.data.ProgramCallDocument (jt400): the AS400 (SIAF system) and its RPG
 * programs cannot be had here. A call answers from a properties file that a try or a test writes: the file
 * named by the system property "as400.programs" (by default ~/torravio/as400-programs.properties), read at
 * each call, with one line per output of a program, DOCUMENT.element.parameter=value, e.g.
 *     SY0062P.pinpad.pmto=000000012345
 * The parameters that the file does not name keep the value that the caller set. A program without lines
 * in the file fails with the message CPF3CF1.
 */
package com.ibm.as400.data;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ProgramCallDocument {

    private final String document;

    private final Map<String, Object> values = new HashMap<String, Object>();

    private AS400Message[] messages = new AS400Message[0];

    /**
     * No PCML is loaded here. jt400 parses the named document and throws if it cannot be found.
     */
    public ProgramCallDocument(AS400 system, String document) {
        this.document = document;
    }

    public void setValue(String name, Object value) {
        this.values.put(name, value);
    }

    public Object getValue(String name) {
        return this.values.get(name);
    }

    public boolean callProgram(String program) throws IOException {
        Properties outputs = new Properties();
        File file = new File(System.getProperty("as400.programs",
                System.getProperty("user.home") + "/torravio/as400-programs.properties"));
        if (file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                outputs.load(in);
            } finally {
                in.close();
            }
        }
        String prefix = this.document + "." + program + ".";
        boolean found = false;
        for (String key : outputs.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                this.values.put(key.substring(this.document.length() + 1), outputs.getProperty(key));
                found = true;
            }
        }
        if (!found) {
            this.messages = new AS400Message[] {new AS400Message("CPF3CF1",
                    "Programa " + this.document + " sin respuesta definida en " + file)};
        }
        return found;
    }

    /**
     * The program name is ignored, and the last failure's messages remain after a later successful
     * call.
     */
    public AS400Message[] getMessageList(String program) {
        return this.messages;
    }
}
