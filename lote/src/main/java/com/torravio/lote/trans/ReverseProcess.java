/*
 * Reverses a previously processed batch line. It loads the header, builds a request from the
 * Detail flagged as a reversal of the header's stored message id, and runs it. The outcome goes to
 * the header's separate reversal result and text, and the header's message number becomes the
 * current message id. Any failure is rethrown after the header is saved.
 */
package com.torravio.lote.trans;

import com.torravio.common.Helper;
import com.torravio.common.exception.ExceptionHandler;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.lote.helper.LoteHelper;

public class ReverseProcess extends HelperTransaction {

    public ReverseProcess(GeneralRequest pGeneralRequest) {
        super(pGeneralRequest);
    }

    @Override
    public void processTransaction(String pLoteDate, Integer pLoteNumber, Integer pStransaction) throws Exception {
        LoteHelper loteHelper = LoteHelper.getInstance();
        theadlinetransactionlote = loteHelper.getTheadlinetransactionlote(pLoteDate, pLoteNumber, pStransaction, null);
        FinancialRequest freq = fillFinancialRequest(theadlinetransactionlote);
        processFinancialTransaction(freq, theadlinetransactionlote);
    }

    private FinancialRequest fillFinancialRequest(Theadlinetransactionlote pTheadlinetransactionlote) throws Exception {
        FinancialRequest freq = ((Detail) generalRequest).toFinancialRequest();
        // The original message id is passed as the id to reverse and is kept on the header as its
        // reversal message number.
        freq.setReverse("1");
        freq.setMessageidreverse(pTheadlinetransactionlote.getNumeromensaje());
        pTheadlinetransactionlote.setNumeromensajereverso(pTheadlinetransactionlote.getNumeromensaje());
        return freq;
    }

    /**
     * Unlike the base class, a failure here is not rolled back: the header is saved in the current
     * transaction and the exception is then rethrown.
     */
    private void processFinancialTransaction(FinancialRequest pFinancialRequest, Theadlinetransactionlote pTheadlinetransactionlote) throws Exception {
        Exception ex=null;
        try {
            /**GENERAR MENSAJE EN CASO DE QUE LA TRANSACCION SEA EXITOSA**/
            code = "0";
            text = "TRANSACCION REALIZADA CORRECTAMENTE";
            new FinancialTransaction(pFinancialRequest);
        } catch (Exception e) {
            ex=e;
            ExceptionHandler eh = new ExceptionHandler(e,((Detail) generalRequest)!=null&&((Detail) generalRequest).getLanguage()!=null?((Detail) generalRequest).getLanguage():"es");

            ((Detail) generalRequest).setResponse(eh.manage());
            code = eh.manage().getCode();
            if(eh.manage().getUserMessage().length()>499) {
                text = eh.manage().getUserMessage().substring(1, 499);
            } else {
                text = eh.manage().getUserMessage();
            }

        }
        pTheadlinetransactionlote.setCresultadoreverso(code);
        pTheadlinetransactionlote.setTextoerrorreverso(text);
        // Overwrites the message number only after fillFinancialRequest has copied the old one to
        // the reversal field.
        pTheadlinetransactionlote.setNumeromensaje(generalRequest.getMessageid());
        Helper.saveOrUpdate(pTheadlinetransactionlote);
        // Rethrown only after the save, so the caller still sees the failure.
        if(ex!=null)
            throw ex;
    }
}
