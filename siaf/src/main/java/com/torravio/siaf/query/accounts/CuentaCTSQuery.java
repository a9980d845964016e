/*
 * Lists a client's CTS accounts into the request's Detail and then runs BalanceCTSQuery on the
 * same Detail. execute picks the HB or CJ filler by subsystem. Both fillers bind CPERSONA into a
 * template that joins the account table to the client table by account number and to the currency
 * table, skipping accounts whose MARCON is '9'. HB fills the CTS table, limited to permitted
 * accounts for some roles; CJ fills the shared VISTA table behind a 'CTS' label. Both fillers log
 * their exceptions, so callers get the Detail back instead of an error.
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
import com.torravio.siaf.query.BalanceCTSQuery;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class CuentaCTSQuery extends QueryCommand {
    /**
     * Assigned only in the HB filler when a RUC is present, and reloaded each time before it is
     * read.
     */
    private PropertiesHandler properties = null;
    private static final Logger LOG = TorravioLogger.getLogger( );
    // "xCtsx" marks where each channel inserts its leading columns
    private static String sqlcuentacts = "  select xCtsx tcuenta.servic||'-0'||tcuenta.moneda||'-'|| "
                                         + "digits(dec(tcuenta.cuenta,7)) as Cuenta, "
                                         + "    tcuenta.moneda, "
                                         + "    varchar(TMONEDA.DESMON), "
                                         + "    TCUENTA.SCONT, "
                                         + "    TCUENTA.SDISP, "
                                         + "    tcuenta.sdif12+tcuenta.sdif1+tcuenta.sdif2+tcuenta.sdif3 as saldodif , "
                                         + "    tcuenta.sreten  as saldoret "
                                         + " FROM   "
                                         + " f7907 TCUENTA , "
                                         + " F7901 TCLIENTE , f1101 TMONEDA "
                                         + " WHERE   "
                                         + "          TCLIENTE.CUENTA= TCUENTA.CUENTA "
                                         + "    AND  TCUENTA.MONEDA= TMONEDA.MONEDA " + "    AND   TCUENTA.MARCON<> '9' "
                                         + "    AND   TCLIENTE.CODCLI   =:codcli ";

    /**
     * Subsystem "18" selects the HB filler and any other value selects CJ. Both fill the passed
     * Detail in place.
     */
    public Detail execute(Detail detail) throws Exception {
        String subsistema = detail.getSubsystem();

        if (subsistema.compareTo("18") == 0) {
            obtenCuentaCTSHB(detail);
        } else {
            obtenCuentaCTSCJ(detail);
        }

        return detail;
    }

    public Detail obtenCuentaCTSHB(Detail detail) throws Exception {
        try {

            String ruc = (String) detail.findFieldByNameCreate("RUC").getValue();

            Session session = Helper.getAuxiliarSession();
            // With the placeholder removed, the row holds seven values matching the seven names
            // below. The account text is service, '-0', currency and a seven-digit zero-padded
            // number.
            String query = sqlcuentacts.replaceAll("xCtsx", "");
            SQLQuery sql = session.createSQLQuery(query);

            String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
            // The TorravioException thrown here is caught below and only logged. As a result the
            // CTS table is not cleared and balance is not run.
            if (cperson == null) {
                throw new TorravioException("", "", new Object[0]);
            }
            sql.setLong("codcli", BeanManager.convertObject(cperson, Long.class));

            ScrollableResults sr = sql.scroll();
            // The previous contents of CTS are dropped before this client's rows are written.
            Table table = detail.findTableByAlias("CTS");
            table.clearRecords();
            
            // Rows are filtered only for a non-empty RUC with a role other than the configured
            // temporalUser.OfficeBanking integer; otherwise every row is copied.
            if (ruc != null && !ruc.equals("")) {
                properties = new PropertiesHandler("ibanking");
                int ruta = properties.getIntValue(
                        "temporalUser.OfficeBanking");
                int rol = detail.getRole();
                if (rol != ruta) {
                    Table table_lp = detail.findTableByName("LISTAPERMISOS");
                    List<Record> permisos = table_lp.getRealData();
                    List<String> list = new ArrayList<>();
                    // Each LISTAPERMISOS record's CUENTA is turned into text and handed to
                    // ScrollToFilter against the CCUENTA column.
                    for (int i=0; i < permisos.size(); i++)
                    {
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

            // BALANCE
            BalanceCTSQuery balanceCTSQuery = new BalanceCTSQuery();
            // The balance step runs only after the account rows are written, so an exception
            // earlier in the try skips it.
            balanceCTSQuery.execute(detail);

            return detail;

        } catch (Exception e) {
            // Any error is logged with its stack trace and the Detail is returned as it stands.
            // Unlike the savings query, the auxiliary session is not closed and nothing is
            // rethrown.
            LOG.error(e.getMessage( ), e);
            return detail;
        }
    }

    public Detail obtenCuentaCTSCJ(Detail detail) throws Exception {
        try {
            Session session = Helper.getAuxiliarSession();

            // The 'CTS' label becomes PARAMETRO1 and the currency code column is stripped, which
            // keeps seven values per row.
            String query = sqlcuentacts.replaceAll("xCtsx", " 'CTS' as NOMBRE, ");
            query = query.replaceAll("tcuenta.moneda,", "  ");
            SQLQuery sql = session.createSQLQuery(query);

            String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
            if (cperson != null) {
                sql.setLong("codcli", BeanManager.convertObject(
                        cperson, Long.class));

                ScrollableResults sr = sql.scroll();
                Table table = detail.findTableByAlias("VISTA");

                // VISTA is cleared only when some record has no PARAMETRO1; a table whose rows all
                // carry labels is not cleared here.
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

                // Balance runs only when CPERSONA is present, because a null value jumps straight
                // to the logging catch.
                BalanceCTSQuery balanceCTSQuery = new BalanceCTSQuery();

                balanceCTSQuery.execute(detail);

                return detail;
            } else {
                throw new TorravioException("", "", new Object[0]);
            }
        } catch (Exception e) {
            LOG.error(e.getMessage( ), e);
            return detail;
        }
    }

}
