/*
 * Each test builds a Detail for one lote command from a transaction code and alternating field
 * names and values, and runs it with the inherited run helper. It then reads back what the command
 * wrote: lote heads, item lines, balances, remit rows or a response code. The per-lote rows use
 * LOTEDATE and a lote number from lotenumber, so each test works on its own lote. The tax and
 * protest tests run commands that number their lotes themselves under TAXDATE. They find that lote
 * through the item's account, then set the saved balance or fine back to zero in a separate
 * transaction.
 */
package com.torravio.lote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.view.Tcheck;
import com.torravio.hb.persistence.acco.view.TcheckKey;
import com.torravio.hb.persistence.acco.view.Tlocalcheckaccount;
import com.torravio.hb.persistence.acco.view.TlocalcheckaccountKey;
import com.torravio.hb.persistence.acco.view.Tremitcheckaccount;
import com.torravio.hb.persistence.acco.view.TremitcheckaccountKey;
import com.torravio.hb.persistence.acco.view.Tremitletter;
import com.torravio.hb.persistence.acco.view.TremitletterKey;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.hb.persistence.lote.TitemtransactionloteKey;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.hb.persistence.lote.TprocesstransactionloteKey;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;
import com.torravio.hb.persistence.lote.TtransactionlotetypeKey;
import com.torravio.hb.persistence.service.Tautorizertransferdraft;
import com.torravio.hb.persistence.service.TautorizertransferdraftKey;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.junit.Test;

/**
 * Los comandos que cargan lotes y procesan cheques, transferencias e
 * impuestos, cada uno por su transaccion (subsistema 05), con los tipos de
 * lote y parametros que trae data.sql.
 */
public class ProcessCommandsTest extends LoteTestCase {

    /** Fecha contable de los lotes que numeran los propios comandos */
    private static final String TAXDATE = "2026-12-11";

    /**
     * Builds the field list that most lote commands here share. It holds four fixed name/value
     * pairs, followed by the caller's extra pairs. For example, loteFields(7, "GEAH", "CUENTA",
     * "A7") gives ten entries: FECHALOTE, LOTEDATE, NUMEROLOTE, "7", $TIPOLOTE, GEAH, $SECUENCIA,
     * "1", CUENTA, A7.
     */
    private Object[] loteFields(int n, String type, Object... more) {
        // The 8 is the four fixed pairs; the extras are appended after them.
        Object[] fields = new Object[8 + more.length];
        // $SECUENCIA is always "1", which is why these tests read heads with sequence 1.
        System.arraycopy(new Object[] {"FECHALOTE", LOTEDATE, "NUMEROLOTE", String.valueOf(n), "$TIPOLOTE", type,
                "$SECUENCIA", "1"}, 0, fields, 0, 8);
        System.arraycopy(more, 0, fields, 8, more.length);
        return fields;
    }

    /**
     * Reads one item line of lote n dated LOTEDATE, with the key part beside the lote number fixed
     * at 1. The rubro picks the line: tests read rubro 1 for the loaded account and higher rubros
     * for counterpart or tariff lines.
     */
    private Titemtransactionlote readItem(int n, int rubro) {
        return this.read(Titemtransactionlote.class, new TitemtransactionloteKey(Date.valueOf(LOTEDATE), n, 1, rubro));
    }

    /**
     * Transaction 0012 maps a process code to a lote type. Code 147 yields GEAH, and an unknown
     * code yields null.
     */
    @Test
    public void changeGEALoteSetsTheTypeOfTheProcessCode() throws Exception {
        // The request sends $TIPOLOTE as null, and the answer must carry GEAH.
        Detail answer = this.run(this.detail("0012", "CODIGOPROCESO", "147", "$TIPOLOTE", null));
        assertEquals("GEAH", this.text(answer, "$TIPOLOTE"));
        // Code 999 is sent with "X" and the answer holds null, so the command overwrites the sent
        // value rather than keeping it.
        assertNull(this.text(this.run(this.detail("0012", "CODIGOPROCESO", "999", "$TIPOLOTE", "X")), "$TIPOLOTE"));
    }

