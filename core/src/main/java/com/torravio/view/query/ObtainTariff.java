package com.torravio.view.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.gene.Tsystemparametercompany;
import com.torravio.hb.persistence.gene.TsystemparametercompanyKey;

import java.math.BigDecimal;

/**
 * Tarifa (comision) de una transaccion. Criterios de la tabla
 * TCONSULTAREPORTEPARAMETROS: PARAMETRO10/11/12 subsistema, transaccion y
 * version. La comision es el parametro de la compania TARIFA + subsistema +
 * transaccion (cero si no existe) y se devuelve en PARAMETRO1 y PARAMETRO17
 * del primer registro.
 */
public class ObtainTariff {

    public Detail processCommand(Detail pDetail) throws Exception {
        Table table = pDetail.findTableByName("TCONSULTAREPORTEPARAMETROS");
        String subsystem = (String) table.findCriterionByName("PARAMETRO10").getValue();
        String transaction = (String) table.findCriterionByName("PARAMETRO11").getValue();
        // Subsystem "04" and transaction "0001" look up TARIFA040001, valid at the default expiry
        // timestamp.
        Tsystemparametercompany parameter = (Tsystemparametercompany) Helper.getBean(Tsystemparametercompany.class,
                new TsystemparametercompanyKey(pDetail.getCompany(), "TARIFA" + subsystem + transaction,
                        ApplicationDates.getDefaultExpiryTimestamp()));
        // The text value is trimmed before parsing, and a non-numeric value throws
        // NumberFormatException.
        BigDecimal tariff = parameter == null ? BigDecimal.ZERO : new BigDecimal(parameter.getValortexto().trim());
        // Only the first record gets the tariff; the two fields are created if absent.
        Record record = table.findRecordByNumber(0);
        record.findFieldByNameCreate("PARAMETRO1").setValue(tariff);
        record.findFieldByNameCreate("PARAMETRO17").setValue(tariff);
        return pDetail;
    }
}
