/*
 * Runs four native SQL summaries over tables f7101 and f7103 for the client number held in the
 * CPERSONA field. Each summary groups rows by product, subproduct, document type, currency,
 * document description and service, counts the documents and sums the original and current
 * amounts. execute picks one of two families by subsystem. For "18", each query fills its own
 * table: TIPOLETRAS, LETRADESCONTADA, LETRACOBRANZAGARANTIA or LETRACOBRANZAORDINARIA. Otherwise
 * all four write into the shared PRESTAMO table, with a leading constant NOMBRE column that tags
 * where each row came from. Every method replaces the xLetrasx marker, runs the query on Helper's
 * auxiliary session and hands the open scroll to ScrollToRecord.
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

public class LetrasQuery extends QueryCommand {

    /**
     * Services '71' and '72', document type '2', SITUAC 1. The CASE maps MONEDA 1 and 2 to
     * currency text; any other value has no ELSE branch, so DESCMONEDA comes back NULL. The
     * xLetrasx marker right after SELECT DISTINCT must be replaced before the text reaches the
     * database.
     */
    private static String sqlletradescontada = " SELECT DISTINCT xLetrasx T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, " + " case when T01.MONEDA = 1 then 'NUEVOS SOLES' " + " when  T01.MONEDA = 2 then 'DOLARES AMERICANOS' " + "end DESCMONEDA, "
            + " varchar(T02.desdoc) DESDOC, T01.SERVIC, " + " COUNT (T01.PRODUC) TOTAL_DOC, " + " SUM (T01.MONTOD) MONTOORIGINAL, " + " SUM(T01.SALDOD) IMPORTEACTUAL " + " FROM f7101 T01, f7103 T02 " + " WHERE T01.PRODUC = T02.PRODUC "
            + " AND T01.SUBPRO  = T02.SUBPRO " + " AND T01.TIPODO  = T02.TIPODO " + " AND T01.SERVIC IN ( '71', '72') " + " AND T02.TIPODO = '2' " + " AND T01.SITUAC = 1 " + " AND T01.CODCLI  = :codcli "
            + " GROUP BY " + " T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, DESDOC, T01.SERVIC ";

    /**
     * Same shape as the discount template, but for services '82' and '83' with document type '1'.
     * Between the three per-type templates, only the SERVIC and TIPODO filters differ.
     */
    private static String sqlletracobranzagarantia = " SELECT DISTINCT xLetrasx T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, " + " case when T01.MONEDA = 1 then 'NUEVOS SOLES' " + " when  T01.MONEDA = 2 then 'DOLARES AMERICANOS' " + "end DESCMONEDA, "
            + " varchar(T02.desdoc) DESDOC, T01.SERVIC, " + " COUNT (T01.PRODUC) TOTAL_DOC, " + " SUM (T01.MONTOD) MONTOORIGINAL, " + " SUM(T01.SALDOD) IMPORTEACTUAL " + " FROM f7101 T01, f7103 T02 " + " WHERE T01.PRODUC = T02.PRODUC "
            + " AND T01.SUBPRO  = T02.SUBPRO " + " AND T01.TIPODO  = T02.TIPODO " + " AND T01.SERVIC IN ( '82', '83') " + " AND T02.TIPODO = '1' " + " AND T01.SITUAC = 1 " + " AND T01.CODCLI  = :codcli "
            + " GROUP BY " + " T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, DESDOC, T01.SERVIC ";

    /**
     * Services '80' and '81' with document type '1' and SITUAC 1; the select list and grouping
     * match the other templates column for column.
     */
    private static String sqlletracobranzaordinaria = " SELECT DISTINCT xLetrasx T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, " + " case when T01.MONEDA = 1 then 'NUEVOS SOLES' " + " when  T01.MONEDA = 2 then 'DOLARES AMERICANOS' " + "end DESCMONEDA, "
            + " varchar(T02.desdoc) DESDOC, T01.SERVIC, " + " COUNT (T01.PRODUC) TOTAL_DOC, " + " SUM (T01.MONTOD) MONTOORIGINAL, " + " SUM(T01.SALDOD) IMPORTEACTUAL " + " FROM f7101 T01, f7103 T02 " + " WHERE T01.PRODUC = T02.PRODUC "
            + " AND T01.SUBPRO  = T02.SUBPRO " + " AND T01.TIPODO  = T02.TIPODO " + " AND T01.SERVIC IN ( '80', '81') " + " AND T02.TIPODO = '1' " + " AND T01.SITUAC = 1 " + " AND T01.CODCLI  = :codcli "
            + " GROUP BY " + " T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, DESDOC, T01.SERVIC ";

    /**
     * Broadest template: the six service codes of the other three plus '97' and '98', both
     * document types '1' and '2'. In place of SITUAC 1, it keeps rows where SITUAC is 5 or AÑOCAN
     * is nonzero.
     */
    private static String sqltiposletras = " SELECT DISTINCT xLetrasx T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, "
            + "   case when T01.MONEDA = 1 then 'NUEVOS SOLES' " + "       when  T01.MONEDA = 2 then 'DOLARES AMERICANOS' " + "end DESCMONEDA, " + " varchar(T02.desdoc) DESDOC , T01.SERVIC, " + " COUNT (T01.PRODUC) TOTAL_DOC, "
            + " SUM (T01.MONTOD) MONTOORIGINAL, " + " SUM(T01.SALDOD) IMPORTEACTUAL " + " FROM f7101 T01, f7103 T02 " + " WHERE T01.PRODUC = T02.PRODUC " + " AND T01.SUBPRO  = T02.SUBPRO " + " AND T01.TIPODO  = T02.TIPODO "
            + " AND T01.SERVIC IN ( '97','98', '71', '72', '80', '81', '82','83') " + " AND T02.TIPODO IN ( '1' ,'2') " + " AND ( T01.SITUAC = 5 OR AÑOCAN <> 0 ) " + " AND T01.CODCLI  = :codcli "
            + " GROUP BY T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, DESDOC, T01.SERVIC ";

    /**
     * Name of the :codcli bind parameter that all four templates contain; it must match the text
     * after the colon in the SQL.
     */
    private static String codcli = "codcli";

    /**
     * Alias of the table shared by all four CJ methods.
     */
    private String vPRESTAMO = "PRESTAMO";

    /**
     * Field whose null value on any existing PRESTAMO record triggers a full clear; it is also the
     * second target field name passed to ScrollToRecord.
     */
    private String vPARAMETRO2 = "PARAMETRO2";

    /**
     * Field holding the client number that is bound to :codcli.
     */
    private String vCPERSONA = "CPERSONA";

    /**
     * Used as the regex in replaceAll; it matches literally only because it contains no regex
     * metacharacters.
     */
    private String xLetrasx = "xLetrasx";

    @Override
    public Detail execute(Detail detail) throws Exception {
        String subsistema = detail.getSubsystem();
        // Only the exact code "18" takes the per-table path. A null subsystem throws
        // NullPointerException from compareTo before either branch runs.
        if (subsistema.compareTo("18") == 0) {
            // Each of these four calls clears and fills a different table, so their order does not
            // affect the result.
            obtenTiposLetras(detail);
            obtenLetrasDescontadas(detail);
            obtenLetrasCobranzaGarantia(detail);
            obtenLetrasCobranzaOrdinaria(detail);
        } else {
            // All four CJ calls write into the same PRESTAMO table, so their order matters. Each
            // call inspects the records already there, including rows added by the calls before
            // it.
            obtenTiposLetrasCJ(detail);
            obtenLetrasDescontadasCJ(detail);
            obtenLetrasCobranzaGarantiaCJ(detail);
            obtenLetrasCobranzaOrdinariaCJ(detail);
        }
        return detail;
    }

    public Detail obtenTiposLetras(Detail detail) {

        try {
            Session session = Helper.getAuxiliarSession();
            // Removing the marker leaves SELECT DISTINCT followed directly by T01.PRODUC. The ten
            // selected columns then line up, in order, with the ten field names given to
            // ScrollToRecord.
            String query = sqltiposletras.replaceAll(xLetrasx, "");
            SQLQuery sql = session.createSQLQuery(query);
            String cperson = (String) detail.findFieldByName(vCPERSONA).getValue();
            // The CPERSONA value is cast to String and converted to Long before binding. A
            // non-String value or an unconvertible string fails here and is rewrapped by the
            // catch.
            sql.setLong(codcli, BeanManager.convertObject(cperson, Long.class));

            ScrollableResults sr = sql.scroll();

            Table table = detail.findTableByAlias("TIPOLETRAS");
            // Clearing before filling means the table holds only this call's rows, not results
            // left by an earlier execute on the same detail.
            table.clearRecords();

            // Field names follow the SELECT order: PRODUC, SUBPRO, TIPODO, MONEDA, DESCMONEDA,
            // DESDOC, SERVIC, TOTAL_DOC, MONTOORIGINAL, IMPORTEACTUAL.
            new ScrollToRecord(
                    sr,
                    table,
                    new String[] { "CPRODUC", "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL" });

            return detail;

        } catch (Exception e) {
            // Any exception from the body, including cast, conversion or SQL failures, is rethrown
            // as TorravioException. The original message fills both message arguments and the
            // cause is kept.
            throw new TorravioException(e.getMessage(), e.getMessage(), e);
        }

    }

    public Detail obtenLetrasDescontadas(Detail detail) {

        try {
            Session session = Helper.getAuxiliarSession();
            // Same steps as obtenTiposLetras, run against the discount template and filling
            // LETRADESCONTADA.
            String query = sqlletradescontada.replaceAll(xLetrasx, "");
            SQLQuery sql = session.createSQLQuery(query);
            String cperson = (String) detail.findFieldByName(vCPERSONA).getValue();
            sql.setLong(codcli, BeanManager.convertObject(cperson, Long.class));

            ScrollableResults sr = sql.scroll();

            Table table = detail.findTableByAlias("LETRADESCONTADA");
            table.clearRecords();

            new ScrollToRecord(
                    sr,
                    table,
                    new String[] { "CPRODUC", "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL" });

            return detail;

        } catch (Exception e) {
            throw new TorravioException(e.getMessage(), e.getMessage(), e);
        }

    }

    public Detail obtenLetrasCobranzaGarantia(Detail detail) {

        try {
            Session session = Helper.getAuxiliarSession();
            // Same steps as obtenTiposLetras, run against the template for services '82' and '83'
            // and filling LETRACOBRANZAGARANTIA.
            String query = sqlletracobranzagarantia.replaceAll(xLetrasx, "");
            SQLQuery sql = session.createSQLQuery(query);
            String cperson = (String) detail.findFieldByName(vCPERSONA).getValue();
            sql.setLong(codcli, BeanManager.convertObject(cperson, Long.class));

            ScrollableResults sr = sql.scroll();

            Table table = detail.findTableByAlias("LETRACOBRANZAGARANTIA");
            table.clearRecords();

            new ScrollToRecord(
                    sr,
                    table,
                    new String[] { "CPRODUC", "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL" });

            return detail;

        } catch (Exception e) {
            throw new TorravioException(e.getMessage(), e.getMessage(), e);
        }

    }

    public Detail obtenLetrasCobranzaOrdinaria(Detail detail) {

        try {
            Session session = Helper.getAuxiliarSession();
            // Same steps as obtenTiposLetras, run against the template for services '80' and '81'
            // and filling LETRACOBRANZAORDINARIA.
            String query = sqlletracobranzaordinaria.replaceAll(xLetrasx, "");
            SQLQuery sql = session.createSQLQuery(query);
            String cperson = (String) detail.findFieldByName(vCPERSONA).getValue();
            sql.setLong(codcli, BeanManager.convertObject(cperson, Long.class));

            ScrollableResults sr = sql.scroll();

            Table table = detail.findTableByAlias("LETRACOBRANZAORDINARIA");
            table.clearRecords();

            new ScrollToRecord(
                    sr,
                    table,
                    new String[] { "CPRODUC", "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL" });

            return detail;

        } catch (Exception e) {
            throw new TorravioException(e.getMessage(), e.getMessage(), e);
        }

    }

    public Detail obtenTiposLetrasCJ(Detail detail) {

        try {
            Session session = Helper.getAuxiliarSession();
            // The marker becomes a constant first column, so every row starts with 'LETRAS' as
            // NOMBRE followed by the ten summary columns. The trailing comma in the replacement
            // keeps the select list valid.
            String query = sqltiposletras.replaceAll(xLetrasx, " 'LETRAS' as NOMBRE, ");
            SQLQuery sql = session.createSQLQuery(query);
            // OBTIENE DATOS PROPIEDAD
            String cperson = (String) detail.findFieldByName(vCPERSONA).getValue();
            sql.setLong(codcli, BeanManager.convertObject(cperson, Long.class));
            ScrollableResults sr = sql.scroll();
            // RECORRER TABLA PRESTAMOS PARA VERIFICAR SI HAY CUENTAS
            Table table = detail.findTableByAlias(vPRESTAMO);
            // If any existing record has a null PARAMETRO2, the whole table is emptied and the
            // scan stops. When every record has a value, the rows already present are left in
            // place.
            for (Record r : table.getRecords()) {
                Field fl = r.findFieldByName(vPARAMETRO2);
                if (fl.getValue() == null) {
                    table.clearRecords();
                    break;
                }
            }
            // Six field names are supplied for the eleven columns this query returns; how columns
            // are assigned to those fields is decided inside ScrollToRecord.
            new ScrollToRecord(
                    sr,
                    table,
                    new String[] { "PARAMETRO1", vPARAMETRO2, "PARAMETRO3", "PARAMETRO4", "PARAMETRO5", "PARAMETRO6" });

            return detail;

        } catch (Exception e) {
            throw new TorravioException(e.getMessage(), e.getMessage(), e);
        }

    }

    public Detail obtenLetrasDescontadasCJ(Detail detail) {

        try {
            Session session = Helper.getAuxiliarSession();
            // Same flow as obtenTiposLetrasCJ, using the discount template with 'LETRA DESCONTADA'
            // as NOMBRE, so these rows can be told apart in the shared table.
            String query = sqlletradescontada.replaceAll(xLetrasx, " 'LETRA DESCONTADA' as NOMBRE, ");
            SQLQuery sql = session.createSQLQuery(query);
            // OBTIENE DATOS PROPIEDAD
            String cperson = (String) detail.findFieldByName(vCPERSONA).getValue();
            sql.setLong(codcli, BeanManager.convertObject(cperson, Long.class));
            ScrollableResults sr = sql.scroll();

            // RECORRER TABLA PRESTAMOS PARA VERIFICAR SI HAY CUENTAS
            Table table = detail.findTableByAlias(vPRESTAMO);
            for (Record r : table.getRecords()) {
                Field fl = r.findFieldByName(vPARAMETRO2);
                if (fl.getValue() == null) {
                    table.clearRecords();
                    break;
                }
            }
            new ScrollToRecord(
                    sr,
                    table,
                    new String[] { "PARAMETRO1", vPARAMETRO2, "PARAMETRO3", "PARAMETRO4", "PARAMETRO5", "PARAMETRO6" });

            return detail;

        } catch (Exception e) {
            throw new TorravioException(e.getMessage(), e.getMessage(), e);
        }

    }

    public Detail obtenLetrasCobranzaGarantiaCJ(Detail detail) {

        try {
            Session session = Helper.getAuxiliarSession();
            // Same flow as obtenTiposLetrasCJ, using the template for services '82' and '83'
            // tagged 'LETRA GARANTIA'.
            String query = sqlletracobranzagarantia.replaceAll(xLetrasx, " 'LETRA GARANTIA' as NOMBRE, ");
            SQLQuery sql = session.createSQLQuery(query);
            // OBTIENE DATOS PROPIEDAD
            String cperson = (String) detail.findFieldByName(vCPERSONA).getValue();
            sql.setLong(codcli, BeanManager.convertObject(cperson, Long.class));
            ScrollableResults sr = sql.scroll();

            // RECORRER TABLA PRESTAMOS PARA VERIFICAR SI HAY CUENTAS
            Table table = detail.findTableByAlias(vPRESTAMO);
            for (Record r : table.getRecords()) {
                Field fl = r.findFieldByName(vPARAMETRO2);
                if (fl.getValue() == null) {
                    table.clearRecords();
                    break;
                }
            }
            new ScrollToRecord(
                    sr,
                    table,
                    new String[] { "PARAMETRO1", vPARAMETRO2, "PARAMETRO3", "PARAMETRO4", "PARAMETRO5", "PARAMETRO6" });

            return detail;

        } catch (Exception e) {
            throw new TorravioException(e.getMessage(), e.getMessage(), e);
        }

    }

    public Detail obtenLetrasCobranzaOrdinariaCJ(Detail detail) {

        try {
            Session session = Helper.getAuxiliarSession();
            // Same flow as obtenTiposLetrasCJ, using the template for services '80' and '81'
            // tagged 'LETRA ORDINARIA'.
            String query = sqlletracobranzaordinaria.replaceAll(xLetrasx, " 'LETRA ORDINARIA' as NOMBRE, ");
            SQLQuery sql = session.createSQLQuery(query);
            // OBTIENE DATOS PROPIEDAD
            String cperson = (String) detail.findFieldByName(vCPERSONA).getValue();
            sql.setLong(codcli, BeanManager.convertObject(cperson, Long.class));
            ScrollableResults sr = sql.scroll();

            // RECORRER TABLA PRESTAMOS PARA VERIFICAR SI HAY CUENTAS
            Table table = detail.findTableByAlias(vPRESTAMO);
            for (Record r : table.getRecords()) {
                Field fl = r.findFieldByName(vPARAMETRO2);
                if (fl.getValue() == null) {
                    table.clearRecords();
                    break;
                }
            }
            new ScrollToRecord(
                    sr,
                    table,
                    new String[] { "PARAMETRO1", vPARAMETRO2, "PARAMETRO3", "PARAMETRO4", "PARAMETRO5", "PARAMETRO6" });

            return detail;

        } catch (Exception e) {
            throw new TorravioException(e.getMessage(), e.getMessage(), e);
        }

    }

}
