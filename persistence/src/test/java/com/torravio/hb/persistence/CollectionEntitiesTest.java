/*
 * Builds the Hibernate session factory and saves four collection entities with differently shaped
 * keys in one transaction. A second, fresh session then reads each one back by key or by query and
 * compares it with the saved object. Closing the first session means the reads come from the
 * database, not from the first session's cache. A second test checks that a key's hashCode
 * reflects fields set after the first time it was hashed.
 */
package com.torravio.hb.persistence;

import static org.junit.Assert.assertEquals;

import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.hb.persistence.acco.TcollectionmanagementconditionKey;
import com.torravio.hb.persistence.acco.Tcollectionmanagementportfolio;
import com.torravio.hb.persistence.acco.TcollectionmanagementportfolioKey;
import com.torravio.hb.persistence.acco.Tcollectionstatus;
import com.torravio.hb.persistence.acco.TcollectionstatusKey;
import com.torravio.hb.persistence.acco.Tcollectionstatusid;
import com.torravio.hb.persistence.gene.Tcollectionnotificationrangesid;
import com.torravio.hb.persistence.gene.TcollectionnotificationrangesidKey;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

import org.junit.Test;

/**
 * Las entidades de gestion de cobranzas, con claves de distinta forma, se
 * guardan y se leen iguales por HbSession/Helper.
 */
public class CollectionEntitiesTest {

    @Test
    public void entitiesAreSavedAndReadBackEqual() throws Exception {
        // The factory has to be built before HbSession.getInstance is used below.
        HbSession.build("none", new String[0]);
        // A code of up to eight digits taken from nanoTime, so repeated runs mostly save new keys.
        String code = String.valueOf(System.nanoTime() % 100000000);
        Timestamp expiry = Timestamp.valueOf("2999-12-31 00:00:00");

        // createInstance gives an object whose pk already exists, since its fields are set through
        // getPk without assigning a key.
        Tcollectionstatus status = (Tcollectionstatus) new Tcollectionstatus().createInstance();
        status.getPk().setCidioma("ES");
        status.getPk().setCestatuscobranzas(code);
        status.getPk().setFhasta(expiry);
        status.setDescripcion("EN GESTION");
        Tcollectionstatusid statusId = new Tcollectionstatusid(code);
        Tcollectionmanagementportfolio portfolio = new Tcollectionmanagementportfolio();
        portfolio.setPk(new TcollectionmanagementportfolioKey(Date.valueOf("2026-12-01"), code, 2));
        portfolio.setCapitalvencido(new BigDecimal("150.25"));
        Tcollectionnotificationrangesid ranges = new Tcollectionnotificationrangesid(
                new TcollectionnotificationrangesidKey(2, "04", "01", code, 1));

        // Save phase: one session and one transaction for all four rows, then the session is
        // closed.
        Helper.setSession(HbSession.getInstance().openSession());
        Helper.beginTransaction();
        Helper.save(status);
        Helper.save(statusId);
        Helper.save(portfolio);
        Helper.save(ranges);
        Helper.commitTransaction();
        Helper.closeSession();

        Helper.setSession(HbSession.getInstance().openSession());
        try {
            Tcollectionstatus readStatus = (Tcollectionstatus) Helper.getBean(Tcollectionstatus.class,
                    new TcollectionstatusKey("ES", code, expiry));
            assertEquals(status, readStatus);
            assertEquals("EN GESTION", readStatus.getDescripcion());
            // The id of a clone made with cloneMe must equal the primary key read back.
            assertEquals(readStatus.getPk(), ((Tcollectionstatus) readStatus.cloneMe()).getId());
            assertEquals(statusId, Helper.getBean(Tcollectionstatusid.class, code));
            // The portfolio is found by the code it was saved with, and uniqueResult requires at
            // most one match.
            Tcollectionmanagementportfolio readPortfolio = (Tcollectionmanagementportfolio) Helper.getSession()
                    .createQuery("FROM com.torravio.hb.persistence.acco.Tcollectionmanagementportfolio t "
                            + "WHERE t.pk.ccuenta=:cuenta").setParameter("cuenta", code).uniqueResult();
            assertEquals(portfolio, readPortfolio);
            // compareTo ignores scale, unlike BigDecimal.equals, so 150.25 read back as 150.250
            // still passes.
            assertEquals(0, new BigDecimal("150.25").compareTo(readPortfolio.getCapitalvencido()));
            assertEquals(ranges, Helper.getBean(Tcollectionnotificationrangesid.class, ranges.getPk()));
        } finally {
            Helper.closeSession();
        }
    }

    @Test
    public void keyHashFollowsFieldsSetAfterItWasHashed() {
        Timestamp expiry = Timestamp.valueOf("2999-12-31 00:00:00");
        TcollectionmanagementconditionKey key = new TcollectionmanagementconditionKey();
        // Hashes the empty key first; the later assertion fails if that first hash were kept after
        // the fields change.
        key.hashCode();
        key.setCgestorcobranzas("GES");
        key.setFhasta(expiry);
        assertEquals(new TcollectionmanagementconditionKey("GES", expiry).hashCode(), key.hashCode());
    }
}
