/*
 * Keeps one TransactionData per thread. setTransactionData stores it; getTransactionData returns
 * it, or null on a thread where nothing was set, which FinancialTransaction replaces with its own
 * instance.
 */
package com.torravio.fin.helper;

/**
 * Datos de la transaccion financiera del thread actual.
 */
public final class TransactionHelper {

    /**
     * Each thread sees only its own value, and the value stays until replaced because nothing here
     * removes it.
     */
    private static final ThreadLocal<TransactionData> DATA = new ThreadLocal<TransactionData>();

    private TransactionHelper() {
    }

    public static void setTransactionData(TransactionData pTransactionData) {
        DATA.set(pTransactionData);
    }

    public static TransactionData getTransactionData() {
        return DATA.get();
    }
}
