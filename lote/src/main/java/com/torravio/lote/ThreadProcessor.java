/*
 * Worker thread that runs the batch's transactions for one account or for one transaction id, then
 * reports back to its LoteProcessor. run opens a session unless requests go through UCIClient and
 * chooses per-account or single-transaction handling. In finally it closes the session and calls
 * removeCounter, so the parent's slot and thread number are released even on failure. Each
 * transaction is sent as a Detail built from the parent's Detail plus batch fields, and a non-zero
 * response code is written to the batch line through setResult.
 */
package com.torravio.lote;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.MessageIdGenerator;
import com.torravio.common.RequestData;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.ExceptionHandler;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.RequestProcessorBySocket;
import com.torravio.uci.client.UCIClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.ScrollableResults;

public class ThreadProcessor extends Thread {

    private LoteProcessor loteProcessor;

    private Integer stransaction;

    private Integer company;

    private String account;

    /**
     * True only when the pInvokeRMI string equals "true". Then process sends through UCIClient
     * instead of RequestProcessorBySocket, and run opens no session or transaction.
     */
    boolean invokermi = false;

    private Integer threadnumber;

    private Logger log = TorravioLogger.getLogger();

    public ThreadProcessor(LoteProcessor pProcessor, Integer pStransaction, Integer pCompany, String pAccount, String pInvokeRMI,
            Integer pThreadnumber)
    {

        this.loteProcessor = pProcessor;
        this.stransaction = pStransaction;
        this.company = pCompany;
        this.account = pAccount;
        this.threadnumber = pThreadnumber;
        if (pInvokeRMI.compareTo("true") == 0) {
            this.invokermi = true;
        }
    }

    public void run() {
        try {
            if (!invokermi) {
                Helper.setSession(HbSession.getInstance().getSession());
                Helper.beginTransaction();
            }

            // LoteProcessor passes account and company only in per-account mode and stransaction
            // only otherwise, and this null check tells the two apart.
            if (account == null && company == null) {
                process(null);
            } else {
                processByAccount();
            }
        } catch (Exception e) {
            log.error("Error al procesar cuenta " + account);
            e.printStackTrace();
        } finally {
            Helper.closeSession();
            try {
                loteProcessor.removeCounter(threadnumber);
            } catch (Exception e) {
                log.error("Error Remove counter " + this.account);
                e.printStackTrace();
            }
        }

    }

    private void processByAccount() throws Exception {
        ScrollableResults rSetaccount = null;
        // The session and transaction are set up here because run skips them when invokermi is
        // set, and an earlier commit may have ended the transaction.
        if (Helper.getSession() == null) {
            Helper.setSession(HbSession.getInstance().getSession());
        }
        if (Helper.isCommitted() || Helper.isRolledBack()) {
            Helper.beginTransaction();
        }

        if (this.loteProcessor.getProcesstype().compareTo("R") == 0) {
            rSetaccount = LoteHelper.getInstance().getReverseTransactionByAccount(this.loteProcessor.getLotedate(),
                    this.loteProcessor.getLotenumber(), account, company);
        } else {
            rSetaccount = LoteHelper.getInstance().getNormalTransactionByAccount(this.loteProcessor.getLotedate(),
                    this.loteProcessor.getLotenumber(), account, company);
        }
        List<Integer> lStransaction = new ArrayList<Integer>();
        // All transaction ids for the account are collected first and the cursor is closed before
        // any of them is processed.
        while (rSetaccount.next()) {
            Object[] obj = rSetaccount.get();
            lStransaction.add(new Integer(((BigDecimal) obj[0]).toString()));
        }
        if (rSetaccount != null)
            rSetaccount.close();
        try {

            // A failure on one transaction is logged and the loop moves on to the next.
            // stransaction is overwritten each time, so fillDetail and setResult see the current
            // id.
            for (Integer obj : lStransaction) {
                try {
                    if (Helper.isCommitted() || Helper.isRolledBack()) {
                        Helper.beginTransaction();
                    }
                    stransaction = obj;
                    process(null);
                } catch (Exception e) {
                    log.error(" Error en proceso por cuenta " + account);
                }

            }

        } catch (Exception e) {
            log.error(" Error en proceso por cuenta " + account);
            e.printStackTrace();
        } finally {
            if (rSetaccount != null)
                rSetaccount.close();
        }

    }

