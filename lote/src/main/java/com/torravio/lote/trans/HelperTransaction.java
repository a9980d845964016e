/*
 * Runs one line of a transaction batch through the financial engine and records the outcome on the
 * batch line header. A subclass loads theadlinetransactionlote and items, builds a
 * FinancialRequest and calls processFinancialTransaction. When that run fails with a
 * TorravioException, processResult looks up alternative transactions configured for the batch type
 * and error code and runs each one, building their items from the loaded batch items. The fields
 * code and text carry the result between these steps. markresult writes them, the message id and
 * the process timestamp to the header and saves it.
 */
package com.torravio.lote.trans;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.exception.ExceptionHandler;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.FormatDates;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.hb.persistence.gene.Tresult;
import com.torravio.hb.persistence.gene.TresultKey;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.hb.persistence.lote.Tresulttransactionlotetype;
import com.torravio.lote.helper.LoteHelper;

import java.text.SimpleDateFormat;
import java.util.List;

import org.hibernate.ScrollableResults;

public abstract class HelperTransaction {
    
    /**
     * Cast to Detail throughout, so subclasses must pass a Detail.
     */
    protected GeneralRequest generalRequest;
    
    /**
     * Header of the batch line being processed. A subclass must set it before any method here
     * runs, because every method here reads or writes it.
     */
    protected Theadlinetransactionlote theadlinetransactionlote;
    
    /**
     * Items of the batch line. getTitemtransactionlote falls back to the first element and
     * markresult reads the first account, so the list must not be empty on those paths.
     */
    protected List<Titemtransactionlote> items;
    
    /**
     * Result code that markresult writes to the header: "0" on success, otherwise an
     * ExceptionHandler code or DVI004.
     */
    String code = "";

    /**
     * Result text paired with code; when taken from an exception message it is cut to at most 498
     * characters.
     */
    String text = "";

    public HelperTransaction(GeneralRequest pGeneralRequest) {
        super();
        this.generalRequest = pGeneralRequest;
    }

    /**
     * Copies routing and origin data from the header. The header's subsystem, transaction and
     * version serve both as the transaction to run and as the origin transaction.
     */
    protected void completeFinancialRequest(FinancialRequest pFinancialRequest) throws Exception {
        pFinancialRequest.setSubsystem(theadlinetransactionlote.getCsubsistema());
        pFinancialRequest.setTransaction(theadlinetransactionlote.getCtransaccion());
        pFinancialRequest.setVersion(theadlinetransactionlote.getVersiontransaccion());
        pFinancialRequest.setMode(theadlinetransactionlote.getModotransaccion());
        pFinancialRequest.setDocument(theadlinetransactionlote.getNumerodocumento());
        pFinancialRequest.setAccountingconcept(theadlinetransactionlote.getCconceptocontable());
        pFinancialRequest.setDescription(theadlinetransactionlote.getDescripcionadicional());
        pFinancialRequest.setOrigintransactionsubsystem(theadlinetransactionlote.getCsubsistema());
        pFinancialRequest.setOrigintransactioncode(theadlinetransactionlote.getCtransaccion());
        pFinancialRequest.setOrigintransactionversion(theadlinetransactionlote.getVersiontransaccion());
        pFinancialRequest.setOriginbranch(theadlinetransactionlote.getCsucursal_origen());
        pFinancialRequest.setOriginoffice(theadlinetransactionlote.getCoficina_origen());
    }

    /**
     * Points the request at the subsystem, transaction and version keyed by the result-type row,
     * leaving the origin fields set by completeFinancialRequest unchanged.
     */
    protected void changeTransaction(FinancialRequest pFinancialRequest, Tresulttransactionlotetype pTresulttransactionlotetype) throws Exception {
        pFinancialRequest.setSubsystem(pTresulttransactionlotetype.getPk().getCsubsistema());
        pFinancialRequest.setTransaction(pTresulttransactionlotetype.getPk().getCtransaccion());
        pFinancialRequest.setVersion(pTresulttransactionlotetype.getPk().getVersiontransaccion());
    }

    /**
     * Sets success first and keeps it unless the run throws. On failure it rolls back and opens a
     * new transaction, so the later header save in markresult is not lost with the failed work.
     */
    protected void processFinancialTransaction(FinancialRequest pFinancialRequest) throws Exception {
        try {
            code = "0";
            text = "TRANSACCION REALIZADA CORRECTAMENTE";
            new FinancialTransaction(pFinancialRequest);
            setAdicionalresponse();
        } catch (Exception e) {
            Helper.rollbackTransaction();
            Helper.beginTransaction();
            // Messages use the Detail's language, or "es" when it has none.
            ExceptionHandler eh = new ExceptionHandler(e,((Detail) generalRequest)!=null&&((Detail) generalRequest).getLanguage()!=null?((Detail) generalRequest).getLanguage():"es");
            boolean process = false;
            // Only TorravioException codes are tried against configured alternatives; any
            // exception while trying them counts as not handled.
            if(e instanceof TorravioException) {
                try {
                    process = processResult(pFinancialRequest,eh.manage().getCode());
                } catch (Exception exe) {
                    process = false;
                }

            }
            // When no alternative ran, the error response goes on the Detail and the error becomes
            // the header result.
            if(!process) {
                ((Detail) generalRequest).setResponse(eh.manage());
                code = eh.manage().getCode();
                // Messages longer than 499 characters are cut. For example, a 600-character
                // message keeps characters 1 to 498, 498 in all.
                if(eh.manage().getUserMessage().length()>499) {
                    text = eh.manage().getUserMessage().substring(1, 499);
                } else {
                    text = eh.manage().getUserMessage();
                }
            }

        }
        // Reached after both success and handled failure, so the header gets a result in either
        // case.
        markresult();
    }

