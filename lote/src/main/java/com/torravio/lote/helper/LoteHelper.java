/*
 * Reads and marks the transactions of a lot. A lot is identified by its date text and its number,
 * each transaction by a headline row with a sequence, and each headline owns item rows (rubros).
 * Native SQL queries group pending or processed headlines by the account of their first item. HQL
 * queries list headlines, sum item values, count results and read the per-company lot type rules.
 * Every query runs in the session Helper holds for the current thread, and the markers call no
 * commit. The only state is the lazily created single instance.
 */
package com.torravio.lote.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.TheadlinetransactionloteKey;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.hb.persistence.lote.Tlotetypeid;
import com.torravio.hb.persistence.lote.TlotetypeidKey;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.hb.persistence.lote.TprocesstransactionloteKey;
import com.torravio.hb.persistence.lote.Tresulttransactionlotetype;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;

import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * Consultas y marcas de los lotes: transacciones pendientes o con error
 * (por cuenta o por transaccion), totales, cabeceras, items, tipos de lote y
 * las reglas de resultado de un codigo de error.
 */
public class LoteHelper {

    /** Cabecera pendiente o con error en el proceso normal */
    private static final String SQL_NORMAL = " (c.CRESULTADO IS NULL OR c.CRESULTADO <> '0') ";

    /** Cabecera procesada que no ha sido reversada */
    private static final String SQL_REVERSE = " c.CRESULTADO = '0' AND (c.CRESULTADOREVERSO IS NULL OR c.CRESULTADOREVERSO <> '0') ";

    /** La cuenta de una transaccion es la de su primer rubro */
    private static final String SQL_ACCOUNT = "FROM TCABECERATRANSACCIONLOTE c JOIN TITEMSTRANSACCIONLOTE i "
            + "ON i.FECHALOTE = c.FECHALOTE AND i.NUMEROLOTE = c.NUMEROLOTE AND i.STRANSACCION = c.STRANSACCION "
            + "WHERE c.FECHALOTE = :fechalote AND c.NUMEROLOTE = :numerolote "
            + "AND i.RUBRO = (SELECT MIN(i2.RUBRO) FROM TITEMSTRANSACCIONLOTE i2 WHERE i2.FECHALOTE = i.FECHALOTE "
            + "AND i2.NUMEROLOTE = i.NUMEROLOTE AND i2.STRANSACCION = i.STRANSACCION) AND ";

    /**
     * SQL_NORMAL or SQL_REVERSE replaces {0} through String.replace, right after the trailing AND
     * of SQL_ACCOUNT. Grouping yields each (account, company) once, ordered by account and then
     * company, with the company read as NUMERIC. A headline counts only under the account of its
     * lowest rubro, even when its other items hold other accounts.
     */
    private static final String SQL_PROCESS_BY_ACCOUNT = "SELECT i.CCUENTA, CAST(i.CPERSONA_COMPANIA AS NUMERIC) "
            + SQL_ACCOUNT + "{0} GROUP BY i.CCUENTA, i.CPERSONA_COMPANIA ORDER BY 1, 2";

    /**
     * Gives the distinct headline sequences of one account and company in ascending order; :cuenta
     * and :compania must be bound, which scroll does when it receives both values.
     */
    private static final String SQL_TRANSACTION_BY_ACCOUNT = "SELECT DISTINCT CAST(c.STRANSACCION AS NUMERIC) "
            + SQL_ACCOUNT + "{0} AND i.CCUENTA = :cuenta AND i.CPERSONA_COMPANIA = :compania ORDER BY 1";

    /**
     * Same condition as SQL_NORMAL in HQL: a null result means not yet processed and any result
     * other than '0' means failed; ordered by sequence.
     */
    private static final String HQL_NORMAL = "FROM com.torravio.hb.persistence.lote.Theadlinetransactionlote c "
            + "WHERE c.pk.fechalote = :fechalote AND c.pk.numerolote = :numerolote "
            + "AND (c.cresultado IS NULL OR c.cresultado <> '0') ORDER BY c.pk.stransaccion";

