/*
 * Adds one transfer entry to a preloaded batch. It reads the batch and transfer fields from the
 * injected Detail, resolves the credit and debit accounts, scales the amount and writes the
 * resolved accounts back into the Detail. It then saves a batch headline and one item per rubro
 * configured for the batch type. Each account is looked up first by its number and then by its
 * previous number. Every successful lookup stores the account currency in a shared field that item
 * filling later reads, so the lookups must run before the items are built.
 */
package com.torravio.lote.process;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.TheadlinetransactionloteKey;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.hb.persistence.lote.TitemtransactionloteKey;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.bijection.In;
import com.torravio.processor.maintenance.MaintenanceCommandNG;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Procesa la transferencia en lotes precargados
 */
public class ProcessTransferAddItem extends MaintenanceCommandNG {

    /**
     * Finds an account by its number, limited to the record whose fhasta equals the application's
     * default expiry timestamp.
     */
    public static final String HQL_CONSULTA_EXISTE_CUENTA = "from com.torravio.hb.persistence.acco.Taccount o "
            + "where o.pk.ccuenta=:ccuenta and o.pk.fhasta=:v_timestamp  ";

    /**
     * Same expiry filter, but it matches the previous account number; it is used when the number
     * given is not found directly.
     */
    private static final String HQL_CONSULTA_CUENTA_ANTERIOR = "from com.torravio.hb.persistence.acco.Taccount o "
            + "where o.cuentaanterior=:cuentaanterior and o.pk.fhasta=:v_timestamp ";

    private static final long serialVersionUID = 1L;

    /**
     * Injected input: every transfer field is read from it, and the resolved accounts are written
     * back into it.
     */
    @In
    private Detail pDetail;

    /**
     * Currency of the last account found, copied into each filled item. It keeps an earlier value,
     * or stays null, when neither account is given or found.
     */
    private String currency;

    @Override
    public void executeNormal() throws Exception {
        process();
    }

    private void process() throws Exception {
        Integer csucursal = pDetail.getOriginBranch();
        Integer coficina = pDetail.getOriginOffice();

        // A null credit or debit account skips resolution, and the other account then serves both
        // rubro kinds when items are filled.
        String cuentacredito = (String) pDetail.findFieldByNameCreate("CUENTACREDITO").getValue();
        String cuentadebito = (String) pDetail.findFieldByName("CUENTADEBITO").getValue();
        // $SECUENCIA is read twice: as text for the headline document number, and as an Integer
        // for the batch keys.
        String documento = BeanManager.convertObject(pDetail.findFieldByName("$SECUENCIA").getValue(), String.class);
        String tipolote = (String) pDetail.findFieldByName("$TIPOLOTE").getValue();
        Integer compania = pDetail.getCompany();
        Date fechalote = BeanManager.convertObject(pDetail.findFieldByName("FECHALOTE").getValue(), Date.class);
        Integer numerolote = BeanManager.convertObject(pDetail.findFieldByName("NUMEROLOTE").getValue(), Integer.class);
        Integer sectransaccion = BeanManager.convertObject(pDetail.findFieldByName("$SECUENCIA").getValue(), Integer.class);
        Date fcontable = pDetail.getAccountingDate();
        BigDecimal montoTag = BeanManager.convertObject(pDetail.findFieldByName("MONTO").getValue(), BigDecimal.class);
        String separarMonto = (String) pDetail.findFieldByNameCreate("SPLITMONTO").getValue();

        // Credit is resolved before debit, so when both are present the shared currency ends as
        // the debit account's.
        cuentacredito = cuentacredito != null ? verifyAccount(cuentacredito) : cuentacredito;
        cuentadebito = cuentadebito != null ? verifyAccount(cuentadebito) : cuentadebito;

        // Unless SPLITMONTO is exactly "NO", the amount is treated as cents and divided by 100,
        // e.g. 12345 becomes 123.45. A null SPLITMONTO also divides. Division by 100 always
        // terminates, so no rounding mode is needed.
        BigDecimal monto = splitMonto(montoTag, separarMonto);

        // Writes back the resolved numbers, which differ from the input when an account was found
        // by its previous number.
        pDetail.findFieldByNameCreate("CUENTACREDITO").setValue(cuentacredito);
        pDetail.findFieldByNameCreate("CUENTADEBITO").setValue(cuentadebito);

        processObtainTariff(tipolote, cuentacredito, cuentadebito, compania, fechalote, numerolote, sectransaccion,
                fcontable, csucursal, coficina, monto, documento);
    }

    private BigDecimal splitMonto(BigDecimal montoTag, String separarMonto) {
        return (separarMonto != null && separarMonto.compareTo("NO") == 0) ? montoTag : montoTag.divide(new BigDecimal(
                100));
    }

    /**
     * Keeps the number when an account exists under it as given. Otherwise it replaces it with the
     * account whose previous number matches, and that lookup throws DVI192 when nothing matches.
     */
    private String verifyAccount(String cuenta) throws Exception {
        if (!getExistAccount(cuenta))
            cuenta = getPreviousAccount(cuenta);
        return cuenta;
    }

