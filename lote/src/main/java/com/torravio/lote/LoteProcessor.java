/*
 * Runs one batch, identified by date and number, by streaming its pending work from LoteHelper and
 * handing each unit to a ThreadProcessor worker, limited to a configured number of concurrent
 * workers. The constructor may post a single batch-level movement before processing. run opens a
 * session and transaction, fills the scrollable result set, dispatches workers, waits for them,
 * writes batch totals and error counts, and may post a single movement afterwards. addCounter,
 * removeCounter and finish share count, available, end and the pool of free thread numbers under
 * this object's monitor.
 */
package com.torravio.lote;

import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.management.Detail;
import com.torravio.fin.helper.FinancialParameters;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.Tlotetypeid;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.lote.helper.LoteHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.ScrollableResults;

public class LoteProcessor extends Thread {

    private String processtype;

    private String lotetype;

    /**
     * Number of workers currently running. It is raised by addCounter and lowered by
     * removeCounter.
     */
    private Long count = 0L;

    private boolean available = true;

    /**
     * Set by removeCounter when the running count reaches zero; finish waits on it.
     */
    private boolean end = false;

    private Detail detail;

    private String lotedate;

    private Integer lotenumber;

    /**
     * The constructor always sets this to true, so fillResultSet and processTransaction take the
     * per-account branches.
     */
    private boolean processbyaccount;

    private Tlotetypeid tlotetypeid;

    private ScrollableResults rSet;

    private Integer maxlotethreads = 0;

    /**
     * Pool of free thread numbers. addCounter takes the first one and removeCounter returns the
     * finished worker's number.
     */
    private List<Integer> lmaxlotethreads;

    private Logger log = TorravioLogger.getLogger();

    public LoteProcessor(Detail pDetail, String pLotedate, Integer pLotenumber, String pProcesstype, Tlotetypeid pTlotetypeid,
            String pLotetype)
            throws Exception {
        this.detail = pDetail;
        this.lotedate = pLotedate;
        this.lotenumber = pLotenumber;
        this.processtype = pProcesstype;
        this.lotetype = pLotetype;
        processbyaccount = true;
        tlotetypeid = pTlotetypeid;
        //debito o credito unico previo a la ejecucion del lote
        processOneDebitOrCredit(true);

    }

    public void run() {
        process();
    }

