/*
 * Seeds the main database and the in-memory AS400 substitute with switch records and their routed
 * transactions. It then runs switch transactions 0101 (confirmation), 0102 (reversal) and 0103
 * (query) through the processor and checks balances and movements directly in the database. For
 * one time value, switchRecord() writes the routed XML Detail, a debit and a credit movement, and
 * the switch account, plus the customer account with balance 100 when asked. Last it writes the
 * F8048 row carrying the same RUN, date and time. Every test empties F8048 and F8049 first, while
 * rows in the main database stay apart through keys built from RUN.
 */
package com.torravio.siaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torravio.common.conectivity.HbSession;
import com.torravio.common.conectivity.HbSessionAuxiliar;
import com.torravio.dto.management.Detail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.junit.Test;

/**
 * Transacciones del switch UBA a traves del procesador: los registros del switch en el sustituto
 * del AS400 y, en PostgreSQL, la transaccion que la UCI enruto para cada uno (TTRANSACCIONESRUTEADAS, con la
 * trama del Detail) y sus movimientos: debito a la cuenta del cliente (DEP), credito a la del switch (UBA).
 */
public class UbaTransactionsTest extends SiafTestCase {

    /** Numero de auditoria propio de la corrida: la base principal conserva lo de corridas anteriores */
    private static final String RUN = String.format("%06d", System.currentTimeMillis() / 1000 % 1000000);

    /**
     * The same date appears as text in the routed transaction id and as a BigDecimal in TRADAT.
     */
    private static final String DATE = "20261210";

    /**
     * Registro del switch en F8048, su transaccion enrutada y la cuenta del switch; con saldo, la cuenta del
     * cliente existe y tiene 100
     */
    private static void switchRecord(int msgtyp, String time, String customer, boolean balance) throws Exception {
        // With RUN 123456 and time 100000, the message id is ONL123456100000 and the routed id is
        // UBK12345620261210100000. The movements carry the message id in NUMEROMENSAJE.
        String message = "ONL" + RUN + time;
        String xml = "<DETAIL messageid=\"" + message + "\" channel=\"UBK\" company=\"2\" user=\"UBA\" "
                + "originbranch=\"1\" originoffice=\"1\" subsystem=\"04\" transaction=\"7500\" version=\"01\"/>";
        // The XML Detail is stored as a PostgreSQL large object built from its UTF-8 bytes.
        sql(HbSession.getInstance().openSession(),
                "INSERT INTO TTRANSACCIONESRUTEADAS (CCANAL, IDTRANSACCION, TRAMA_DESTINO) "
                        + "VALUES ('UBK', :a, lo_from_bytea(0, convert_to(:b, 'UTF8')))", "UBK" + RUN + DATE + time, xml);
        // One template serves both movements: :b fills both SMOVIMIENTO and STRANSACCION, and each
        // movement is 30 USD in transaction 04/7500.
        String movement = "INSERT INTO TMOVIMIENTOS (NUMEROMENSAJE, SMOVIMIENTO, VERSIONCONTROL, STRANSACCION, "
                + "DEBITOCREDITO, CPERSONA_COMPANIA, CCUENTA, CATEGORIA, CMONEDA_CUENTA, CMONEDA_MOVIMIENTO, "
                + "VALORMONEDACUENTA, CSUBSISTEMA_ORIGEN, CTRANSACCION_ORIGEN, CCANAL) "
                + "VALUES (:a, :b, 0, :b, :c, 2, :d, :e, 'USD', 'USD', 30, '04', '7500', 'UBK')";
        // Sequence 1 debits the customer account in category DEP; sequence 2 credits "S" +
        // customer in category UBA.
        sql(HbSession.getInstance().openSession(), movement, message, 1, "D", customer, "DEP");
        sql(HbSession.getInstance().openSession(), movement, message, 2, "C", "S" + customer, "UBA");
        String account = "INSERT INTO TCUENTA (CCUENTA, FHASTA, CPERSONA_COMPANIA, VERSIONCONTROL) "
                + "VALUES (:a, '2999-12-31 00:00:00', 2, 0)";
        // The switch account is created on every call. Without balance, the customer account is
        // not created, which the unknown-account test needs.
        sql(HbSession.getInstance().openSession(), account, "S" + customer);
        if (balance) {
            sql(HbSession.getInstance().openSession(), account, customer);
            // The balance of 100 makes the expected 70.00 after a 30 debit.
            sql(HbSession.getInstance().openSession(), "INSERT INTO TSALDOS (CCUENTA, FHASTA, CATEGORIA, "
                    + "CGRUPOBALANCE, CPERSONA_COMPANIA, PARTICION, CSUCURSAL, COFICINA, CMONEDA_CUENTA, FCONTABLEHASTA, "
                    + "VERSIONCONTROL, SALDOMONEDACUENTA) VALUES (:a, '2999-12-31', 'DEP', '2', 2, '299912', 1, 1, "
                    + "'USD', '2999-12-31 00:00:00', 0, 100)", customer);
        }
        // Written last, in the substitute's session: message type, date, time, audit number RUN
        // and the customer account.
        sql(HbSessionAuxiliar.getInstance().getSession(), "INSERT INTO DESASIAFC.F8048 (TIPREG, TIPINF, "
                + "ORIGTR, MCHSWT, RESPCO, MSGTYP, PANACC, PROCOD, TRAMON, TRADAT, TRATIM, AUDNUM, CURMON, ACCNT1) "
                + "VALUES ('B', 50, '01', '0000', '00', :a, '4000111122223333', '010000', 30, :b, :c, :d, '840', :e)",
                msgtyp, new BigDecimal(DATE), time, RUN, customer);
    }

