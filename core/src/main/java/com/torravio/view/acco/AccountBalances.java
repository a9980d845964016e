package com.torravio.view.acco;

import com.torravio.common.hb.UtilHB;
import com.torravio.hb.persistence.acco.Taccount;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Saldos de una cuenta (TSALDOS) a una fecha de vigencia.
 */
public class AccountBalances {

    private static final String HQL_BALANCE = "SELECT sum(tb.saldomonedacuenta) FROM com.torravio.hb.persistence.fin.Tbalance tb "
            + "WHERE tb.pk.ccuenta=:cuenta AND tb.pk.cpersona_compania=:compania AND tb.pk.fhasta=:fhasta";

    /** Suma de los saldos de la cuenta; null si la cuenta no tiene saldos */
    private BigDecimal balance;

    public AccountBalances(Taccount pAccount, Date pExpiryDate) throws Exception {
        // A null account leaves the balance null, so the overdraft is null too.
        if (pAccount != null) {
            UtilHB utilHB = new UtilHB(HQL_BALANCE);
            utilHB.setString("cuenta", pAccount.getPk().getCcuenta());
            utilHB.setInteger("compania", pAccount.getPk().getCpersona_compania());
            utilHB.setDate("fhasta", pExpiryDate);
            // The HQL sum over no rows is null, which gives the null for an account without
            // balances.
            this.balance = (BigDecimal) utilHB.getObject();
        }
    }

    /** Sobregiro que usa la cuenta: lo que su saldo esta bajo cero; null si no tiene saldos */
    public BigDecimal getIndirectoverdraft() {
        if (this.balance == null) {
            return null;
        }
        // For example, -150 gives 150, while zero or a positive balance gives 0.
        return this.balance.signum() < 0 ? this.balance.negate() : BigDecimal.ZERO;
    }
}
