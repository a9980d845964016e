/*
 * Lists one day's movements for the request's operating unit and mapped user, filtered by the
 * table's criteria, and fills the read-only table TRANSACCIONESREVERSADAS with one page of them.
 * execute first resolves the user code through getUsuario and binds every named parameter of
 * SQL_TRANSACCIONES. It then joins each returned row with the subsystem and transaction found by
 * getFitTransaction, and drops rows that have no mapping or do not match the subsystem and
 * transaction criteria. All matching rows are read before paging is done in memory.
 */
package com.torravio.siaf.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * Holds per-instance state: mscr is filled on the first lookup and then reused by later calls on
 * the same instance, and usuario is overwritten by each getUsuario call that finds a row.
 */
public class TransactionDayQuery extends QueryCommand {
    // SIAF reference transaction code -> FIT transaction data, loaded lazily
    private Map<String, String[]> mscr;
    /**
     * Mapped user code bound to :usuari; it starts empty and keeps its last value when the mapping
     * query returns no row.
     */
    private String usuario = "";

    @Override
    public Detail execute(Detail detail) throws Exception {
        try {
            // The auxiliary session runs only the movement query; the user and transaction
            // mappings go through Helper.getSession().
            Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(SQL_TRANSACCIONES);
            Table table = detail.findTableByName("TRANSACCIONESREVERSADAS");
            table.setReadonly(true);
            getUsuario(detail);
            String tiempo = "";
            String unidOper = detail.getArea();
            Criterion CrDebitoCredito = table.findCriterionByName("DEBITOCREDITO");
            Criterion CrValor = table.findCriterionByName("VALORMONEDACUENTA");
            Criterion CrMoneda = table.findCriterionByName("CMONEDA_CUENTA");
            Criterion CrCuenta = table.findCriterionByName("CCUENTA");
            Criterion CrTrx = table.findCriterionByName("CTRANSACCION");
            Criterion CrSubSystem = table.findCriterionByName("CSUBSISTEMA_TRANSACCION");
            // _FECHA is compared as text with FECHA, which the query builds as a four-digit year,
            // two-digit month and two-digit day joined by hyphens, so the value must use that form
            // to match.
            String fecha = BeanManager.convertObject(detail.findFieldByName("_FECHA").getValue(), String.class);

            String DebitoCredito;
            // A missing optional criterion becomes an empty string, which the binding below turns
            // into the % wildcard.
            if (CrDebitoCredito != null) {
                DebitoCredito = (String) CrDebitoCredito.getValue();
            } else {
                DebitoCredito = "";
            }
            String valor;
            if (CrValor != null) {
                valor = (String) CrValor.getValue();
            } else {
                valor = "";
            }

            String moneda;
            if (CrMoneda != null) {
                moneda = (String) CrMoneda.getValue();
            } else {
                moneda = "";
            }

            String cuenta;
            if (CrCuenta != null) {
                cuenta = (String) CrCuenta.getValue();
            } else {
                cuenta = "";
            }

            // Unlike the four criteria above, these two are not bound into SQL; they filter rows
            // in Java after the mapping lookup, and an empty value turns the filter off.
            String trx = (String) CrTrx.getValue();
            if (trx == null) {
                trx = "";
            }

            String subSystem = (String) CrSubSystem.getValue();
            if (subSystem == null) {
                subSystem = "";
            }

            sql.setString("unidOper", unidOper);
            // D_C shows C for SUMSUB 'H', so a C criterion is bound as H against ACUMULA.SUMSUB;
            // any other value matches all rows through %.
            if (DebitoCredito != null && !DebitoCredito.equals("")) {
                if (DebitoCredito.equals("C")) {
                    sql.setString("DebitoCredito", "H");
                } else if (DebitoCredito.equals("D")) {
                    sql.setString("DebitoCredito", "D");
                } else {
                    sql.setString("DebitoCredito", "%");
                }
            } else {
                sql.setString("DebitoCredito", "%");
            }
            if (valor != null && !valor.equals("")) {
                sql.setString("valor", valor);
            } else {
                sql.setString("valor", "%");
            }
            // MONEDA is shown as S/. for 1 and USD otherwise, so the criterion is turned back into
            // its stored number for the LIKE; for example, USD binds 2.
            if (moneda != null && !moneda.equals("")) {
                if (moneda.equals("USD")) {
                    sql.setString("moneda", "2");
                } else if (moneda.equals("S/.")) {
                    sql.setString("moneda", "1");
                } else {
                    sql.setString("moneda", "%");
                }
            } else {
                sql.setString("moneda", "%");
            }
            if (cuenta != null && !cuenta.equals("")) {
                sql.setString("cuenta", cuenta);
            } else {
                sql.setString("cuenta", "%");
            }
            // Binds usuario as set by getUsuario above, so that call must come before this line.
            sql.setString("usuari", usuario);
            sql.setString("fecha", fecha);
            table.getPageNumber();
            table.getRequestedRecords();
            ScrollableResults sr = sql.scroll();
            ArrayList listado = new ArrayList();
            ArrayList listado_final = new ArrayList();
            while (sr.next()) {
                ArrayList temp = new ArrayList();
                // Columns 0 to 10 follow the select list: remapped TRANSA, name, description, D_C,
                // document, date, amount, currency, user, time and raw TRANSA.
                for (int i = 0; i < 11; i++) {
                    temp.add(sr.get(i));
                }
                // Column 0 is the remapped code, looked up in mscr by TRANSACCIONREFERENCIAL; rows
                // with no entry are dropped, and matches get the subsystem and transaction
                // appended as columns 11 and 12.
                String[] fitData = getFitTransaction(detail, temp.get(0).toString());
                if (fitData != null) {
                    if ((subSystem.equals("") || fitData[0].equals(subSystem)) && (trx.equals("") || fitData[1].equals(trx))) {
                        temp.add(fitData[0]);
                        temp.add(fitData[1]);
                        listado.add(temp);
                    }
                }
            }
            sr.close();

            int count = listado.size();
            if (count != 0) {
                // Page bounds are zero-based and half-open; with page 3 of 10 rows and 25 matches,
                // desde is 20 and hasta is 30, so hasMorePages is 0 and rows 20 to 24 are kept.
                int desde = ((table.getPageNumber().intValue() - 1) * table.getRequestedRecords().intValue());
                int hasta = (table.getPageNumber().intValue() * table.getRequestedRecords().intValue());
                if (hasta >= count) {
                    table.setHasMorePages("0");
                } else {
                    table.setHasMorePages("1");
                    // count becomes the exclusive upper index of the page, so the backward read
                    // below starts at the page's last row.
                    count = hasta;
                }
                for (int i = 0; i < listado.size(); i++) {
                    if (i >= desde && i < hasta) {
                        // Reading from count-1 downward while inserting at the front restores the
                        // original order: for page 1 of 10, i=0 puts row 9 in, and i=9 puts row 0
                        // in front, giving rows 0 to 9. A desde past the last row adds nothing.
                        listado_final.add(0, listado.get(count - 1 - (i - desde)));
                    }
                }
            }

            // Earlier records are cleared even when nothing matched, so an empty result leaves an
            // empty table.
            table.clearRecords();

            for (int i = 0; i < listado_final.size(); i++) {
                ArrayList obj = (ArrayList) listado_final.get(i);
                Record rec = new Record();
                String hora = BeanManager.convertObject(obj.get(9), String.class);
                // HMMSS or HHMMSS -> HH:MM:SS
                if (hora.length() > 4) {
                    if (hora.length() == 5) {
                        tiempo = "0" + hora.substring(0, 1) + ":" + hora.substring(1, 3) + ":" + hora.substring(3, 5);
                    } else {
                        tiempo = hora.substring(0, 2) + ":" + hora.substring(2, 4) + ":" + hora.substring(4, 6);
                    }
                }
                // FREAL joins the query's date text and the formatted time with a single space.
                String fechaHora = BeanManager.convertObject(obj.get(5), String.class) + " " + tiempo;
                rec.findFieldByNameCreate("CSUBSISTEMA_TRANSACCION").setValue(BeanManager.convertObject(obj.get(11), String.class));
                rec.findFieldByNameCreate("CTRANSACCION").setValue(BeanManager.convertObject(obj.get(12), String.class));
                rec.findFieldByNameCreate("NOMBREBENEFICIARIO").setValue(BeanManager.convertObject(obj.get(1), String.class));
                rec.findFieldByNameCreate("DETALLE").setValue(BeanManager.convertObject(obj.get(2), String.class));
                rec.findFieldByNameCreate("DEBITOCREDITO").setValue(BeanManager.convertObject(obj.get(3), String.class));
                rec.findFieldByNameCreate("CCUENTA").setValue(BeanManager.convertObject(obj.get(4), String.class));
                rec.findFieldByNameCreate("FREAL").setValue(fechaHora);
                BigDecimal amount=BeanManager.convertObject(obj.get(6), BigDecimal.class);
                rec.findFieldByNameCreate("VALORMONEDACUENTA").setValue(amount);
                rec.findFieldByNameCreate("CMONEDA_CUENTA").setValue(BeanManager.convertObject(obj.get(7), String.class));
                rec.findFieldByNameCreate("CUSUARI").setValue(BeanManager.convertObject(obj.get(8), String.class));
                // SIAF holds the raw TRANSA, while CTRANSACCION holds the code resolved through
                // mscr from the remapped one.
                rec.findFieldByNameCreate("SIAF").setValue(BeanManager.convertObject(obj.get(10), String.class));
                table.addRecord(rec);
            }
            return detail;
        } catch (Exception e) {
            // Only this failure path closes the auxiliary session, and then the original exception
            // is rethrown.
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

    /**
     * Looks up the mapped code for _USUARIO in TMAPEOUSUARIOS; if several rows match, the last one
     * read wins, and if none match, usuario keeps its earlier value.
     */
    private void getUsuario(Detail detail) throws Exception {
        ScrollableResults rs = null;
        String usuari = (String) detail.findFieldByName("_USUARIO").getValue();
        SQLQuery sql = Helper.getSession().createSQLQuery(SQL_USUARIO_FIT_SIAF);
        sql.setString("usuari", usuari);
        rs = sql.scroll(ScrollMode.FORWARD_ONLY);
        while (rs.next()) {
            Object[] object = rs.get();
            usuario = BeanManager.convertObject(object[0], String.class);
        }
    }

    /**
     * Returns subsystem, transaction, version, reference code and description for a reference
     * code, or null when none is known. Only the first call loads the mapping, using pDetail's
     * language, so later calls ignore pDetail.
     */
    public String[] getFitTransaction(Detail pDetail, String trnSiaf) throws Exception {
        if (mscr == null) {
            getTransactions(pDetail);
        }
        return mscr.get(trnSiaf);
    }

    /**
     * Reads every transaction whose description row has FHASTA equal to the default expiry date,
     * in the request's language, keyed by TRANSACCIONREFERENCIAL in data[3]; when several rows
     * share a key, only the first one read is kept.
     */
    private void getTransactions(Detail pDetail) throws Exception {
        ScrollableResults rs = null;
        SQLQuery sql = Helper.getSession().createSQLQuery(SQL_FIT_SIAF);
        sql.setString("language", pDetail.getLanguage());
        sql.setDate("fhasta", ApplicationDates.getDefaultExpiryDate());
        rs = sql.scroll(ScrollMode.FORWARD_ONLY);
        mscr = new HashMap<String, String[]>();
        while (rs.next()) {
            String data[] = new String[5];
            Object[] object = rs.get();
            data[0] = BeanManager.convertObject(object[0], String.class);
            data[1] = BeanManager.convertObject(object[1], String.class);
            data[2] = BeanManager.convertObject(object[2], String.class);
            data[3] = BeanManager.convertObject(object[3], String.class);
            data[4] = BeanManager.convertObject(object[4], String.class);
            synchronized (mscr) {
                if (!mscr.containsKey(data[3])) {
                    mscr.put(data[3], data);
                }
            }
        }
    }
    /**
     * DISTINCT covers all five columns, so one reference code can still come back on several rows
     * with a different subsystem, transaction, version or description.
     */
    private static final String SQL_FIT_SIAF = "SELECT"
            + " DISTINCT F.CSUBSISTEMA, F.CTRANSACCION, F.VERSIONTRANSACCION, F.TRANSACCIONREFERENCIAL,"
            + " T.DESCRIPCION"
            + " FROM TTRANSACCIONRUBROSESTRUCTURA F,"
            + " TSUBSISTEMATRANSACCIONES T"
            + " WHERE F.CSUBSISTEMA = T.CSUBSISTEMA"
            + " AND F.CTRANSACCION = T.CTRANSACCION"
            + " AND F.VERSIONTRANSACCION = T.VERSIONTRANSACCION"
            + " AND T.CIDIOMA = :language"
            + " AND T.FHASTA = :fhasta ";

    private static final String SQL_USUARIO_FIT_SIAF = " SELECT "
            + "CODIGOUSUARIO "
            + "FROM TMAPEOUSUARIOS  "
            + " WHERE CUSUARIO = :usuari ";
    /**
     * The inner select computes display columns, and the outer select filters on DOCUMENTO and
     * FECHA through their aliases. DOCUMENTO is service-0currency-seven-digit account when CUENTA
     * is positive, otherwise REFERE or REFER2. The leading CASE remaps a few TRANSA codes before
     * the mapping lookup, while SIAF keeps the raw code, and only movements with REVERS = 0 are
     * returned.
     */
    private static final String SQL_TRANSACCIONES = " SELECT * FROM (  SELECT   "
            + " CASE WHEN MOVIMIENTO.TRANSA = 2011 THEN 2010"
            + "        WHEN MOVIMIENTO.TRANSA = 7039 THEN 7040"
            + "        WHEN MOVIMIENTO.TRANSA = 8068 THEN 1820"
            + "        ELSE MOVIMIENTO.TRANSA"
            + "    END AS TRANSA,   "
            + " VARCHAR(TRANSACCIONES.NOMTRA) NOMBRE,   "
            + " VARCHAR(TRANSACCIONES.NOMTRA) DESCRIPCION,   "
            + " CASE ACUMULA.SUMSUB WHEN 'H' THEN 'C'"
            + "        ELSE 'D' END AS D_C,   "
            + " CASE WHEN (MOVIMIENTO.CUENTA = 0 AND MOVIMIENTO.REFERE = 0) THEN VARCHAR(MOVIMIENTO.REFER2)"
            + "        WHEN (MOVIMIENTO.CUENTA = 0 AND MOVIMIENTO.REFERE > 0) THEN VARCHAR(MOVIMIENTO.REFERE)"
            + "        WHEN (MOVIMIENTO.CUENTA > 0) THEN MOVIMIENTO.SERVIC||'-0'||MOVIMIENTO.MONEDA||'-'|| DIGITS(DEC(MOVIMIENTO.CUENTA,7))"
            + "    END AS DOCUMENTO,   "
            + " DIGITS(DEC(MOVIMIENTO.A\u00d1OREG,4)) || '-' || DIGITS(DEC(MOVIMIENTO.MESREG,2)) || '-' || DIGITS(DEC(MOVIMIENTO.DIAREG,2))  FECHA,   "
            + " MOVIMIENTO.MONTO,   "
            + " CASE MOVIMIENTO.MONEDA WHEN 1 THEN 'S/.'"
            + "        ELSE 'USD'"
            + "    END AS MONEDA,   "
            + " VARCHAR(MOVIMIENTO.USUARI) USUARIO,    MOVIMIENTO.HORA,MOVIMIENTO.TRANSA SIAF"
            + "    FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA"
            + "    WHERE MOVIMIENTO.UNOPCT     = :unidOper"
            + "    AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA"
            + "    AND (ACUMULA.SERVIC  = 110 OR ACUMULA.SERVIC = 0 OR (ACUMULA.SERVIC  = 500 AND ACUMULA.SERVIC <> MOVIMIENTO.SERVIC))"
            + "    AND MOVIMIENTO.USUARI  =    :usuari"
            + "    AND MOVIMIENTO.TRANSA <> 8820"
            + "    AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA"
            + "    AND MOVIMIENTO.REVERS    = 0"
            + "    AND ((ACUMULA.TRANSA IN (2010,2011,2071,3027,3029) AND ACUMULA.CODIGO = 9101) OR"
            + "    (ACUMULA.TRANSA NOT IN (2010,2011,2071,3027,3029) AND ACUMULA.CODIGO IN ('9101','9110')) OR"
            + "    (ACUMULA.TRANSA IN (1820,2052,2830) AND ACUMULA.CODIGO IN ('9114')))"
            + "    AND ACUMULA.CLSMNT       = 0"
            + "    and MOVIMIENTO.MONTO like :valor"
            + "    and MOVIMIENTO.MONEDA like :moneda"
            + "    and ACUMULA.SUMSUB  like :DebitoCredito"
            + "  ) TEMP"
            + "  WHERE TEMP.DOCUMENTO LIKE :cuenta"
            + "  AND TEMP.FECHA = :fecha ";
}
