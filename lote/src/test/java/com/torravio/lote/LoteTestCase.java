/*
 * Base class for the lote tests. It builds the Hibernate factory once per class and gives each
 * test its own session in Helper, rolling back and closing it afterwards. The builders (detail,
 * lote, head, item, definition, account, tbalance) create unsaved beans with the shared company 2
 * and batch date. save() stores only rows whose key is still absent, run() executes a message with
 * begin, process and commit, and the readers clear the session first so they see committed data.
 * Keys made from lotenumber() keep each run's batches and accounts apart in a database shared by
 * all runs.
 */
package com.torravio.lote;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.MessageIdGenerator;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.TbalanceKey;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.TheadlinetransactionloteKey;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.hb.persistence.lote.TitemtransactionloteKey;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.hb.persistence.lote.TprocesstransactionloteKey;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.TitemdefinitionKey;
import com.torravio.processor.RequestProcessorBySocket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base de las pruebas: la base PostgreSQL de hibernate.properties (o la de
 * -Dhibernate.connection.url), mensajes procesados como lo hace el servidor y
 * datos de lote con claves propias de cada corrida.
 */
public abstract class LoteTestCase {

    /**
     * Company stamped on every message, batch, account, balance and definition that the helpers
     * build.
     */
    protected static final Integer COMPANY = 2;

    /**
     * Batch date and accounting date of every message. It is parsed with Date.valueOf, so it must
     * stay in yyyy-mm-dd form.
     */
    protected static final String LOTEDATE = "2026-12-10";

    /**
     * Seconds since the epoch modulo 1,000,000, fixed once per JVM, so it lies between 0 and
     * 999999.
     */
    protected static final long RUN = System.currentTimeMillis() / 1000 % 1000000;

    /**
     * Shared by all test classes in the JVM. It is read and advanced only inside the synchronized
     * lotenumber().
     */
    private static int next = 0;

    @BeforeClass
    public static void buildSession() {
        // Builds the session factory once before the tests of each subclass.
        HbSession.build("none", new String[0]);
    }

    @Before
    public void openSession() {
        // Each test gets a new session, so entities cached by one test are not seen by the next.
        Helper.setSession(HbSession.getInstance().openSession());
    }

    @After
    public void closeSession() {
        // A test that failed inside post() or save() can leave a transaction open. It is rolled
        // back here so nothing half-written is committed.
        if (Helper.getSession() != null && Helper.getSession().isOpen()) {
            Helper.rollbackTransaction();
        }
        Helper.closeSession();
    }

    /** Numero de lote (y prefijo de cuentas) propio de la corrida */
    protected static synchronized int lotenumber() {
        // Example: a RUN of 123456 makes the first call return 12345601 and the second 12345602.
        // The largest RUN times 100 still fits in an int.
        return (int) (RUN * 100 + ++next);
    }

    /**
     * Fields come in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException at the
     * last name, and a name that is not a String throws ClassCastException.
     */
    protected Detail detail(String transaction, Object... fields) {
        Detail detail = new Detail();
        // A new id on every call, so every message, and every request derived from one, has its
        // own message id.
        detail.setMessageid(MessageIdGenerator.getInstance().generateId("TST"));
        detail.setChannel("PC");
        detail.setCompany(COMPANY);
        detail.setUser("USUARIO1");
        detail.setTerminal("TERM01");
        detail.setOriginbranch(1);
        detail.setOriginoffice(1);
        detail.setAccountingdate(Date.valueOf(LOTEDATE));
        detail.setSubsystem("05");
        detail.setTransaction(transaction);
        detail.setVersion("01");
        for (int i = 0; i < fields.length; i += 2) {
            detail.addField(new Field((String) fields[i], fields[i + 1]));
        }
        return detail;
    }

    /** Procesa el mensaje como el servidor: transaccion, proceso y commit */
    protected Detail run(Detail detail) {
        RequestProcessorBySocket processor = new RequestProcessorBySocket(detail);
        processor.beginTransaction();
        Detail answer = processor.process();
        processor.doCommit();
        // Clears the session so reads after the message load what was committed, not entities
        // cached during processing.
        Helper.getSession().clear();
        return answer;
    }

    /** La respuesta es "0"; si no, falla con su mensaje */
    protected static void ok(Detail answer) {
        // Uses the technical message as the failure text, so a failed assertion shows why the
        // command failed.
        org.junit.Assert.assertEquals(answer.getResponse().getTechnicalMessage(), "0", answer.getResponse().getCode());
    }

    /** Guarda los registros que aun no existen */
    protected void save(Object... beans) throws Exception {
        Helper.beginTransaction();
        for (Object bean : beans) {
            // Each bean needs a public getPk() returning a Serializable key. Otherwise reflection
            // throws and the transaction is left open for closeSession().
            Serializable pk = (Serializable) bean.getClass().getMethod("getPk").invoke(bean);
            // Existing rows are kept as they are, so shared definitions saved by several tests, or
            // across runs, never cause a duplicate key. The first values saved for a key win.
            if (Helper.getBean(bean.getClass(), pk) == null) {
                Helper.save(bean);
            }
        }
        Helper.commitTransaction();
        Helper.getSession().clear();
    }