    /**
     * A headline needs result '0' before it can be reversed; a null or non-'0' reverse result
     * leaves it still to reverse.
     */
    private static final String HQL_REVERSE = "FROM com.torravio.hb.persistence.lote.Theadlinetransactionlote c "
            + "WHERE c.pk.fechalote = :fechalote AND c.pk.numerolote = :numerolote AND c.cresultado = '0' "
            + "AND (c.cresultadoreverso IS NULL OR c.cresultadoreverso <> '0') ORDER BY c.pk.stransaccion";

    /**
     * Joins items to headlines on date, number and sequence, and ends with a space so an extra AND
     * condition can be appended.
     */
    private static final String HQL_TOTAL = "SELECT sum(i.valor) FROM com.torravio.hb.persistence.lote.Titemtransactionlote i, "
            + "com.torravio.hb.persistence.lote.Theadlinetransactionlote c WHERE c.pk.fechalote = i.pk.fechalote "
            + "AND c.pk.numerolote = i.pk.numerolote AND c.pk.stransaccion = i.pk.stransaccion "
            + "AND c.pk.fechalote = :fechalote AND c.pk.numerolote = :numerolote ";

    /**
     * Unlike HQL_NORMAL, the result compared is bound as :resultado; headlines with a null result
     * always count.
     */
    private static final String HQL_COUNT_NORMAL = "SELECT count(*) FROM com.torravio.hb.persistence.lote.Theadlinetransactionlote c "
            + "WHERE c.pk.fechalote = :fechalote AND c.pk.numerolote = :numerolote "
            + "AND (c.cresultado IS NULL OR c.cresultado <> :resultado)";

    /**
     * Counts only headlines processed with '0' whose reverse result is null or differs from
     * :resultado.
     */
    private static final String HQL_COUNT_REVERSE = "SELECT count(*) FROM com.torravio.hb.persistence.lote.Theadlinetransactionlote c "
            + "WHERE c.pk.fechalote = :fechalote AND c.pk.numerolote = :numerolote AND c.cresultado = '0' "
            + "AND (c.cresultadoreverso IS NULL OR c.cresultadoreverso <> :resultado)";

    /**
     * Items of one headline, in ascending rubro order.
     */
    private static final String HQL_ITEMS = "FROM com.torravio.hb.persistence.lote.Titemtransactionlote i "
            + "WHERE i.pk.fechalote = :fechalote AND i.pk.numerolote = :numerolote AND i.pk.stransaccion = :stransaccion "
            + "ORDER BY i.pk.rubro";

    private static final String HQL_LOTE_TRANSACTION = "FROM com.torravio.hb.persistence.lote.Ttransactionlotetype t "
            + "WHERE t.pk.cpersona_compania = :compania AND t.pk.ctipolote = :tipolote ORDER BY t.pk.rubro";

    /**
     * DISTINCT, so several rubros of one transaction yield a single (subsystem, transaction,
     * version) row.
     */
    private static final String HQL_RESULT_TRANSACTION = "SELECT DISTINCT t.pk.csubsistema, t.pk.ctransaccion, t.pk.versiontransaccion "
            + "FROM com.torravio.hb.persistence.lote.Tresulttransactionlotetype t "
            + "WHERE t.pk.cpersona_compania = :compania AND t.pk.ctipolote = :tipolote AND t.pk.cresultado = :resultado";

    private static final String HQL_RESULT = "FROM com.torravio.hb.persistence.lote.Tresulttransactionlotetype t "
            + "WHERE t.pk.cpersona_compania = :compania AND t.pk.ctipolote = :tipolote AND t.pk.cresultado = :resultado "
            + "AND t.pk.csubsistema = :subsistema AND t.pk.ctransaccion = :transaccion "
            + "AND t.pk.versiontransaccion = :version ORDER BY t.pk.rubro";

    /**
     * An observation is still pending when its status is null or anything other than AUT and NEG;
     * only rows at the given fhasta are counted.
     */
    private static final String HQL_PENDING = "SELECT count(*) FROM com.torravio.hb.persistence.acco.view.Tobservableviewaccount o "
            + "WHERE o.fechalote = :fechalote AND o.numerolote = :numerolote AND o.pk.fhasta = :fhasta "
            + "AND (o.estatusobservacion IS NULL OR o.estatusobservacion NOT IN ('AUT', 'NEG'))";

