/*
 * Posts one financial movement for a whole batch, using the batch type's principal subsystem,
 * transaction, version and item code, on the company person's principal account. The request is
 * built from the incoming Detail and passed to FinancialTransaction. The current transaction is
 * then committed and a new one begun, so the caller's later work runs in a fresh transaction.
 */
package com.torravio.lote;

import com.torravio.common.Helper;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.hb.persistence.lote.Tlotetypeid;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;
import com.torravio.lote.helper.LoteHelper;

public class LoteOneDebitOrCredit {

    public void process(Detail pDetail, Tprocesstransactionlote pTprocesstransactionlote, Tlotetypeid pTlotetypeid) throws Exception {
        Ttransactionlotetype ttransactionlotetype = LoteHelper.getInstance().getTtransactionlotetype(pDetail.getCompany(), pTlotetypeid.getPk().getCtipolote());
        FinancialRequest freq = pDetail.toFinancialRequest();
        freq.setMode("N");
        freq.setSubsystem(ttransactionlotetype.getCsubsistema_principal());
        freq.setTransaction(ttransactionlotetype.getCtransaccion_principal());
        freq.setVersion(ttransactionlotetype.getVersiontransaccion_principal());
        // The amount is the batch's total registered value. The currency is fixed as USD, both
        // here and as the origin currency.
        ItemRequest itemrq = new ItemRequest(ttransactionlotetype.getRubro_principal(), pTprocesstransactionlote.getCpersona_compania(), pTprocesstransactionlote.getCcuenta_principal(), 0, pTprocesstransactionlote.getTotalregistrolote(), "USD");
        itemrq.setOrigincurrency("USD");
        freq.addItem(itemrq);
        new FinancialTransaction(freq);
        Helper.commitTransaction();
        Helper.beginTransaction();
    }
}
