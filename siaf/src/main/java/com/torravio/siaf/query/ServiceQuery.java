/*
 * Lists the F3820 payment rows with estprc = 0 for one customer, service and numcon value, joined
 * to F1101 for the currency symbol. execute reads three fixed keys and four column filters from
 * the lovPagoServicio table, runs the native query on the auxiliary Hibernate session and pages
 * the rows into that same table.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 *Devuelve una lista de servicios con pagos pendientes del cliente
 */
public class ServiceQuery extends QueryCommand {

    //	pagos pendientes de un servicio del cliente
    private static final String SQL_SERVICE_LIST  =
        " select  VARCHAR(pagos.nrorec), VARCHAR(moneda.SIMBOL), pagos.imprec, " +
        " digits(dec(pagos.DIAVEN,2)) || '/' || digits(dec(pagos.MESVEN,2)) || '/' || pagos.AÑOVEN FECHA " +
        " from f3820 pagos, f1101 moneda " + 
        " where codcli =:codcli " +
        " and codser =:codser " +
        " and numcon =:nrocon " +
        " and estprc = 0 " +
        "  and pagos.monrec = moneda.moneda " +
        " and pagos.nrorec like :nrorec and moneda.SIMBOL like :moneda and pagos.imprec like :monto " +
        " and digits(dec(pagos.DIAVEN,2)) || '/' || digits(dec(pagos.MESVEN,2)) || '/' || pagos.AÑOVEN like :fecha";
    
    //	 parte principal del comando
    public Detail execute (Detail detail) throws Exception
    {
        try {
            Session s = Helper.getAuxiliarSession();

            SQLQuery sql = s.createSQLQuery(SQL_SERVICE_LIST);
            Table table =detail.findTableByAlias("lovPagoServicio");

            // CCLIENTE, CNROREC and CCODSER are the fixed keys; the criterion named CNROREC
            // supplies the value bound to :nrocon and compared with numcon, while NROREC below
            // filters on nrorec.
            Criterion cri_cliente = table.findCriterionByName("CCLIENTE");
            String codcliente = (String)cri_cliente.getValue();
            
            Criterion cri_nrorec = table.findCriterionByName("CNROREC");
            String nrocon = (String)cri_nrorec.getValue();
            
            Criterion cri_codser = table.findCriterionByName("CCODSER");
            String codser = (String)cri_codser.getValue();

            // codcli is compared as a number, so the customer code text is converted to Long
            // before binding, while codser and nrocon go in as strings.
            sql.setLong("codcli",BeanManager.convertObject(codcliente,Long.class));            
            sql.setString("codser",codser);
            sql.setString("nrocon",nrocon);
            
            // The four filters are bound as given with no wildcard added; FECHA is compared with
            // the day/month/year text the query builds, where day 5 and month 3 give "05/03/"
            // followed by the year.
            Criterion crNROREC=table.findCriterionByName("NROREC");
            String nrorec =(String)crNROREC.getValue();
            sql.setString("nrorec",nrorec);
            
            Criterion crMONEDA=table.findCriterionByName("MONEDA");
            String moneda =(String)crMONEDA.getValue();
            sql.setString("moneda",moneda);
            
            Criterion crMONTO=table.findCriterionByName("MONTO");
            String monto =(String)crMONTO.getValue();
            sql.setString("monto",monto);
            
            Criterion crFECHA=table.findCriterionByName("FECHA");
            String fecha =(String)crFECHA.getValue();
            sql.setString("fecha",fecha);

            ScrollableResults sr = sql.scroll();
            // The table is cleared only after the query has been scrolled, so a failure while
            // binding leaves the old records in place.
            table.clear();
            // Names follow the SELECT order: nrorec, currency symbol, imprec and the formatted
            // date.
            String[] pColumns = {"NROREC","MONEDA","MONTO","FECHA"};

            if (table != null) {
                new ScrollToPage(sr, table, pColumns);
            }

        }
        catch (Exception e)
        {
            Helper.closeAuxiliarSession();
            e.printStackTrace();
            throw e;
        }
        return detail;
    }
}
