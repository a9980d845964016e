/*
 * Lists a client's accounts whose service code lies between 100 and 199 into the request's Detail.
 * It follows the same steps as the savings query but uses a different range, target table and
 * label. execute chooses the HB or CJ filler by subsystem, and each filler binds CPERSONA, scrolls
 * the result and copies seven columns. HB output goes to CORRIENTES, filtered by the LISTAPERMISOS
 * accounts for roles other than the configured one. CJ output goes to the shared VISTA table
 * behind a 'CORRIENTE' label. Both fillers log and swallow exceptions rather than rethrowing them.
 */
package com.torravio.siaf.query.accounts;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToFilter;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class CuentaCorrienteQuery extends QueryCommand {

    /**
     * Written only inside the HB filler when a RUC is present, and reloaded each time before it is
     * read.
     */
    private PropertiesHandler properties = null;
    private static final Logger LOG = TorravioLogger.getLogger( );
    // "xCorrientex" marks where each channel inserts its leading columns
    private static String sqlcuentacorrientes = " select "
                                                + "xCorrientex tcuenta.servic||'-0'||tcuenta.moneda||'-'||"	
                                                + " digits(dec(tcuenta.cuenta,7)) as Cuenta, "
                                                + "tcuenta.moneda, VARCHAR(TMONEDA.DESMON), TCUENTA.SCONT, TCUENTA.SDISP, "
                                                + "tcuenta.sdif12+tcuenta.sdif1+tcuenta.sdif2+tcuenta.sdif3 as saldodif , "
                                                + "tcuenta.sreten as saldoret  " 
                                                + " FROM "
                                                + " ( "
                                                + " SELECT A.SERVIC, A.MONEDA, A.CUENTA "
                                                + " FROM "
                                                + " F6101 A, "
                                                + " F6107 B "
                                                + " WHERE "
                                                + " A.SERVIC= B.SERVIC AND A.MONEDA= B.MONEDA AND A.CUENTA = B.CUENTA AND "
                                                + " A.SERVIC BETWEEN 100 AND 199 AND B.MARMNC = 0 AND A.CODCLI =:codcli "
                                                + " UNION "
                                                + " SELECT A.SERVIC, A.MONEDA, A.CUENTA "
                                                + " FROM "
                                                + " F0710 A "
                                                + " WHERE  A.CODCLI =:codcli AND A.TIPMAN IN (1, 2) AND A.SERVIC "
                                                + "BETWEEN 100 AND 199 "
                                                + " UNION "
                                                + " SELECT DISTINCT A.SERVIC, A.MONEDA, A.CUENTA "
                                                + " FROM "
                                                + " F6101 A, "
                                                + " F6107 B, "
                                                + " F0710 C "
                                                + " WHERE  A.SERVIC BETWEEN 100 AND 199 AND A.CODCLI =:codcli AND  A.SERVIC= B.SERVIC AND"
                                                + " A.MONEDA= B.MONEDA AND A.CUENTA = B.CUENTA AND B.MARMNC = 1 AND "
                                                + " A.SERVIC= C.SERVIC AND A.MONEDA= C.MONEDA AND A.CUENTA = C.CUENTA AND"
                                                + " C.TIPMAN <> 0 "
                                                + " ) "
                                                + " TEMP, f6107 TCUENTA, f1101 TMONEDA "
                                                + " WHERE  TEMP.CUENTA= TCUENTA.CUENTA AND TEMP.MONEDA= TCUENTA.MONEDA AND TEMP.SERVIC= TCUENTA.SERVIC "
                                                + " AND TCUENTA.MONEDA = TMONEDA.MONEDA AND TCUENTA.MARCON <> '9' ";
    /**
     * Subsystem "18" takes the HB filler and every other value takes CJ. The Detail is filled in
     * place and then returned.
     */
    public Detail execute(Detail detail) throws Exception {
        String subsistema = detail.getSubsystem();

        if (subsistema.compareTo("18") == 0) {
            obtenCuentaCorrientesHB(detail);
        } else {
            obtenCuentaCorrientesCJ(detail);
        }

        return detail;
    }

    public Detail obtenCuentaCorrientesHB(Detail detail) throws Exception {
        try {       	
            String ruc = (String) detail.findFieldByNameCreate("RUC").getValue();
            Session session = Helper.getAuxiliarSession();
            // Candidate accounts come from three UNIONed lookups. The first takes accounts the
            // client holds with MARMNC 0. The second takes F0710 rows for the client with TIPMAN 1
            // or 2. The third takes accounts the client holds with MARMNC 1 that also have an
            // F0710 row with TIPMAN other than 0. UNION removes duplicates, and the survivors are
            // joined back for balances and currency description, dropping MARCON '9'.
            String query = sqlcuentacorrientes.replaceAll("xCorrientex", "");

            SQLQuery sql = session.createSQLQuery(query);

            String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
            // The exception raised here never reaches the caller, because the catch below logs it
            // and returns the Detail unchanged.
            if (cperson == null) {
                throw new TorravioException("", "", new Object[0]);
            }

            // A single bind fills the codcli parameter in all three UNION branches.
            sql.setLong("codcli", BeanManager.convertObject(cperson, Long.class));     

            ScrollableResults sr = sql.scroll( );
            Table table = detail.findTableByAlias("CORRIENTES");
            // CORRIENTES is emptied before either fill path below runs.
            table.clearRecords();
            // For example, with a RUC present and a role equal to the configured
            // temporalUser.OfficeBanking value, every row is copied unfiltered. A different role
            // filters the rows, and a missing RUC copies everything.
            if (ruc != null && !ruc.equals("")) {
                properties = new PropertiesHandler("ibanking");
                int ruta = properties.getIntValue(
                        "temporalUser.OfficeBanking");
                int rol = detail.getRole();
                if (rol != ruta) {
                    Table table_lp = detail.findTableByName("LISTAPERMISOS");
                    List<Record> permisos = table_lp.getRealData();
                    List<String> list = new ArrayList<>();
                    for (int i=0; i < permisos.size(); i++)
                    {
                        // Each permission record needs a non-null CUENTA. Its text is matched
                        // against CCUENTA, the formatted account, such as 101-02-0001234 for
                        // service 101, currency 2, account 1234.
                        list.add(permisos.get(i).findFieldByNameCreate("CUENTA").getValue().toString());
                    }
                    new ScrollToFilter(sr, table, "CCUENTA", list, new String[] {
                            "CCUENTA", "CMONEDA", "MONEDADESCRIPCION", "SALDOCONTABLE", "SALDODISPONIBLE", "SALDODIFERIDO",
                            "SALDORETENIDO"
                    });
                } else {
                    new ScrollToRecord(sr, table, new String[] {
                        "CCUENTA", "CMONEDA", "MONEDADESCRIPCION", "SALDOCONTABLE", "SALDODISPONIBLE", "SALDODIFERIDO",
                        "SALDORETENIDO"
                    });
                }
            } else {
                new ScrollToRecord(sr, table, new String[] {
                        "CCUENTA", "CMONEDA", "MONEDADESCRIPCION", "SALDOCONTABLE", "SALDODISPONIBLE", "SALDODIFERIDO",
                        "SALDORETENIDO"
                });
            }
            return detail;

        } catch (Exception e) {
            // Errors are logged with their stack trace and the Detail is returned as is, possibly
            // with CORRIENTES already cleared.
            LOG.error(e.getMessage( ), e);
            return detail;
        }
    }

    public Detail obtenCuentaCorrientesCJ(Detail detail) throws Exception {
        try {
            Session session = Helper.getAuxiliarSession();

            // The 'CORRIENTE' label goes into PARAMETRO1 so VISTA rows show which query produced
            // them. Removing the currency code column keeps the row at seven values for PARAMETRO1
            // through PARAMETRO7.
            String query = sqlcuentacorrientes.replaceAll("xCorrientex", " 'CORRIENTE' as NOMBRE, ");
            query = query.replaceAll("tcuenta.moneda,", "  ");
            SQLQuery sql = session.createSQLQuery(query);

            String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
            if (cperson != null) {
                sql.setLong("codcli", BeanManager.convertObject(
                        cperson, Long.class));

                ScrollableResults sr = sql.scroll();
                Table table = detail.findTableByAlias("VISTA");

                // A single record without PARAMETRO1 is enough to clear all of VISTA once. If
                // every record is labelled, nothing is cleared here.
                for (Record r : table.getRecords()) {
                    Field fl = r.findFieldByName("PARAMETRO1");
                    if (fl.getValue( ) == null) {
                        table.clearRecords( );
                        break;
                    }
                }

                new ScrollToRecord(sr, table, new String[] {
                        "PARAMETRO1", "PARAMETRO2", "PARAMETRO3", "PARAMETRO4", "PARAMETRO5", "PARAMETRO6",
                        "PARAMETRO7"
                });
                return detail;
            } else {
                // A null CPERSONA is thrown only to be logged by the catch, which leaves VISTA as
                // it was.
                throw new TorravioException("", "", new Object[0]);
            }
        } catch (Exception e) {
            LOG.error(e.getMessage( ), e);
            return detail;
        }
    }

}
