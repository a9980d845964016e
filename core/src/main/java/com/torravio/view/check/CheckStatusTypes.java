package com.torravio.view.check;

/**
 * Estatus de los cheques (TCHEQUES.CESTATUSCHEQUE).
 */
public enum CheckStatusTypes {

    /** Cheque protestado */
    PROTESTED("PRO");

    private final String status;

    /**
     * The code as stored in CESTATUSCHEQUE.
     */
    CheckStatusTypes(String pStatus) {
        this.status = pStatus;
    }

    public String getStatus() {
        return this.status;
    }
}
