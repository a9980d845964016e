package com.torravio.common.logger;

import org.apache.log4j.Logger;

/**
 * Entrega el logger de log4j de la clase que lo solicita.
 */
public final class TorravioLogger {

    private TorravioLogger() {
    }

    public static Logger getLogger() {
        // Frame 0 of the new trace is this method, so frame 1 is the caller, whose class names the
        // logger.
        return Logger.getLogger(new Throwable().getStackTrace()[1].getClassName());
    }
}
