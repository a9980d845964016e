package com.torravio.teller.helper;

import com.torravio.common.Helper;
import com.torravio.hb.persistence.cash.Tbalancecashier;
import com.torravio.hb.persistence.cash.TbalancecashierKey;

import java.sql.Date;

/**
 * Consultas de caja de los cajeros.
 */
public final class TellerHelper {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final TellerHelper INSTANCE = new TellerHelper();

    private TellerHelper() {
    }

    public static TellerHelper getInstance() {
        return INSTANCE;
    }

    /** Cuadre de caja del cajero en la fecha contable; null si no lo hay */
    public Tbalancecashier getTbalancecashier(Integer pCompany, Integer pBranch, Integer pOffice, String pCurrency,
            String pUser, Date pDate) {
        // Looked up by the full key: company, branch, office, currency, user and date must all
        // match.
        return (Tbalancecashier) Helper.getBean(Tbalancecashier.class,
                new TbalancecashierKey(pCompany, pBranch, pOffice, pCurrency, pUser, pDate));
    }
}
