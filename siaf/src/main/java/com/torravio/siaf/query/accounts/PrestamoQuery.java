/*
 * Lists the client's accounts in f7101 with a positive balance for a fixed set of service codes,
 * joining the currency table f1101 and the description table f0506. For subsystem "18",
 * obtenCuentaPrestamo clears PRESTAMOS and fills it with six named columns. Otherwise
 * obtenCuentaPrestamoCJ drops the bare currency column and writes into the PRESTAMO table, the
 * same alias the CJ methods of LetrasQuery fill.
 */
package com.torravio.siaf.query.accounts;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class PrestamoQuery extends QueryCommand {

    /**
     * The account code is '0', the service, a dash, and DIGITS of numope cast to DECIMAL(9), which
     * zero-pads it to nine digits; service '67' with numope 1234 gives '067-000001234'. The
     * product column joins produc, subpro, '0' and moneda.
     */
    private static String sqlcuentaprestamos = "Select '0'||tcuenta.servic||'-'|| digits(dec(tcuenta.numope,9)) as ccuenta, tcuenta.moneda, varchar(Tmoneda.desmon) , tcuenta.produc||tcuenta.subpro||'0'||tcuenta.moneda, varchar(tdescripcion.dservl), tcuenta.saldod "
            + "from  f7101 tcuenta, f1101 TMONEDA, f0506 tdescripcion "
            + "where TCUENTA.MONEDA=TMONEDA.MONEDA AND tcuenta.CODCLI = :codcli AND tcuenta.SERVIC IN ( '67', '68', '74', '75', '78', '79', '89', '90') AND TCUENTA.produc=tdescripcion.cprodu and tcuenta.subpro = tdescripcion.subpro and tcuenta.moneda=tdescripcion.moneda "
            + " AND  tcuenta.saldod > 0    ";

    @Override
    public Detail execute(Detail detail) throws Exception {

        String subsistema = detail.getSubsystem();
        // Only the exact code "18" takes the PRESTAMOS path; every other subsystem goes to the CJ
        // variant.
        if (subsistema.compareTo("18") == 0) {
            obtenCuentaPrestamo(detail);
        } else {
            obtenCuentaPrestamoCJ(detail);
        }

        return detail;

    }

    public Detail obtenCuentaPrestamo(Detail detail) {

        try {
            Session session = Helper.getAuxiliarSession();
            SQLQuery sql = session.createSQLQuery(sqlcuentaprestamos);

            String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
            // The CPERSONA string becomes a Long for :codcli; a failed cast or conversion is
            // wrapped by the catch as TorravioException.
            sql.setLong("codcli", BeanManager.convertObject(cperson, Long.class));

            ScrollableResults sr = sql.scroll();

            Table table = detail.findTableByAlias("PRESTAMOS");
            // Clearing first leaves PRESTAMOS with only this client's accounts from this call.
            table.clearRecords();

            new ScrollToRecord(
                    sr,
                    table,
                    new String[] { "CCUENTA", "CMONEDA", "MONEDADESCRIPCION", "CPRODUCTO", "PRODUCTODESCRIPCION", "SALDO" });

            return detail;

        } catch (Exception e) {
            throw new TorravioException(e.getMessage(), e.getMessage(), e);
        }

    }

    public Detail obtenCuentaPrestamoCJ(Detail detail) {

        try {
            Session session = Helper.getAuxiliarSession();

            // Removing ", tcuenta.moneda," drops the second select column. That leaves five
            // columns, one per field name passed below: account, currency text, product code,
            // product text and balance. The dots in the pattern are regex wildcards, but the
            // pattern matches only this one spot in the SQL.
            String query = sqlcuentaprestamos.replaceAll(", tcuenta.moneda,", ", ");
            SQLQuery sql = session.createSQLQuery(query);

            // OBTIENE DATOS PROPIEDAD
            String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
            sql.setLong("codcli", BeanManager.convertObject(cperson, Long.class));
            ScrollableResults sr = sql.scroll();

            // RECORRER TABLA PRESTAMOS PARA VERIFICAR SI HAY CUENTAS
            Table table = detail.findTableByAlias("PRESTAMO");
            // If any existing record has a null PARAMETRO2, the table is emptied and the scan
            // stops; otherwise the rows already present are kept.
            for (Record r : table.getRecords()) {
                Field fl = r.findFieldByName("PARAMETRO2");
                if (fl.getValue() == null) {
                    table.clearRecords();
                    break;
                }
            }
            new ScrollToRecord(
                    sr,
                    table,
                    new String[] { "PARAMETRO2", "PARAMETRO4", "PARAMETRO5", "PARAMETRO1", "PARAMETRO6" });

            return detail;

        } catch (Exception e) {
            throw new TorravioException(e.getMessage(), e.getMessage(), e);
        }

    }

}
