/*
 * Clears the recorded error state of each batch listed in the TLOTEMENSAJES table whose
 * NUMEROERRORESPROCESO is non-zero. For each such record it loads the Tmessagelote header by date
 * and number and nulls its error count. It then loads every matching Tmessagelotedetail through
 * HQL_TLMI and nulls each one's error text and result code. The Detail passed in is returned as it
 * came.
 */
package com.torravio.lote;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.lote.Tmessagelote;
import com.torravio.hb.persistence.lote.TmessageloteKey;
import com.torravio.hb.persistence.lote.Tmessagelotedetail;
import com.torravio.processor.AbstractProcessor;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericLot extends AbstractProcessor {

    /**
     * Both key parts are compared as strings through str(), so execute binds string conversions of
     * the record's field values rather than the raw date and number.
     */
    public static final String HQL_TLMI="SELECT t" +
    " FROM com.torravio.hb.persistence.lote.Tmessagelotedetail t" +
     " WHERE str(t.pk.fechalote) = :fechalote AND" +
     " str(t.pk.numerolote) = :numerolote ";
    public Detail execute(Detail pDetail) throws Exception {
        Table tLOTEMENSAJES = pDetail.findTableByName("TLOTEMENSAJES");
        for (Record record : tLOTEMENSAJES.getRecords()) {
            Field ffechaLote = record.findFieldByName("FECHALOTE");
            Field fnumeroLote = record.findFieldByName("NUMEROLOTE");
            Field fnumeroErroresProceso = record.findFieldByName("NUMEROERRORESPROCESO");
            // The count is parsed from the value's string form. Records with zero errors are
            // skipped entirely, so their header and details are left untouched.
            int numeroErroresProceso = Integer.valueOf(fnumeroErroresProceso.getValue().toString());
            if (numeroErroresProceso != 0) {
                // The FECHALOTE value must already be a java.sql.Date for this cast to succeed.
                // The number is parsed from its string form.
                TmessageloteKey tmessageloteKey = new TmessageloteKey((Date) ffechaLote.getValue(), Integer.valueOf(fnumeroLote.getValue().toString()));
                Tmessagelote tmessagelote = Helper.getSession().get(Tmessagelote.class, tmessageloteKey);
                tmessagelote.setNumeroerroresproceso(null);
                Helper.update(tmessagelote);
                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("fechalote", BeanManager.convertObject(ffechaLote.getValue(), String.class));
                parameters.put("numerolote", BeanManager.convertObject(fnumeroLote.getValue(), String.class));
                UtilHB utilHB = new UtilHB();
                utilHB.setSentence(HQL_TLMI);
                utilHB.setParametersValue(parameters);
                List<Tmessagelotedetail> tmessagelotedetailList = (ArrayList<Tmessagelotedetail>) utilHB.getList();
                for (Tmessagelotedetail tmessagelotedetail : tmessagelotedetailList) {
                    tmessagelotedetail.setTextoerror(null);
                    tmessagelotedetail.setCodigoresultado(null);
                    Helper.update(tmessagelotedetail);
                }
            }
        }
        return pDetail;
    }
}