    /**
     * Runs one statement in its own transaction and closes the session even if it fails. Arguments
     * bind in order to the names a, b, c and so on, so the SQL must use :a, :b, and so on
     * accordingly.
     */
    private static void sql(Session session, String sentence, Object... parameters) {
        try {
            session.beginTransaction();
            SQLQuery query = session.createSQLQuery(sentence);
            for (int i = 0; i < parameters.length; i++) {
                query.setParameter(String.valueOf((char) ('a' + i)), parameters[i]);
            }
            query.executeUpdate();
            session.getTransaction().commit();
        } finally {
            session.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> read(String sentence, String account, String category) {
        // Every caller passes exactly two parameters, bound as a and b.
        Session session = HbSession.getInstance().openSession();
        try {
            return session.createSQLQuery(sentence).setParameter("a", account).setParameter("b", category).list();
        } finally {
            session.close();
        }
    }

    /** Saldo de la cuenta en la categoria, o null */
    private static String balance(String account, String category) {
        List<Object> list = read("SELECT SALDOMONEDACUENTA FROM TSALDOS WHERE CCUENTA = :a AND CATEGORIA = :b",
                account, category);
        // setScale(2) turns a stored 70 into 70.00. Null means the account has no balance row in
        // that category.
        return list.isEmpty() ? null : ((BigDecimal) list.get(0)).setScale(2).toPlainString();
    }

    /** Movimientos de la cuenta que contabilizo la transaccion de FIT: debito/credito y valor */
    private static List<String> movements(String account, String transaction) {
        List<String> list = new ArrayList<String>();
        // Each row becomes text such as D 30.00, ordered by message number.
        for (Object row : read("SELECT DEBITOCREDITO || ' ' || VALORMONEDACUENTA FROM TMOVIMIENTOS "
                + "WHERE CCUENTA = :a AND CTRANSACCION_ORIGEN = :b ORDER BY NUMEROMENSAJE", account, transaction)) {
            list.add(row.toString());
        }
        return list;
    }

    private static void clearSwitch() throws Exception {
        // Empties both switch tables so each test processes the records it inserts itself.
        sql(HbSessionAuxiliar.getInstance().getSession(), "DELETE FROM DESASIAFC.F8048");
        sql(HbSessionAuxiliar.getInstance().getSession(), "DELETE FROM DESASIAFC.F8049");
    }

    @Test
    public void confirmationPostsTheRoutedMovements() throws Exception {
        clearSwitch();
        String customer = "UBA" + RUN + "1";
        // Confirmation through 04/7600 takes 100 - 30 = 70.00 from the customer and credits 30.00
        // to the switch account, which had no balance row before.
        switchRecord(200, "100000", customer, true);
        Detail answer = ok(detail("0101"));
        assertEquals(Arrays.asList(RUN), column(answer.findTableByName("F8048"), "AUDNUM"));
        // 04/7600: debita la cuenta del cliente (DEP) y acredita la del switch (UBA)
        assertEquals("70.00", balance(customer, "DEP"));
        assertEquals("30.00", balance("S" + customer, "UBA"));
        assertEquals(Arrays.asList("D 30.00"), movements(customer, "7600"));
        assertEquals(Arrays.asList("C 30.00"), movements("S" + customer, "7600"));
    }

    @Test
    public void reverseOfAConfirmedTransaction() throws Exception {
        clearSwitch();
        String customer = "UBA" + RUN + "2";
        switchRecord(200, "110000", customer, true);
        ok(detail("0101"));
        assertEquals("70.00", balance(customer, "DEP"));
        // The F8049 reversal row, message type 420, repeats the confirmed record's time 110000,
        // audit number RUN and account.
        sql(HbSessionAuxiliar.getInstance().getSession(), "INSERT INTO DESASIAFC.F8049 (TIPREG, TIPINF, ORIGTR, "
                + "MOTLIB, MSGTYP, PANACC, PROCOD, TRAMON, TRADAT, TRATIM, AUDNUM, RESPON, CURMON, ACCNT1) "
                + "VALUES ('B', 50, '01', '0000', 420, '4000111122223333', '010000', 30, 20261210, '110000', :a, '00', "
                + "'840', :b)", RUN, customer);
        Detail answer = ok(detail("0102"));
        assertEquals(Arrays.asList("420"), column(answer.findTableByName("F8049"), "MSGTYP"));
        // 04/7601 contabiliza lo contrario: los saldos vuelven a los de antes de la confirmacion
        assertEquals("100.00", balance(customer, "DEP"));
        assertEquals("0.00", balance("S" + customer, "UBA"));
        assertEquals(Arrays.asList("C 30.00"), movements(customer, "7601"));
        assertEquals(Arrays.asList("D 30.00"), movements("S" + customer, "7601"));
    }

    @Test
    public void confirmationOfAnUnknownAccountAnswersItsError() throws Exception {
        clearSwitch();
        String customer = "UBX" + RUN;
        // Without a balance the customer account does not exist, so confirmation fails and no
        // balance is posted to the switch account.
        switchRecord(200, "120000", customer, false);
        Detail answer = process(detail("0101"));
        assertEquals("GEN001", answer.getResponse().getCode());
        assertEquals("CUENTA " + customer + " NO EXISTE ", answer.getResponse().getUserMessage());
        assertNull(balance("S" + customer, "UBA"));
    }

    @Test
    public void confirmationOfAMalformedRoutedTransactionAnswersItsError() throws Exception {
        clearSwitch();
        switchRecord(200, "150000", "UBA" + RUN + "6", true);
        // Cutting the stored XML to an unclosed tag makes parsing fail. That is answered as
        // GEN999, with the SAXParseException in the stack trace.
        sql(HbSession.getInstance().openSession(), "UPDATE TTRANSACCIONESRUTEADAS SET TRAMA_DESTINO = "
                + "lo_from_bytea(0, convert_to('<DETAIL', 'UTF8')) WHERE IDTRANSACCION = :a", "UBK" + RUN + DATE + "150000");
        Detail answer = process(detail("0101"));
        assertEquals("GEN999", answer.getResponse().getCode());
        assertTrue(answer.getResponse().getStackTrace().contains("SAXParseException"));
    }

    @Test
    public void queryListsTheRecordsOfTheTableAndMessageType() throws Exception {
        clearSwitch();
        switchRecord(200, "130000", "UBA" + RUN + "4", true);
        // Records of types 200 and 400 at different times; the MSGTYP 400 filter must return only
        // the 140000 record.
        switchRecord(400, "140000", "UBA" + RUN + "5", true);
        Detail answer = ok(detail("0103", "TABLE", "F8048", "MSGTYP", "400"));
        assertEquals(Arrays.asList("140000"), column(answer.findTableByName("F8048"), "TRATIM"));
    }
}