    @SuppressWarnings("unchecked")
    protected <T> T read(Class<T> type, Serializable pk) {
        // Clears the session first, so the bean is reloaded from the database.
        Helper.getSession().clear();
        return (T) Helper.getBean(type, pk);
    }

    protected String text(Detail detail, String field) {
        return detail.findFieldByName(field).getStringValue();
    }

    protected Tprocesstransactionlote lote(int number, String type, String mainAccount) {
        // The key is only date and number. mainAccount may be null for batch types without a
        // main-account credit.
        Tprocesstransactionlote lote = new Tprocesstransactionlote(new TprocesstransactionloteKey(Date.valueOf(LOTEDATE),
                number), COMPANY, type);
        lote.setCcuenta_principal(mainAccount);
        return lote;
    }

    protected Tprocesstransactionlote readLote(int number) {
        return this.read(Tprocesstransactionlote.class, new TprocesstransactionloteKey(Date.valueOf(LOTEDATE), number));
    }

    protected Theadlinetransactionlote head(int number, int stransaction, String transaction) {
        // Each head is one line of the batch, identified by its sequence number, on
        // 05/<transaction>/01. Lines start in mode "N".
        Theadlinetransactionlote head = new Theadlinetransactionlote(new TheadlinetransactionloteKey(
                Date.valueOf(LOTEDATE), number, stransaction), "05", transaction, "01", Date.valueOf(LOTEDATE),
                COMPANY, 1, 1);
        head.setModotransaccion("N");
        return head;
    }

    protected Theadlinetransactionlote readHead(int number, int stransaction) {
        return this.read(Theadlinetransactionlote.class,
                new TheadlinetransactionloteKey(Date.valueOf(LOTEDATE), number, stransaction));
    }

    protected Titemtransactionlote item(int number, int stransaction, int rubro, String account, String value) {
        // The key ends with the rubro, so a line holds at most one item per rubro.
        Titemtransactionlote item = new Titemtransactionlote(new TitemtransactionloteKey(Date.valueOf(LOTEDATE),
                number, stransaction, rubro));
        item.setCpersona_compania(COMPANY);
        item.setCcuenta(account);
        item.setSubcuenta(0);
        item.setValor(new BigDecimal(value));
        item.setCmoneda("USD");
        return item;
    }

    /** Rubro de una transaccion del subsistema 05: categoria y D (debito) o C (credito) */
    protected Titemdefinition definition(String transaction, int rubro, String category, String debitcredit) {
        // The key has no company, so one definition per subsystem 05 transaction, version and
        // rubro serves every test.
        Titemdefinition definition = new Titemdefinition(new TitemdefinitionKey("05", transaction, "01", rubro));
        definition.setCpersona_compania(COMPANY);
        definition.setCategoria(category);
        definition.setDebitocredito(debitcredit);
        return definition;
    }

    protected Taccount account(String number, String subsystem, String product) {
        // Keyed at the default expiry timestamp, the same one tbalance() uses.
        Taccount account = new Taccount(new TaccountKey(number, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, COMPANY));
        account.setCsubsistema(subsystem);
        account.setCproducto(product);
        account.setCmoneda("USD");
        return account;
    }

    protected Tbalance tbalance(String account, String category, String value) {
        // Keyed at the default expiry date and timestamp with the same currency as the account.
        Tbalance balance = new Tbalance(new TbalanceKey(account, ApplicationDates.DEFAULT_EXPIRY_DATE, category, "2",
                COMPANY, "299912", 1, 1, "USD", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
        balance.setSaldomonedacuenta(new BigDecimal(value));
        return balance;
    }

    /** Saldo vigente de la cuenta en la categoria, o null */
    protected BigDecimal balance(String account, String category) {
        Helper.getSession().clear();
        // Filters only by account and category, so it assumes at most one balance row for that
        // pair.
        UtilHB utilHB = new UtilHB("SELECT tb.saldomonedacuenta FROM com.torravio.hb.persistence.fin.Tbalance tb "
                + "WHERE tb.pk.ccuenta=:cuenta AND tb.pk.categoria=:categoria");
        utilHB.setString("cuenta", account);
        utilHB.setString("categoria", category);
        return (BigDecimal) utilHB.getObject();
    }

    protected static void assertAmount(String expected, BigDecimal actual) {
        // Compares with compareTo, so a scale difference such as 70 and 70.00 still matches. A
        // null actual fails with the message.
        org.junit.Assert.assertTrue("esperado " + expected + ", es " + actual,
                actual != null && new BigDecimal(expected).compareTo(actual) == 0);
    }

    /** Espera a que terminen los lotes que se procesan en su propio thread */
    protected static void awaitLoteProcessors() throws InterruptedException {
        // Takes a snapshot of the live threads. A LoteProcessor started after the snapshot is not
        // waited for, and each join gives up after 60 seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof LoteProcessor) {
                thread.join(60000);
            }
        }
    }
}
