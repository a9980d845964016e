/*
 * Computes the confirmation date for local checks by passing a date, company, branch and day count
 * to FinancialHelper.getHoldCheckDate. When no day count is given, it falls back to the
 * "localholddays" financial parameter.
 */
package com.torravio.lote.helper;

import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.FinancialParameters;

import java.sql.Date;

/**
 * Obtiene la fecha de Confirmacion para los chq. locales
 *
 */

public class GetConfirmDate {

    public Date get(Date pFecha, Integer pCia, Integer pSucursal, Integer pDias)
            throws Exception {
        // A pDias of 0 means use "localholddays"; if that parameter is missing, the 0 is passed on
        // unchanged. A non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (pDias.intValue() == 0) {
            FinancialParameters fp = FinancialParameters.getInstance();
            String sdias = fp.getValue("localholddays");
            if (sdias != null) {
                pDias = Integer.valueOf(sdias);
            }
        }
        FinancialHelper fh = FinancialHelper.getInstance();
        return fh.getHoldCheckDate(pSucursal, pCia, pFecha, pDias);
    }

    public Date get(Date pFecha, Integer pCia, Integer pSucursal)
            throws Exception {
        FinancialParameters fp = FinancialParameters.getInstance();
        String sdias = fp.getValue("localholddays");
        // When "localholddays" is missing, the helper receives a null day count.
        Integer dias = null;
        if (sdias != null) {
            dias = Integer.valueOf(sdias);
        }
        FinancialHelper fh = FinancialHelper.getInstance();
        return fh.getHoldCheckDate(pSucursal, pCia, pFecha, dias);
    }

}