    /**
     * Loads two records through 0013 and then starts processing with 0001. The saved balances are
     * A at 100 and B at 50, and each record carries 20. After processing, the balances must show A
     * at 80 and B at 30.
     */
    @Test
    public void genericLoteLoadsABatchThatThenRuns() throws Exception {
        int n = lotenumber();
        this.save(this.lote(n, "GEAH", null), this.tbalance("A" + n, "DEP", "100"), this.tbalance("B" + n, "DEP", "50"),
                this.account("A" + n, "04", "101"), this.account("B" + n, "04", "101"));
        // Record s=1 uses account A and cheque 101, and record s=2 uses account B and cheque 102.
        // Both carry SECUENCIAL 7 and VALOR 20.
        for (int s = 1; s <= 2; s++) {
            ok(this.run(this.detail("0013", "FECHALOTE", LOTEDATE, "NUMEROLOTE", String.valueOf(n), "SECUENCIAL", "7",
                    "$TIPOLOTE", "GEAH", "$SECUENCIA", String.valueOf(s), "CUENTA", (s == 1 ? "A" : "B") + n,
                    "CHEQUE", "10" + s, "VALOR", "20")));
        }
        // The head of sequence 2 takes the cheque "102" as its document number and SECUENCIAL 7 as
        // its clearing sequence.
        Theadlinetransactionlote head = this.readHead(n, 2);
        assertEquals("1001", head.getCtransaccion());
        assertEquals("102", head.getNumerodocumento());
        assertEquals(Long.valueOf(7), head.getSecuencialote_camara());
        // TIPOPROCESO "N" starts the run, and awaitLoteProcessors blocks until it has finished
        // before the balances are read.
        this.run(this.detail("0001", "FECHALOTE", LOTEDATE, "NUMEROLOTE", String.valueOf(n), "TIPOPROCESO", "N"));
        awaitLoteProcessors();
        assertAmount("80", this.balance("A" + n, "DEP"));
        assertAmount("30", this.balance("B" + n, "DEP"));
        // A result code of "0" is expected on the head once the record has been processed.
        assertEquals("0", this.readHead(n, 2).getCresultado());
    }

    /**
     * When SECUENCIAL and VALOR are left out, the record still loads the account, and the clearing
     * sequence and the value stay null.
     */
    @Test
    public void genericLoteLoadsARecordWithoutSequentialNorAmount() throws Exception {
        int n = lotenumber();
        ok(this.run(this.detail("0013", this.loteFields(n, "GEAH", "CUENTA", "A" + n, "CHEQUE", "101"))));
        assertNull(this.readHead(n, 1).getSecuencialote_camara());
        assertEquals("A" + n, this.readItem(n, 1).getCcuenta());
        assertNull(this.readItem(n, 1).getValor());
    }

    /**
     * A CHQCAM lote uses transaction 1002, and the cheque number lands in chequegirado.
     */
    @Test
    public void clearingCheckLote() throws Exception {
        int n = lotenumber();
        ok(this.run(this.detail("0014", this.loteFields(n, "CHQCAM", "CUENTA", "A" + n, "CHEQUE", "123", "VALOR",
                "45.50"))));
        assertEquals("1002", this.readHead(n, 1).getCtransaccion());
        Titemtransactionlote item = this.readItem(n, 1);
        assertEquals("A" + n, item.getCcuenta());
        assertEquals("123", item.getChequegirado());
        assertAmount("45.50", item.getValor());
    }

    /**
     * Transaction 0015 writes a different table depending on TIPO-DE-CHEQUE. Type 6 writes a remit
     * row, a remit letter and a REM balance. Type 1 writes a local cheque row. Type 3 is refused
     * with DVI196.
     */
    @Test
    public void remitCheckLoteRegistersTheChecksAndTheRemitBalance() throws Exception {
        int n = lotenumber();
        this.save(this.account("D" + n, "04", "101"));
        // In this array, index 3 is the value of TIPO-DE-CHEQUE and index 11 is the value of
        // CHEQUE; later steps change them in place.
        Object[] fields = {"FECHALOTE", LOTEDATE, "TIPO-DE-CHEQUE", "6", "BANCO", "0010", "CUENTA-DESTINO", "D" + n,
            "CUENTA-ORIGEN", "O" + n, "CHEQUE", "55", "VALOR", "80", "CARTA-REMESA", "CR" + n, "LOTE", "3",
            "SECUENCIAL", "4", "TIPO-DE-CUENTA-ORIGEN", "1", "FECHA", LOTEDATE, "DIAS", "2"};
        ok(this.run(this.detail("0015", fields)));
        // Midnight of LOTEDATE as a Timestamp, the form the row keys use for the real date.
        Timestamp freal = new Timestamp(Date.valueOf(LOTEDATE).getTime());
        Tremitcheckaccount remit = this.read(Tremitcheckaccount.class, new TremitcheckaccountKey("0010", "O" + n, "1",
                55L, freal));
        assertEquals("CR" + n, remit.getNumerocartaremesa());
        // The confirmation date expected for FECHA=LOTEDATE with DIAS 2.
        assertEquals(Date.valueOf("2026-12-14"), remit.getFconfirmacion());
        assertTrue(this.read(Tremitletter.class, new TremitletterKey("CR" + n, COMPANY)) != null);
        // The 80 of the cheque must appear as the REM balance of the destination account.
        assertAmount("80", this.balance("D" + n, "REM"));

        // Type 1 with a new cheque, 56, so its row gets its own key instead of reusing cheque 55.
        fields[3] = "1";
        fields[11] = "56";
        ok(this.run(this.detail("0015", fields)));
        assertEquals(Date.valueOf("2026-12-14"), this.read(Tlocalcheckaccount.class, new TlocalcheckaccountKey("0010",
                "O" + n, "1", 56L, freal)).getFconfirmacion());
        // Type 3 keeps cheque 56 and is answered with code DVI196.
        fields[3] = "3";
        assertEquals("DVI196", this.run(this.detail("0015", fields)).getResponse().getCode());
    }

