/*
 * Sends each batch maintenance message of subsystem 05 through run() and checks the rows it
 * leaves. Each test saves its own batch, line, balance, form or message rows, keyed by
 * lotenumber(). Commands that need a table in the message (file records, clearing status, batch
 * messages) get it built by hand as a Table with one Record. Results are read back through the
 * session-clearing helpers of LoteTestCase, so they reflect the committed work of the command.
 */
package com.torravio.lote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.TbalanceKey;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.Tmessagelote;
import com.torravio.hb.persistence.lote.TmessageloteKey;
import com.torravio.hb.persistence.lote.Tmessagelotedetail;
import com.torravio.hb.persistence.lote.TmessagelotedetailKey;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.hb.persistence.service.Tautorizertransferdraft;
import com.torravio.hb.persistence.service.TautorizertransferdraftKey;
import com.torravio.hb.persistence.trans.Tforms;
import com.torravio.hb.persistence.trans.TformsKey;
import com.torravio.hb.persistence.uci.Tmappingdestiny;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;

import org.junit.Test;

/**
 * Cada comando de mantenimiento de lotes (modulo lote) por su transaccion (subsistema 05), sobre
 * datos propios.
 */
public class MaintenanceCommandsTest extends LoteTestCase {

    /**
     * A line of transaction 9001 that already carries a result code, as if processed. "0" marks
     * success, and any other code marks failure.
     */
    private Theadlinetransactionlote done(int n, int s, String result) {
        Theadlinetransactionlote head = this.head(n, s, "9001");
        head.setCresultado(result);
        return head;
    }

    @Test
    public void markInEjecution() throws Exception {
        int n = lotenumber();
        this.save(this.lote(n, "TLN", null));
        // Process type R marks the reverse status, setting it to "E", and records the message's
        // user, USUARIO1, as the reverse user.
        this.run(this.detail("0002", "FECHALOTE", LOTEDATE, "NUMEROLOTE", String.valueOf(n), "TIPOPROCESO", "R"));
        Tprocesstransactionlote lote = this.readLote(n);
        assertEquals("E", lote.getEstatusreverso());
        assertEquals("USUARIO1", lote.getCusuario_reverso());
    }

    @Test
    public void obtainTotalLote() throws Exception {
        int n = lotenumber();
        this.save(this.lote(n, "TLN", null), this.done(n, 1, "0"), this.item(n, 1, 1, "A" + n, "30"),
                this.done(n, 2, "DVI004"), this.item(n, 2, 1, "B" + n, "20"));
        this.run(this.detail("0003", "FECHALOTE", LOTEDATE, "NUMEROLOTE", String.valueOf(n)));
        Tprocesstransactionlote lote = this.readLote(n);
        // Only the line with result "0" counts as processed (30), while the registered total takes
        // both lines, 30 + 20 = 50.
        assertAmount("30", lote.getTotalprocesolote());
        assertAmount("50", lote.getTotalregistrolote());
    }

    @Test
    public void imperativeMarksTheFailedTransactions() throws Exception {
        int n = lotenumber();
        this.save(this.lote(n, "TLN", null), this.done(n, 1, "0"), this.done(n, 2, "DVI004"));
        Detail answer = this.run(this.detail("0004", "FECHALOTE", LOTEDATE, "NUMEROLOTE", String.valueOf(n)));
        // With one failed line, REGISTERINCONSULT comes back "1". Only that line is switched to
        // mode "I", and the successful one stays "N".
        assertEquals("1", this.text(answer, "REGISTERINCONSULT"));
        assertEquals("N", this.readHead(n, 1).getModotransaccion());
        assertEquals("I", this.readHead(n, 2).getModotransaccion());
    }

    @Test
    public void notImperative() throws Exception {
        // Without batch fields the answer is "0".
        assertEquals("0", this.text(this.run(this.detail("0005")), "REGISTERINCONSULT"));
    }

    @Test
    public void suspectTransations() throws Exception {
        // Unlike the other tests, the batch number goes as an Integer and the date as a Date here.
        Detail detail = this.detail("0006", "NUMEROLOTE", 7, "FECHALOTE", Date.valueOf(LOTEDATE));
        Table table = new Table("TLOTETRANSACCIONESARCHIVO", "t0");
        Record record = new Record();
        record.addField(new com.torravio.dto.management.Field("VALOR", "12345"));
        table.addRecord(record);
        detail.addTable(table);
        Record answer = this.run(detail).findTableByName("TLOTETRANSACCIONESARCHIVO").findRecordByNumber(0);
        // The file value is read with two implied decimals, so "12345" comes back as 123.45.
        assertEquals(new BigDecimal("123.45"), answer.findFieldByName("VALOR").getValue());
        // The message's batch number is copied into the returned record.
        assertEquals(7, answer.findFieldByName("NUMEROLOTE").getValue());
    }

