/*
 * Posts a financial request to the current account balances and records each posting as a movement
 * of the request's message, with all the work done inside the constructor. A normal request is
 * checked item by item first (item definition, account, funds for debits) and only then posted. A
 * reversal reads the movements of the reversed message and posts each one to the opposite side.
 * getBalance and createBalance share a balance cache in BalanceData keyed by company, account and
 * category. post changes the balance, advances the request's movement sequence and appends the
 * saved movement to TransactionData, so the request object carries the sequence from one post to
 * the next.
 */
package com.torravio.fin.common;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.fin.helper.AccountHelper;
import com.torravio.fin.helper.BalancegroupTypes;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.TbalanceKey;
import com.torravio.hb.persistence.fin.Tmovement;
import com.torravio.hb.persistence.fin.TmovementKey;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.TitemdefinitionKey;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contabiliza una solicitud financiera. Cada rubro mueve el saldo de la
 * cuenta en la categoria que define el rubro para la transaccion
 * (Titemdefinition: D debito, C credito) y queda como movimiento (Tmovement)
 * del mensaje. La cuenta de cada rubro debe existir (Taccount). Un debito
 * mayor que el saldo falla con DVI004, salvo en modo
 * imperativo (I). El reverso (reverse "1") contabiliza lo contrario de los
 * movimientos del mensaje reversado (messageidreverse). Primero se validan
 * todos los rubros y luego se mueven los saldos, de modo que un error no deja
 * nada a medias en la sesion.
 */
public class FinancialTransaction {

    /** Partition de los saldos vigentes */
    public static final String PARTITION = "299912";

    /**
     * Selects the balance row of an account, company and category whose fhasta is the default
     * expiry date, which is the row still in force; getBalance binds all four parameters.
     */
    private static final String HQL_BALANCE = "FROM com.torravio.hb.persistence.fin.Tbalance tb "
            + "WHERE tb.pk.ccuenta=:cuenta AND tb.pk.cpersona_compania=:compania AND tb.pk.categoria=:categoria "
            + "AND tb.pk.fhasta=:fhasta";

    /**
     * Reads a message's movements in sequence order, so a reversal posts its opposite entries in
     * the same order as the original ones.
     */
    private static final String HQL_MOVEMENTS = "FROM com.torravio.hb.persistence.fin.Tmovement m "
            + "WHERE m.pk.numeromensaje=:mensaje ORDER BY m.pk.smovimiento";

    /**
     * Request being posted; post also writes the movement sequence back into it.
     */
    private final FinancialRequest request;

    /**
     * Receives each movement that post saves.
     */
    private final TransactionData transactionData;

    /**
     * Holds the balance cache. Through the one-argument constructor it is the instance
     * TransactionBalance returns (unless that is null), so balances read or created here are
     * visible to other code holding that instance.
     */
    private final BalanceData balanceData;

    /**
     * Takes the current TransactionData from TransactionHelper and the BalanceData from
     * TransactionBalance. Posting runs inside the constructor, so constructing the object is the
     * call that posts.
     */
    public FinancialTransaction(FinancialRequest pFinancialRequest) throws Exception {
        this(pFinancialRequest, TransactionHelper.getTransactionData(), TransactionBalance.getBalanceData());
    }

    public FinancialTransaction(FinancialRequest pFinancialRequest, TransactionData pTransactionData,
            BalanceData pBalanceData) throws Exception {
        this.request = pFinancialRequest;
        // A missing TransactionData or BalanceData is replaced by a fresh one; the movements or
        // cached balances then stay in this object's own instances and are not reachable through
        // the thread holders.
        this.transactionData = pTransactionData == null ? new TransactionData() : pTransactionData;
        this.balanceData = pBalanceData == null ? new BalanceData() : pBalanceData;
        // Only the exact string "1" selects reversal; null or any other value posts normally.
        if ("1".equals(this.request.getReverse())) {
            this.reverse();
        } else {
            this.normal();
        }
    }

