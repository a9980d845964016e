/*
 * Runs a batch line forward. It loads the header and items and builds a FinancialRequest from the
 * Detail and header. It then either posts the items as one transaction or, when OPTIONCLEARING is
 * set, handles the line as a clearing case. "C" runs the DVI004 alternatives only when the
 * account's indirect overdraft is null or positive, otherwise it marks success; "R" runs the
 * DVI121 alternatives. The result reaches the header through markresult in each of these three
 * paths.
 */
package com.torravio.lote.trans;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.ExceptionHandler;
import com.torravio.common.helper.Constant;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.general.common.DetailSenderFinantial;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.view.acco.AccountBalances;

import java.math.BigDecimal;
import java.util.List;

public class NormalProcess extends HelperTransaction {

    public NormalProcess(GeneralRequest pGeneralRequest) {
        super(pGeneralRequest);
    }

    @Override
    public void processTransaction(String pLoteDate, Integer pLoteNumber, Integer pStransaction) throws Exception {
        LoteHelper loteHelper = LoteHelper.getInstance();
        // The header and items are loaded first because the base-class methods read both fields.
        theadlinetransactionlote = loteHelper.getTheadlinetransactionlote(pLoteDate, pLoteNumber, pStransaction, null);
        items = loteHelper.getTitemtransactionlote(pLoteDate, pLoteNumber, pStransaction);
        // The control fields are added to the Detail before it is converted to a request.
        addControlFields();
        FinancialRequest freq = ((Detail) generalRequest).toFinancialRequest();
        Field fthread=((Detail) generalRequest).findFieldByName("THREADNAME");
        // THREADNAME, when present, sets the request's thread name.
        if(fthread!=null){
            freq.setThreadname((String)fthread.getValue());
        }
        super.completeFinancialRequest(freq);
        Field foption=((Detail) generalRequest).findFieldByName("OPTIONCLEARING");
        String option = null;
        if(foption!=null)
            option = (String)foption.getValue();
        // Option values other than "C" or "R" run nothing and leave the header unmarked.
        if(option != null) {
            if(option.compareTo("C")==0) {
                processClearing(freq,"DVI004");
            }
            if(option.compareTo("R")==0) {
                processClearing(freq,"DVI121");
            }
        }
        else {
            addItemRequest(freq, items);
            new DetailSenderFinantial().process((Detail) generalRequest, freq, freq.getAccountinNumber());
            super.processFinancialTransaction(freq);
        }
    }

    /**
     * Adds RUTATRANSITO and CUENTAGIRADA from the first item only when both are set.
     */
    private void addControlFields() {
        if(items.get(0).getRutatransito()!=null && items.get(0).getCuentagirada()!=null) {
            ((Detail) generalRequest).addField(new Field("RUTATRANSITO",items.get(0).getRutatransito()));
            ((Detail) generalRequest).addField(new Field("CUENTAGIRADA",items.get(0).getCuentagirada()));
        }
    }

    private void addItemRequest(FinancialRequest pFinancialRequest, List<Titemtransactionlote> pItems) throws Exception {

        for(Titemtransactionlote obj:pItems) {
            String currency=obj.getCmoneda();
            // An item with a null or empty currency takes the currency of the account's current
            // record, read by account, default expiry and company.
            if(currency==null||currency.equals("")){
                TaccountKey aKey = new TaccountKey(obj.getCcuenta(), ApplicationDates.getDefaultExpiryTimestamp(), obj.getCpersona_compania());
                Taccount taccount = Helper.getSession().get(Taccount.class, aKey);
                currency=taccount.getCmoneda();
            }
            ItemRequest itemrq = new ItemRequest(obj.getPk().getRubro(), obj.getCpersona_compania(), obj.getCcuenta(), obj.getSubcuenta(), obj.getValor(), currency);
            itemrq.setOrigincurrency(currency);
            pFinancialRequest.addItem(itemrq);
        }
    }

    /**
     * Reads the first item's account balances as of the default expiry date. DVI121 always goes to
     * processNotFounds; DVI004 does so only when the indirect overdraft is null or above zero. For
     * example, 150.00 runs the alternatives, while 0 or -20 marks the line successful without
     * posting.
     */
    public void processClearing(FinancialRequest pFinancialRequest,String pResult) throws Exception {
        TransactionBalance.setBalanceData(new BalanceData());
        Titemtransactionlote item=items.get(0);
        String account=item.getCcuenta();
        Integer company=item.getCpersona_compania();
        TaccountKey aKey=new TaccountKey(account,ApplicationDates.getDefaultExpiryTimestamp(),company);
        Taccount taccount=Helper.getSession().get(Taccount.class,aKey);
        AccountBalances balances=new AccountBalances(taccount,ApplicationDates.getDefaultExpiryDate());
        BigDecimal balance=balances.getIndirectoverdraft();
        if((pResult.compareTo("DVI121")==0)||balance==null||balance.compareTo(Constant.BD_ZERO)>0){
            processNotFounds(pFinancialRequest, pResult);
        }
        else{
            code = "0";
            text ="TRANSACCION REALIZADA CORRECTAMENTE";
            theadlinetransactionlote.setProcesocheque(null);
            super.markresult();
        }
    }

    /**
     * Starts from a success result, which stays "0" when no alternative is configured.
     * processResult records its own per-row failure as the result. Any exception escaping it is
     * handled here after a rollback, and markresult in finally writes the header in each outcome.
     */
    private void processNotFounds(FinancialRequest pFinancialRequest, String pResult) throws Exception{
        try {
            code = "0";
            text ="TRANSACCION REALIZADA CORRECTAMENTE";
            super.processResult(pFinancialRequest, pResult);
            theadlinetransactionlote.setProcesocheque(null);
        } catch (Exception e) {
            Helper.rollbackTransaction();
            Helper.beginTransaction();
            ExceptionHandler eh = new ExceptionHandler(e,((Detail) generalRequest)!=null&&((Detail) generalRequest).getLanguage()!=null?((Detail) generalRequest).getLanguage():"es");

            ((Detail) generalRequest).setResponse(eh.manage());
            code = eh.manage().getCode();
            if(eh.manage().getUserMessage().length()>499) {
                text = eh.manage().getUserMessage().substring(1, 499);
            } else {
                text = eh.manage().getUserMessage();
            }
        }finally{
           super.markresult();          
        }
    }
}