    /**
     * Created on the first getInstance call, which is synchronized so concurrent first calls still
     * share one instance.
     */
    private static LoteHelper instance = null;

    private LoteHelper() {
    }

    public static synchronized LoteHelper getInstance() {
        if (instance == null) {
            instance = new LoteHelper();
        }
        return instance;
    }

    /** Fecha del lote a partir de su texto yyyy-MM-dd (puede traer la hora) */
    private Date toDate(String pLotedate) {
        // Keeps the first ten characters after trimming, so "2026-12-10 08:30:00" becomes
        // 2026-12-10. Text shorter than ten characters throws StringIndexOutOfBoundsException, and
        // a wrong format throws IllegalArgumentException from Date.valueOf.
        return Date.valueOf(pLotedate.trim().substring(0, 10));
    }

    /** Cuentas (cuenta, compania) con transacciones pendientes o con error */
    public ScrollableResults getNormalProcessByAccount(String pLotedate, Integer pLotenumber) throws Exception {
        // Each row is an Object array holding the account and the company.
        return this.scroll(SQL_PROCESS_BY_ACCOUNT.replace("{0}", SQL_NORMAL), pLotedate, pLotenumber);
    }

    /** Cuentas (cuenta, compania) con transacciones procesadas por reversar */
    public ScrollableResults getReverseProcessByAccount(String pLotedate, Integer pLotenumber) throws Exception {
        return this.scroll(SQL_PROCESS_BY_ACCOUNT.replace("{0}", SQL_REVERSE), pLotedate, pLotenumber);
    }

    /** Secuencias de las transacciones pendientes o con error de una cuenta */
    public ScrollableResults getNormalTransactionByAccount(String pLotedate, Integer pLotenumber, String pAccount,
            Integer pCompany) throws Exception {
        return this.scroll(SQL_TRANSACTION_BY_ACCOUNT.replace("{0}", SQL_NORMAL), pLotedate, pLotenumber,
                pAccount, pCompany);
    }

    /** Secuencias de las transacciones procesadas por reversar de una cuenta */
    public ScrollableResults getReverseTransactionByAccount(String pLotedate, Integer pLotenumber, String pAccount,
            Integer pCompany) throws Exception {
        return this.scroll(SQL_TRANSACTION_BY_ACCOUNT.replace("{0}", SQL_REVERSE), pLotedate, pLotenumber,
                pAccount, pCompany);
    }

    /**
     * pAccount is either empty or the account followed by the company; a single value alone fails
     * at index 1.
     */
    private ScrollableResults scroll(String pSql, String pLotedate, Integer pLotenumber, Object... pAccount) {
        // Uses the thread's session from Helper, so a session must already be set.
        org.hibernate.query.NativeQuery<?> query = Helper.getSession().createNativeQuery(pSql);
        query.setParameter("fechalote", this.toDate(pLotedate));
        query.setParameter("numerolote", pLotenumber);
        if (pAccount.length > 0) {
            query.setParameter("cuenta", pAccount[0]);
            query.setParameter("compania", pAccount[1]);
        }
        // Forward only, so rows are read once, in query order, while the session stays open.
        return query.scroll(ScrollMode.FORWARD_ONLY);
    }

    /** Cabeceras pendientes o con error */
    public ScrollableResults getNormalProcess(String pLotedate, Integer pLotenumber) throws Exception {
        return this.getHeadlines(HQL_NORMAL, pLotedate, pLotenumber);
    }

    /** Cabeceras procesadas por reversar */
    public ScrollableResults getReverseProcess(String pLotedate, Integer pLotenumber) throws Exception {
        return this.getHeadlines(HQL_REVERSE, pLotedate, pLotenumber);
    }

    private ScrollableResults getHeadlines(String pHql, String pLotedate, Integer pLotenumber) {
        // Binds the lot date and number into whichever headline query the caller chose and returns
        // its rows as a scroll.
        UtilHB utilHB = new UtilHB(pHql);
        utilHB.setDate("fechalote", this.toDate(pLotedate));
        utilHB.setInteger("numerolote", pLotenumber);
        return utilHB.getScroll();
    }

