package com.torravio.common.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.hb.persistence.gene.Taccountingdate;
import com.torravio.hb.persistence.gene.TaccountingdateKey;

import java.sql.Date;

/**
 * Consultas comunes sobre la base principal: fechas contables.
 */
public final class SqlHelper {

    /**
     * MAX gives the latest accounting date strictly before fecha, or null when there is none.
     */
    private static final String HQL_PREVIOUS = "SELECT MAX(t.fcontable) FROM com.torravio.hb.persistence.gene.Taccountingdate t "
            + "WHERE t.pk.cpersona_compania = :compania AND t.pk.csucursal = :sucursal AND t.fcontable < :fecha";

    private static final SqlHelper INSTANCE = new SqlHelper();

    private SqlHelper() {
    }

    public static SqlHelper getInstance() {
        return INSTANCE;
    }

    /** Fecha contable vigente de la compania y sucursal (0: toda la compania) */
    public Taccountingdate getAccountingdate(Integer pCompany, Integer pBranch) {
        // The current row is the one whose key has the default expiry as FHASTA; the result is
        // null if there is no such row.
        return (Taccountingdate) Helper.getBean(Taccountingdate.class,
                new TaccountingdateKey(pCompany, pBranch, ApplicationDates.getDefaultExpiryTimestamp()));
    }

    /** Fecha contable anterior a la dada, de la historia de la compania y sucursal */
    public Date getPreviousAccountingdate(Integer pCompany, Integer pBranch, Date pDate) {
        UtilHB utilHB = new UtilHB(HQL_PREVIOUS);
        utilHB.setInteger("compania", pCompany);
        utilHB.setInteger("sucursal", pBranch);
        utilHB.setDate("fecha", pDate);
        // getObject reads at most one row; null when no earlier date exists.
        return (Date) utilHB.getObject();
    }
}
