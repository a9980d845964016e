/*
 * Checks that a batch run with the lote configuration's invokeRMI flag set to true sends its
 * transactions through the running server. The test starts the web application in Jetty and stores
 * one complete batch through a Hibernate session: item definition, batch type, account, balance,
 * process, header and one item. It then sends command 0001 of subsystem 05 with UCIClient and
 * polls the batch header until a result appears. Finally it checks the posted balance and the
 * dispatcher's transaction counter, and a finally block puts the flag back to false and stops the
 * server.
 */
package com.torravio.server;

import static org.junit.Assert.assertEquals;

import com.torravio.common.ApplicationDates;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.properties.PropertiesHandler;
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
import com.torravio.hb.persistence.lote.Tlotetypeid;
import com.torravio.hb.persistence.lote.TlotetypeidKey;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.hb.persistence.lote.TprocesstransactionloteKey;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;
import com.torravio.hb.persistence.lote.TtransactionlotetypeKey;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.TitemdefinitionKey;
import com.torravio.uci.client.UCIClient;

import java.math.BigDecimal;
import java.sql.Date;

import org.eclipse.jetty.server.Server;
import org.hibernate.Session;
import org.junit.Test;

/**
 * Un lote con invokeRMI "true": un cliente manda LoteProcessorCommand (05/0001) al
 * servidor y los threads del lote mandan cada transaccion por UCIClient.
 */
public class LoteThroughServerTest {

    @Test
    public void theBatchTransactionsGoThroughTheServer() throws Exception {
        // The container is started first so that the sessions handed out by HbSession below and
        // the server's services are already up when the data is saved and the command is sent.
        Server server = StartupServletTest.start();
        PropertiesHandler.getConfig("lote").setProperty("invokeRMI", "true");
        try {
            // Seconds since the epoch, modulo 100000000, give each run a new batch number and
            // account, and the result always fits in an int. For example, 1765000000 seconds gives
            // 65000000 and the account "R65000000".
            int n = (int) (System.currentTimeMillis() / 1000 % 100000000);
            Date date = Date.valueOf("2026-12-10");
            String account = "R" + n;
            // The definition's category "DEP" and company 2 match the balance key below, and "D"
            // makes the item a debit, so the 30 of the item must take the balance from 100 down to
            // 70.
            Titemdefinition definition = new Titemdefinition(new TitemdefinitionKey("05", "9101", "01", 1));
            definition.setCpersona_compania(2);
            definition.setCategoria("DEP");
            definition.setDebitocredito("D");
            Tbalance balance = new Tbalance(new TbalanceKey(account, ApplicationDates.DEFAULT_EXPIRY_DATE, "DEP", "2",
                    2, "299912", 1, 1, "USD", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
            balance.setSaldomonedacuenta(new BigDecimal("100"));
            // The header key (date, n, 1) is the prefix of the item key (date, n, 1, 1), and the
            // process key (date, n) names the same batch, so all three rows describe one batch
            // with one item.
            Theadlinetransactionlote head = new Theadlinetransactionlote(new TheadlinetransactionloteKey(date, n, 1),
                    "05", "9101", "01", date, 2, 1, 1);
            head.setModotransaccion("N");
            Titemtransactionlote item = new Titemtransactionlote(new TitemtransactionloteKey(date, n, 1, 1));
            item.setCpersona_compania(2);
            item.setCcuenta(account);
            item.setSubcuenta(0);
            item.setCmoneda("USD");
            item.setValor(new BigDecimal("30"));
            Session session = HbSession.getInstance().openSession();
            session.beginTransaction();
            // The definition and the two batch type rows have fixed keys and are shared by every
            // run, so they are saved only when the definition is still absent; saving them again
            // would collide with the existing primary keys.
            if (session.get(Titemdefinition.class, definition.getPk()) == null) {
                session.save(definition);
                session.save(new Tlotetypeid(new TlotetypeidKey(2, "TRM")));
                session.save(new Ttransactionlotetype(new TtransactionlotetypeKey(2, "TRM", "05", "9101", "01", 1)));
            }
            // The account, balance, process, header and item are keyed by n, so they are new on
            // each run.
            session.save(new Taccount(new TaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, 2)));
            session.save(balance);
            session.save(new Tprocesstransactionlote(new TprocesstransactionloteKey(date, n), 2, "TRM"));
            session.save(head);
            session.save(item);
            // The commit must come before the command is sent, because the batch threads read
            // these rows through their own sessions.
            session.getTransaction().commit();
            session.close();

            Detail detail = FitTransactionTest.detail("0001");
            detail.setSubsystem("05");
            detail.setCompany(2);
            detail.setAccountingdate(date);
            detail.addField(new Field("FECHALOTE", "2026-12-10"));
            // FECHALOTE and NUMEROLOTE carry the header key's date and number, which is how the
            // command finds the batch saved above.
            detail.addField(new Field("NUMEROLOTE", String.valueOf(n)));
            detail.addField(new Field("TIPOPROCESO", "N"));
            // The counter is read before sending, and the last check expects exactly two more
            // processed transactions: the command itself and the one item the batch sends back
            // through the server.
            long before = TransactionDispatcher.getInstance().getProcessTransactions();
            // The command answers with this code without waiting for the batch threads to finish,
            // which is why the result is polled below.
            assertEquals("LOT004", UCIClient.send(detail).getResponse().getCode());

            String result = null;
            // The loop polls up to 200 times at 100 ms, about 20 seconds, and stops as soon as
            // cresultado is set. Each read opens a new session, so a cached copy of the header can
            // never hide the update.
            for (int i = 0; i < 200 && result == null; i++) {
                Thread.sleep(100);
                session = HbSession.getInstance().openSession();
                result = ((Theadlinetransactionlote) session.get(Theadlinetransactionlote.class, head.getPk()))
                        .getCresultado();
                session.close();
            }
            assertEquals("0", result);
            session = HbSession.getInstance().openSession();
            Tbalance posted = (Tbalance) session.get(Tbalance.class, balance.getPk());
            session.close();
            // compareTo is used instead of equals so that a stored scale such as 70.00 still
            // matches: 100 minus the debit of 30 gives 70.
            assertEquals(0, new BigDecimal("70").compareTo(posted.getSaldomonedacuenta()));
            assertEquals(before + 2, TransactionDispatcher.getInstance().getProcessTransactions());
        } finally {
            // The flag is a shared setting in the same JVM, so it is reset even when an assertion
            // fails.
            PropertiesHandler.getConfig("lote").setProperty("invokeRMI", "false");
            server.stop();
        }
    }
}
