/*
 * Looks up the account tied to a client's credit line. It writes that account into the first
 * record of the FINANCIERO table, together with the detail's company and a zero subaccount. The
 * auxiliary session comes from the shared HbSessionAuxiliar instance and is closed in finally on
 * every path; the reverse step leaves the detail unchanged.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSessionAuxiliar;
import com.torravio.dto.management.Detail;
import com.torravio.processor.maintenance.MaintenanceCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class CreditLineQuery extends MaintenanceCommand
{
    /**
     * The account string joins SERABO, a literal 0, MONABO and CUEABO padded to seven digits, so
     * CUEABO 1234 ends in 0001234. Only rows with SITUAC 1 whose TIPODO appears in F7164 with
     * RQLCR 1 qualify.
     */
    private static final String SQL_CREDIT_LINE = " SELECT DISTINCT SERABO||'0'||MONABO||DIGITS(DEC(CUEABO,7)) "
            + " FROM F7101 WHERE TIPODO IN ( SELECT TIPODO FROM F7164 WHERE RQLCR = 1 ) "
            + " AND CODCLI =:cpersona AND SITUAC = 1 ";

    public Detail executeNormal(Detail detail) throws Exception
    {
        try
        {
            Helper.setAuxiliarSession(HbSessionAuxiliar.getInstance().getSession());
            Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(SQL_CREDIT_LINE);
            String cperson = (String) detail.findFieldByName("CPERSONA")
                    .getValue();
            sql.setInteger("cpersona", BeanManager.convertObject(
                    cperson, Integer.class));
            ScrollableResults sr = sql.scroll();
            String ccuenta = null;
            // Only the first row returned is used.
            if (sr.next())
            {
                Object[] obj = sr.get();
                ccuenta = (String) obj[0];
            }
            if (ccuenta == null)
            {
                throw new Exception("<*> LÍNEA NO TIENE CUENTA ASOCIADA");
            }
            detail.findTableByName("FINANCIERO").getRealData().get(0).findFieldByName("CUENTA").setValue(
                    ccuenta);
            detail.findTableByName("FINANCIERO").getRealData().get(0).findFieldByName("COMPANIA").setValue(
                    detail.getCompany());
            detail.findTableByName("FINANCIERO").getRealData().get(0).findFieldByName("SUBCUENTA").setValue(
                    0);
            return detail;
        }
        catch (Exception e)
        {
            // Every failure here, including a non-numeric CPERSONA or a missing FINANCIERO record,
            // is reported with the same no-associated-account message, and the original is kept as
            // the cause.
            throw new Exception("<*> LÍNEA NO TIENE CUENTA ASOCIADA",
            e);
        }
        finally
        {
            Helper.closeAuxiliarSession();
        }
    }

    public Detail executeReverse(Detail pDetail) throws Exception
    {
        return pDetail;
    }

}
