package com.torravio.fin.helper;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.hb.persistence.trans.TsubsystemtransactioneventKey;

import java.sql.Date;
import java.util.Calendar;

/**
 * Consultas financieras comunes.
 */
public final class FinancialHelper {

    /**
     * Stateless singleton; the private constructor keeps this the only instance.
     */
    private static final FinancialHelper INSTANCE = new FinancialHelper();

    private FinancialHelper() {
    }

    public static FinancialHelper getInstance() {
        return INSTANCE;
    }

    /** Transaccion que ejecuta un evento de un subsistema en la compania; error si no esta definida */
    public Tsubsystemtransactionevent getTsubsystemtransactionevent(String pSubsystem, String pEvent, Integer pCompany)
            throws Exception {
        Tsubsystemtransactionevent event = (Tsubsystemtransactionevent) Helper.getBean(Tsubsystemtransactionevent.class,
                new TsubsystemtransactioneventKey(pSubsystem, pEvent, pCompany));
        if (event == null) {
            // Placeholders are numbered: {0} is the subsystem and {1} the event, matching the
            // argument order.
            throw new TorravioException("FIN004", "EVENTO {1} NO DEFINIDO PARA EL SUBSISTEMA {0}",
                    new Object[] {pSubsystem, pEvent});
        }
        return event;
    }

    /**
     * Fecha en que se liberan los fondos de un cheque: la fecha dada mas los
     * dias de retencion, contados en dias laborables (lunes a viernes).
     */
    public Date getHoldCheckDate(Integer pBranch, Integer pCompany, Date pDate, Integer pDays) throws Exception {
        // Friday plus 2 days gives Tuesday. Null, zero or negative days return the given date. The
        // time of day of pDate is kept.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(pDate);
        int days = pDays == null ? 0 : pDays.intValue();
        while (days > 0) {
            calendar.add(Calendar.DATE, 1);
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            // Only Saturday and Sunday are skipped; every other day counts.
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                days--;
            }
        }
        return new Date(calendar.getTimeInMillis());
    }
}