    /**
     * A CHQDEV lote marks the head with status DEV and reason 5, taken from MOTIVO-DEVOLUCION. The
     * BANCO value becomes the item's transit route.
     */
    @Test
    public void returnedCheckLote() throws Exception {
        int n = lotenumber();
        ok(this.run(this.detail("0016", this.loteFields(n, "CHQDEV", "CUENTA", "A" + n, "CHEQUE", "77", "VALOR", "12",
                "MOTIVO-DEVOLUCION", "5", "FECHA", LOTEDATE, "CUENTA-ORIGEN", "O" + n, "BANCO", "0010"))));
        Theadlinetransactionlote head = this.readHead(n, 1);
        assertEquals("DEV", head.getCestatuscheque());
        assertEquals(Integer.valueOf(5), head.getCmotivoestatuscheque());
        assertEquals("0010", this.readItem(n, 1).getRutatransito());
    }

    /** Los registros de los lotes de otra compania quedan en esa compania */
    @Test
    public void lotesOfAnotherCompanyKeepItsCompany() throws Exception {
        // Saves the CHQDEV and GEAH lote types under 3, the company the details carry below, so
        // both commands find their type for that company. The items must then record company 3.
        this.save(new Ttransactionlotetype(new TtransactionlotetypeKey(3, "CHQDEV", "05", "1003", "01", 1)),
                new Ttransactionlotetype(new TtransactionlotetypeKey(3, "GEAH", "05", "1001", "01", 1)));
        int n = lotenumber();
        Detail returned = this.detail("0016", this.loteFields(n, "CHQDEV", "CUENTA", "A" + n, "CHEQUE", "77", "VALOR",
                "12", "MOTIVO-DEVOLUCION", "5", "FECHA", LOTEDATE, "CUENTA-ORIGEN", "O" + n, "BANCO", "0010"));
        returned.setCompany(3);
        ok(this.run(returned));
        assertEquals(Integer.valueOf(3), this.readItem(n, 1).getCpersona_compania());
        int m = lotenumber();
        Detail generic = this.detail("0013", this.loteFields(m, "GEAH", "SECUENCIAL", "7", "CUENTA", "A" + m, "CHEQUE",
                "101", "VALOR", "20"));
        generic.setCompany(3);
        ok(this.run(generic));
        assertEquals(Integer.valueOf(3), this.readItem(m, 1).getCpersona_compania());
    }

    /**
     * A CHQTRA lote takes LOTE 3 as the head's clearing lote number. The origin account goes on
     * rubro 1 and the destination account on rubro 3.
     */
    @Test
    public void transferredCheckLote() throws Exception {
        int n = lotenumber();
        ok(this.run(this.detail("0017", this.loteFields(n, "CHQTRA", "CUENTA-DESTINO", "D" + n, "CUENTA-ORIGEN",
                "O" + n, "CHEQUE", "88", "VALOR", "64", "LOTE", "3", "SECUENCIAL", "9", "FECHA", LOTEDATE))));
        assertEquals(Long.valueOf(3), this.readHead(n, 1).getNumerolote_camara());
        assertEquals("O" + n, this.readItem(n, 1).getCcuenta());
        assertEquals("D" + n, this.readItem(n, 3).getCcuenta());
    }