    /**
     * Works in two passes. The first pass resolves and checks every item and throws before any
     * balance is changed; the second creates missing balances and posts. debits holds, for each
     * balance, the running total of debits in this request, so several debits on one balance are
     * checked together.
     */
    private void normal() throws Exception {
        List<Object[]> postings = new ArrayList<Object[]>();
        Map<Tbalance, BigDecimal> debits = new HashMap<Tbalance, BigDecimal>();
        for (ItemRequest item : this.request.getItems()) {
            Titemdefinition definition = (Titemdefinition) Helper.getBean(Titemdefinition.class,
                    new TitemdefinitionKey(this.request.getSubsystem(), this.request.getTransaction(),
                            this.request.getVersion(), item.getCode()));
            // FIN001 when the subsystem, transaction, version and item code have no item
            // definition.
            if (definition == null) {
                throw new TorravioException("FIN001", "RUBRO {0} NO DEFINIDO PARA LA TRANSACCION {1} {2} {3}",
                        new Object[] {item.getCode(), this.request.getSubsystem(), this.request.getTransaction(),
                                this.request.getVersion()});
            }
            // Called only for its GEN001 error when the account has no current row; the returned
            // account is not used.
            new AccountHelper().getAccount(item.getCompany(), item.getAccount());
            boolean debit = "D".equals(definition.getDebitocredito());
            Tbalance balance = this.getBalance(item.getAccount(), item.getCompany(), definition.getCategoria());
            // Funds are checked only for debits, and the check is skipped when mode is "I".
            // Example: balance 100 with two debit items of 60 and 50; the first total is 60 and
            // passes, the second is 60 + 50 = 110 and fails with DVI004. Credits earlier in the
            // same request do not raise the available amount.
            if (debit && !"I".equals(this.request.getMode())) {
                BigDecimal available = balance == null ? BigDecimal.ZERO : balance.getSaldomonedacuenta();
                BigDecimal total = item.getValue().add(debits.containsKey(balance) ? debits.get(balance) : BigDecimal.ZERO);
                // A debit on a balance that does not exist yet always fails here when funds are
                // checked.
                if (balance == null || available.compareTo(total) < 0) {
                    throw new TorravioException("DVI004", "LA CUENTA {0} NO TIENE FONDOS DISPONIBLES",
                            new Object[] {item.getAccount()});
                }
                debits.put(balance, total);
            }
            // Each posting holds the item, the category, "D" or "C", and the balance found in the
            // first pass or null.
            postings.add(new Object[] {item, definition.getCategoria(), debit ? "D" : "C", balance});
        }
        for (Object[] posting : postings) {
            ItemRequest item = (ItemRequest) posting[0];
            Tbalance balance = (Tbalance) posting[3];
            // Looked up again because an earlier posting in this loop may have created and cached
            // the same balance. Two credits to an account with no balance therefore land on one
            // new balance object.
            if (balance == null) {
                balance = this.getBalance(item.getAccount(), item.getCompany(), (String) posting[1]);
            }
            if (balance == null) {
                balance = this.createBalance(item.getAccount(), item.getCompany(), (String) posting[1],
                        item.getCurrency());
            }
            // The movement currency is the item's origin currency when given, otherwise the item
            // currency.
            this.post(balance, (String) posting[2], item.getValue(),
                    item.getOrigincurrency() == null ? item.getCurrency() : item.getOrigincurrency());
        }
    }

    /**
     * For each movement of the reversed message, posts the same account-currency value to the
     * opposite side, with no funds check; a missing balance is first created at zero.
     */
    private void reverse() throws Exception {
        UtilHB utilHB = new UtilHB(HQL_MOVEMENTS);
        utilHB.setString("mensaje", this.request.getMessageidreverse());
        List<Tmovement> movements = utilHB.getList();
        // FIN003 when the reversed message has no movements, so an empty reversal fails instead of
        // posting nothing.
        if (movements.isEmpty()) {
            throw new TorravioException("FIN003", "NO EXISTEN MOVIMIENTOS DEL MENSAJE {0} PARA REVERSAR",
                    new Object[] {this.request.getMessageidreverse()});
        }
        for (Tmovement movement : movements) {
            Tbalance balance = this.getBalance(movement.getCcuenta(), movement.getCpersona_compania(),
                    movement.getCategoria());
            if (balance == null) {
                balance = this.createBalance(movement.getCcuenta(), movement.getCpersona_compania(),
                        movement.getCategoria(), movement.getCmoneda_cuenta());
            }
            // A debit becomes a credit, and any other value, including a credit, becomes a debit;
            // the original movement currency is kept.
            this.post(balance, "D".equals(movement.getDebitocredito()) ? "C" : "D",
                    movement.getValormonedacuenta(), movement.getCmoneda_movimiento());
        }
    }

