package com.torravio.common;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Lectura de archivos y flujos de texto.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** Contenido del flujo como texto (UTF-8); el flujo queda abierto */
    public static String readStream(InputStream in) throws IOException {
        // Reads the whole stream into memory; invalid UTF-8 bytes are replaced, not rejected.
        return IOUtils.toString(in, "UTF-8");
    }
}
