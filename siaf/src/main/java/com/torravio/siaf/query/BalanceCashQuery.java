/*
 * Builds a cashier's cash-balance summary for one accounting date and currency. It sets the date
 * and currency on the request and checks that the cashier's balance declaration is approved and
 * not closed. It then fills an income table and an expense table with per-transaction totals from
 * native SQL, and writes available cash, declared cash and either a surplus or a shortage. execute
 * runs these steps in a fixed order, and they share instance fields: the mapped user code, date
 * and currency set first, the declared and initial cash set by the validation, and the receipt and
 * disbursement totals the two table builders add to. Rows whose codes are outside a fixed set are
 * translated through a lazily loaded map from referential transaction codes to subsystem,
 * transaction and description.
 */
package com.torravio.siaf.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.Constant;
import com.torravio.common.helper.SqlHelper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.cash.Tbalancecashier;
import com.torravio.processor.query.QueryCommand;
import com.torravio.teller.helper.TellerHelper;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class BalanceCashQuery extends QueryCommand {

  /**
   * Accounting date read in execute; the validation uses it to find the cashier's balance record
   * for this date and to compute the previous accounting date.
   */
  private Date date;

  /**
   * Currency from the _CMONEDA field, passed to both cashier balance lookups in the validation.
   */
  private String currency;

  /**
   * Running sum of the amounts added by obtenCuadreDebe, starting at zero; written to
   * _TOTALINGRESOS and added to the initial cash in execute.
   */
  private BigDecimal receipts = Constant.BD_ZERO;

  /**
   * Running sum of the amounts added by obtenCuadreHaber, starting at zero; written to
   * _TOTALEGRESOS and subtracted from receipts in execute.
   */
  private BigDecimal disbursemements = Constant.BD_ZERO;

  /**
   * Total cash from the approved balance record of the accounting date; stays zero unless
   * validateApprovedDeclaration reaches the approved branch.
   */
  private BigDecimal declaredeffective = Constant.BD_ZERO;

  /**
   * Total cash from the balance record of the previous accounting date; stays zero when that
   * record or its total is absent.
   */
  private BigDecimal initialeffective = Constant.BD_ZERO;

  /**
   * Filled once by getTransactions; each value holds subsystem, transaction, version, referential
   * code and description, in the column order of SQL_FIT_SIAF.
   */
  private Map<String, String[]> mscr;

  /**
   * Code from TMAPEOUSUARIOS that both ledger queries bind to :usuario; getUsuario replaces it.
   */
  private String usuario = "";

  /**
   * Joins the transaction structure with its descriptions in the request language, keeping only
   * description rows whose FHASTA equals the default expiry date.
   */
  private static final String SQL_FIT_SIAF = "SELECT DISTINCT F.CSUBSISTEMA, F.CTRANSACCION, "
      + "F.VERSIONTRANSACCION, F.TRANSACCIONREFERENCIAL, T.DESCRIPCION "
      + "FROM TTRANSACCIONRUBROSESTRUCTURA F, TSUBSISTEMATRANSACCIONES T "
      + "WHERE F.CSUBSISTEMA = T.CSUBSISTEMA AND F.CTRANSACCION = "
      + "T.CTRANSACCION AND F.VERSIONTRANSACCION = T.VERSIONTRANSACCION "
      + "AND T.CIDIOMA = :language AND T.FHASTA = :fhasta ";

  /**
   * Each UNION branch picks the amount by ACUMULA.CLSMNT: 0 takes MONTO, 1 takes IDEC12, above 1
   * takes ABS(MONTO-IDEC12), so MONTO 100 with IDEC12 30 and CLSMNT 2 gives 70. A SUMSUB of 'H'
   * sets the amount to 0, and the outer DEBE > 0 filter then drops that row. Only unreversed
   * movements of the operating unit, user and currency pattern are read, and two transaction codes
   * are folded into other codes before grouping, so their amounts sum under the target code.
   */
  private static final String SQL_CUADRE_DEBE = " SELECT TRANSACCIONES.TRANSA "
      + "CTRANSACCION, VARCHAR(TRANSACCIONES.NOMTRA) DESCRIPCION, SUM(TEMP.DEBE)AS SUMAMONEDACUENTA, "
      + "COUNT(TEMP.DEBE) AS NUMEROTRANSACCIONES FROM (    SELECT DISTINCT "
      + "\tCASE MOVIMIENTO.TRANSA WHEN 2011 THEN 2010 WHEN 8068 THEN 1820 ELSE MOVIMIENTO.TRANSA END AS TRANSA,        "
      + "CASE ACUMULA.SUMSUB WHEN 'H' THEN 0 ELSE MOVIMIENTO.MONTO END AS DEBE        "
      + ",MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ, MOVIMIENTO.LOGLOC    "
      + "FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA    "
      + "WHERE MOVIMIENTO.UNOPCT = :unidOper    AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA    "
      + "AND (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0)    "
      + "AND MOVIMIENTO.USUARI  = :usuario    AND MOVIMIENTO.MONEDA LIKE :cmoneda    "
      + "AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA    AND MOVIMIENTO.REVERS = 0    "
      + "AND ACUMULA.CODIGO in ('9101','9201')    AND ACUMULA.CLSMNT = 0    UNION    "
      + "SELECT DISTINCT \tCASE MOVIMIENTO.TRANSA WHEN 2011 THEN 2010 WHEN 8068 THEN 1820 ELSE MOVIMIENTO.TRANSA END AS TRANSA,        "
      + "CASE ACUMULA.SUMSUB WHEN 'H' THEN 0 ELSE MOVIMIENTO.IDEC12 END AS DEBE        "
      + ",MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ, MOVIMIENTO.LOGLOC    "
      + "FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA    "
      + "WHERE MOVIMIENTO.UNOPCT = :unidOper    AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA    "
      + "AND (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0)    AND MOVIMIENTO.USUARI  = :usuario    "
      + "AND MOVIMIENTO.MONEDA LIKE :cmoneda    AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA    "
      + "AND MOVIMIENTO.REVERS = 0    AND ACUMULA.CODIGO in ('9101','9201')    "
      + "AND ACUMULA.CLSMNT = 1    UNION    SELECT DISTINCT "
      + "\tCASE MOVIMIENTO.TRANSA WHEN 2011 THEN 2010 WHEN 8068 THEN 1820 ELSE MOVIMIENTO.TRANSA END AS TRANSA,        "
      + "CASE ACUMULA.SUMSUB WHEN 'H' THEN 0 ELSE ABS(MOVIMIENTO.MONTO-MOVIMIENTO.IDEC12) END AS DEBE        "
      + ",MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ, MOVIMIENTO.LOGLOC    "
      + "FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA    "
      + "WHERE MOVIMIENTO.UNOPCT = :unidOper    AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA    "
      + "AND (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0)    AND MOVIMIENTO.USUARI  = :usuario    "
      + "AND MOVIMIENTO.MONEDA LIKE :cmoneda    AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA    "
      + "AND MOVIMIENTO.REVERS = 0    AND ACUMULA.CODIGO in ('9101','9201')    "
      + "AND ACUMULA.CLSMNT > 1    )   TEMP,    f2401 TRANSACCIONES  "
      + "WHERE TEMP.TRANSA = TRANSACCIONES.TRANSA  AND TEMP.DEBE > 0  GROUP BY TRANSACCIONES.TRANSA,TRANSACCIONES.NOMTRA ";

  /**
   * Credit-side mirror of the debit query: a SUMSUB of 'D' sets the amount to 0, and no codes are
   * folded, so each movement groups under its own code. UNION and DISTINCT drop rows equal in
   * code, amount and the four reference columns, so COUNT counts those distinct tuples.
   */
  private static final String SQL_CUADRE_HABER = " SELECT TRANSACCIONES.TRANSA CTRANSACCION, "
      + "VARCHAR(TRANSACCIONES.NOMTRA) DESCRIPCION, SUM(TEMP.HABER)AS SUMAMONEDACUENTA, "
      + "COUNT(TEMP.HABER) AS NUMEROTRANSACCIONES FROM (    SELECT DISTINCT MOVIMIENTO.TRANSA,        "
      + "CASE ACUMULA.SUMSUB WHEN 'D' THEN 0 ELSE MOVIMIENTO.MONTO END AS HABER        "
      + ",MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ, MOVIMIENTO.LOGLOC    "
      + "FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA    "
      + "WHERE MOVIMIENTO.UNOPCT = :unidOper    AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA    "
      + "AND (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0)    "
      + "AND MOVIMIENTO.USUARI  = :usuario    AND MOVIMIENTO.MONEDA LIKE :cmoneda    "
      + "AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA    AND MOVIMIENTO.REVERS = 0    "
      + "AND ACUMULA.CODIGO in ('9101','9201')    AND ACUMULA.CLSMNT = 0    UNION    "
      + "SELECT DISTINCT MOVIMIENTO.TRANSA,        CASE ACUMULA.SUMSUB WHEN 'D' THEN 0 ELSE MOVIMIENTO.IDEC12 END AS HABER        "
      + ",MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ, MOVIMIENTO.LOGLOC    "
      + "FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA    "
      + "WHERE MOVIMIENTO.UNOPCT = :unidOper    AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA    "
      + "AND (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0)    "
      + "AND MOVIMIENTO.USUARI  = :usuario    AND MOVIMIENTO.MONEDA LIKE :cmoneda    "
      + "AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA    AND MOVIMIENTO.REVERS = 0    "
      + "AND ACUMULA.CODIGO in ('9101','9201')    AND ACUMULA.CLSMNT = 1    UNION    "
      + "SELECT DISTINCT MOVIMIENTO.TRANSA,        "
      + "CASE ACUMULA.SUMSUB WHEN 'D' THEN 0 ELSE ABS(MOVIMIENTO.MONTO-MOVIMIENTO.IDEC12) END AS HABER        "
      + ",MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ, MOVIMIENTO.LOGLOC    "
      + "FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA    "
      + "WHERE MOVIMIENTO.UNOPCT = :unidOper    AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA    "
      + "AND (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0)"
      + "    AND MOVIMIENTO.USUARI  = :usuario    AND MOVIMIENTO.MONEDA LIKE :cmoneda    "
      + "AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA    AND MOVIMIENTO.REVERS = 0    "
      + "AND ACUMULA.CODIGO in ('9101','9201')    AND ACUMULA.CLSMNT > 1    )   TEMP,    f2401 TRANSACCIONES  "
      + "WHERE TEMP.TRANSA = TRANSACCIONES.TRANSA  AND TEMP.HABER > 0  GROUP BY TRANSACCIONES.TRANSA,TRANSACCIONES.NOMTRA ";
  /**
   * Maps the request user to the code matched against the ledger's USUARI column.
   */
  private static final String SQL_USUARIO_FIT_SIAF = " SELECT CODIGOUSUARIO FROM TMAPEOUSUARIOS   WHERE CUSUARIO = :usuari ";

  /**
   * The user code must be loaded before the ledger queries bind it, and the date and currency must
   * be set before the validation looks up balance records. obtenCuadreHaber closes the session it
   * obtained in its finally block, and it runs after obtenCuadreDebe.
   */
  @Override
  public Detail execute(Detail pDetail) throws Exception {

    try {
      getUsuario(pDetail);
      // The balance-processing date of the company's accounting date becomes both the working date
      // and the _FCONTABLE field shown to the caller.
      this.date = SqlHelper.getInstance().getAccountingdate(pDetail.getCompany(), 0).getFprocesocuadre();
      pDetail.findFieldByName("_FCONTABLE").setValue(this.date);
      // Read before the validation, which passes this.currency to the balance lookups.
      this.currency = (String) pDetail.findFieldByName("_CMONEDA").getValue();

      // Throws before any table is filled when the declaration is closed, missing or not approved.
      validateApprovedDeclaration(pDetail);
      obtenCuadreDebe(pDetail);
      obtenCuadreHaber(pDetail);
      pDetail.findFieldByName("_EFECTIVO_INICIAL").setValue(this.initialeffective);
      // Example: initial 1000, receipts 500 and disbursements 300 give available cash 1200.
      BigDecimal cashavailable = this.initialeffective.add(this.receipts.subtract(this.disbursemements));
      pDetail.findFieldByName("_EFECTIVO_DISPONIBLE").setValue(cashavailable);
      // Declared cash rounded toward positive infinity to two decimals for display only; the
      // difference below uses the unrounded value.
      pDetail.findFieldByName("_EFECTIVO_CAJA").setValue(this.declaredeffective.setScale(2, BigDecimal.ROUND_CEILING));
      BigDecimal diferene = this.declaredeffective.subtract(cashavailable);
      // Both fields are reset so that exactly one of them carries a nonzero amount after the
      // branch below.
      pDetail.findFieldByName("_SOBRANTE").setValue(Constant.BD_ZERO);
      pDetail.findFieldByName("_FALTANTE").setValue(Constant.BD_ZERO);

      // Example: declared 1150 against available 1200 gives -50, written to _FALTANTE as 50.00. A
      // difference of -0.004 rounds up to 0.00, so _FALTANTE becomes 0.00, while +0.001 rounds up
      // to 0.01 in _SOBRANTE.
      BigDecimal b = diferene.setScale(2, BigDecimal.ROUND_CEILING);
      if (diferene.compareTo(Constant.BD_ZERO) < 0)
        pDetail.findFieldByName("_FALTANTE").setValue(b.abs());
      else
        pDetail.findFieldByName("_SOBRANTE").setValue(b);
    } catch (Exception e) {
      // Closes the auxiliary session before rethrowing so a failed step does not leave it open.
      Helper.closeAuxiliarSession();
      throw e;
    }
    return pDetail;

  }

  /**
   * Fills INGRESOS with one record per transaction from the debit query and adds each row's sum to
   * receipts.
   */
  public Detail obtenCuadreDebe(Detail detail) throws Exception {

    ScrollableResults sr = null;
    Session s = Helper.getAuxiliarSession();
    try {

      Table table = detail.findTableByName("INGRESOS");

      SQLQuery sql = s.createSQLQuery(SQL_CUADRE_DEBE);

      String unidOper = detail.getArea();

      String cmoneda = (String) detail.findFieldByName("_CMONEDA").getValue();

      // SIAF currency codes: 1 for soles, 2 for dollars, any otherwise
      if (!cmoneda.equals("") && cmoneda.equals(("S/."))) {
        sql.setString("cmoneda", "1");
      } else if (cmoneda.equals(("USD"))) {
        sql.setString("cmoneda", "2");
      } else {
        sql.setString("cmoneda", "%");
      }

      // Stops before binding when there is no user code.
      if (this.usuario == null) {
        throw new TorravioException("", "", new Object[] {});
      }
      sql.setString("usuario", usuario);

      // With no area no query runs, the table keeps its records, and the total written below is
      // the current running sum.
      if (unidOper != null) {
        sql.setString("unidOper", unidOper);

        sr = sql.scroll();
        // Cleared only once the query has started, so old records are replaced by this result.
        table.clearRecords();
        while (sr.next()) {
          Object[] obj = sr.get();
          Record rec = new Record();
          // Query columns are code, description, summed amount and count, in that order.
          String transactionSiaf = BeanManager.convertObject(obj[0], String.class);
          BigDecimal amount = BeanManager.convertObject(obj[2], BigDecimal.class);

          // Codes in this fixed set keep the query's description; one of them is mapped to a fixed
          // subsystem and transaction pair, the rest keep their own code with an empty subsystem.
          if ((transactionSiaf.equals("8820")) || (transactionSiaf.equals("8825"))
              || (transactionSiaf.equals("2129")) || (transactionSiaf.equals("7001"))) {
            if (transactionSiaf.equals("7001")) {
              rec.findFieldByNameCreate("CSUBSISTEMA_TRANSACCION").setValue("03");
              rec.findFieldByNameCreate("CTRANSACCION").setValue("6002");
            } else {
              rec.findFieldByNameCreate("CSUBSISTEMA_TRANSACCION").setValue("");
              rec.findFieldByNameCreate("CTRANSACCION").setValue(transactionSiaf);
            }
            rec.findFieldByNameCreate("DESCRIPCION").setValue(BeanManager.convertObject(obj[1], String.class));
            rec.findFieldByNameCreate("SUMAMONEDACUENTA").setValue(amount);
            rec.findFieldByNameCreate("NUMEROTRANSACCIONES").setValue(
                BeanManager.convertObject(obj[3], BigDecimal.class));

          } else {
            // Other codes take subsystem, transaction and description from the referential map
            // instead of the query.
            String[] fitData = getFitTransaction(detail, transactionSiaf);
            rec.findFieldByNameCreate("CSUBSISTEMA_TRANSACCION").setValue(fitData[0]);
            rec.findFieldByNameCreate("CTRANSACCION").setValue(fitData[1]);
            rec.findFieldByNameCreate("DESCRIPCION").setValue(fitData[4]);
            rec.findFieldByNameCreate("SUMAMONEDACUENTA").setValue(amount);
            rec.findFieldByNameCreate("NUMEROTRANSACCIONES").setValue(
                BeanManager.convertObject(obj[3], BigDecimal.class));
          }

          table.addRecord(rec);
          // Added after the record, so the running total matches the sum of all records added in
          // this call plus any earlier value.
          receipts = receipts.add(amount);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } 
    // Written whether or not the query ran.
    detail.findFieldByName("_TOTALINGRESOS").setValue(receipts);
    return detail;
  }

  /**
   * Same flow as obtenCuadreDebe against EGRESOS and the credit query, adding to disbursemements;
   * its fixed set differs in one code, which maps to another fixed pair.
   */
  public Detail obtenCuadreHaber(Detail detail) throws Exception {

    ScrollableResults sr = null;
    Session s = Helper.getAuxiliarSession();
    try {
      Table table = detail.findTableByName("EGRESOS");

      SQLQuery sql = s.createSQLQuery(SQL_CUADRE_HABER);

      String unidOper = detail.getArea();

      String cmoneda = (String) detail.findFieldByName("_CMONEDA").getValue();
      if (!cmoneda.equals("") && cmoneda.equals(("S/."))) {
        sql.setString("cmoneda", "1");
      } else if (cmoneda.equals(("USD"))) {
        sql.setString("cmoneda", "2");
      } else {
        sql.setString("cmoneda", "%");
      }

      if (this.usuario == null) {
        throw new TorravioException("", "", new Object[] {});
      }
      sql.setString("usuario", usuario);

      if (unidOper != null) {
        sql.setString("unidOper", unidOper);

        sr = sql.scroll();

        table.clearRecords();

        while (sr.next()) {
          Object[] obj = sr.get();
          Record rec = new Record();

          String transactionSiaf = BeanManager.convertObject(obj[0], String.class);
          BigDecimal amount = BeanManager.convertObject(obj[2], BigDecimal.class);

          if ((transactionSiaf.equals("8820")) || (transactionSiaf.equals("8825"))
              || (transactionSiaf.equals("2129")) || (transactionSiaf.equals("7002"))) {
            if (transactionSiaf.equals("7002")) {
              rec.findFieldByNameCreate("CSUBSISTEMA_TRANSACCION").setValue("03");
              rec.findFieldByNameCreate("CTRANSACCION").setValue("6022");
            } else {
              rec.findFieldByNameCreate("CSUBSISTEMA_TRANSACCION").setValue("");
              rec.findFieldByNameCreate("CTRANSACCION").setValue(transactionSiaf);
            }
            rec.findFieldByNameCreate("DESCRIPCION").setValue(BeanManager.convertObject(obj[1], String.class));
            rec.findFieldByNameCreate("SUMAMONEDACUENTA").setValue(amount);
            rec.findFieldByNameCreate("NUMEROTRANSACCIONES").setValue(
                BeanManager.convertObject(obj[3], BigDecimal.class));
          } else {
            String[] fitData = getFitTransaction(detail, transactionSiaf);
            rec.findFieldByNameCreate("CSUBSISTEMA_TRANSACCION").setValue(fitData[0]);
            rec.findFieldByNameCreate("CTRANSACCION").setValue(fitData[1]);
            rec.findFieldByNameCreate("DESCRIPCION").setValue(fitData[4]);
            rec.findFieldByNameCreate("SUMAMONEDACUENTA").setValue(amount);
            rec.findFieldByNameCreate("NUMEROTRANSACCIONES").setValue(
                BeanManager.convertObject(obj[3], BigDecimal.class));
          }

          table.addRecord(rec);
          // Accumulates the expense amount that execute subtracts from receipts.
          disbursemements = disbursemements.add(amount);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      // Runs on success and on failure, closing the session this method obtained.
      s.close();
    }
    detail.findFieldByName("_TOTALEGRESOS").setValue(disbursemements);
    return detail;
  }

  private void validateApprovedDeclaration(Detail pDetail) throws Exception {

    Tbalancecashier tbalancecashier = TellerHelper.getInstance().getTbalancecashier(pDetail.getCompany(),
        pDetail.getOriginbranch(), pDetail.getOriginoffice(), this.currency, pDetail.getUser(), this.date);

    // A missing record or status CER raises the closed-register error; any status other than CER
    // and APR raises the not-approved error; only APR loads the amounts.
    if (tbalancecashier != null && tbalancecashier.getEstatuscuadre().compareTo("CER") != 0) {
      if (tbalancecashier != null && tbalancecashier.getEstatuscuadre().compareTo("APR") == 0) {
        this.declaredeffective = tbalancecashier.getTotalefectivo();

        // Initial cash comes from the same cashier's record on the previous accounting date.
        Date previousaccountingdate = SqlHelper.getInstance().getPreviousAccountingdate(pDetail.getCompany(), 0,
            this.date);

        Tbalancecashier tbalancecashierinitial = TellerHelper.getInstance().getTbalancecashier(pDetail.getCompany(),
            pDetail.getOriginbranch(), pDetail.getOriginoffice(), this.currency, pDetail.getUser(),
            previousaccountingdate);

        if ((tbalancecashierinitial != null) && (tbalancecashierinitial.getTotalefectivo() != null))
          this.initialeffective = tbalancecashierinitial.getTotalefectivo();
      } else {
        throw new TorravioException("CAJ021", "CIERRE DE CAJA NO APROBADO", new Object[] {});

      }
    } else {
      throw new TorravioException("CAJ021", "LA CAJA YA FUE CERRADA ", new Object[] {});

    }

  }

  /**
   * Returns the FIT transaction data mapped to the given SIAF transaction code.
   */
  public String[] getFitTransaction(Detail pDetail, String trnSiaf) throws Exception {
    // The first call loads the map; later calls on the same instance reuse it.
    if (mscr == null) {
      getTransactions(pDetail);
    }
    // Codes absent from the map yield null.
    return mscr.get(trnSiaf);
  }

  private void getTransactions(Detail pDetail) throws Exception {
    ScrollableResults rs = null;

    // Uses the main session from Helper.getSession, not the auxiliary one used by the ledger
    // queries.
    SQLQuery sql = Helper.getSession().createSQLQuery(SQL_FIT_SIAF);
    sql.setString("language", pDetail.getLanguage());
    sql.setDate("fhasta", ApplicationDates.getDefaultExpiryDate());
    rs = sql.scroll(ScrollMode.FORWARD_ONLY);

    // keyed by the referential (SIAF) transaction code
    mscr = new HashMap<>();
    while (rs.next()) {
      String[] data = new String[5];
      Object[] object = rs.get();
      data[0] = BeanManager.convertObject(object[0], String.class);
      data[1] = BeanManager.convertObject(object[1], String.class);
      data[2] = BeanManager.convertObject(object[2], String.class);
      data[3] = BeanManager.convertObject(object[3], String.class);
      data[4] = BeanManager.convertObject(object[4], String.class);

      // When several rows share a referential code, the first one read is kept and later ones are
      // ignored.
      synchronized (mscr) {
        if (!mscr.containsKey(data[3])) {
          mscr.put(data[3], data);
        }
      }
    }
  }

  /**
   * Reads the mapped code for the request user into usuario.
   */
  private void getUsuario(Detail detail) throws Exception {
    ScrollableResults rs = null;
    String usuari = detail.getUser();
    SQLQuery sql = Helper.getSession().createSQLQuery(SQL_USUARIO_FIT_SIAF);
    sql.setString("usuari", usuari);

    rs = sql.scroll(ScrollMode.FORWARD_ONLY);

    // With several rows the last one read wins; with none the previous value is kept.
    while (rs.next()) {
      Object[] object = rs.get();
      this.usuario = BeanManager.convertObject(object[0], String.class);
    }
  }

}
