/*
 * Starts the server in Jetty and waits for the startup cleaner threads to finish. It then
 * registers two test commands under subsystem 98: Record, which logs each normal or reverse run in
 * EXECUTED, and Block, which waits on RELEASE. Tests send Details through UCIClient or raw object
 * streams and check answers, EXECUTED, the dispatcher counters and the information page. EXECUTED
 * is shared by every test and emptied before each one. RELEASE can be counted down only once, so
 * after the page test any later Block run passes straight through.
 */
package com.torravio.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torravio.common.conectivity.HbSession;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.gene.Tcomandsformat;
import com.torravio.hb.persistence.gene.TcomandsformatKey;
import com.torravio.hb.persistence.trans.Tcommandmanagement;
import com.torravio.hb.persistence.trans.TcommandmanagementKey;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.server.task.FitClassLoaderCleaner;
import com.torravio.uci.client.UCIClient;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Transacciones por el socket del servidor levantado en Jetty.
 */
public class FitTransactionTest {

    /**
     * Commands append to this list from server threads while the test thread reads it, hence a
     * copy-on-write list.
     */
    static final List<Detail> EXECUTED = new CopyOnWriteArrayList<Detail>();
    static final CountDownLatch RELEASE = new CountDownLatch(1);
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartupServletTest.start();
        // Takes a snapshot of the live threads, so only cleaner threads already started by the
        // server are waited for.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof FitClassLoaderCleaner) {
                thread.join(); // la limpieza del arranque termina antes de las pruebas
            }
        }
        Session session = HbSession.getInstance().openSession();
        session.beginTransaction();
        // Deletes old subsystem 98 rows first, so these saves do not collide with rows left by an
        // earlier run, such as a leftover 0003 row.
        session.createQuery("DELETE FROM com.torravio.hb.persistence.trans.Tcommandmanagement t "
                + "WHERE t.pk.csubsistema='98'").executeUpdate();
        // Both commands are registered with executor "F"; the cleaner test expects a "C" row to be
        // reset to that value.
        session.save(new Tcommandmanagement(new TcommandmanagementKey("98", "0001", "01", 1),
                Record.class.getName(), "F"));
        session.save(new Tcommandmanagement(new TcommandmanagementKey("98", "0002", "01", 1),
                Block.class.getName(), "F"));
        session.getTransaction().commit();
        session.close();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void clear() {
        EXECUTED.clear();
    }

    /**
     * The nanoTime id gives each request its own message id. Subsystem 98 and version 01 match the
     * registered commands.
     */
    static Detail detail(String transaction) {
        Detail detail = new Detail();
        detail.setMessageId("T" + System.nanoTime());
        detail.setChannel("TST");
        detail.setUser("USUARIO9");
        detail.setSubsystem("98");
        detail.setTransaction(transaction);
        detail.setVersion("01");
        return detail;
    }

    @Test
    public void aClientGetsItsDetailAnswered() throws Exception {
        long before = TransactionDispatcher.getInstance().getProcessTransactions();
        Detail answer = UCIClient.send(detail("0001"));
        assertEquals(GeneralResponse.OK, answer.getResponse().getCode());
        assertEquals("normal", answer.findFieldByName("EJECUCION").getValue());
        // The dispatcher's processed counter must rise by exactly one for one answered Detail.
        assertEquals(before + 1, TransactionDispatcher.getInstance().getProcessTransactions());
    }

    @Test
    public void theCompressedFormIsAnsweredToo() throws Exception {
        // The finally block sets compression back to false, so the other tests send the plain
        // form.
        FitServerParam.getConfig().setProperty("fitserver.compress.message", true);
        try {
            Detail answer = UCIClient.send(detail("0001"));
            assertEquals("normal", answer.findFieldByName("EJECUCION").getValue());
        } finally {
            FitServerParam.getConfig().setProperty("fitserver.compress.message", false);
        }
    }

    @Test
    public void anIpNotListedIsNotServed() throws Exception {
        long before = TransactionDispatcher.getInstance().getProcessTransactions();
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), StartupServletTest.FIT_PORT,
                InetAddress.getByName("127.0.0.2"), 0);
        // After 2000 ms without an answer, the read throws SocketTimeoutException, which is the
        // expected outcome.
        socket.setSoTimeout(2000);
        ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
        out.writeObject(detail("0001"));
        out.flush();
        try {
            new ObjectInputStream(socket.getInputStream()).readObject();
            fail("El servidor respondio a una IP no valida");
        } catch (SocketTimeoutException e) {
            assertTrue(EXECUTED.isEmpty());
        } finally {
            socket.close();
        }
        // A refused client must not advance the processed counter.
        assertEquals(before, TransactionDispatcher.getInstance().getProcessTransactions());
    }

    @Test
    public void theTransactionIsReversedWhenTheClientVanishesBeforeTheAnswer() throws Exception {
        Detail request = detail("0001");
        Socket socket = new Socket("localhost", StartupServletTest.FIT_PORT);
        ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
        ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
        out.writeObject(request);
        out.flush();
        // The server first answers with the string "OK". The test acknowledges, reads one more
        // object, and closes without writing anything else. It then expects a second, reverse
        // execution.
        assertEquals("OK", in.readObject());
        out.writeObject("OK");
        out.flush();
        in.readObject();
        socket.close();
        // Polls up to 100 times at 100 ms, about 10 seconds, for the reverse to be recorded.
        for (int i = 0; i < 100 && EXECUTED.size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, EXECUTED.size());
        Detail reverse = EXECUTED.get(1);
        assertEquals("1", reverse.getReverse());
        // The reverse points to the original message id but carries a message id of its own.
        assertEquals(request.getMessageId(), reverse.getMessageidreverse());
        assertNotEquals(request.getMessageId(), reverse.getMessageId());
        assertEquals("reverse", reverse.findFieldByName("EJECUCION").getValue());
        // Once reversed, the request must be gone from the dispatcher's in-process map.
        assertFalse(TransactionDispatcher.getInstance().getInProcess().containsKey(request.getMessageId()));
    }

    @Test
    public void aMessageThatFailsBeforeProcessingIsAnsweredWithItsErrorAndOnlyDetailsAreRead() throws Exception {
        Detail request = detail("0001");
        // A null message id makes the message fail before processing; the server answers GEN999
        // and runs nothing.
        request.setMessageId(null);
        Socket socket = new Socket("localhost", StartupServletTest.FIT_PORT);
        try {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            out.writeObject(request);
            out.flush();
            Detail answer = (Detail) in.readObject();
            assertEquals("GEN999", answer.getResponse().getCode());
            out.writeObject("OK");
            out.flush();
        } finally {
            socket.close();
        }
        assertTrue(EXECUTED.isEmpty());

        // un objeto que no es un Detail no se lee: lo rechaza el filtro, sin crear su clase
        socket = new Socket("localhost", StartupServletTest.FIT_PORT);
        try {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(new java.io.File("detalle.xml"));
            out.flush();
            // For this rejection the answer is a String rather than a Detail.
            String answer = (String) new ObjectInputStream(socket.getInputStream()).readObject();
            assertTrue(answer, answer.contains("REJECTED"));
        } finally {
            socket.close();
        }
    }

    @Test
    public void theInformationPageShowsCountersAndDetailsInProcess() throws Exception {
        // The client thread sends 0002, whose Block command holds the transaction in process until
        // RELEASE opens.
        Thread client = new Thread() {
            public void run() {
                try {
                    UCIClient.send(detail("0002"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        client.start();
        URL page = new URL("http://localhost:" + StartupServletTest.httpPort(server) + "/");
        String html = "";
        // Polls the page up to 100 times at 100 ms until the blocked user appears on it.
        for (int i = 0; i < 100 && !html.contains("USUARIO9"); i++) {
            Thread.sleep(100);
            html = IOUtils.toString(page, "UTF-8");
        }
        // Opens the latch before the assertions, so the blocked server thread and the client
        // finish even if an assertion fails.
        RELEASE.countDown();
        client.join(10000);
        assertTrue(html, html.contains("<td class=listValor>USUARIO9</th>"));
        assertTrue(html, html.contains("98/0002/01"));
        // The count of active transactions is 1 while Block is waiting.
        assertTrue(html, html.contains("Transacciones activas</th><td class=listValor>1<"));
        assertTrue(html, html.contains("IPs validas</th><td class=listValor>127.0.0.1<"));
    }

    @Test
    public void theCleanerResetsCommandsAndDeletesFormatsAndServingGoesOn() throws Exception {
        Session session = HbSession.getInstance().openSession();
        session.beginTransaction();
        // A command marked "C" and one format row are the state the cleaner is expected to reset
        // and delete.
        session.save(new Tcommandmanagement(new TcommandmanagementKey("98", "0003", "01", 1), "prueba.Cargado", "C"));
        session.save(new Tcomandsformat(new TcomandsformatKey("prueba.Formato")));
        session.getTransaction().commit();
        session.close();

        new FitClassLoaderCleaner().execute();

        session = HbSession.getInstance().openSession();
        Tcommandmanagement command = (Tcommandmanagement) session.get(Tcommandmanagement.class,
                new TcommandmanagementKey("98", "0003", "01", 1));
        assertEquals("F", command.getEjecutadopor());
        // COUNT(*) comes back as a Long, hence 0L.
        assertEquals(0L, session.createQuery("SELECT COUNT(*) FROM com.torravio.hb.persistence.gene.Tcomandsformat")
                .uniqueResult());
        session.beginTransaction();
        // Removes the 0003 row so it does not remain for later runs.
        session.delete(command);
        session.getTransaction().commit();
        session.close();
        // After cleaning, the server must still serve a normal request.
        assertEquals(GeneralResponse.OK, UCIClient.send(detail("0001")).getResponse().getCode());
    }

    /** Registra cada ejecucion, normal o reverso */
    public static class Record extends MaintenanceCommand {
        /**
         * Marks the field as "normal" and records the Detail, which the tests read back from
         * EXECUTED.
         */
        public Detail executeNormal(Detail detail) {
            detail.findFieldByNameCreate("EJECUCION").setValue("normal");
            EXECUTED.add(detail);
            return detail;
        }

        /**
         * Marks the field as "reverse", so a test can tell the reverse entry apart from the normal
         * one.
         */
        public Detail executeReverse(Detail detail) {
            detail.findFieldByNameCreate("EJECUCION").setValue("reverse");
            EXECUTED.add(detail);
            return detail;
        }
    }

    /** Espera hasta que la prueba lo libere */
    public static class Block extends MaintenanceCommand {
        public Detail executeNormal(Detail detail) throws Exception {
            // Holds the server thread until the test counts RELEASE down.
            RELEASE.await();
            return detail;
        }

        public Detail executeReverse(Detail detail) {
            return detail;
        }
    }
}