    /** Saldo vigente de la cuenta en la categoria, o null */
    private Tbalance getBalance(String pAccount, Integer pCompany, String pCategory) throws Exception {
        // Example: company 1, account "A1" and category "C" give "1:A1:C"; createBalance builds
        // the same key.
        String key = pCompany + ":" + pAccount + ":" + pCategory;
        Tbalance balance = this.balanceData.getBalances().get(key);
        if (balance == null) {
            UtilHB utilHB = new UtilHB(HQL_BALANCE);
            utilHB.setString("cuenta", pAccount);
            utilHB.setInteger("compania", pCompany);
            utilHB.setString("categoria", pCategory);
            utilHB.setDate("fhasta", ApplicationDates.DEFAULT_EXPIRY_DATE);
            balance = (Tbalance) utilHB.getObject();
            // Only found balances are cached, so a missing one is queried again on each call until
            // createBalance caches a new one.
            if (balance != null) {
                this.balanceData.getBalances().put(key, balance);
            }
        }
        return balance;
    }

    private Tbalance createBalance(String pAccount, Integer pCompany, String pCategory, String pCurrency)
            throws Exception {
        // The new balance is in force until the default expiry and sits in the liabilities group
        // and the fixed partition, under the request's origin branch and office and the given
        // currency.
        Tbalance balance = new Tbalance(new TbalanceKey(pAccount, ApplicationDates.DEFAULT_EXPIRY_DATE, pCategory,
                BalancegroupTypes.LIABILITIES.getCode(), pCompany, PARTITION, this.request.getOriginbranch(),
                this.request.getOriginoffice(), pCurrency, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
        // Starts at zero and is only cached here; it reaches storage when post saves it.
        balance.setSaldomonedacuenta(BigDecimal.ZERO);
        this.balanceData.getBalances().put(pCompany + ":" + pAccount + ":" + pCategory, balance);
        return balance;
    }

    /** Mueve el saldo y registra el movimiento con la siguiente secuencia del mensaje */
    private void post(Tbalance pBalance, String pDebitCredit, BigDecimal pValue, String pCurrency) throws Exception {
        // A debit subtracts and a credit adds, with no lower limit here; funds are checked only in
        // normal.
        pBalance.setSaldomonedacuenta("D".equals(pDebitCredit) ? pBalance.getSaldomonedacuenta().subtract(pValue)
                : pBalance.getSaldomonedacuenta().add(pValue));
        Helper.saveOrUpdate(pBalance);
        // The sequence continues from the request: null gives 1 and 3 gives 4. Writing it back
        // makes the next post take the following number, and together with the message id it forms
        // the movement key.
        int sequence = this.request.getSequencemovement() == null ? 1 : this.request.getSequencemovement() + 1;
        this.request.setSequencemovement(sequence);
        Tmovement movement = new Tmovement(new TmovementKey(this.request.getMessageid(), sequence));
        movement.setStransaccion(sequence);
        movement.setDebitocredito(pDebitCredit);
        movement.setCpersona_compania(pBalance.getPk().getCpersona_compania());
        movement.setCcuenta(pBalance.getPk().getCcuenta());
        movement.setCategoria(pBalance.getPk().getCategoria());
        movement.setCmoneda_cuenta(pBalance.getPk().getCmoneda_cuenta());
        movement.setCmoneda_movimiento(pCurrency);
        // Both values are the posted value; no conversion between movement and account currency is
        // done here.
        movement.setValormonedacuenta(pValue);
        movement.setValormonedamovimiento(pValue);
        // The origin subsystem and transaction fall back to the request's own when not given.
        movement.setCsubsistema_origen(this.request.getOrigintransactionsubsystem() == null
                ? this.request.getSubsystem() : this.request.getOrigintransactionsubsystem());
        movement.setCtransaccion_origen(this.request.getOrigintransactioncode() == null
                ? this.request.getTransaction() : this.request.getOrigintransactioncode());
        movement.setCcanal(this.request.getChannel());
        movement.setNumerodocumento(this.request.getDocument());
        // Real time of the posting, taken from the system clock.
        movement.setFreal(new Timestamp(System.currentTimeMillis()));
        Helper.save(movement);
        // Added only after the save returns, so TransactionData lists saved movements.
        this.transactionData.getMovements().add(movement);
    }
}
