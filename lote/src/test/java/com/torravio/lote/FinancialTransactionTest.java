/*
 * Drives FinancialTransaction directly, outside any batch. Each test saves item definitions for
 * transaction 9001 of subsystem 05 and a current account with a DEP balance. It then builds a
 * FinancialRequest with request() and posts it through post(), which wraps the constructor in its
 * own Hibernate transaction. Balances are read back with balance(), which clears the session
 * first, so the assertions see committed rows. When a posting throws, post() leaves its
 * transaction open, and the test rolls it back before reading.
 */
package com.torravio.lote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.fin.common.FinancialTransaction;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * La contabilizacion en que descansan los lotes: debito y credito, fondos
 * insuficientes y reverso.
 */
public class FinancialTransactionTest extends LoteTestCase {

    /**
     * Takes the base message fields from a fresh 0000 detail, so every request gets its own
     * message id. It then adds one USD item, on subaccount 0, per rubro in argument order.
     * Repeated rubros give repeated items, so (a, "30", 1, 2, 1) gives three items of 30 each.
     */
    private FinancialRequest request(String account, String value, int... rubros) throws Exception {
        FinancialRequest request = this.detail("0000").toFinancialRequest();
        request.setTransaction("9001");
        for (int rubro : rubros) {
            request.addItem(new ItemRequest(rubro, COMPANY, account, 0, new BigDecimal(value), "USD"));
        }
        return request;
    }

    /**
     * The constructor does the posting here. If it throws, commitTransaction is skipped and the
     * transaction stays open for the caller to roll back.
     */
    private void post(FinancialRequest request) throws Exception {
        Helper.beginTransaction();
        new FinancialTransaction(request);
        Helper.commitTransaction();
    }

    @Test
    public void debitAndCreditMoveTheBalanceAndRecordMovements() throws Exception {
        this.save(this.definition("9001", 1, "DEP", "D"), this.definition("9001", 2, "DEP", "C"));
        String a = "F" + lotenumber();
        this.save(this.account(a, "04", "101"), this.tbalance(a, "DEP", "100"));
        // Rubro 1 is a debit and rubro 2 a credit, so 100 - 30 + 30 - 30 leaves 70, with one
        // movement per item.
        FinancialRequest request = this.request(a, "30", 1, 2, 1);
        this.post(request);
        assertAmount("70", this.balance(a, "DEP"));
        UtilHB utilHB = new UtilHB("SELECT count(*) FROM com.torravio.hb.persistence.fin.Tmovement m "
                + "WHERE m.pk.numeromensaje=:mensaje");
        utilHB.setString("mensaje", request.getMessageid());
        assertEquals(3L, utilHB.getObject());
    }

    @Test
    public void debitBeyondTheBalanceFailsAndMovesNothing() throws Exception {
        this.save(this.definition("9001", 1, "DEP", "D"), this.definition("9001", 2, "DEP", "C"));
        String a = "F" + lotenumber();
        this.save(this.account(a, "04", "101"), this.tbalance(a, "DEP", "50"));
        try {
            // One credit of 30 and three debits of 30 would take the 50 balance to 50 + 30 - 90 =
            // -10, which is refused with DVI004.
            this.post(this.request(a, "30", 2, 1, 1, 1));
            fail();
        } catch (TorravioException e) {
            assertEquals("DVI004", e.getCode());
        }
        // Discards the transaction that post() opened and never committed, so nothing of the
        // failed request survives.
        Helper.rollbackTransaction();
        assertAmount("50", this.balance(a, "DEP"));
        // The same overdraft, 50 - 30 - 30 = -10, is accepted once the request is in mode "I".
        FinancialRequest imperative = this.request(a, "30", 1, 1);
        imperative.setMode("I");
        this.post(imperative);
        assertAmount("-10", this.balance(a, "DEP"));
    }

    @Test
    public void creditToAnUnknownAccountFailsAndPostsNothing() throws Exception {
        this.save(this.definition("9001", 2, "DEP", "C"));
        String a = "F" + lotenumber();
        try {
            // No account or balance is saved for this number, so a credit to it fails with GEN001.
            this.post(this.request(a, "30", 2));
            fail();
        } catch (TorravioException e) {
            assertEquals("GEN001", e.getCode());
        }
        Helper.rollbackTransaction();
        // The balance query finds no row for the account and returns null.
        assertNull(this.balance(a, "DEP"));
    }

    @Test
    public void reversePostsTheOppositeOfTheMessage() throws Exception {
        this.save(this.definition("9001", 1, "DEP", "D"), this.definition("9001", 2, "DEP", "C"));
        String a = "F" + lotenumber();
        this.save(this.account(a, "04", "101"), this.tbalance(a, "DEP", "100"));
        FinancialRequest request = this.request(a, "30", 1, 2, 1);
        this.post(request);
        // Carries no items. The amounts come from the message named in messageidreverse, and
        // undoing 70 brings the balance back to 100.
        FinancialRequest reverse = this.request(a, "0");
        reverse.setReverse("1");
        reverse.setMessageidreverse(request.getMessageid());
        this.post(reverse);
        assertAmount("100", this.balance(a, "DEP"));
    }
}
