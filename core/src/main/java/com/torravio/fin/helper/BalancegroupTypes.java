package com.torravio.fin.helper;

/**
 * Grupos de balance de los saldos (TSALDOS.CGRUPOBALANCE).
 */
public enum BalancegroupTypes {

    /** Pasivos: los depositos de los clientes */
    LIABILITIES("2");

    /**
     * Code stored in the balance key when FinancialTransaction creates a balance.
     */
    private final String code;

    BalancegroupTypes(String pCode) {
        this.code = pCode;
    }

    public String getCode() {
        return this.code;
    }
}