    /** Registro de proceso del lote; error si el lote no existe */
    public Tprocesstransactionlote getTprocesstransactionlote(String pLotedate, Integer pLotenumber) throws Exception {
        // Looked up by the composite key of the parsed date and the lot number.
        Tprocesstransactionlote process = (Tprocesstransactionlote) Helper.getBean(Tprocesstransactionlote.class,
                new TprocesstransactionloteKey(this.toDate(pLotedate), pLotenumber));
        if (process == null) {
            // The message shows the date text as passed in, not the parsed date.
            throw new TorravioException("LOT001", "NO EXISTE EL LOTE {0} DEL {1}", new Object[] {pLotenumber,
                    pLotedate});
        }
        return process;
    }

    /**
     * Total de los valores del lote: '0' el de las transacciones procesadas,
     * '1' el de todos sus registros.
     */
    public BigDecimal getTotalLote(String pLotedate, Integer pLotenumber, char pType) throws Exception {
        // Only '0' adds the processed filter; '1' or any other char sums every item. For example,
        // items of 100 and 50 where only the 100 belongs to a processed headline give 100 for '0'
        // and 150 otherwise.
        UtilHB utilHB = new UtilHB(pType == '0' ? HQL_TOTAL + "AND c.cresultado = '0'" : HQL_TOTAL);
        utilHB.setDate("fechalote", this.toDate(pLotedate));
        utilHB.setInteger("numerolote", pLotenumber);
        BigDecimal total = (BigDecimal) utilHB.getObject();
        // A sum over no rows is null, so an empty lot gives zero.
        return total == null ? BigDecimal.ZERO : total;
    }

    /**
     * Numero de transacciones cuyo resultado no es pResult: en el proceso
     * normal las del lote, en el reverso (R) las procesadas.
     */
    public Integer getCountLote(String pLotedate, Integer pLotenumber, char pResult, String pProcesstype)
            throws Exception {
        // Only "R" selects the reverse count; null or any other type counts as normal.
        UtilHB utilHB = new UtilHB("R".equals(pProcesstype) ? HQL_COUNT_REVERSE : HQL_COUNT_NORMAL);
        utilHB.setDate("fechalote", this.toDate(pLotedate));
        utilHB.setInteger("numerolote", pLotenumber);
        // The char becomes a one-character string, so '0' gives "0"; with '0' the normal count is
        // the number of headlines still pending or failed.
        utilHB.setString("resultado", String.valueOf(pResult));
        // count returns a Number, which is read as an int.
        return ((Number) utilHB.getObject()).intValue();
    }

    public Theadlinetransactionlote getTheadlinetransactionlote(String pLotedate, Integer pLotenumber,
            Integer pStransaction, Session pSession) throws Exception {
        // A caller can pass its own session to read the headline outside the thread's session;
        // null falls back to Helper's.
        Session session = pSession == null ? Helper.getSession() : pSession;
        // Session.get returns null when no headline has that key.
        return session.get(Theadlinetransactionlote.class,
                new TheadlinetransactionloteKey(this.toDate(pLotedate), pLotenumber, pStransaction));
    }

    public List<Titemtransactionlote> getTitemtransactionlote(String pLotedate, Integer pLotenumber,
            Integer pStransaction) throws Exception {
        UtilHB utilHB = new UtilHB(HQL_ITEMS);
        utilHB.setDate("fechalote", this.toDate(pLotedate));
        utilHB.setInteger("numerolote", pLotenumber);
        utilHB.setInteger("stransaccion", pStransaction);
        return utilHB.getList();
    }

    /** Transacciones (y rubros) del tipo de lote en la compania */
    public List<Ttransactionlotetype> getLoteTtransaction(Integer pCompany, String pLotetype) throws Exception {
        UtilHB utilHB = new UtilHB(HQL_LOTE_TRANSACTION);
        utilHB.setInteger("compania", pCompany);
        utilHB.setString("tipolote", pLotetype);
        return utilHB.getList();
    }