    private void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Left-pads the number to 10 characters with zeros before querying, e.g. "12345" becomes
     * "0000012345". With 10 or more characters, repeat gets a count of zero or less and adds
     * nothing. Query failures count as not found, so any failure surfaces as DVI192 carrying the
     * padded number. On success it records the currency and returns the matched account's own
     * number.
     */
    private String getPreviousAccount(String cuentaanterior) {
        UtilHB utilHB = new UtilHB();
        Taccount tcuenta = null;
        cuentaanterior = StringUtils.repeat("0", 10 - cuentaanterior.length()) + cuentaanterior;

        utilHB.setSentence(HQL_CONSULTA_CUENTA_ANTERIOR);
        utilHB.setString("cuentaanterior", cuentaanterior);
        utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilHB.setReadonly(true);
        try {
            tcuenta = (Taccount) utilHB.getObject();
            setCurrency(tcuenta.getCmoneda());
        } catch (Exception e) {
            tcuenta = null;
        }
        if (tcuenta == null) {
            throw new TorravioException("DVI192", "LA CUENTA  {0} NO EXISTE", new Object[] { cuentaanterior });
        }
        return tcuenta.getPk().getCcuenta();
    }

    /**
     * Returns true only when the query yields a record, and records that record's currency. A
     * failing query is swallowed and yields false, which sends verifyAccount to the
     * previous-number lookup.
     */
    public boolean getExistAccount(String ccuenta) throws Exception {
        UtilHB utilHB = new UtilHB();
        boolean existAccount = false;

        utilHB.setSentence(HQL_CONSULTA_EXISTE_CUENTA);
        utilHB.setString("ccuenta", ccuenta);
        utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilHB.setReadonly(true);

        Taccount tcuenta;
        try {
            tcuenta = (Taccount) utilHB.getObject();
            existAccount = (tcuenta != null) ? true : false;
            if (existAccount) {
                setCurrency(tcuenta.getCmoneda());
            }
        } catch (Exception e) {
            tcuenta = null;
        }
        return existAccount;
    }

    /**
     * Each configured row of the batch type adds its rubro in list order. Subsystem, transaction
     * and version keep the values of the last row, or null when there are no rows.
     */
    private void processObtainTariff(String tipoLote, String cuentacredito, String cuentadebito, Integer compania,
            Date fechalote, Integer numerolote, Integer sectransaccion, Date fcontable, Integer csucursal,
            Integer coficina, BigDecimal monto, String documento) throws Exception {
        String csubsistema = null;
        String ctransaccion = null;
        String cversion = null;

        List<Ttransactionlotetype> loteTtransaction = LoteHelper.getInstance().getLoteTtransaction(compania, tipoLote);
        List<Integer> rubros = new ArrayList<Integer>();

        for (Ttransactionlotetype t : loteTtransaction) {
            csubsistema = t.getPk().getCsubsistema();
            ctransaccion = t.getPk().getCtransaccion();
            cversion = t.getPk().getVersiontransaccion();
            rubros.add(t.getPk().getRubro());
        }

        // The headline and all its items share the key made of batch date, batch number and
        // sequence.
        TheadlinetransactionloteKey headLoteKey = new TheadlinetransactionloteKey(fechalote, numerolote, sectransaccion);
        Theadlinetransactionlote headLote = new Theadlinetransactionlote(headLoteKey, csubsistema, ctransaccion,
                cversion, fcontable, compania, csucursal, coficina);
        headLote.setNumerodocumento(documento);
        headLote.setModotransaccion("N");

        Helper.saveOrUpdate(headLote);

        for (Integer i : rubros) {
            TitemtransactionloteKey itemLoteKey = new TitemtransactionloteKey(fechalote, numerolote, sectransaccion, i);
            Titemtransactionlote itemLote = new Titemtransactionlote(itemLoteKey);
            // (i - 1) % 2 is 0 for odd rubros and 1 for even ones. The first call fills odd rubros
            // with the debit account (or credit if there is no debit), and the second fills even
            // rubros with the credit account (or debit if there is no credit). E.g. rubro 1 gets
            // the debit, 2 the credit, 3 the debit. Rubro 0 gives -1, matches neither call, and is
            // saved with its key only.
            checkRubroCreditoDebito((i - 1) % 2, itemLote, (cuentadebito == null) ? cuentacredito
                    : cuentadebito, monto, 0);
            checkRubroCreditoDebito((i - 1) % 2, itemLote, (cuentacredito == null) ? cuentadebito
                    : cuentacredito, monto, 1);
            Helper.saveOrUpdate(itemLote);
        }

    }

    /**
     * Fills the item only when rubro equals TipoRubro, so at most one of the two calls per item
     * writes. The company comes from the injected Detail, the sub-account is fixed at 0, and the
     * currency is the shared field.
     */
    public void checkRubroCreditoDebito(Integer rubro, Titemtransactionlote itemLote, String cuenta, BigDecimal monto,
            Integer TipoRubro) throws Exception {
        if (rubro.compareTo(TipoRubro) == 0) {
            itemLote.setCcuenta(cuenta);
            itemLote.setValor(monto);
            itemLote.setCpersona_compania(pDetail.getCompany());
            itemLote.setSubcuenta(0);
            itemLote.setCmoneda(currency);
        }
    }
    
    /**
     * Reversal runs the same steps as the normal path, building the entries again rather than
     * removing them.
     */
    @Override
    public void executeReverse() throws Exception {
        executeNormal();
    }
}
