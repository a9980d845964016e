/*
 * Query helpers behind the UBA confirmation. getTransactionXML parses the destination frame of a
 * routed UBK transaction that has not been reversed. getMovements loads the movements that an
 * original message posted under its origin subsystem and transaction. completeTransaction turns
 * those movements into FINANCIERO records, matching each movement to the current transaction's
 * item definitions by category. The class holds no state, and each query builds its own UtilHB.
 */
package com.torravio.siaf.process;

import com.torravio.common.FileHelper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.XMLParser;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.fin.Tmovement;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.uci.Troutedtransactions;
import com.torravio.uci.common.UCIException;

import java.io.InputStream;
import java.sql.Clob;
import java.util.List;

import org.hibernate.ScrollableResults;

@SuppressWarnings("unused")
public class HelperProcessSiaf {

    /**
     * Only rows on channel UBK with no reversal id set match, so a routed transaction that was
     * already reversed is not found.
     */
    private static final String ROUTED_TRANSACTION = 
         "from com.torravio.hb.persistence.uci.Troutedtransactions t "+
         "where t.pk.ccanal='UBK' "+
         "and t.pk.idtransaccion=:id "+
         "and t.idtransaccionreverso is null";
    
    /**
     * Orders by stransaccion, so FINANCIERO records are added in that order.
     */
    private static final String HQL_MOVEMENTS = "from com.torravio.hb.persistence.fin.Tmovement mov "
                                                            + " where mov.pk.numeromensaje = :message "
                                                            + " and mov.csubsistema_origen =:csubsistema_origen "
                                                            + " and mov.ctransaccion_origen =:ctransaccion_origen "
                                                            + " order by stransaccion asc ";

    /**
     * Joins item definitions to cash-item rows on subsystem, transaction, version and rubro for
     * one company. Ordering by rubro matters, because getFinancialRecord keeps the last matching
     * item.
     */
    private static final String HQL_ITEM_TRANSACTION =
         " select item from Titemdefinition item, Tcashitemtransaction cash "
         + " where item.cpersona_compania=:cia "
         + " and cash.pk.csubsistema = :subsystem "
         + " and cash.pk.ctransaccion = :ctransaccion "
         + "and cash.pk.versiontransaccion = :version "
         + " and item.pk.csubsistema = cash.pk.csubsistema "
         + " and item.pk.ctransaccion = cash.pk.ctransaccion "
         + " and item.pk.versiontransaccion = cash.pk.versiontransaccion "
         + " and item.pk.rubro = cash.pk.rubro "
         + " order by item.pk.rubro asc ";
    
    /**
     * Reuses the Detail's FINANCIERO table, or creates one if there is none, and marks it
     * financial. It then clears the table, so only records built from ltmovements remain.
     * Movements with no matching category are skipped without error.
     */
    protected void completeTransaction(Detail det,List<Tmovement> ltmovements) throws Exception {

        Table financiero = det.findTableByName("FINANCIERO");
        
        if (financiero == null) {
            financiero = new Table("FINANCIERO", "FINANCIERO");
            det.addTable(financiero);
        }
        financiero.setFinancial(true);
        // Drops any records that arrived with the parsed XML.
        financiero.clear();

        // Uses the Detail's company, subsystem, transaction and version, so the caller must set
        // these first. Throws if no items are defined.
        List<Titemdefinition> ltitemdefinition = getItemsTransaction(det);

        for (Tmovement tmovement : ltmovements) {
            Record rec = getFinancialRecord(ltitemdefinition, tmovement);
           
            if (rec != null) {
                financiero.addRecord(rec);
            }
        }

 
    }

    /**
     * Scans every item and overwrites the record on each category match, so the last match wins:
     * if items with rubros 1 and 3 both match, CODIGO is 3. Returns null when nothing matches.
     */
    private Record getFinancialRecord(List<Titemdefinition> ltitemdefinition, Tmovement tmovement)
            throws Exception {

        Record record = null;

        for (Titemdefinition itemdefinition : ltitemdefinition) {
            if (itemdefinition.getCategoria().compareTo(tmovement.getCategoria()) == 0) {
                record = new Record();
                // SUBCUENTA is always 0, and VALOR is the movement amount in the account currency.
                record.addField(new Field("SUBCUENTA", 0));
                record.addField(new Field("CODIGO", itemdefinition.getPk().getRubro()));
                record.addField(new Field("VALOR", tmovement.getValormonedacuenta()));
                record.addField(new Field("MONEDAORIGINAL", tmovement.getCmoneda_movimiento()));
                record.addField(new Field("MONEDACUENTA", tmovement.getCmoneda_cuenta()));
                record.addField(new Field("CUENTA", tmovement.getCcuenta()));
                record.addField(new Field("COMPANIA", tmovement.getCpersona_compania()));
            }
        }

        return record;

    }

