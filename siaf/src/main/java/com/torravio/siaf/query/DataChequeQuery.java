/*
 * Fetches a cheque's beneficiary, amount and currency label by the reference held in DOCUMENTO,
 * and adds them to the detail as the fields BENEFICIARIO, VALOR and MONEDA.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class DataChequeQuery extends QueryCommand
{
    /**
     * The CASE turns MONEDA 1 into 'S/.' and MONEDA 2 into 'USD'; any other code yields null.
     */
    private static final String SQL_DATOS_CHEQUE = " SELECT REFERE, VARCHAR(BENEFI) BENEFICIARIO, MONTO"
        + " , case when (MONEDA=1) then 'S/.' "
        + " when (MONEDA=2) then 'USD' END MONEDA "
        + " FROM F3201 "
        + " WHERE REFERE = :refere ";

    public Detail execute(Detail detail) throws Exception
    {
        try
        {
            Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(SQL_DATOS_CHEQUE);
            String refere = (String)detail.findFieldByName("DOCUMENTO").getValue();
            // A null reference throws an exception with an empty code and message, which the catch
            // rethrows after closing the session.
            if (refere == null)
            {
                throw new TorravioException("",  "");
            }
            sql.setString("refere", refere);
            ScrollableResults sr = sql.scroll();
            while(sr.next())
            {
                // Column 0, the reference itself, is skipped. Each matching row calls addField
                // again with the same three names.
                Field field1 = new Field("BENEFICIARIO", sr.get(1));
                Field field2 = new Field("VALOR", sr.get(2));
                Field field3 = new Field("MONEDA", sr.get(3));
                detail.addField(field1);
                detail.addField(field2);
                detail.addField(field3);
            }
            return detail;
        }
        catch (Exception e)
        {
            Helper.closeAuxiliarSession();
            throw e;
        }
    }
}
