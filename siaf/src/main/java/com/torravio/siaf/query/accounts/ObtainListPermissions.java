/*
 * When the request carries a non-empty RUC field, builds a LISTAPERMISOS table holding the
 * distinct accounts the current user has for the person in CPERSONA, under one fixed subsystem,
 * transaction and version. execute creates the table with one placeholder row and adds it to the
 * detail. obtenFiltroPosicion then finds it by name, clears it and adds one CUENTA record per
 * query row.
 */
package com.torravio.siaf.query.accounts;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.ScrollableResults;

public class ObtainListPermissions extends QueryCommand {

    /**
     * fhasta is bound to the default expiry timestamp, so only rows whose end date equals that
     * value match.
     */
    private static final String HQL_ROLES = " SELECT distinct rol.pk.ccuenta FROM com.torravio.hb.persistence.safe.Tibankingroltransaction rol " + " WHERE  rol.pk.cusuario =:usuario " + " AND    rol.pk.cpersona =:cpersona " + " AND    rol.pk.fhasta =:fhasta "
            + " AND    rol.pk.csubsistema = '18' " + " AND    rol.pk.ctransaccion = '4000' " + " AND    rol.pk.versiontransaccion = '01' ";

    @Override
    public Detail execute(Detail detail) throws Exception {
        String ruc = (String) detail.findFieldByNameCreate("RUC").getValue();

        // A null RUC and an empty RUC both skip the work, leaving the detail without a
        // LISTAPERMISOS table.
        if (ruc != null && !ruc.equals("")) {
            Table table = new Table("LISTAPERMISOS", "LISTAPERMISOS");
            // The placeholder CUENTA record with an empty value is removed by the clear in
            // obtenFiltroPosicion; if the query finds nothing, the table ends up with no records.
            Record record = new Record();
            Field field = new Field("CUENTA");
            field.setValue("");
            record.addField(field);
            table.addRecord(record);
            detail.addTable(table);

            obtenFiltroPosicion(detail);
        }

        return detail;
    }

    public void obtenFiltroPosicion(Detail detail) throws Exception {
        UtilHB utilHB = new UtilHB();
        utilHB.setSentence(HQL_ROLES);
        // CPERSONA is converted to Integer for this bind, while the user bind comes from the
        // detail's user.
        utilHB.setInteger("cpersona", BeanManager.convertObject(detail.findFieldByNameCreate("CPERSONA").getValue(), Integer.class));
        utilHB.setString("usuario", detail.getUser());
        utilHB.setTimestamp("fhasta", ApplicationDates.getDefaultExpiryTimestamp());
        ScrollableResults rs = utilHB.getScroll();
        Table table = detail.findTableByName("LISTAPERMISOS");
        table.clearRecords();
        while (rs.next()) {
            Record record = new Record();
            Field field = new Field("CUENTA");
            // Column 0 is the only selected column: the distinct account code.
            field.setValue(rs.getString(0));
            record.addField(field);
            table.addRecord(record);
        }
    }
}
