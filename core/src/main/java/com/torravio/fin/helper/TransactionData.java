package com.torravio.fin.helper;

import com.torravio.hb.persistence.fin.Tmovement;

import java.util.ArrayList;
import java.util.List;

/**
 * Datos de la transaccion financiera en curso: los movimientos que registro.
 */
public class TransactionData {

    /**
     * Filled in posting order by FinancialTransaction.post; the list itself is never replaced.
     */
    private final List<Tmovement> movements = new ArrayList<Tmovement>();

    public List<Tmovement> getMovements() {
        return this.movements;
    }
}