    /**
     * An SPIB lote loads only when CUENTABANCOBENEFICIARIO names a saved account. For an unknown
     * account the answer is still ok, but no head is written.
     */
    @Test
    public void spi2TransferLoteLoadsOnlyForAnExistingAccount() throws Exception {
        int n = lotenumber();
        this.save(this.account("C" + n, "04", "101"));
        ok(this.run(this.detail("0018", this.loteFields(n, "SPIB", "NUMEROREFERENCIA", "REF" + n,
                "CUENTABANCOBENEFICIARIO", "C" + n, "MONTO", "150", "CTIPOCUENTAORDENPAGO", "1"))));
        assertEquals("C" + n, this.readItem(n, 1).getCcuenta());
        // Rubro 2 holds the fixed counterpart account, whatever the beneficiary is.
        assertEquals("0050000002", this.readItem(n, 2).getCcuenta());
        int m = lotenumber();
        ok(this.run(this.detail("0018", this.loteFields(m, "SPIB", "NUMEROREFERENCIA", "REF" + m,
                "CUENTABANCOBENEFICIARIO", "NOEXISTE", "MONTO", "150", "CTIPOCUENTAORDENPAGO", "1"))));
        assertNull(this.readHead(m, 1));
    }

    /**
     * An SPI2 lote loads four lines. Rubro 1 holds the 150, rubro 3 holds the tariff of 0.50, and
     * rubros 2 and 4 go to the counterpart account.
     */
    @Test
    public void spi2TransferLoteAddItemChargesTheTariff() throws Exception {
        int n = lotenumber();
        this.save(this.account("C" + n, "04", "101"));
        ok(this.run(this.detail("0019", this.loteFields(n, "SPI2", "NUMSECBCE", "BCE" + n, "CUENTABANCOBENEFICIARIO",
                "C" + n, "MONTO", "150", "CTIPOCUENTAORDENPAGO", "1"))));
        assertAmount("150", this.readItem(n, 1).getValor());
        assertEquals("0050000002", this.readItem(n, 2).getCcuenta());
        assertAmount("0.50", this.readItem(n, 3).getValor());
        assertEquals("0050000002", this.readItem(n, 4).getCcuenta());
    }

    /**
     * An SCI2 lote takes its amount from the MONTO field of the TGIROSTRANSFERENCIASAUTORIZADO
     * table attached to the detail, not from a plain field. NUMSECBCE becomes the head's document
     * number.
     */
    @Test
    public void sci2TransferLoteAddItem() throws Exception {
        int n = lotenumber();
        this.save(this.account("C" + n, "04", "101"));
        Detail detail = this.detail("0020", this.loteFields(n, "SCI2", "NUMSECBCE", "BCE" + n, "CUENTABANCOORDENANTE",
                "C" + n, "CTIPOCUENTAORDENPAGO_ORDENANTE", "1"));
        Table table = new Table("TGIROSTRANSFERENCIASAUTORIZADO", "t0");
        Record record = new Record();
        record.addField(new Field("MONTO", "200"));
        table.addRecord(record);
        detail.addTable(table);
        ok(this.run(detail));
        assertEquals("BCE" + n, this.readHead(n, 1).getNumerodocumento());
        assertEquals("C" + n, this.readItem(n, 1).getCcuenta());
        assertAmount("200", this.readItem(n, 2).getValor());
    }

