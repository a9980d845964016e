/*
 * Runs whole batches through the 0001 message, which answers LOT004 and leaves the work to
 * LoteProcessor threads, so each run is followed by awaitLoteProcessors() before any reads.
 * loteType() saves the batch type, its 9001 line transaction with a 9002 credit to the main
 * account, and the item definitions the lines need. Batch heads, items, accounts and balances use
 * the run's own lotenumber() keys. Configuration keys changed for a test ("invokeRMI",
 * "maxlotethreads") are set back in finally blocks, because PropertiesHandler keeps them for later
 * tests.
 */
package com.torravio.lote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.Tlotetypeid;
import com.torravio.hb.persistence.lote.TlotetypeidKey;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.hb.persistence.lote.Tresulttransactionlotetype;
import com.torravio.hb.persistence.lote.TresulttransactionlotetypeKey;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;
import com.torravio.hb.persistence.lote.TtransactionlotetypeKey;

import org.junit.Test;

/**
 * Un lote de dos cuentas procesado con LoteProcessorCommand (05/0001),
 * normal y reverso; el registro de errores y el contador de threads.
 */
public class LoteProcessorTest extends LoteTestCase {

    /** Tipo de lote con credito unico a la cuenta principal despues del lote */
    private void loteType(String type, String function) throws Exception {
        // The batch type's function is stored as given and may be null.
        Tlotetypeid id = new Tlotetypeid(new TlotetypeidKey(COMPANY, type));
        id.setFuncionalidadlote(function);
        // Lines of this batch type post transaction 05/9001 version 01, and its principal
        // transaction 9002 credits the main account on rubro 1.
        Ttransactionlotetype transaction = new Ttransactionlotetype(new TtransactionlotetypeKey(COMPANY, type, "05",
                "9001", "01", 1));
        transaction.setCsubsistema_principal("05");
        transaction.setCtransaccion_principal("9002");
        transaction.setVersiontransaccion_principal("01");
        transaction.setRubro_principal(1);
        // Definitions for 9001 and 9002 are keyed without the type, so they may already exist from
        // another test and save() then skips them.
        this.save(id, transaction, this.definition("9001", 1, "DEP", "D"), this.definition("9001", 2, "DEP", "C"),
                this.definition("9002", 1, "DEP", "C"));
    }

    @Test
    public void batchPostsRecordsErrorsAndReverses() throws Exception {
        this.loteType("TLN", "C");
        int n = lotenumber();
        String a = "A" + n, b = "B" + n, m = "M" + n;
        this.save(this.account(a, "04", "101"), this.account(b, "04", "101"), this.account(m, "04", "101"));
        this.save(this.tbalance(a, "DEP", "100"), this.tbalance(b, "DEP", "50"), this.lote(n, "TLN", m),
                this.head(n, 1, "9001"), this.item(n, 1, 1, a, "30"),
                this.head(n, 2, "9001"), this.item(n, 2, 2, a, "10"),
                this.head(n, 3, "9001"), this.item(n, 3, 1, b, "40"),
                this.head(n, 4, "9001"), this.item(n, 4, 1, b, "40"));

        assertEquals("LOT004", this.run(this.detail("0001", "FECHALOTE", LOTEDATE, "NUMEROLOTE", String.valueOf(n),
                "TIPOPROCESO", "N")).getResponse().getCode());
        // Posting happens in LoteProcessor threads after the response comes back, so balances are
        // only read once those threads have ended.
        awaitLoteProcessors();
        assertAmount("80", this.balance(a, "DEP"));
        assertAmount("10", this.balance(b, "DEP"));
        // The main account has no balance row beforehand and ends with 120, the sum of all four
        // items (30 + 10 + 40 + 40), not just of the lines that posted.
        assertAmount("120", this.balance(m, "DEP"));
        for (int s = 1; s <= 3; s++) {
            assertEquals("0", this.readHead(n, s).getCresultado());
        }
        Theadlinetransactionlote failed = this.readHead(n, 4);
        assertEquals("DVI004", failed.getCresultado());
        assertTrue(failed.getTextoerror(), failed.getTextoerror().startsWith("LA CUENTA " + b + " NO TIENE FONDOS"));
        Tprocesstransactionlote lote = this.readLote(n);
        // The processed total counts only the successful lines, 30 + 10 + 40 = 80. The registered
        // total counts all four lines, 120.
        assertAmount("80", lote.getTotalprocesolote());
        assertAmount("120", lote.getTotalregistrolote());
        assertEquals(Integer.valueOf(1), lote.getNumeroerroresproceso());

        // Process type R reverses the same batch. Only the three posted lines are undone,
        // returning a to 100 and b to 50.
        this.run(this.detail("0001", "FECHALOTE", LOTEDATE, "NUMEROLOTE", String.valueOf(n), "TIPOPROCESO", "R"));
        awaitLoteProcessors();
        assertAmount("100", this.balance(a, "DEP"));
        assertAmount("50", this.balance(b, "DEP"));
        for (int s = 1; s <= 3; s++) {
            assertEquals("0", this.readHead(n, s).getCresultadoreverso());
        }
        // The failed line was never posted, so it gets no reverse result and adds no reverse
        // error.
        assertNull(this.readHead(n, 4).getCresultadoreverso());
        assertEquals(Integer.valueOf(0), this.readLote(n).getNumeroerroresreverso());
    }

