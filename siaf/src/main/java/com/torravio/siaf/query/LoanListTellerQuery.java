/*
 * Lists loan accounts that have a positive balance, filtered by criteria taken from the
 * VCUENTASPERSONAPRINCIPAL table of the incoming Detail. Each non-empty criterion becomes an AND
 * clause that is spliced into a SQL template, and its value is bound as a named parameter. The
 * scrolled rows are then paged back into that same table. execute delegates to obtenPrestamo, and
 * both close the auxiliary session and rethrow on any exception; the successful path leaves the
 * session open. The template is an instance field that the placeholder replacement rewrites in
 * place.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class LoanListTellerQuery extends QueryCommand {

    // The XcriX placeholders are replaced with the filter clauses built from the criteria
    private String SQL_PRESTAMOS = " SELECT * FROM (" + "    SELECT "
            + "        '0'||tcuenta.servic|| digits(dec(tcuenta.numope,9)) as CCUENTA,"
            + "        CASE WHEN TPERSONA.CLAPER = 'J' THEN VARCHAR(TPERSONA.NRORUC) "
            + "             WHEN TPERSONA.CLAPER = 'N' THEN (TPERSONA.DOCUME) "
            + "        END IDENTIFICACION ,"
            + "        VARCHAR(TPERSONA.NOMBCL) NOMBRELEGAL ,"
            + "        VARCHAR(TPERSONA.CODCLI) CPERSONA, "
            + "        '2' cia,"
            + "        CASE WHEN ( tcuenta.moneda= 1 ) THEN 'S/.' "
            + "            WHEN ( tcuenta.moneda= 2 ) THEN 'USD' "
            + "        END CMONEDA," + "        varchar(Tmoneda.desmon) as DESMON,"
            + "        tcuenta.produc||tcuenta.subpro||'0'||tcuenta.moneda PRODUCTO,"
            + "        varchar(tdescripcion.dservl) DESCRIPCION,"
            + "tcuenta.saldod,"
            + "        '1' CUENTAINTERBANCARIA,"
            + "        DIGITS(DEC(tcuenta.DIAVTO,2)) || '-' || DIGITS(DEC(tcuenta.MESVTO,2)) || '-' || DIGITS(DEC(tcuenta.AÑOVTO,4)) FECHAVENCIMIENTO"
            + "    FROM f7101 tcuenta,f1101 TMONEDA,f0506 tdescripcion, "
            + " F5101 TPERSONA WHERE " + "    TCUENTA.MONEDA = TMONEDA.MONEDA " + "    AND TCUENTA.CODCLI  = TPERSONA.CODCLI "
            + "    AND TCUENTA.SERVIC  = tdescripcion.servic " + "    AND TCUENTA.produc  = tdescripcion.cprodu "
            + "    and tcuenta.subpro  = tdescripcion.subpro " + "    and tcuenta.moneda  = tdescripcion.moneda "
            + "    AND tcuenta.saldod  > 0 " + "    Xcri_subproX " + "    ) TEMP  WHERE 1= 1 "
            + " Xcri_cuentaX " + " Xcri_productoX " + " Xcri_personaX " + " Xcri_monedaX " + " Xcri_identificacionX "
            + " Xcri_nombrelegalX " + " Xcri_fechavtoX " + " Xcri_saldoX " + " order by 1 ";

    /**
     * Returns the same Detail it was given, with the VCUENTASPERSONAPRINCIPAL table refilled by
     * obtenPrestamo.
     */
    public Detail execute(Detail detail) throws Exception {
        try {
            this.obtenPrestamo(detail);
            return detail;
        } catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

    /**
     * Builds the filtered query from nine criteria, binds only the parameters whose clauses were
     * added, limits rows by the requested page, and replaces the table's records with the result.
     */
    public Detail obtenPrestamo(Detail detail) throws Exception {
        try {
            Session session = Helper.getAuxiliarSession();
            Table table = detail.findTableByName("VCUENTASPERSONAPRINCIPAL");
            // The request must carry this table, because both the criteria and the result rows
            // live in it.
            if (table == null) {
                throw new TorravioException("P012", "TABLA {0} NO EXITE EN EL MENSAJE", new Object[] {
                        "CUENTASPERSONAPRINCIPAL" });
            }

            SQLQuery sql;
            try {
                // Each criterion value is cast to String. A null or empty value leaves its
                // placeholder blank, so that filter is dropped.
                Criterion crSubpro = table.findCriterionByName("SUBPRO");
                String csubpro = (String) crSubpro.getValue();

                Criterion crCuenta = table.findCriterionByName("CCUENTA");
                String ccuenta = (String) crCuenta.getValue();

                Criterion crIdentificacion = table.findCriterionByName("IDENTIFICACION");
                String cidentificacion = (String) crIdentificacion.getValue();

                Criterion crNombreLegal = table.findCriterionByName("NOMBRELEGAL");
                String nombrelegal = (String) crNombreLegal.getValue();

                Criterion crPersona = table.findCriterionByName("CPERSONA");
                String cpersona = (String) crPersona.getValue();

                Criterion crCmoneda = table.findCriterionByName("CMONEDA");
                String cmoneda = (String) crCmoneda.getValue();

                Criterion crProducto = table.findCriterionByName("DESCRIPCIONPRODUCTO");
                String cproducto = (String) crProducto.getValue();

                Criterion crFechaVto = table.findCriterionByName("FECHAVENCIMIENTO");
                String cfechavto = (String) crFechaVto.getValue();

                Criterion crSaldo = table.findCriterionByName("SALDO");
                String csaldo = (String) crSaldo.getValue();

                String Xcri_subproX = "";
                String Xcri_cuentaX = "";
                String Xcri_identificacionX = "";
                String Xcri_nombrelegalX = "";
                String Xcri_personaX = "";
                String Xcri_monedaX = "";
                String Xcri_productoX = "";
                String Xcri_fechavtoX = "";
                String Xcri_saldoX = "";
                int porcent, ini, fin;
                // Account rule: a value containing '%' becomes a LIKE match. Otherwise, a value
                // containing '(' becomes a not-equal match on the text between '(' and ')'.
                // Anything else becomes an exact match.
                if (ccuenta != null && ccuenta.compareTo("") != 0) {
                    ccuenta.trim();
                    porcent = ccuenta.indexOf('%');
                    if (porcent >= 0) {
                        Xcri_cuentaX = " AND TEMP.CCUENTA like :ccuenta ";
                    } else {
                        ini = ccuenta.indexOf('(');
                        fin = ccuenta.indexOf(')');
                        if (ini >= 0) {
                            // For example, "(061000001234)" becomes CCUENTA <> '061000001234'. The
                            // code expects a ')' after the '('.
                            ccuenta = ccuenta.substring(ini + 1, fin);
                            Xcri_cuentaX = " AND TEMP.CCUENTA <> :ccuenta ";
                        } else {
                            Xcri_cuentaX = " AND TEMP.CCUENTA = :ccuenta ";
                        }
                    }
                } else {
                    Xcri_cuentaX = "";
                }

                // The product description has only the LIKE and equality forms; parentheses get no
                // special handling here.
                if (cproducto != null && cproducto.compareTo("") != 0) {
                    porcent = cproducto.indexOf('%');
                    if (porcent >= 0) {
                        Xcri_productoX = " AND TEMP.DESCRIPCION like :cproducto ";
                    } else {
                        Xcri_productoX = " AND TEMP.DESCRIPCION = :cproducto ";
                    }
                } else {
                    Xcri_productoX = "";
                }

                // Currency and legal name always use LIKE, so wildcards come only from the value
                // the caller sends.
                if (cmoneda != null && cmoneda.compareTo("") != 0) {
                    Xcri_monedaX = " AND TEMP.DESMON LIKE :cmoneda ";
                } else {
                    Xcri_monedaX = "";
                }

                // Identification is always an exact match.
                if (cidentificacion != null && cidentificacion.compareTo("") != 0) {
                    Xcri_identificacionX = " AND TEMP.IDENTIFICACION = :cidentificacion ";
                } else {
                    Xcri_identificacionX = "";
                }

                // Person code uses the same %, parentheses and equality rule as the account,
                // compared against the right-trimmed CPERSONA.
                if (cpersona != null && cpersona.compareTo("") != 0) {
                    cpersona.trim();
                    porcent = cpersona.indexOf('%');
                    if (porcent >= 0) {
                        Xcri_personaX = " AND RTRIM(TEMP.CPERSONA) like :cpersona ";
                    } else {
                        ini = cpersona.indexOf('(');
                        fin = cpersona.indexOf(')');
                        if (ini >= 0) {
                            cpersona = cpersona.substring(ini + 1, fin);
                            Xcri_personaX = " AND RTRIM(TEMP.CPERSONA) <> :cpersona ";
                        } else {
                            Xcri_personaX = " AND RTRIM(TEMP.CPERSONA) = :cpersona ";
                        }
                    }
                } else {
                    Xcri_personaX = "";
                }

                if (nombrelegal != null && nombrelegal.compareTo("") != 0) {
                    Xcri_nombrelegalX = " AND TEMP.NOMBRELEGAL LIKE :nombrelegal ";
                } else {
                    Xcri_nombrelegalX = "";
                }

                // The due date is matched as the DD-MM-YYYY text built in the inner query, so a
                // value such as "%-2024" selects one year.
                if (cfechavto != null && cfechavto.compareTo("") != 0) {
                    cfechavto.trim();
                    porcent = cfechavto.indexOf('%');
                    if (porcent >= 0) {
                        Xcri_fechavtoX = " AND RTRIM(TEMP.FECHAVENCIMIENTO) like :cfechavto ";
                    } else {
                        ini = cfechavto.indexOf('(');
                        fin = cfechavto.indexOf(')');
                        if (ini >= 0) {
                            cfechavto = cfechavto.substring(ini + 1, fin);
                            Xcri_fechavtoX = " AND RTRIM(TEMP.FECHAVENCIMIENTO) <> :cfechavto ";
                        } else {
                            Xcri_fechavtoX = " AND RTRIM(TEMP.FECHAVENCIMIENTO) = :cfechavto ";
                        }
                    }
                } else {
                    Xcri_fechavtoX = "";
                }

                // The balance is compared as trimmed text rather than as a number, with the same
                // %, parentheses and equality rule.
                if (csaldo != null && csaldo.compareTo("") != 0) {
                    csaldo.trim();
                    porcent = csaldo.indexOf('%');
                    if (porcent >= 0) {
                        Xcri_saldoX = " AND RTRIM(TEMP.SALDOD) like :csaldo ";
                    } else {
                        ini = csaldo.indexOf('(');
                        fin = csaldo.indexOf(')');
                        if (ini >= 0) {
                            csaldo = csaldo.substring(ini + 1, fin);
                            Xcri_saldoX = " AND RTRIM(TEMP.SALDOD) <> :csaldo ";
                        } else {
                            Xcri_saldoX = " AND RTRIM(TEMP.SALDOD) = :csaldo ";
                        }
                    }
                } else {
                    Xcri_saldoX = "";
                }

                // "letras" and "prestamos" each select their own set of service codes. Any other
                // non-empty value selects the union of both sets.
                if (csubpro != null && csubpro.compareTo("") != 0) {
                    csubpro.trim();
                    if (csubpro.equals("letras")) {
                        Xcri_subproX = " AND tcuenta.SERVIC IN  ('71','72','80','81','82','83','91','92','93','94','95','96','97','98') ";
                    } else {
                        if (csubpro.equals("prestamos")) {
                            Xcri_subproX = " AND tcuenta.SERVIC IN  ('61','62','63','64','65','66','67','68','69','70','74','75','76','77','78','79','84','85','86','87','88','89','90') ";
                        } else {
                            Xcri_subproX = " AND tcuenta.SERVIC IN  ('71','72','80','81','82','83','91','92','93','94','95','96','97','98','61','62','63','64','65','66','67','68','69','70','74','75','76','77','78','79','84','85','86','87','88','89','90') ";
                        }
                    }
                } else {
                    Xcri_subproX = "";
                }

                // Every placeholder is replaced, and absent filters are replaced with empty text.
                // The placeholder names do not overlap, so the order of these replacements does
                // not change the result.
                SQL_PRESTAMOS = SQL_PRESTAMOS.replace("Xcri_cuentaX", Xcri_cuentaX);
                SQL_PRESTAMOS = SQL_PRESTAMOS.replace("Xcri_productoX", Xcri_productoX);
                SQL_PRESTAMOS = SQL_PRESTAMOS.replace("Xcri_personaX", Xcri_personaX);
                SQL_PRESTAMOS = SQL_PRESTAMOS.replace("Xcri_identificacionX", Xcri_identificacionX);
                SQL_PRESTAMOS = SQL_PRESTAMOS.replace("Xcri_monedaX", Xcri_monedaX);
                SQL_PRESTAMOS = SQL_PRESTAMOS.replace("Xcri_nombrelegalX", Xcri_nombrelegalX);
                SQL_PRESTAMOS = SQL_PRESTAMOS.replace("Xcri_fechavtoX", Xcri_fechavtoX);
                SQL_PRESTAMOS = SQL_PRESTAMOS.replace("Xcri_saldoX", Xcri_saldoX);
                SQL_PRESTAMOS = SQL_PRESTAMOS.replace("Xcri_subproX", Xcri_subproX);
                sql = session.createSQLQuery(SQL_PRESTAMOS);
                // Each parameter is bound under exactly the condition that added its clause.
                // Binding one without its clause, or leaving a clause unbound, would make the
                // query fail.
                if (ccuenta != null && ccuenta.compareTo("") != 0) {
                    sql.setString("ccuenta", ccuenta);
                }
                if (cproducto != null && cproducto.compareTo("") != 0) {
                    sql.setString("cproducto", cproducto);
                }
                if (cpersona != null && cpersona.compareTo("") != 0) {
                    sql.setString("cpersona", cpersona);
                }
                if (cidentificacion != null && cidentificacion.compareTo("") != 0) {
                    sql.setString("cidentificacion", cidentificacion);
                }
                if (cmoneda != null && cmoneda.compareTo("") != 0) {
                    sql.setString("cmoneda", cmoneda);
                }
                if (nombrelegal != null && nombrelegal.compareTo("") != 0) {
                    sql.setString("nombrelegal", nombrelegal);
                }
                if (cfechavto != null && cfechavto.compareTo("") != 0) {
                    sql.setString("cfechavto", cfechavto);
                }
                if (csaldo != null && csaldo.compareTo("") != 0) {
                    sql.setString("csaldo", csaldo);
                }

            } catch (Exception ex) {
                throw ex;
            }

            Integer page = table.getPageNumber();
            Integer recordperpage = table.getRequestedRecords();

            // The row limit covers every page up to the requested one plus one more row. For
            // example, page 3 with 20 records per page allows 61 rows. With no valid page or size,
            // there is no limit.
            if (page != null && page.intValue() > 0 && recordperpage != null && recordperpage.intValue() > 0) {
                sql.setMaxResults(page.intValue() * recordperpage.intValue() + 1);
            }

            ScrollableResults sr = sql.scroll();

            // The criteria have already been read, so the table's old records can be dropped
            // before the new page is written.
            table.clearRecords();

            // These twelve names follow the SELECT list in order: cia maps to CPERSONA_COMPANIA,
            // DESCRIPCION to DESCRIPCIONPRODUCTO and saldod to the balance entry.
            String pColumns[] = { "CCUENTA", "IDENTIFICACION", "NOMBRELEGAL", "CPERSONA", "CPERSONA_COMPANIA",
                    "CMONEDA", "DESMON", "PRODUCTO", "DESCRIPCIONPRODUCTO", "VSALDODISPONIBLE:SALDODISPONIBLE",
                    "CUENTAINTERBANCARIA", "FECHAVENCIMIENTO" };

            if (table != null) {
                new ScrollToPage(sr, table, pColumns);
            }

            return detail;
        } catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

}
