/*
 * Returns up to ten switch rows (record type B, info type 50) from a table named in the request,
 * limited to F8048 or F8049, for the message type given in the request's MSGTYP field. The rows
 * become a Table named after the source table, using the same column-to-field mapping as the
 * confirmation process. TABLE and MSGTYP are instance fields overwritten on every call, so calls
 * on one instance share them. Reverse is a no-op.
 */
package com.torravio.siaf.process;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSessionAuxiliar;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * Consulta de transacciones UBA
 */
public class QueryTransactionsUBA extends MaintenanceCommand {

    /** Tablas del switch que se pueden consultar */
    private static final List<String> TABLES = Arrays.asList("F8048", "F8049");
    /**
     * Still "" when the SQL template below is initialized, so the template is built with no table
     * name.
     */
    private String TABLE = "";
    private String MSGTYP = "";
    /**
     * Built once per instance while TABLE is empty, which leaves the exact text FROM  WHERE, with
     * two spaces, for executeNormal to replace. The message type is a bound parameter.
     */
    private String SQL_CONFIRMATION_LINEA = " SELECT ORIGTR, MCHSWT, VARCHAR(DIGITS(MSGTYP)) AS MSGTYP, INDPRE, TRIM(PANACC) AS PANACC, VARCHAR(DIGITS(PROCOD)) AS PROCOD, TRAMON, SETAMO, VARCHAR(DIGITS(TRADAT)) AS TRADAT, VARCHAR(DIGITS(TRATIM)) AS TRATIM, VARCHAR(DIGITS(AUDNUM)) AS AUDNUM, VARCHAR(DIGITS(DATSET)) AS DATSET, VARCHAR(DIGITS(DATCAP)) AS DATCAP, VARCHAR(POSCOD), VARCHAR(RTVREF), RESPCO, CASE CURMON WHEN '840' THEN 'USD' ELSE 'S/.' END AS CURMON, TRIM(SUBSTRING(ACCNT1, 0, 13)) AS ACCNT1, TRIM(SUBSTRING(ACCNT2, 0, 13)) AS ACCNT2, MONEXT, FCHCON, INDCOM, LOTESR, TERMIN, SECUEN, TRIM(RESRVA) AS RESRVA FROM " + TABLE + " WHERE TIPREG = 'B' AND TIPINF = 50 AND MSGTYP = :msgtyp " + " FETCH FIRST 10 ROWS ONLY";
    
    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        try
        {            
            TABLE = (String) pDetail.findFieldByNameCreate("TABLE").getValue();
            MSGTYP = (String) pDetail.findFieldByNameCreate("MSGTYP").getValue();
            // The check ignores case, but the name is inserted into the SQL as given, so f8049
            // passes and is used as typed.
            if (!TABLES.contains(TABLE.toUpperCase())) {
                // Like every other failure in this method, this is rewrapped below under the
                // account message.
                throw new Exception("TABLA " + TABLE + " NO ES DEL SWITCH");
            }
            // Depends on the exact two-space FROM  WHERE text. If the template's spacing changes,
            // nothing is replaced and the query has no table.
            String sqlLinea = SQL_CONFIRMATION_LINEA.replace("FROM  WHERE", "FROM " + TABLE + " WHERE");
            // Registered in Helper so the finally block closes this session.
            Helper.setAuxiliarSession(HbSessionAuxiliar.getInstance().getSession());
            Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(sqlLinea);
            sql.setString("msgtyp", MSGTYP);
        
            Table table = new Table(TABLE, TABLE);
        
            ScrollableResults sr = sql.scroll();
        
            while (sr.next()) {
                Object[] obj = sr.get();
                Record rec = new Record();
                // The mapping by position must match the SELECT order, 0 to 25, exactly as in
                // ConfirmationTransactionsUBA.
                rec.findFieldByNameCreate("ORIGTR").setValue(BeanManager.convertObject(obj[0], String.class));
                rec.findFieldByNameCreate("MCHSWT").setValue(BeanManager.convertObject(obj[1], String.class));
                rec.findFieldByNameCreate("MSGTYP").setValue(BeanManager.convertObject(obj[2], String.class));
                rec.findFieldByNameCreate("INDPRE").setValue(BeanManager.convertObject(obj[3], String.class));
                rec.findFieldByNameCreate("PANACC").setValue(BeanManager.convertObject(obj[4], String.class));
                rec.findFieldByNameCreate("PROCOD").setValue(BeanManager.convertObject(obj[5], String.class));
                rec.findFieldByNameCreate("TRAMON").setValue(BeanManager.convertObject(obj[6], BigDecimal.class));
                rec.findFieldByNameCreate("SETAMO").setValue(BeanManager.convertObject(obj[7], BigDecimal.class));
                rec.findFieldByNameCreate("TRADAT").setValue(BeanManager.convertObject(obj[8], String.class));
                rec.findFieldByNameCreate("TRATIM").setValue(BeanManager.convertObject(obj[9], String.class));
                rec.findFieldByNameCreate("AUDNUM").setValue(BeanManager.convertObject(obj[10], String.class));
                rec.findFieldByNameCreate("DATSET").setValue(BeanManager.convertObject(obj[11], String.class));
                rec.findFieldByNameCreate("DATCAP").setValue(BeanManager.convertObject(obj[12], String.class));
                rec.findFieldByNameCreate("POSCOD").setValue(BeanManager.convertObject(obj[13], String.class));
                rec.findFieldByNameCreate("RTVREF").setValue(BeanManager.convertObject(obj[14], String.class));
                rec.findFieldByNameCreate("RESPCO").setValue(BeanManager.convertObject(obj[15], String.class));
                rec.findFieldByNameCreate("CURMON").setValue(BeanManager.convertObject(obj[16], String.class));
                rec.findFieldByNameCreate("ACCNT1").setValue(BeanManager.convertObject(obj[17], String.class));
                rec.findFieldByNameCreate("ACCNT2").setValue(BeanManager.convertObject(obj[18], String.class));
                rec.findFieldByNameCreate("MONEXT").setValue(BeanManager.convertObject(obj[19], BigDecimal.class));
                rec.findFieldByNameCreate("FCHCON").setValue(BeanManager.convertObject(obj[20], String.class));
                rec.findFieldByNameCreate("INDCOM").setValue(BeanManager.convertObject(obj[21], String.class));
                rec.findFieldByNameCreate("LOTESR").setValue(BeanManager.convertObject(obj[22], String.class));
                rec.findFieldByNameCreate("TERMIN").setValue(BeanManager.convertObject(obj[23], String.class));
                rec.findFieldByNameCreate("SECUEN").setValue(BeanManager.convertObject(obj[24], String.class));
                rec.findFieldByNameCreate("RESRVA").setValue(BeanManager.convertObject(obj[25], String.class));
                table.addRecord(rec);
            }
            // The table is added even when no rows matched.
            pDetail.addTable(table);
            return pDetail;
        } catch (Exception e) {
            // Every failure, including a rejected table name, surfaces with this same message
            // text, and the original error is kept as the cause.
            throw new Exception("<*> LÍNEA NO TIENE CUENTA ASOCIADA", e);
        } finally {
            Helper.closeAuxiliarSession();
        }
    }

    /**
     * Nothing is undone on reversal; the Detail is returned as received.
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
