/*
 * Runs RequestProcessorBySocket against real command rows. The class setup stores one row per test
 * command under subsystem 99 and version 01, and each test sends a message for one transaction
 * code. Every test command appends a step name to the TRAZA field, so the returned trace shows
 * which commands ran, in what order and through which method. Each call of process opens its own
 * session, and the session is closed after every test.
 */
package com.torravio.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.gene.Tcomandsformat;
import com.torravio.hb.persistence.gene.TcomandsformatKey;
import com.torravio.hb.persistence.trans.Tcommandmanagement;
import com.torravio.hb.persistence.trans.TcommandmanagementKey;
import com.torravio.processor.bijection.In;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.processor.maintenance.MaintenanceCommandNG;
import com.torravio.processor.query.QueryCommand;
import com.torravio.security.SecurityCommand;

import org.hibernate.Session;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cada tipo de comando registrado en TMANEJOCOMANDOS se ejecuta con su
 * metodo; un error deshace lo hecho y queda como respuesta.
 */
public class RequestProcessorBySocketTest {

    @BeforeClass
    public static void register() {
        // Builds the Hibernate session factory before any session is opened; its arguments are
        // used as given.
        HbSession.build("none", new String[0]);
        Session session = HbSession.getInstance().openSession();
        session.beginTransaction();
        // Removes subsystem 99 rows left by earlier runs, so the saves below do not clash on keys.
        session.createQuery("DELETE FROM com.torravio.hb.persistence.trans.Tcommandmanagement t "
                + "WHERE t.pk.csubsistema='99'").executeUpdate();
        // Transaction 0001 has two commands, which checks ordering; each other transaction maps to
        // a single command kind.
        String[][] rows = {{"0001", "Query"}, {"0001", "Security"}, {"0002", "Processor"}, {"0003", "Maintenance"},
                {"0004", "MaintenanceNG"}, {"0005", "Command"}, {"0006", "SaveThenFail"}};
        for (int i = 0; i < rows.length; i++) {
            // The order is the row index, so in 0001 Query (0) runs before Security (1). The
            // stored name is the binary name Outer$Inner, which Class.forName needs for a nested
            // class.
            session.save(new Tcommandmanagement(new TcommandmanagementKey("99", rows[i][0], "01", i),
                    RequestProcessorBySocketTest.class.getName() + "$" + rows[i][1], "F"));
        }
        session.getTransaction().commit();
        session.close();
    }

    @After
    public void close() {
        // Closes the session set by process, so no test reuses another test's session.
        Helper.closeSession();
    }

    private Detail process(String transaction, String reverse) {
        Detail detail = new Detail();
        detail.setSubsystem("99");
        detail.setTransaction(transaction);
        detail.setVersion("01");
        detail.setReverse(reverse);
        // Sets a fresh session for each message on Helper, where the processor and the commands
        // read it.
        Helper.setSession(HbSession.getInstance().openSession());
        RequestProcessorBySocket processor = new RequestProcessorBySocket(detail);
        processor.beginTransaction();
        detail = processor.process();
        // Commits even after a failure, by which point process has already rolled back.
        processor.doCommit();
        return detail;
    }

    private static String trace(Detail detail) {
        // Creates TRAZA if it is missing; when no step has been written it yields the text "null".
        return String.valueOf(detail.findFieldByNameCreate("TRAZA").getValue());
    }

    private static void append(Detail detail, String step) {
        // The first step is stored alone and later ones are joined with commas, so "query" becomes
        // "query,security".
        detail.findFieldByNameCreate("TRAZA").setValue(
                detail.findFieldByName("TRAZA").getValue() == null ? step : trace(detail) + "," + step);
    }

    @Test
    public void commandsRunInOrderEachByItsKind() {
        Detail detail = process("0001", "0");
        assertEquals("query,security", trace(detail));
        assertEquals(GeneralResponse.OK, detail.getResponse().getCode());
        assertEquals("processor", trace(process("0002", "0")));
        // AbstractCommand receives the reverse flag unchanged, here "0".
        assertEquals("command:0", trace(process("0005", "0")));
    }

    @Test
    public void maintenanceRunsNormalOrReverseByTheReverseFlag() {
        assertEquals("normal", trace(process("0003", "0")));
        // The flag "1" switches the maintenance command to executeReverse.
        assertEquals("reverse", trace(process("0003", "1")));
        assertEquals("ng-normal", trace(process("0004", "0")));
        assertEquals("ng-reverse", trace(process("0004", "1")));
    }

    @Test
    public void anErrorRollsBackAndBecomesTheResponse() {
        // SaveThenFail writes and flushes a row, then throws T001 with the transaction code as
        // {0}, giving "FALLA EN 0006".
        Detail detail = process("0006", "0");
        assertEquals("T001", detail.getResponse().getCode());
        assertEquals("FALLA EN 0006", detail.getResponse().getUserMessage());
        Session session = HbSession.getInstance().openSession();
        // Read in a new session, the flushed row is absent only if the rollback really happened.
        assertNull(session.get(Tcomandsformat.class, new TcomandsformatKey("prueba.Rollback")));
        session.close();
    }

    public static class Query extends QueryCommand {
        public Detail execute(Detail detail) {
            append(detail, "query");
            return detail;
        }
    }

    public static class Security extends SecurityCommand {
        public Detail execute(Detail detail) {
            append(detail, "security");
            return detail;
        }
    }

    public static class Processor extends AbstractProcessor {
        public Detail execute(Detail detail) {
            append(detail, "processor");
            return detail;
        }
    }

    public static class Command extends AbstractCommand {
        public Detail executeCommand(Detail detail) {
            append(detail, "command:" + detail.getReverse());
            return detail;
        }
    }

    public static class Maintenance extends MaintenanceCommand {
        public Detail executeNormal(Detail detail) {
            append(detail, "normal");
            return detail;
        }

        public Detail executeReverse(Detail detail) {
            append(detail, "reverse");
            return detail;
        }
    }

    public static class MaintenanceNG extends MaintenanceCommandNG {
        /**
         * A private field that the processor fills by reflection before either method runs.
         */
        @In
        private Detail pDetail;

        public void executeNormal() {
            append(pDetail, "ng-normal");
        }

        public void executeReverse() {
            append(pDetail, "ng-reverse");
        }
    }

    public static class SaveThenFail extends MaintenanceCommand {
        public Detail executeNormal(Detail detail) throws Exception {
            Helper.save(new Tcomandsformat(new TcomandsformatKey("prueba.Rollback")));
            // Flushing sends the insert to the database inside the transaction, so the later check
            // proves a rollback and not merely an unflushed save.
            Helper.flushTransaction();
            throw new TorravioException("T001", "FALLA EN {0}", new Object[] {detail.getTransaction()});
        }

        public Detail executeReverse(Detail detail) {
            return detail;
        }
    }
}
