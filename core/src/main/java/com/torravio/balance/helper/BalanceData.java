package com.torravio.balance.helper;

import com.torravio.hb.persistence.fin.Tbalance;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saldos que mueve la transaccion financiera en curso, por cuenta y categoria.
 */
public class BalanceData {

    /**
     * Insertion order is kept, so balances are iterated in the order they were added.
     */
    private final Map<String, Tbalance> balances = new LinkedHashMap<String, Tbalance>();

    public Map<String, Tbalance> getBalances() {
        return this.balances;
    }
}