    private void process(Detail pDetail) throws Exception {
        Detail detail = pDetail;
        try {

            if (detail == null) {
                detail = fillDetail();
            }
            detail.setType("LOTETRN");
            // The request is marked with _AUTOLOTE, tagged with THREADNAME from the thread number,
            // and given a message id prefixed with LTH and the thread number.
            detail.findFieldByNameCreate("_AUTOLOTE").setValue("1");
            detail.addField(new Field("THREADNAME", "THREAD" + threadnumber));
            String messageid = MessageIdGenerator.getInstance().generateId("LTH" + threadnumber + ":");
            detail.setMessageid(messageid);
            RequestData.setSession(detail);
            if (this.invokermi) {
                detail = UCIClient.send(detail);
            } else {
                RequestProcessorBySocket rp = new RequestProcessorBySocket(detail);
                detail = rp.process();
                // Only the socket path commits here, and only on code "0"; the UCIClient path does
                // no commit in this thread.
                if (detail.getResponse().getCode().compareTo("0") == 0) {
                    Helper.commitTransaction();
                }
            }

            if (detail.getResponse().getCode().compareTo("0") != 0) {
                setResult(detail);
            }
        } catch (Exception e) {
            // Exceptions are turned into a response through ExceptionHandler, so the failure is
            // still recorded on the batch line.
            detail.setResponse(new ExceptionHandler(e, detail.getLanguage()).manage());
            setResult(detail);
        }

    }

    private void setResult(Detail pDetail) throws Exception {
        String code = "";
        String text = "";
        Theadlinetransactionlote head = null;
        if (Helper.getSession() == null) {
            Helper.setSession(HbSession.getInstance().getSession());
        }

        try {
            Helper.beginTransaction();
            head = LoteHelper.getInstance().getTheadlinetransactionlote(this.loteProcessor.getLotedate(),
                    this.loteProcessor.getLotenumber(), stransaction, Helper.getSession());
            // For type "R", the reverse result is taken when the response is a UCI exception or
            // the stored reverse result is missing or not "0". Otherwise the normal result is
            // taken only when it is missing or not "0". If neither applies, code stays empty and
            // nothing is saved.
            if (this.loteProcessor.getProcesstype().compareTo("R") == 0) {
                if (pDetail.getResponse().isUciException()
                        || (head.getCresultadoreverso() == null || head.getCresultadoreverso().compareTo("0") != 0)) {
                    code = pDetail.getResponse().getCode();
                    text = pDetail.getResponse().getUserMessage();
                }

            } else {
                if (head.getCresultado() == null || head.getCresultado().compareTo("0") != 0) {
                    code = pDetail.getResponse().getCode();
                    text = pDetail.getResponse().getUserMessage();
                }
            }
            if (code != "0") {
                text = text + pDetail.getResponse().getTechnicalMessage();
            }
            // Text is cut to 199 characters; for example, a 250-character message keeps only its
            // first 199.
            if (text.length() > 199) {
                text = text.substring(0, 199);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The update runs only when a code was taken. Errors while saving are logged with the
        // response's stack trace and are not rethrown.
        if (code != "") {
            try {
                if (this.loteProcessor.getProcesstype().compareTo("R") == 0) {
                    head.setCresultadoreverso(code);
                    head.setTextoerrorreverso(text);
                } else {
                    head.setCresultado(code);
                    head.setTextoerror(text);
                }

                head.setNumeromensaje(pDetail.getMessageid());
                head.setFproceso(ApplicationDates.getInstance().getDataBaseTimestamp());
                Helper.saveOrUpdate(head);

                Helper.commitTransaction();
            } catch (Exception e) {
                log.error(code + " " + text);
                log.error(pDetail.getResponse().getStackTrace());
            }

        }

    }

    /**
     * Copies the parent's Detail and each of its fields by name and value, then adds the batch
     * date, number, process type and current stransaction. The response is cleared so that no
     * earlier result carries over.
     */
    private Detail fillDetail() throws Exception {
        Detail det = new Detail();
        det.setType("LOTETRN");

        this.loteProcessor.getDetail().copyToDetail(det);

        for (Field obj : this.loteProcessor.getDetail().getFields()) {
            det.addField(new Field(obj.getName(), obj.getValue()));
        }

        det.addField(new Field("FECHALOTE", this.loteProcessor.getLotedate()));

        det.addField(new Field("NUMEROLOTE", this.loteProcessor.getLotenumber()));

        det.addField(new Field("TIPOPROCESO", this.loteProcessor.getProcesstype()));

        det.addField(new Field("STRANSACCION", this.stransaction));
        det.setResponse(null);

        return det;
    }

}