    /** Transaccion del tipo de lote con su transaccion principal; error si no esta definida */
    public Ttransactionlotetype getTtransactionlotetype(Integer pCompany, String pLotetype) throws Exception {
        // Rows come ordered by rubro, so the first one has the lowest rubro; an empty list raises
        // LOT002.
        List<Ttransactionlotetype> list = this.getLoteTtransaction(pCompany, pLotetype);
        if (list.isEmpty()) {
            throw new TorravioException("LOT002", "TIPO DE LOTE {0} NO DEFINIDO", new Object[] {pLotetype});
        }
        return list.get(0);
    }

    public Tlotetypeid getTlotetypeid(Integer pCompany, String pLotetype) throws Exception {
        return (Tlotetypeid) Helper.getBean(Tlotetypeid.class, new TlotetypeidKey(pCompany, pLotetype));
    }

    /** Transacciones (subsistema, transaccion, version) que el tipo de lote ejecuta ante un codigo de error */
    public ScrollableResults getTresulttransaction(FinancialRequest pFinancialRequest, String pLotetype,
            String pExceptioncode) throws Exception {
        // The company comes from the financial request, and the result code is the error code to
        // match.
        UtilHB utilHB = new UtilHB(HQL_RESULT_TRANSACTION);
        utilHB.setInteger("compania", pFinancialRequest.getCompany());
        utilHB.setString("tipolote", pLotetype);
        utilHB.setString("resultado", pExceptioncode);
        return utilHB.getScroll();
    }

    /** Rubros de una de esas transacciones */
    public List<Tresulttransactionlotetype> getTresulttransactionlotetype(FinancialRequest pFinancialRequest,
            String pLotetype, String pExceptioncode, String pSubsystem, String pTransaction, String pVersion)
            throws Exception {
        // Same company, lot type and result as getTresulttransaction, narrowed to one transaction
        // triple; rubros come in ascending order.
        UtilHB utilHB = new UtilHB(HQL_RESULT);
        utilHB.setInteger("compania", pFinancialRequest.getCompany());
        utilHB.setString("tipolote", pLotetype);
        utilHB.setString("resultado", pExceptioncode);
        utilHB.setString("subsistema", pSubsystem);
        utilHB.setString("transaccion", pTransaction);
        utilHB.setString("version", pVersion);
        return utilHB.getList();
    }

    /** Las transacciones pendientes o con error del lote se contabilizaran en modo imperativo (I) */
    public void markImperativeProcess(String pLotedate, Integer pLotenumber) throws Exception {
        // Reuses HQL_NORMAL, so only headlines with a null or non-'0' result are marked, and
        // processed ones keep their mode.
        this.markMode(HQL_NORMAL, pLotedate, pLotenumber, "I");
    }

    /** Las transacciones pendientes o con error del lote vuelven al modo normal (N) para el cierre de canje */
    public void markNotImperativeProcessClearing(String pLotedate, Integer pLotenumber) throws Exception {
        // Sets the same headlines as markImperativeProcess back to "N".
        this.markMode(HQL_NORMAL, pLotedate, pLotenumber, "N");
    }

    private void markMode(String pHql, String pLotedate, Integer pLotenumber, String pMode) {
        UtilHB utilHB = new UtilHB(pHql);
        utilHB.setDate("fechalote", this.toDate(pLotedate));
        utilHB.setInteger("numerolote", pLotenumber);
        // Loads every matching headline and saves its new mode one at a time; no commit is called
        // here, so the changes stay in the caller's transaction.
        for (Object obj : utilHB.getList()) {
            Theadlinetransactionlote head = (Theadlinetransactionlote) obj;
            head.setModotransaccion(pMode);
            Helper.saveOrUpdate(head);
        }
    }

    /** Hay cuentas observadas del lote que aun no se autorizan ni niegan */
    public boolean pendingProcess(String pLotedate, Integer pLotenumber) throws Exception {
        UtilHB utilHB = new UtilHB(HQL_PENDING);
        utilHB.setDate("fechalote", this.toDate(pLotedate));
        utilHB.setInteger("numerolote", pLotenumber);
        // Only observations at the default expiry timestamp are counted.
        utilHB.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // True when at least one such observation exists.
        return ((Number) utilHB.getObject()).intValue() > 0;
    }
}
