/*
 * Serves the TSERVICIOS lookup of collection services: F3802 rows with TIPSER 'C', each given a
 * concept code built from INDIBD, the customer code and the service code. execute delegates only
 * when TSERVICIOS is present; obtenServicios caps rows from the table's paging values, binds the
 * CSERVICIO and DESCRIPCION criteria as LIKE patterns and pages the scrolled rows into the table
 * with ScrollToPage.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.cfg.Configuration;

public class ServiceTellerQuery extends QueryCommand {

    /**
     * DIGITS(DEC(CODCLI,9)) left-pads the customer code with zeros to nine digits, so CODCLI 1234
     * appears as "000001234" between INDIBD and CODSER; the inner select lets the outer WHERE
     * filter on the computed CCONCEPTO alias, and ORDER BY 1 sorts by it.
     */
    private static final String SQL_SERVICIOS_COBRANZA  =
        " SELECT * FROM ( " +
        "   SELECT " +
        "       SERVICIO.INDIBD || digits(dec(SERVICIO.CODCLI,9)) || SERVICIO.CODSER CCONCEPTO, " +
        "       Varchar(TRIM(servicio.desser)) DESCRIPCION " +
        "    FROM f3802 servicio " +
        "   WHERE TIPSER IN ('C') " +
        " ) TEMP " +
        " WHERE TEMP.CCONCEPTO LIKE :pconcepto " +
        " AND TEMP.DESCRIPCION LIKE :pdescripcion " +
        " ORDER BY 1 ";

    
    //	 parte principal del comando
    public Detail execute(Detail detail) throws Exception {
        try {
            Table table = detail.findTableByName("TSERVICIOS");
            if (table != null) {                obtenServicios(detail);
            }
        }
        catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
        return detail;
    }

 
    //	Devuelve los servicios de cobranza
    public Detail obtenServicios(Detail detail) throws Exception {

        try {
            // Writes the dialect, connection URL and user name from HbSession's Hibernate
            // configuration to standard output before querying.
            HbSession.getInstance();
            Configuration conf =HbSession.getInstance().getCfg();
            System.out.println("1-->"+conf.getProperty("dialect"));
            System.out.println("1-->"+conf.getProperty("connection.url"));
            System.out.println("1-->"+conf.getProperty("connection.username"));
            
            Session s = Helper.getAuxiliarSession();
            Table table = detail.findTableByName("TSERVICIOS");
            SQLQuery sql = s.createSQLQuery(SQL_SERVICIOS_COBRANZA);
          
            Integer page = table.getPageNumber();
            Integer recordperpage = table.getRequestedRecords();
            // Same cap as the rate lookup: page 2 with 20 records per page allows at most 41 rows.
            if (page != null && page > 0
                    && recordperpage != null && recordperpage > 0) {
                sql.setMaxResults(page * recordperpage + 1);
            }
            Criterion Cnconcepto = table.findCriterionByName("CSERVICIO");
            String concepto = Cnconcepto == null ? null : BeanManager.convertObject(
                Cnconcepto.getValue(), String.class);
            if (Cnconcepto !=null) {
                concepto =BeanManager.convertObject(
                    Cnconcepto.getValue(), String.class);
                // A non-null concept is trimmed and gets a trailing '%' only when it has none, so
                // "1000" becomes "1000%" while "%34%" is used as typed; a missing or null
                // criterion matches everything.
                if (concepto !=null) {
                    concepto = concepto.trim();
                    if (!concepto.contains("%")) {
                        concepto+="%";                    
                    }
                    sql.setString("pconcepto",concepto);
                } else {
                    sql.setString("pconcepto","%");
                }
            } else {
                sql.setString("pconcepto","%");
            }
            Criterion Cndescripcion = table.findCriterionByName("DESCRIPCION");
            if (Cndescripcion !=null) {
                String cdescripcion =BeanManager.convertObject(
                    Cndescripcion.getValue(), String.class);
                if (cdescripcion !=null) {
                    cdescripcion = cdescripcion.trim();
                    System.out.println("DESCRIPCION: "+cdescripcion);
                    // Same rule as the concept, so a description search is a prefix match unless
                    // the user supplies wildcards.
                    if (!cdescripcion.contains("%")) {
                       cdescripcion+="%";           
                    }
                    sql.setString("pdescripcion",cdescripcion);
                } else {
                    sql.setString("pdescripcion","%");
                }
            } else {
                sql.setString("pdescripcion","%");
            }

            ScrollableResults sr = sql.scroll();
            // Clearing after the scroll keeps the old records if binding or the query fails.
            table.clearRecords();
            // CSERVICIO receives the CCONCEPTO column, so the built concept code is what fills the
            // column the CSERVICIO criterion filters on.
            new ScrollToPage(sr, table, new String[] { "CSERVICIO", "DESCRIPCION" });

        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        
        return detail;
    }

}