    /**
     * Before writing, code and text are replaced by DVI004 when the protested-check count for this
     * line is above zero. The replacement text names the first item's account.
     */
    protected void markresult() throws Exception {
        Integer chequesprotestados=verifyProtestedCheck();
        if(chequesprotestados>0){
            code="DVI004";
            TresultKey resulkey = new TresultKey(RequestData.getDetail().getLanguage(), "DVI004",
                    ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            Tresult result = (Tresult) Helper.getBean(Tresult.class, resulkey);
            if (result!= null) {
                text=(result.getDescripcion()).replace("{0}",(items.iterator().next()).getCcuenta());
            }
            text="LA CUENTA "+(items.iterator().next()).getCcuenta()+" NO TIENE FONDOS DISPONIBLES";
        }
        theadlinetransactionlote.setCresultado(code);
        theadlinetransactionlote.setTextoerror(text);
        theadlinetransactionlote.setNumeromensaje(generalRequest.getMessageid());
        // The process time is taken from ApplicationDates' database timestamp.
        theadlinetransactionlote.setFproceso(ApplicationDates.getInstance().getDataBaseTimestamp());
        Helper.saveOrUpdate(theadlinetransactionlote);
    }

    /**
     * Sets the header's check process flag to "P" when the REGISTERINCONSULT field is "yes". It is
     * called only after a successful first run.
     */
    private void setAdicionalresponse() throws Exception{
        Detail detail=RequestData.getDetail();
        Field field=detail.findFieldByName("REGISTERINCONSULT");
        if(field!=null){
            String value=(String)field.getValue();
            if(value.compareTo("yes")==0){
                theadlinetransactionlote.setProcesocheque("P");
            }
        }
    }

    /**
     * Returns false when no alternative is configured. Returns true when at least one ran,
     * including when one failed, in which case that failure becomes the result. The batch type
     * comes from the process record for the batch date and number.
     */
    protected boolean processResult(FinancialRequest pFinancialRequest, String pExceptioncode) throws Exception {
        // The copy keeps the request as it failed, so the result-type rows are matched against it
        // even after each run changes pFinancialRequest.
        FinancialRequest frOriginal=(FinancialRequest)pFinancialRequest.cloneMe();
        ScrollableResults rSet = null;
        try { 
            // The batch date is turned into a string with the transport date format for the batch
            // lookup.
            SimpleDateFormat sdf=(SimpleDateFormat)FormatDates.getInstance().getTransportDateFormat();
            String lotedate = sdf.format(theadlinetransactionlote.getPk().getFechalote());
            Tprocesstransactionlote tprocesstransactionlote = LoteHelper.getInstance().getTprocesstransactionlote(lotedate, theadlinetransactionlote.getPk().getNumerolote());
            String lotetype = tprocesstransactionlote.getCtipolote();
            rSet = LoteHelper.getInstance().getTresulttransaction(pFinancialRequest, lotetype, pExceptioncode);
            Detail detail=RequestData.getDetail();
            Field field=detail.findFieldByName("REGISTERINCONSULT");
            if(field!=null){
                field.setValue("0");
            }
            // Mode is "I" only when IMPERATIVEMODE is "1"; a missing field or any other value
            // gives "N".
            Field fimperative=detail.findFieldByName("IMPERATIVEMODE");
            if(fimperative!=null){
                String imperative=(String)fimperative.getValue();
                if(imperative.compareTo("1")==0){
                    pFinancialRequest.setMode("I");
                }
                else{
                    pFinancialRequest.setMode("N");
                }
            }
            else{
                pFinancialRequest.setMode("N");
            }
            // The movement sequence starts from the request's value, or 0, and is carried from one
            // run to the next. Each alternative therefore continues numbering where the previous
            // one stopped.
            Integer sequencemovement=pFinancialRequest.getSequencemovement()==null?0:pFinancialRequest.getSequencemovement();
            boolean process = false;
            // process turns true on the first row, so with no rows the method returns false.
            while (rSet.next()) {
                if(!process) {
                    process = true;
                }
                Object[] obj = rSet.get();
                try {
                    pFinancialRequest.setSequencemovement(sequencemovement);
                    processTransactionByResult(obj, pFinancialRequest, lotetype, pExceptioncode,frOriginal);
                    sequencemovement = pFinancialRequest.getSequencemovement();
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
                    return true;
                }
            }
            return process;
        } finally {
            if (rSet != null) {
                rSet.close();
            }
            pFinancialRequest.setReasonstatus(null);
        }
    }

    /**
     * Columns 0 to 2 of the row hold subsystem, transaction and version. The result-type rows are
     * read with the original request, not the modified one.
     */
    private void processTransactionByResult(Object[] obj, FinancialRequest pFinancialRequest, String pLotetype, String pExceptioncode,FinancialRequest fr) throws Exception {
        String subsystem = (String) obj[0];
        String transaction = (String) obj[1];
        String version = (String) obj[2];
        List<Tresulttransactionlotetype> results = LoteHelper.getInstance().getTresulttransactionlotetype(fr, pLotetype, pExceptioncode, subsystem, transaction, version);
        pFinancialRequest.setReasonstatus(null);
        processTransaction(results, pFinancialRequest);
    }
    
    /**
     * The first row sets the target transaction and starting reason, and all rows add items, so
     * results must not be empty. The header takes the check status and reason only when the first
     * row has both, and only after the run succeeds.
     */
    private void processTransaction(List<Tresulttransactionlotetype> results, FinancialRequest pFinancialRequest) throws Exception {
        
        Tresulttransactionlotetype tresulttransactionlotetype = results.get(0);
        // Clears the previous run's items so each alternative posts only its own.
        pFinancialRequest.cleanItems();
        pFinancialRequest.setReasonstatus(null);
        changeTransaction(pFinancialRequest, tresulttransactionlotetype);
        if (tresulttransactionlotetype.getCmotivoestatuscheque() != null) {
            pFinancialRequest.setReasonstatus(tresulttransactionlotetype.getCmotivoestatuscheque());
        }
        addItems(results, pFinancialRequest);
        new FinancialTransaction(pFinancialRequest);
        if(tresulttransactionlotetype.getCestatuscheque()!=null && tresulttransactionlotetype.getCmotivoestatuscheque()!=null){
            theadlinetransactionlote.setCestatuscheque(tresulttransactionlotetype.getCestatuscheque());
            theadlinetransactionlote.setCmotivoestatuscheque(tresulttransactionlotetype.getCmotivoestatuscheque());
        }
    }

    /**
     * Each subclass implements this: load the batch line identified by date, number and
     * transaction sequence, then process it.
     */
    public abstract void processTransaction(String pLoteDate, Integer pLoteNumber, Integer pStransaction) throws Exception;
    
    /**
     * Adds one item per result row. If the reason status is still null, it takes the first
     * non-null reason found in the rows.
     */
    private void addItems(List<Tresulttransactionlotetype> results, FinancialRequest pFinancialRequest) throws Exception {
        
        for (Tresulttransactionlotetype tresulttransactionlotetype : results) {
            if (pFinancialRequest.getReasonstatus()==null && tresulttransactionlotetype.getCmotivoestatuscheque() != null) {
                pFinancialRequest.setReasonstatus(tresulttransactionlotetype.getCmotivoestatuscheque());
            }
            Titemtransactionlote item = getTitemtransactionlote(tresulttransactionlotetype);
            if (item != null) {
                ItemRequest itemrq = new ItemRequest(item.getPk().getRubro(), item.getCpersona_compania(), item.getCcuenta(), item.getSubcuenta(), item.getValor(), item.getCmoneda());
                itemrq.setOrigincurrency(item.getCmoneda());
                pFinancialRequest.addItem(itemrq);
            }
        }
    }
    
    /**
     * Returns the first batch item whose rubro equals the row's rubro_cuenta, else the first item.
     * For example, rubro_cuenta 3 with items of rubro 1 and 2 yields the rubro 1 item.
     */
    private Titemtransactionlote getTitemtransactionlote(Tresulttransactionlotetype pTresulttransactionlotetype) throws Exception {
        for(Titemtransactionlote obj:items){
            if(obj.getPk().getRubro().compareTo(pTresulttransactionlotetype.getRubro_cuenta())==0){
                return obj;
            }
        }
        return items.get(0);
    }
    
    /**
     * Counts current rows (fhasta at the default expiry) with observation status NEG for this
     * batch date, number and transaction sequence and the header's origin company.
     */
    private static final String HQL_PROTESTEDCHECK = "select count(*) from com.torravio.hb.persistence.acco.view.Tobservableviewaccount o where o.fechalote = :fechalote and o.numerolote = :numerolote and o.stransaccion = :stransaccion and o.pk.fhasta = :fhasta and o.estatusobservacion = 'NEG' and o.pk.cpersona_compania=:cia";
    public Integer verifyProtestedCheck(){
        UtilHB util=new UtilHB(HQL_PROTESTEDCHECK);
        util.setInteger("numerolote", theadlinetransactionlote.getPk().getNumerolote());
        util.setInteger("stransaccion", theadlinetransactionlote.getPk().getStransaccion());
        util.setDate("fechalote", theadlinetransactionlote.getPk().getFechalote());
        util.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        util.setInteger("cia",theadlinetransactionlote.getCpersona_companiaorigen());
        // The count is converted to Integer for markresult's above-zero test.
        return BeanManager.convertObject(util.getObject(),  Integer.class);
    }
    
}
