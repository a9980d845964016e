/*
 * Turns text into GZIP bytes and back, encoding text as UTF-8 on both sides, so compress and
 * decompress round-trip any string.
 */
package com.torravio.common.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Comprime y descomprime los mensajes (GZIP, UTF-8).
 */
public final class CompressorUtils {

    private static final String ENCODING = "UTF-8";

    private CompressorUtils() {
    }

    public static byte[] compress(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(text.getBytes(ENCODING));
        // Closing writes the GZIP trailer; the bytes are read only afterwards, since before that
        // they are incomplete.
        gzip.close();
        return bytes.toByteArray();
    }

    public static String decompress(byte[] data) throws IOException {
        return IOUtils.toString(new GZIPInputStream(new ByteArrayInputStream(data)), ENCODING);
    }
}
