/*
 * Finds the account row in force for a company, keyed by account, default expiry timestamp and
 * company, and throws GEN001 when there is none.
 */
package com.torravio.fin.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;

/**
 * Consultas de cuentas.
 */
public class AccountHelper {

    /** La cuenta vigente; error si no existe */
    public Taccount getAccount(Integer pCompany, String pAccount) throws Exception {
        Taccount account = (Taccount) Helper.getBean(Taccount.class,
                new TaccountKey(pAccount, ApplicationDates.getDefaultExpiryTimestamp(), pCompany));
        if (account == null) {
            // The error names only the account, not the company.
            throw new TorravioException("GEN001", "CUENTA {0} NO EXISTE ", new Object[] {pAccount});
        }
        return account;
    }
}