    @Test
    public void returnedClearing() throws Exception {
        Detail answer = this.run(this.detail("0007"));
        assertEquals("R", this.text(answer, "OPTIONCLEARING"));
        assertEquals("1", this.text(answer, "IMPERATIVEMODE"));
    }

    @Test
    public void closeClearingMovesTheClearingBalanceToTheCentralBank() throws Exception {
        int n = lotenumber();
        String bce = "0050000001";
        // May be null when the account has no BCE balance yet, and then it counts as zero in the
        // expected sum.
        BigDecimal before = this.balance(bce, "BCE");
        // Carries n where tbalance() uses 1, and closeClearing() sends n as the origin branch, so
        // each run gets its own clearing row.
        Tbalance clearing = new Tbalance(new TbalanceKey("K" + n, ApplicationDates.DEFAULT_EXPIRY_DATE, "TRACAM", "2",
                COMPANY, "299912", n, 1, "USD", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
        clearing.setSaldomonedacuenta(new BigDecimal("500"));
        this.save(clearing, this.account("K" + n, "04", "101"), this.lote(n, "TLN", null));
        ok(this.run(this.closeClearing(n)));
        assertAmount("0", this.balance("K" + n, "TRACAM"));
        // The 500 leaves the TRACAM balance, which drops to 0, and is added to whatever BCE held
        // before.
        assertAmount(new BigDecimal("500").add(before == null ? BigDecimal.ZERO : before).toString(),
                this.balance(bce, "BCE"));
        assertEquals("C", this.readLote(n).getEstatus());
    }

    /** Cierre del canje de la sucursal n con el lote marcado "C" */
    private Detail closeClearing(int n) {
        Detail detail = this.detail("0008", "FECHALOTE", LOTEDATE, "NUMEROLOTE", String.valueOf(n));
        detail.setOriginbranch(n);
        Table table = new Table("TLOTETRANSACCIONESPROCESO", "t0");
        Record record = new Record();
        record.addField(new com.torravio.dto.management.Field("ESTATUS", "C"));
        table.addRecord(record);
        detail.addTable(table);
        return detail;
    }

    @Test
    public void closeClearingWithoutAClearingBalanceClosesTheLote() throws Exception {
        int n = lotenumber();
        this.save(this.lote(n, "TLN", null));
        // Without any clearing balance the command still succeeds and still marks the batch "C".
        ok(this.run(this.closeClearing(n)));
        assertEquals("C", this.readLote(n).getEstatus());
    }

    @Test
    public void spi2ExecuteTransferLoteAndItsReverse() throws Exception {
        this.save(this.definition("9001", 2, "DEP", "C"));
        int n = lotenumber();
        this.save(this.lote(n, "TLN", null), this.head(n, 1, "9001"), this.item(n, 1, 2, "A" + n, "25"),
                this.account("A" + n, "04", "101"));
        // The message's own id is read right after this line and stored in the draft before the
        // run.
        Detail detail = this.detail("0009", "FECHALOTE", LOTEDATE, "NUMEROLOTE", n, "$SECUENCIA", 1);
        // Keyed by the batch number, so the draft belongs to this batch. After the reverse it must
        // be gone.
        Tautorizertransferdraft draft = new Tautorizertransferdraft(new TautorizertransferdraftKey((long) n,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
        draft.setNumeromensaje(detail.getMessageid());
        this.save(draft);
        this.run(detail);
        assertEquals("0", this.readHead(n, 1).getCresultado());
        // A has no balance row beforehand. The credit on rubro 2 creates one with 25.
        assertAmount("25", this.balance("A" + n, "DEP"));

        // The reverse names the first message in messageidreverse. It records reverse result "0"
        // on the line and brings DEP back to 0.
        Detail reverse = this.detail("0009");
        reverse.setReverse("1");
        reverse.setMessageidreverse(detail.getMessageid());
        this.run(reverse);
        assertEquals("0", this.readHead(n, 1).getCresultadoreverso());
        assertAmount("0", this.balance("A" + n, "DEP"));
        assertNull(this.read(Tautorizertransferdraft.class, draft.getPk()));
    }

    @Test
    public void generateTransactionBatchParamMapsTheFormFields() throws Exception {
        // The same code serves as the transaction of the form and as the structure to map.
        String structure = "E" + lotenumber();
        String xml = "<webPage><properties><references><reference alias=\"tc1\" table=\"TCUENTA\"/></references>"
                + "</properties><containers><container>"
                + "<widget><dataSource type=\"RECORD\" alias=\"tc1\" field=\"CCUENTA\"/><attribute nom=\"req\">1</attribute></widget>"
                + "<widget><dataSource type=\"CONTROL\" field=\"MONTO\"/><attribute nom=\"val\">='5'</attribute></widget>"
                + "</container></containers></webPage>\n";
        // The trailing newline is the difference from the whole-pages test below, which saves
        // pages without one.
        this.form(structure, xml);
        this.run(this.detail("0010", "CSUBSISTEMA", "05", "CTRANSACCION", structure, "VERSIONTRANSACCION", "01",
                "CIDIOMA", "es", "CESTRUCTURA", structure));
        List<Tmappingdestiny> rows = this.mappings(structure);
        // Each widget adds one row after the first 15. The RECORD widget gives table TCUENTA at
        // index 15, and the CONTROL widget's val "='5'" gives the constant "5" at index 16.
        assertEquals(17, rows.size());
        assertEquals("TCUENTA", rows.get(15).getTabla());
        assertEquals("5", rows.get(16).getValorconstante());
    }

    /** Campos mapeados de la estructura, en orden */
    private List<Tmappingdestiny> mappings(String structure) {
        // Ordered by sequence, so list indexes match mapping positions.
        UtilHB utilHB = new UtilHB("FROM com.torravio.hb.persistence.uci.Tmappingdestiny t "
                + "WHERE t.pk.cestructura=:estructura ORDER BY t.pk.secuencia");
        utilHB.setString("estructura", structure);
        return utilHB.getList();
    }

    /**
     * Saved with Helper directly and not through save(), so there is no existence check. A key
     * used twice would fail.
     */
    private void form(String transaction, String xml) throws Exception {
        Helper.beginTransaction();
        Tforms form = new Tforms(new TformsKey("es", COMPANY, "05", transaction, "01",
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
        form.setFormatoxml(Helper.getSession().getLobHelper().createClob(xml));
        Helper.save(form);
        Helper.commitTransaction();
    }

    /** Paginas guardadas sin fin de linea, una adjunta, y atributos sin contenido */
    @Test
    public void generateTransactionBatchParamReadsTheWholePages() throws Exception {
        String structure = "E" + lotenumber();
        this.form(structure, "<webPage><properties><references><reference alias=\"tc1\" table=\"TCUENTA\"/>"
                + "</references><attached><page subsystem=\"05\" transaction=\"" + structure + "A\"/></attached>"
                + "</properties><containers><container><widget><dataSource type=\"RECORD\" alias=\"tc1\" "
                + "field=\"CCUENTA\"/><attribute nom=\"req\"></attribute><attribute nom=\"val\"></attribute>"
                + "</widget></container></containers></webPage>");
        // The attached page, named by structure + "A", supplies the CONTROL widget. Its row still
        // lands at index 16 after the main page's rows.
        this.form(structure + "A", "<webPage><containers><container><widget><dataSource type=\"CONTROL\" "
                + "field=\"MONTO\"/><attribute nom=\"val\">='5'</attribute></widget></container></containers></webPage>");
        ok(this.run(this.detail("0010", "CSUBSISTEMA", "05", "CTRANSACCION", structure, "VERSIONTRANSACCION", "01",
                "CIDIOMA", "es", "CESTRUCTURA", structure)));
        List<Tmappingdestiny> rows = this.mappings(structure);
        assertEquals(17, rows.size());
        // The empty val attribute yields the constant "NULL". The empty req attribute adds no row,
        // and the count stays 17.
        assertEquals("NULL", rows.get(15).getValorconstante());
        assertEquals("5", rows.get(16).getValorconstante());
    }

    @Test
    public void genericLotClearsTheErrorsOfTheLoteMessages() throws Exception {
        int n = lotenumber();
        Tmessagelote message = new Tmessagelote(new TmessageloteKey(Date.valueOf(LOTEDATE), n));
        message.setNumeroerroresproceso(1);
        Tmessagelotedetail line = new Tmessagelotedetail(new TmessagelotedetailKey(Date.valueOf(LOTEDATE), n, 1));
        line.setCodigoresultado("DVI004");
        line.setTextoerror("SIN FONDOS");
        this.save(message, line);
        Detail detail = this.detail("0011");
        Table table = new Table("TLOTEMENSAJES", "t0");
        Record record = new Record();
        record.addField(new com.torravio.dto.management.Field("FECHALOTE", Date.valueOf(LOTEDATE)));
        record.addField(new com.torravio.dto.management.Field("NUMEROLOTE", n));
        // The record names the batch message by date and number, and carries its current count of
        // process errors.
        record.addField(new com.torravio.dto.management.Field("NUMEROERRORESPROCESO", 1));
        table.addRecord(record);
        detail.addTable(table);
        this.ok(this.run(detail));
        // The error count on the batch message and the result code on its line both end as null.
        assertNull(this.read(Tmessagelote.class, message.getPk()).getNumeroerroresproceso());
        assertNull(this.read(Tmessagelotedetail.class, line.getPk()).getCodigoresultado());
    }
}