    /** Una regla de resultado del tipo de lote contabiliza otra transaccion ante DVI004 */
    @Test
    public void resultRuleOfTheLoteTypeHandlesTheError() throws Exception {
        this.loteType("TLR", null);
        // The rule's key ties result DVI004 of batch type TLR to transaction 05/9003, whose rubro
        // 1 is a RET credit.
        Tresulttransactionlotetype rule = new Tresulttransactionlotetype(new TresulttransactionlotetypeKey(COMPANY,
                "TLR", "DVI004", "05", "9003", "01", 1));
        rule.setRubro_cuenta(1);
        this.save(rule, this.definition("9003", 1, "RET", "C"));
        int n = lotenumber();
        String b = "B" + n;
        this.save(this.account(b, "04", "101"), this.tbalance(b, "DEP", "5"), this.lote(n, "TLR", null), this.head(n, 1, "9001"),
                this.item(n, 1, 1, b, "40"));

        this.run(this.detail("0001", "FECHALOTE", LOTEDATE, "NUMEROLOTE", String.valueOf(n), "TIPOPROCESO", "N"));
        awaitLoteProcessors();
        // The debit of 40 against a DEP balance of 5 raises DVI004. The rule then posts the 9003
        // credit of 40 to RET, and the line ends with result "0" while DEP stays at 5.
        assertEquals("0", this.readHead(n, 1).getCresultado());
        assertAmount("5", this.balance(b, "DEP"));
        assertAmount("40", this.balance(b, "RET"));
    }

    /** Una transaccion que no llega al servidor (no hay fitserver.properties) queda con su error */
    @Test
    public void aTransactionThatFailsToBeSentRecordsItsError() throws Exception {
        this.loteType("TLS", null);
        int n = lotenumber();
        String a = "A" + n;
        this.save(this.account(a, "04", "101"), this.tbalance(a, "DEP", "100"), this.lote(n, "TLS", null),
                this.head(n, 1, "9001"), this.item(n, 1, 1, a, "30"));
        // Makes the processor send each line to the server instead of posting it locally.
        PropertiesHandler.getConfig("lote").setProperty("invokeRMI", "true");
        try {
            this.run(this.detail("0001", "FECHALOTE", LOTEDATE, "NUMEROLOTE", String.valueOf(n), "TIPOPROCESO", "N"));
            awaitLoteProcessors();
        } finally {
            PropertiesHandler.getConfig("lote").setProperty("invokeRMI", "false");
        }
        // The send error is recorded on the line as GEN999, and no money moves.
        assertEquals("GEN999", this.readHead(n, 1).getCresultado());
        assertAmount("100", this.balance(a, "DEP"));
    }

    @Test
    public void threadCounterWaitsForAFreeThread() throws Exception {
        int n = lotenumber();
        this.save(this.lote(n, "TLC", null));
        // Lowers the limit to two concurrent counters so a third addCounter() has to wait.
        PropertiesHandler.getConfig("batch").setProperty("maxlotethreads", 2);
        try {
            final LoteProcessor processor = new LoteProcessor(this.detail("0001", "FECHALOTE", LOTEDATE,
                    "NUMEROLOTE", String.valueOf(n)), LOTEDATE, n, "N", null, "TLC");
            // Runs on the test thread instead of as a started thread. TLC has no batch type saved
            // by this test.
            processor.process();
            // Gives the counter calls below a freshly opened session after process() has run on
            // this thread.
            Helper.setSession(HbSession.getInstance().openSession());
            assertEquals(Integer.valueOf(1), processor.addCounter());
            assertEquals(Integer.valueOf(2), processor.addCounter());
            // One-element array so the anonymous thread can hand back its result.
            final Integer[] third = new Integer[1];
            Thread waiting = new Thread() {
                public void run() {
                    try {
                        third[0] = processor.addCounter();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            };
            waiting.start();
            waiting.join(500);
            // Still blocked after half a second, because both slots are taken.
            assertTrue(waiting.isAlive());
            // Freeing one slot lets the waiting addCounter() finish within the next five seconds.
            processor.removeCounter(1);
            waiting.join(5000);
            assertFalse(waiting.isAlive());
            // The value returned is not the running count: the third call yields 1 while
            // getCount() then reports 2.
            assertEquals(Integer.valueOf(1), third[0]);
            assertEquals(Long.valueOf(2), processor.getCount());
        } finally {
            // Puts back the limit of 4 for the tests that follow.
            PropertiesHandler.getConfig("batch").setProperty("maxlotethreads", 4);
        }
    }
}
