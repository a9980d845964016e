/*
 * Closes the clearing for a lot. It first checks that the lot has no pending records and marks the
 * clearing process. It then posts a financial transaction that moves the clearing balance into the
 * company's ACCOUNTBCE account. process drives both paths and loads the lot's
 * Tprocesstransactionlote into a field. markProcessed, run only on the normal path, sets that
 * row's status from the TLOTETRANSACCIONESPROCESO table and saves it before the transaction is
 * flushed.
 */
package com.torravio.lote.maintenance;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.Constant;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.commonbusiness.CommonHelper;
import com.torravio.fin.helper.AccountHelper;
import com.torravio.fin.helper.BalancegroupTypes;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.view.acco.EventTypes;

public class CloseClearingCommand extends MaintenanceCommand {

/**
 * Matches balance rows in category 'TRACAM' by balance group, company, partition, branch, office,
 * currency and expiry date; getBalanceRecord binds every named parameter.
 */
private static final String HQL_CLEARINGCATEGORY = " FROM com.torravio.hb.persistence.fin.Tbalance tb " +
                                                   " WHERE tb.pk.categoria = 'TRACAM' " +
                                                   " AND tb.pk.cgrupobalance= :grupobalance " + 
                                                   " AND tb.pk.cpersona_compania= :company" + 
                                                   " AND tb.pk.particion= :partition" +
                                                   " AND tb.pk.csucursal= :branch" +
                                                   " AND tb.pk.coficina= :office" +
                                                   " AND tb.pk.cmoneda_cuenta= :currency"+
                                                   " AND tb.pk.fhasta= :expiredate ";

  /**
   * Set at the end of process; markProcessed uses it, so process must have run first on this
   * instance.
   */
  private Tprocesstransactionlote tprocesstransactionlote = null;

  /**
   * Cierre de Canje BCE
   */
  @Override
  public Detail executeNormal(Detail pDetail) throws Exception {

    // process must come first so that tprocesstransactionlote is loaded before markProcessed
    // writes its status.
    this.process(pDetail);

    this.markProcessed(pDetail);

    // Runs after markProcessed, so the saved status is part of what is flushed.
    Helper.flushTransaction();

    return pDetail;

  } // executeNormal

  @Override
  public Detail executeReverse(Detail pDetail) throws Exception {

   // Runs the same close steps as the normal path but neither marks the process status nor
   // flushes.
   this.process(pDetail);

   return pDetail;

  } // executeReverse

  private void process(Detail pDetail) throws Exception {

    // FECHALOTE and NUMEROLOTE must be present, and the number must parse as an integer or
    // Integer.valueOf throws NumberFormatException.
    String lotedate = (String) pDetail.findFieldByName("FECHALOTE").getValue();

    String number = (String) pDetail.findFieldByName("NUMEROLOTE").getValue();

    Integer lotenumber = Integer.valueOf(number);

    // The flag is added before the pending check, so it stays on pDetail even when LOT005 is
    // thrown, and the clone in makeClearingClose carries it.
    Field field = new Field("OPTIONCLEARING"); // Field que indica si es apertura o cierre de Canje

    field.setValue("C");

    pDetail.addField(field);

    // Any pending record for the lot date and number aborts before anything is posted; otherwise
    // the clearing process is marked first.
    if (LoteHelper.getInstance().pendingProcess(lotedate, lotenumber)) {
        throw new TorravioException(
                "LOT005",
                "EXISTE REGISTROS EN CONSULTA NO AUTORIZADOS O NEGADOS  {0} ",
                new Object[] { " EN TCUENTASVISTAOBSERVADO " });
    } else {
        LoteHelper.getInstance().markNotImperativeProcessClearing(lotedate,lotenumber);
    }

    this.makeClearingClose(pDetail);

    tprocesstransactionlote = LoteHelper.getInstance().getTprocesstransactionlote(lotedate, lotenumber);

  }