    /**
     * The list is read-only. An empty result raises a TorravioException whose {0}, {1} and {2} are
     * filled with the subsystem, transaction and version.
     */
    private List<Titemdefinition> getItemsTransaction(Detail pDetail) throws Exception {

        List<Titemdefinition> listItems = null;
        UtilHB utilHB = new UtilHB();

        utilHB.setSentence(HQL_ITEM_TRANSACTION);
        utilHB.setInteger("cia", pDetail.getCompany());

        utilHB.setString("subsystem", pDetail.getSubsystem());
        utilHB.setString("ctransaccion", pDetail.getTransaction());
        utilHB.setString("version",pDetail.getVersion());        
        utilHB.setReadonly(true);
        listItems = utilHB.getList(false);
        
        if (listItems.isEmpty()) {
            throw new TorravioException("<*>", "RUBROS NO DEFINIDOS PARA LA TRANSACCION "
                            + "SUBSISTEMA {0} "
                            + "TRANSACCION {1} "
                            + "VERSION {2}",
                    new Object[] {
                            pDetail.getSubsystem(), 
                            pDetail.getTransaction(),
                            pDetail.getVersion()
                            });
        }  
        return listItems;
    }
    
    /**
     * Any failure while running the query is replaced by a TorravioException that names the
     * message, and the original cause is not kept. An empty result is not treated as an error
     * here.
     */
    protected List<Tmovement> getMovements(String pMessage, String pSubsystem, String pTransaction) throws Exception {

        List<Tmovement> tmovements = null;
        UtilHB utilHB = new UtilHB();
        utilHB.setSentence(HQL_MOVEMENTS);
        utilHB.setString("message", pMessage);
        utilHB.setString("csubsistema_origen",pSubsystem);
        utilHB.setString("ctransaccion_origen", pTransaction);
        try {
            tmovements = utilHB.getList(false);
        } catch (Exception e) {
            throw new TorravioException("<*>", "NO EXISTE MOVIMIENTOS A ASOCIADOS AL MENSAJE {0}",
                    new Object[] { pMessage });
        }

        return tmovements;

    }
    
    /**
     * Uses only the first matching row and returns null when the scroll has no rows. The CLOB is
     * read as an ASCII stream and parsed into XML. Errors are printed to stderr and rethrown, and
     * the scroll is closed in finally.
     */
    protected XMLParser getTransactionXML(String pOriginId) throws Exception
    {
        ScrollableResults transaccionesRuteadas = null;
        XMLParser p = null;
        try
        {
            transaccionesRuteadas = getRoutedTransactions(pOriginId);
            if (transaccionesRuteadas == null) {
                throw new UCIException("<*>", "NO SE HA ENCONTRADO UN REGISTRO EN LA TABLA TTRANSACCIONESRUTEADAS PARA EL ID "
                                + pOriginId);
            }
            if (transaccionesRuteadas.next()) {
                Troutedtransactions tr = (Troutedtransactions) transaccionesRuteadas.get(0);
                Clob tramaDestino = tr.getTrama_destino();
                InputStream in = tramaDestino.getAsciiStream();
                p = new XMLParser(FileHelper.readStream(in));
                in.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
            throw e;
        }
        finally
        {
            if (transaccionesRuteadas != null)
                transaccionesRuteadas.close();
        }
        return p;
    }
    
    /**
     * Binds the UBK transaction id into ROUTED_TRANSACTION and returns a scroll that the caller
     * must close.
     */
    private ScrollableResults getRoutedTransactions(String pOriginId) throws Exception {
        UtilHB util = new UtilHB(ROUTED_TRANSACTION);
        util.setString("id", pOriginId);
        return util.getScroll();
    }
}
