/*
 * Holds one BalanceData per thread; getBalanceData returns null on a thread until setBalanceData
 * is called there, and the value stays until replaced.
 */
package com.torravio.balance.helper;

/**
 * Saldos de la transaccion financiera del thread actual.
 */
public final class TransactionBalance {

    private static final ThreadLocal<BalanceData> DATA = new ThreadLocal<BalanceData>();

    private TransactionBalance() {
    }

    public static void setBalanceData(BalanceData pBalanceData) {
        DATA.set(pBalanceData);
    }

    public static BalanceData getBalanceData() {
        return DATA.get();
    }
}
