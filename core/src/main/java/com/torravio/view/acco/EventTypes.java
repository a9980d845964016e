package com.torravio.view.acco;

/**
 * Eventos de un subsistema que ejecutan una transaccion
 * (TSUBSISTEMATRANSACCIONEVENTO.CEVENTO).
 */
public enum EventTypes {

    /** Cierre de canje */
    CLEARING_CLOSE("CIECANJE");

    private final String event;

    /**
     * The code as stored in CEVENTO.
     */
    EventTypes(String pEvent) {
        this.event = pEvent;
    }

    public String getEvent() {
        return this.event;
    }
}
