package com.torravio.view.common;

/**
 * Procesos de un subsistema que ejecutan una transaccion
 * (TSUBSISTEMATRANSACCIONEVENTO.CEVENTO).
 */
public enum ProcessTypes {

    /** Paso de un cheque local a remesa */
    TRANSFER_LOCALTOREMIT("LOCREM");

    private final String process;

    /**
     * The code as stored in CEVENTO, the same column EventTypes uses.
     */
    ProcessTypes(String pProcess) {
        this.process = pProcess;
    }

    public String getProcess() {
        return this.process;
    }
}
