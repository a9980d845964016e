/*
 * Builds message ids as the channel, a 15-digit yyMMddHHmmssSSS timestamp and a 4-digit sequence;
 * synchronized so concurrent calls get distinct sequence numbers.
 */
package com.torravio.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Genera los identificadores unicos de mensaje: canal + fecha/hora + secuencia.
 */
public final class MessageIdGenerator {

    private static final MessageIdGenerator INSTANCE = new MessageIdGenerator();

    private int sequence = 0;

    private MessageIdGenerator() {
    }

    public static MessageIdGenerator getInstance() {
        return INSTANCE;
    }

    public synchronized String generateId(String channel) {
        // Runs 1 to 9999 and then wraps to 0; a null channel adds no prefix.
        this.sequence = (this.sequence + 1) % 10000;
        return (channel == null ? "" : channel) + new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date())
                + String.format("%04d", this.sequence);
    }
}
