/*
 * Runs as a service task that, in one Hibernate session, re-marks every command-management row
 * whose ejecutadopor is "C" as "F" and then deletes every command-format row. Both changes share a
 * single transaction, which is begun only if either query returns rows. Any exception is logged
 * and rolls that transaction back. The session is closed in every case, and the running flag is
 * cleared afterwards.
 */
package com.torravio.server.task;

import com.torravio.common.conectivity.HbSession;
import com.torravio.common.hb.UtilHB;
import com.torravio.hb.persistence.gene.Tcomandsformat;
import com.torravio.hb.persistence.trans.Tcommandmanagement;
import com.torravio.server.Service;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class FitClassLoaderCleaner extends Service {

    public FitClassLoaderCleaner() {
        setName("FitClassLoaderCleaner");
    }

    @Override
    public void execute() {
        Transaction transaction = null;
        Session session = HbSession.getInstance().openSession();
        boolean transactionInitiated = false;
        try {
            String hqlCommands="FROM com.torravio.hb.persistence.trans.Tcommandmanagement tcm WHERE tcm.ejecutadopor=:ejecutadoPor";
            UtilHB utilHb=new UtilHB(hqlCommands,session);
            utilHb.setString("ejecutadoPor","C");
            List<Tcommandmanagement> tcmList=utilHb.getList(false);
            // Begins a transaction only when there is something to change, so empty results leave
            // it null and nothing is committed.
            if(tcmList.isEmpty()==false){
                transaction = session.beginTransaction();
                transactionInitiated=true;
            }
            for(Tcommandmanagement tcm:tcmList){
                LOGGER.info("Eliminando carga en FitClassLoader para "+tcm.getComando());
                tcm.setEjecutadopor("F");
                session.update(tcm);
            }
            String hqlFitClassLoeaderCommands="FROM com.torravio.hb.persistence.gene.Tcomandsformat tcf";
            // Reuses the same helper and session for the second query, so the deletes join the
            // transaction begun above.
            utilHb.setSentence(hqlFitClassLoeaderCommands);
            List<Tcomandsformat> tcfList=utilHb.getList(false);
            // Avoids beginning a second transaction; with 2 marked rows and 3 format rows, one
            // commit covers all 5 changes.
            if(tcfList.isEmpty()==false && transactionInitiated==false){
                transaction = session.beginTransaction();
            }
            for(Tcomandsformat tcf:tcfList){
                LOGGER.info("Eliminando comando " + tcf.getPk().getComando() + " de TFORMATOCOMANDOS");
                session.delete(tcf);
            }
            if(transaction!=null){
                transaction.commit();
            }
        } catch (Exception e) {
            LOGGER.error("Error al procesar la tarea",e);
            // Rolls back the updates and deletes together.
            if(transaction!=null){
                transaction.rollback();
            }
        } finally {
            session.close();
        }
        // Reached even after a failure, because the exception is caught above.
        setRunning(false);
    }

    @Override
    public void shutdown() {
    }
}