    /**
     * An SPI4 lote finds the saved draft through NUMREFOPIORDENANTE = n. With state 2 it loads the
     * transfer in reverse: the credit account Y on rubro 1 and the debit account X on rubro 2.
     * With state 1 it loads nothing.
     */
    @Test
    public void spi4TransferLoteReturnsTheTransferUnlessItsStateIsOne() throws Exception {
        int n = lotenumber();
        // The draft is keyed by the same n that the request sends as its reference.
        Tautorizertransferdraft draft = new Tautorizertransferdraft(new TautorizertransferdraftKey((long) n,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
        draft.setCcuenta_debito("X" + n);
        draft.setCcuenta_credito("Y" + n);
        draft.setMonto(new BigDecimal("60"));
        this.save(draft);
        ok(this.run(this.detail("0021", this.loteFields(n, "SPI4", "NUMREFOPIORDENANTE", String.valueOf(n),
                "CODESTADOOPI", "2"))));
        assertEquals("Y" + n, this.readItem(n, 1).getCcuenta());
        assertEquals("X" + n, this.readItem(n, 2).getCcuenta());
        int m = lotenumber();
        ok(this.run(this.detail("0021", this.loteFields(m, "SPI4", "NUMREFOPIORDENANTE", String.valueOf(n),
                "CODESTADOOPI", "1"))));
        assertNull(this.readHead(m, 1));
    }

    /**
     * A TRAN lote resolves CUENTADEBITO either by the account number itself or by its old number.
     * It rejects an unknown debit account with DVI192 and reads MONTO as hundredths.
     */
    @Test
    public void processTransferAddItemFindsTheAccountByItsOldNumber() throws Exception {
        int n = lotenumber();
        Taccount old = this.account("PX" + n, "04", "101");
        // The old number is n padded to ten digits, so n=42 gives "0000000042". The request sends
        // it unpadded, as "42".
        old.setCuentaanterior(String.format("%010d", n));
        this.save(old, this.account("C" + n, "04", "101"));
        ok(this.run(this.detail("0022", this.loteFields(n, "TRAN", "CUENTADEBITO", String.valueOf(n), "CUENTACREDITO",
                "C" + n, "MONTO", "12345"))));
        assertEquals("PX" + n, this.readItem(n, 1).getCcuenta());
        // A MONTO of 12345 is stored as 123.45.
        assertAmount("123.45", this.readItem(n, 2).getValor());
        assertEquals("DVI192", this.run(this.detail("0022", this.loteFields(lotenumber(), "TRAN", "CUENTADEBITO",
                "99" + n, "CUENTACREDITO", "C" + n, "MONTO", "100"))).getResponse().getCode());
        int m = lotenumber();
        // A third lote debits PX by its own number; both of its items must carry the currency USD.
        ok(this.run(this.detail("0022", this.loteFields(m, "TRAN", "CUENTADEBITO", "PX" + n, "CUENTACREDITO", "C" + n,
                "MONTO", "100"))));
        assertEquals("USD", this.readItem(m, 1).getCmoneda());
        assertEquals("USD", this.readItem(m, 2).getCmoneda());
    }

    /** Lote (de TAXDATE) en que el comando cargo la cuenta, con su tipo */
    private String loadedType(String account) {
        // Looks up the lote number of the TAXDATE item for this account. getObject expects a
        // single match, so each account must be loaded once on that date.
        UtilHB utilHB = new UtilHB("SELECT i.pk.numerolote FROM com.torravio.hb.persistence.lote.Titemtransactionlote i "
                + "WHERE i.pk.fechalote=:fecha AND i.ccuenta=:cuenta");
        utilHB.setDate("fecha", Date.valueOf(TAXDATE));
        utilHB.setString("cuenta", account);
        Integer number = (Integer) utilHB.getObject();
        // Reads the process row of that lote and returns its lote type.
        return this.read(Tprocesstransactionlote.class, new TprocesstransactionloteKey(Date.valueOf(TAXDATE), number))
                .getCtipolote();
    }

    @Test
    public void payTaxesLoadTheBalancesOfTheirCategory() throws Exception {
        // Each row holds the transaction to run, the balance category it collects, and the lote
        // type expected for that category.
        String[][] taxes = {{"0023", "JBGCHE", "JBG"}, {"0024", "SOLCHE", "SOLCA"}, {"0025", "INNCHE", "INNFA"}};
        for (String[] tax : taxes) {
            String account = "T" + lotenumber();
            // A balance of 15 in the tax's category, on a fresh account, gives the command
            // something to load.
            Tbalance balance = this.tbalance(account, tax[1], "15");
            this.save(balance);
            Detail detail = this.detail(tax[0]);
            // The command numbers its lote under this accounting date, which is the date
            // loadedType searches.
            detail.setAccountingdate(Date.valueOf(TAXDATE));
            ok(this.run(detail));
            assertEquals(tax[2], this.loadedType(account));
            // Sets the balance to zero and merges it in its own transaction, so that row no longer
            // holds an amount after the test.
            balance.setSaldomonedacuenta(BigDecimal.ZERO);
            Helper.beginTransaction();
            Helper.getSession().merge(balance);
            Helper.commitTransaction();
        }
    }

    @Test
    public void payFineOfCheckProtestLoadsTheFines() throws Exception {
        String account = "P" + lotenumber();
        // A cheque in PRO status with a pending fine of 12 is the row that transaction 0026 loads
        // into a PROTESTO lote.
        Tcheck check = new Tcheck(new TcheckKey(account, 9, COMPANY, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
        check.setCestatuscheque("PRO");
        check.setMultapendienteentrega(new BigDecimal("12"));
        this.save(check);
        Detail detail = this.detail("0026");
        detail.setAccountingdate(Date.valueOf(TAXDATE));
        ok(this.run(detail));
        assertEquals("PROTESTO", this.loadedType(account));
        // Sets the pending fine to zero after the check, in its own transaction.
        check.setMultapendienteentrega(BigDecimal.ZERO);
        Helper.beginTransaction();
        Helper.getSession().merge(check);
        Helper.commitTransaction();
    }
}