    public void process() {
        try {
            PropertiesHandler ph = new PropertiesHandler("batch");
            // For example, a maxlotethreads of 4 fills the pool with [1, 2, 3, 4].
            maxlotethreads = ph.getIntValue("maxlotethreads");
            lmaxlotethreads = new ArrayList<Integer>();
            for (int i = 1; i <= maxlotethreads; i++) {
                lmaxlotethreads.add(new Integer(i));
            }

            Helper.setSession(HbSession.getInstance().getSession());
            Helper.beginTransaction();
            fillResultSet();
            processTransaction();
            //debito o credito unico posterior a la ejecucion del lote

            processOneDebitOrCredit(false);
            Helper.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                Helper.rollbackTransaction();
            } catch (Exception e) {
                TorravioLogger.getLogger().error(e);
            }
            // The cursor is closed here, after processTransaction has already waited in finish for
            // the workers.
            if (rSet != null)
                rSet.close();
            Helper.closeSession();
        }
    }

    private void processTransaction() throws Exception {
        Integer stransaction = null;
        String account = null;
        String invokermi = FinancialParameters.getInstance().getValue("invokeRMI");
        log.info("********************* Inicia Proceso de lote " + lotenumber + " fecha lote " + lotedate);

        // Each row becomes one worker. In per-account mode a row holds the account at index 0 and
        // the company as a BigDecimal at index 1. Otherwise the row holds a
        // Theadlinetransactionlote whose transaction id is passed on.
        while (rSet.next()) {
            Integer company = null;
            account = null;
            stransaction = null;
            if (processbyaccount) {
                Object[] obj = rSet.get();
                account = (String) obj[0];
                company = Integer.valueOf(((BigDecimal) obj[1]).toString());
            } else {
                Theadlinetransactionlote head = (Theadlinetransactionlote) rSet.get(0);
                stransaction = head.getPk().getStransaccion();
            }
            // addCounter may block here until a worker releases a slot, which throttles how fast
            // rows are read.
            Integer threadnumber = addCounter();
            ThreadProcessor tp = new ThreadProcessor(this, stransaction, company, account, invokermi, threadnumber);
            tp.setName("thread" + threadnumber);
            tp.start();
            log.info("********************* Inicia Proceso de lote " + lotenumber + " fecha lote " + lotedate + " cuenta " + account);
        }

        // Totals are computed only after finish returns, so they include the results of the
        // workers that finished.
        finish();
        completelotedata();

    }

    private void fillResultSet() throws Exception {
        // Type "R" selects the getReverse queries and any other type the getNormal ones;
        // processbyaccount chooses between the per-account and per-transaction variants.
        if (this.processtype.compareTo("R") == 0) {
            if (processbyaccount) {
                this.rSet = LoteHelper.getInstance().getReverseProcessByAccount(lotedate, lotenumber);
            } else {
                this.rSet = LoteHelper.getInstance().getReverseProcess(lotedate, lotenumber);
            }
        } else {
            if (processbyaccount) {
                this.rSet = LoteHelper.getInstance().getNormalProcessByAccount(lotedate, lotenumber);
            } else {
                this.rSet = LoteHelper.getInstance().getNormalProcess(lotedate, lotenumber);
            }
        }
    }

    private void completelotedata() throws Exception {
        Tprocesstransactionlote tprocesstransactionlote = LoteHelper.getInstance().getTprocesstransactionlote(lotedate, lotenumber);

        BigDecimal total = null;

        // getTotalLote with '0' feeds the processed total and with '1' the registered total.
        // getCountLote with '0' feeds the reverse or the normal error counter, depending on the
        // process type.
        total = LoteHelper.getInstance().getTotalLote(lotedate, lotenumber, '0');
        tprocesstransactionlote.setTotalprocesolote(total);

        total = LoteHelper.getInstance().getTotalLote(lotedate, lotenumber, '1');
        tprocesstransactionlote.setTotalregistrolote(total);

        if (this.processtype.compareTo("R") == 0) {
            tprocesstransactionlote.setNumeroerroresreverso(LoteHelper.getInstance().getCountLote(lotedate, lotenumber, '0', this.processtype));
        } else {
            tprocesstransactionlote.setNumeroerroresproceso(LoteHelper.getInstance().getCountLote(lotedate, lotenumber, '0', this.processtype));
        }
        Helper.saveOrUpdate(tprocesstransactionlote);

    }

    private void processOneDebitOrCredit(boolean beforloteejecute) throws Exception {
        // Date and number are read again from the Detail's fields rather than from the constructor
        // arguments; both values must be Strings for these casts.
        String lotedate = (String) this.detail.findFieldByName("FECHALOTE").getValue();
        String number = (String) this.detail.findFieldByName("NUMEROLOTE").getValue();
        Integer lotenumber = Integer.valueOf(number);
        Tprocesstransactionlote tprocesstransactionlote = LoteHelper.getInstance().getTprocesstransactionlote(lotedate, lotenumber);

        // Funcionalidadlote "D" posts the single movement on the constructor call (true) and "C"
        // on the call after processing (false). Any other value, or a missing lote type, posts
        // nothing.
        if (tlotetypeid != null && tlotetypeid.getFuncionalidadlote() != null) {
            boolean execute = false;
            if (beforloteejecute && tlotetypeid.getFuncionalidadlote().compareTo("D") == 0) {
                execute = true;
            }
            if (!beforloteejecute && tlotetypeid.getFuncionalidadlote().compareTo("C") == 0) {
                execute = true;
            }
            if (execute) {
                LoteOneDebitOrCredit ldc = new LoteOneDebitOrCredit();
                ldc.process(detail, tprocesstransactionlote, tlotetypeid);
            }
        }
    }

    public synchronized void removeCounter(Integer pThreadnumber) throws Exception {

        try {
            // available guards the counter update inside the monitor. notifyAll in finally wakes
            // addCounter when it waits for a slot and finish when it waits for end.
            if (!available)
                wait();
            available = false;
            int icount = count.intValue();
            icount--;
            count = (long) icount;

            lmaxlotethreads.add(pThreadnumber);
            available = true;
            // Reaching zero marks the batch as drained, which releases finish.
            if (icount == 0) {
                end = true;
            }

        } catch (Exception e) {
            log.error(" Exception Remove counter ");
            e.printStackTrace();
        } finally {
            notifyAll();
        }
    }

    public synchronized Integer addCounter() throws Exception {
        // Waits while count has reached maxlotethreads; notifyAll in a worker's removeCounter
        // wakes it.
        if (!available || count >= maxlotethreads)
            wait();
        available = false;
        int icount = count.intValue();
        icount++;
        count = (long) icount;
        Integer numthread = lmaxlotethreads.get(0);
        lmaxlotethreads.remove(0);
        available = true;
        // Clearing end keeps finish waiting while new workers are still being started.
        end = false;
        notifyAll();
        return numthread;

    }

    private synchronized void finish() throws Exception {

        // If no rows were dispatched, count is zero and finish returns at once. Otherwise it waits
        // until the last removeCounter sets end.
        if (count > 0) {
            while (end == false)
                wait();

        }

        try {
            log.info("*********************Fin Proceso de lote " + lotenumber + " fecha lote " + lotedate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public String getLotedate() {
        return lotedate;
    }

    public void setLotedate(String lotedate) {
        this.lotedate = lotedate;
    }

    public Integer getLotenumber() {
        return lotenumber;
    }

    public void setLotenumber(Integer lotenumber) {
        this.lotenumber = lotenumber;
    }

    public String getProcesstype() {
        return processtype;
    }

    public void setProcesstype(String processtype) {
        this.processtype = processtype;
    }

    public Long getCount() {
        return count;
    }

    public String getLotetype() {
        return lotetype;
    }

}