  /**
   * Realiza el componente financiero
   * 
   * @param pDetail
   * @throws Exception
   */
  private void makeClearingClose(Detail pDetail) throws Exception {

    // The request is built from the clone, while getBalanceRecord reads branch, office and company
    // from the original pDetail.
    Detail det = pDetail.clone();

    TransactionData transactionData = new TransactionData();

    BalanceData balanceData = new BalanceData();

    // The same TransactionData and BalanceData set here are passed to FinancialTransaction at the
    // end.
    TransactionHelper.setTransactionData(transactionData);

    TransactionBalance.setBalanceData(balanceData);

    FinancialRequest freq = det.toFinancialRequest();

    // Obtiene la Información de la transacción actual
    if (TransactionHelper.getTransactionData() == null) {
        this.fillThreadLocal();
    }

    CommonHelper chelper = new CommonHelper();

    // The ACCOUNTBCE company parameter names the account to credit; its currency also selects
    // which clearing balance row is read.
    String accountBCE = (String) chelper.getSystemParameterCompany(det.getCompany(), "ACCOUNTBCE");

    Taccount account = new AccountHelper().getAccount(det.getCompany(), accountBCE);

    Tsubsystemtransactionevent transactionevent = FinancialHelper.getInstance().getTsubsystemtransactionevent(
            det.getSubsystem(), EventTypes.CLEARING_CLOSE.getEvent(), det.getCompany());

    Tbalance accountClearing = this.getBalanceRecord(pDetail, account);

    // When no row matches (HB004 in getBalanceRecord), nothing is posted and process goes on
    // normally.
    if (accountClearing == null) {
        return; // sin saldo de canje no hay nada que pasar al banco central
    }

    // Drops any items taken from the Detail, so the request holds only the two lines built below,
    // under the CLEARING_CLOSE event's subsystem and transaction.
    freq.cleanItems();

    freq.setSubsystem(transactionevent.getCsubsistema_transaccion());

    freq.setTransaction(transactionevent.getCtransaccion());

    // Debita la cuenta de canje (Registro de deuda)

    ItemRequest itemDeb = new ItemRequest(1,
                                          det.getCompany(),
                                          accountClearing.getPk().getCcuenta(),
                                          Constant.BD_ZERO_INTEGER,
                                          accountClearing.getSaldomonedacuenta(),
                                          accountClearing.getPk().getCmoneda_cuenta());

    freq.addItem(itemDeb);

    // Acredita banco central (Saldo)

    ItemRequest itemCre = new ItemRequest(2, det.getCompany(), account.getPk().getCcuenta(), Constant.BD_ZERO_INTEGER,
                                          accountClearing.getSaldomonedacuenta(), account.getCmoneda());

    // Both lines carry saldomonedacuenta. A balance of 1500.00 debits the clearing account 1500.00
    // and credits the BCE account 1500.00. Their currencies agree because the query filters on the
    // BCE account's currency.
    freq.addItem(itemCre);

    // Two items were just added, so the transaction is created here with the request and the
    // transaction and balance data set above.
    if (freq != null) {
        if (freq.getItems().size() > 0) {
            new FinancialTransaction(freq, transactionData, balanceData);
        }
    }

  }

  private Tbalance getBalanceRecord(Detail pDetail, Taccount account) throws Exception {

    Tbalance tbalance = null;

    UtilHB utilHB = new UtilHB();

    utilHB.setSentence(HQL_CLEARINGCATEGORY);

    // Branch and office come from the Detail's origin, company from the Detail, currency from the
    // BCE account and group from LIABILITIES.
    utilHB.setInteger("branch", pDetail.getOriginBranch());

    utilHB.setInteger("office", pDetail.getOriginOffice());

    utilHB.setInteger("company", pDetail.getCompany());

    // The partition and expiry are fixed, selecting the row whose fhasta equals
    // ApplicationDates.DEFAULT_EXPIRY_DATE.
    utilHB.setString("partition", "299912");

    utilHB.setDate("expiredate", ApplicationDates.DEFAULT_EXPIRY_DATE);

    utilHB.setString("currency", account.getCmoneda());

    utilHB.setString("grupobalance", BalancegroupTypes.LIABILITIES.getCode());

    try {
        // HB004 from getObject yields null, so makeClearingClose posts nothing; any other
        // TorravioException is rethrown.
        tbalance = (Tbalance) utilHB.getObject();
    } catch (TorravioException e) {
        if (e.getCode().compareTo("HB004") == 0) {
            return tbalance;
        }

        else {
            throw e;
        }
    }

    return tbalance;
  }

  /**
   * Llena el TransactionData/TransactionBalance para el actual thread
   * 
   * @throws Exception
   */
  private void fillThreadLocal() throws Exception {

    // Same setup as the start of makeClearingClose; it is called there only when
    // getTransactionData returns null.
    TransactionData transactionData = new TransactionData();

    BalanceData balanceData = new BalanceData();

    TransactionHelper.setTransactionData(transactionData);

    TransactionBalance.setBalanceData(balanceData);
  }

  /**
   * Copies each record's non-null ESTATUS onto the loaded process row, so the last record with a
   * status wins. With no table or no statuses, the row is saved unchanged.
   */
  private void markProcessed(Detail pDetail) throws Exception {

    Table tabla = pDetail.findTableByName("TLOTETRANSACCIONESPROCESO");

    if (tabla != null) {

        for (Record rec : tabla.getRecords()) {
          if (rec.findFieldByNameCreate("ESTATUS").getValue() != null) {
              tprocesstransactionlote.setEstatus(rec.findFieldByNameCreate("ESTATUS").getStringValue());
          }
        }
    }


    Helper.saveOrUpdate(tprocesstransactionlote);
  }
} // CloseClearingCommand
