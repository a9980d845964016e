/*
 * Builds and runs a native SQL search of customer accounts for the VCUENTASPERSONAPRINCIPAL table
 * of a Detail message, then loads the matching rows into that table. execute reads the search
 * criteria and returns the message untouched when none of six of them is set. Otherwise it times a
 * call to obtenCuentaAhorros. That method picks one of three SQL templates held in fields and
 * swaps each Xcri_ marker for a filter clause or an empty string. It then binds the named
 * parameters, applies paging, fills the table through ScrollToRecord and runs BalanceCTSQuery on
 * the same message. On any failure both methods close the auxiliary Hibernate session and rethrow.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.util.Date;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * Clase que consulta las cuentas de personas para la tabla VCUENTASPERSONAPRINCIPAL
 *
 */
public class AccountTransactionQuery extends QueryCommand {

    /**
     * Instance state set by execute around the search, so it is shared by every call made on the
     * same object.
     */
    private Date startTime, endTime;

    /**
     * Milliseconds between startTime and endTime, printed by execute once the search returns.
     */
    private long elapsed;

    /**
     * Union of three SELECTs wrapped as TEMP. The first reaches service 100–299 accounts through
     * F6101, the second reaches the same range through F0710, and the third reaches CTS accounts
     * (service 330, balance shown as 0) through F7901/F7907. Each arm builds Cuenta as servic,
     * '0', moneda and a 7-digit zero-padded number, so servic 201, moneda 1, cuenta 234567 gives
     * 201010234567. Wrapping lets Xcri_cuentaIX and Xcri_descripcionproductoX filter on these
     * computed columns, and UNION drops duplicate rows across arms.
     */
    private String SQL_CUENTA = 
        " SELECT CUENTA,NOMBRECUENTA,MONEDA,IDENTIFICACION,NOMBRELEGAL,CIA,SALDO,CPERSONA,CODCCI FROM ( " + 
        " SELECT tcuenta.servic||'0'||tcuenta.moneda||''|| digits(dec(tcuenta.cuenta,7)) as Cuenta, " + 
        "   CASE WHEN ( TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.moneda= 1 ) THEN 'AHORROS SOLES' " + 
        "       WHEN ( TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.moneda= 2 ) THEN 'AHORROS DOLARES' " + 
        "       WHEN ( TCUENTA.SERVIC BETWEEN 100 AND 199 ) THEN 'CTA CORRIENTES' END NOMBRECUENTA, " + 
        "    CASE WHEN ( tcuenta.moneda= 1 ) THEN 'S/.' " + 
        "       WHEN ( tcuenta.moneda= 2 ) THEN 'USD' END MONEDA, " + 
        "   CASE WHEN TPERSONA.CLAPER = 'J' THEN VARCHAR(TPERSONA.NRORUC) " + 
        "       WHEN TPERSONA.CLAPER = 'N' THEN (TPERSONA.DOCUME) END IDENTIFICACION , " + 
        "   VARCHAR(TPERSONA.NOMBCL) NOMBRELEGAL ,'2' cia, TCUENTA.SDISP SALDO, " + 
        "    VARCHAR(TCLIENTE.CODCLI) CPERSONA, " + 
        "   '0'||INTERBANCARIO.CODCCI CODCCI " + 
        " FROM F5101 TPERSONA " + 
        "   INNER JOIN F6101 TCLIENTE ON TPERSONA.CODCLI = TCLIENTE.CODCLI " + 
        "   INNER JOIN F6107 TCUENTA ON TCLIENTE.SERVIC = TCUENTA.SERVIC " + 
        "       AND TCLIENTE.MONEDA = TCUENTA.MONEDA " + 
        "       AND TCLIENTE.CUENTA = TCUENTA.CUENTA " + 
        "   INNER JOIN F6271 INTERBANCARIO ON INTERBANCARIO.SERVIC = TCUENTA.SERVIC " + 
        "       AND INTERBANCARIO.MONEDA = TCUENTA.MONEDA " + 
        "       AND INTERBANCARIO.CUENTA = TCUENTA.CUENTA " + 
        " WHERE TCUENTA.SERVIC BETWEEN 100 AND 299 and TCUENTA.SERVIC not in ('120','121') " +
        "   and TCUENTA.MARCON <> '9' " + 
        "   Xcri_cuentaCX " +
        "   Xcri_productoX " + 
        "   Xcri_personaX " + 
        "   Xcri_monedaX " + 
        "   Xcri_identificacionX " + 
        "   Xcri_nombrelegalX " + 
        " UNION " + 
        " SELECT tcuenta.servic||'0'||tcuenta.moneda||''|| digits(dec(tcuenta.cuenta,7)) as Cuenta, " + 
        "   CASE WHEN ( TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.moneda= 1 ) THEN 'AHORROS SOLES' " + 
        "       WHEN ( TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.moneda= 2 ) THEN 'AHORROS DOLARES' " + 
        "       WHEN ( TCUENTA.SERVIC BETWEEN 100 AND 199 ) THEN 'CTA CORRIENTES' END NOMBRECUENTA, " + 
        "    CASE WHEN ( tcuenta.moneda= 1 ) THEN 'S/.' " + 
        "       WHEN ( tcuenta.moneda= 2 ) THEN 'USD' END MONEDA, " + 
        "   CASE WHEN TPERSONA.CLAPER = 'J' THEN VARCHAR(TPERSONA.NRORUC) " + 
        "       WHEN TPERSONA.CLAPER = 'N' THEN (TPERSONA.DOCUME) END IDENTIFICACION , " + 
        "   VARCHAR(TPERSONA.NOMBCL) NOMBRELEGAL ,'2' cia, TCUENTA.SDISP SALDO, " + 
        "    VARCHAR(TCLIENTE.CODCLI) CPERSONA, " + 
        "   '0'||INTERBANCARIO.CODCCI CODCCI " + 
        " FROM F5101 TPERSONA " + 
        "   INNER JOIN F0710 TCLIENTE ON TPERSONA.CODCLI = TCLIENTE.CODCLI " + 
        "   INNER JOIN F6107 TCUENTA ON TCLIENTE.SERVIC = TCUENTA.SERVIC " + 
        "       AND TCLIENTE.MONEDA = TCUENTA.MONEDA " + 
        "       AND TCLIENTE.CUENTA = TCUENTA.CUENTA " + 
        "   INNER JOIN F6271 INTERBANCARIO ON INTERBANCARIO.SERVIC = TCUENTA.SERVIC " + 
        "       AND INTERBANCARIO.MONEDA = TCUENTA.MONEDA " + 
        "       AND INTERBANCARIO.CUENTA = TCUENTA.CUENTA " + 
        " WHERE TCUENTA.SERVIC BETWEEN 100 AND 299 and TCUENTA.SERVIC not in ('120','121') " +
        "   and TCUENTA.MARCON <> '9' " + 
        "   Xcri_cuentaCX " +
        "   Xcri_productoX " +
        "   Xcri_personaX " + 
        "   Xcri_monedaX " + 
        "   Xcri_identificacionX " + 
        "   Xcri_nombrelegalX " + 
        " UNION " + 
        " SELECT tcuenta.servic||'0'||tcuenta.moneda||''|| digits(dec(tcuenta.cuenta,7)) as Cuenta, " + 
        "   CASE WHEN (TCUENTA.SERVIC    = 330 and tcuenta.moneda= 1) THEN 'CTA CTS SOLES' " + 
        "       WHEN (TCUENTA.SERVIC    = 330 and tcuenta.moneda= 2) THEN 'CTA CTS DOLARES' END NOMBRECUENTA, " + 
        "   CASE WHEN (tcuenta.moneda= 1) THEN 'S/.' " + 
        "       WHEN (tcuenta.moneda= 2) THEN 'USD' END MONEDA, " + 
        "   CASE WHEN TPERSONA.CLAPER = 'J' THEN VARCHAR(TPERSONA.NRORUC) " + 
        "       WHEN TPERSONA.CLAPER = 'N' THEN (TPERSONA.DOCUME) END IDENTIFICACION , " + 
        "   VARCHAR(TPERSONA.NOMBCL) NOMBRELEGAL ,'2' cia, 0 SALDO, " + 
        "   VARCHAR(TCLIENTE.CODCLI) CPERSONA, " + 
        "   '0'||INTERBANCARIO.CODCCI CODCCI " + 
        " FROM F5101 TPERSONA " + 
        "   INNER JOIN F7901 TCLIENTE ON TPERSONA.CODCLI = TCLIENTE.CODCLI " + 
        "   INNER JOIN F7907 TCUENTA ON TCLIENTE.SERVIC = TCUENTA.SERVIC " + 
        "       AND TCLIENTE.MONEDA = TCUENTA.MONEDA " + 
        "       AND TCLIENTE.CUENTA = TCUENTA.CUENTA " + 
        "   INNER JOIN F6271 INTERBANCARIO ON INTERBANCARIO.SERVIC = TCUENTA.SERVIC " + 
        "       AND INTERBANCARIO.MONEDA = TCUENTA.MONEDA " + 
        "       AND INTERBANCARIO.CUENTA = TCUENTA.CUENTA " + 
        " WHERE (TCUENTA.SERVIC = 330) " + 
        "   and TCUENTA.MARCON <> '9' " + 
        "   Xcri_cuentaCX " + 
        "   Xcri_productoCTSX " + 
        "   Xcri_personaX " + 
        "   Xcri_monedaX " + 
        "   Xcri_identificacionX " + 
        "   Xcri_nombrelegalX" + 
        " ) TEMP " + 
        " WHERE 1= 1 "+ 
        " Xcri_cuentaIX " +
        " Xcri_descripcionproductoX " +
        " order by 1 ";

    /**
     * Template for subsystem 05, covering deposits (service 310) and certificates (320) from
     * f6301, with balance 0 and CODCCI '0'. Cuenta here is servic plus a 2-digit moneda plus a
     * 7-digit NUMDOC, so 310, 1, 55 gives 310010000055, which is the text a % pattern on
     * TEMP.Cuenta is matched against. It has no product marker, so cproducto has no effect on this
     * path.
     */
    private String SQL_CUENTA_PLAZO = 
        " SELECT CUENTA,NOMBRECUENTA,MONEDA,IDENTIFICACION,NOMBRELEGAL,CIA,SALDO,CPERSONA,CODCCI FROM ( " +
        "   SELECT tcuenta.servic||''||digits(dec(tcuenta.moneda,2))||''|| digits(dec(tcuenta.NUMDOC,7)) as Cuenta, " +
        "       CASE WHEN ( TCUENTA.SERVIC = 310 ) THEN 'DEPOSITO A PLAZO' " +
        "           WHEN ( TCUENTA.SERVIC = 320 ) THEN 'CERTIFICADO' END NOMBRECUENTA, " +
        "       CASE WHEN ( tcuenta.moneda= 1 ) THEN 'S/.' " +
        "           WHEN ( tcuenta.moneda= 2 ) THEN 'USD' END MONEDA, " +
        "       CASE WHEN TPERSONA.CLAPER = 'J' THEN VARCHAR(TPERSONA.NRORUC) " +
        "           WHEN TPERSONA.CLAPER = 'N' THEN (TPERSONA.DOCUME) END IDENTIFICACION , " +
        "       VARCHAR(TPERSONA.NOMBCL) NOMBRELEGAL ,'2' cia, 0 SALDO, " +
        "       VARCHAR(TPERSONA.CODCLI) CPERSONA, " +
        "       '0' CODCCI " +
        "   FROM f6301 TCUENTA, " +
        "       F5101 TPERSONA " +
        "   WHERE TCUENTA.SERVIC BETWEEN 310 AND 320 " +
        "       and TPERSONA.CODCLI = TCUENTA.CODCLI " +
        "   Xcri_cuentaCX " +
        "       Xcri_personaX " +
        "       Xcri_monedaX " +
        "       Xcri_identificacionX " +
        "       Xcri_nombrelegalX " +
        "   ) TEMP " + 
        " WHERE 1= 1 "+
        " Xcri_descripcionproductoX " +
        " Xcri_cuentaIX " +
        " order by 1 ";
    /**
     * Template for the case with no text criterion and a subsystem that is set and is not 05. It
     * covers only the service 100–299 accounts joined through F6101, has only the Xcri_productoX
     * marker, and uses no outer TEMP and no named parameters.
     */
    private String SQL_CUENTA_INI =
        " SELECT tcuenta.servic||'0'||tcuenta.moneda||''|| digits(dec(tcuenta.cuenta,7)) as Cuenta, " + 
        "   CASE WHEN ( TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.moneda= 1 ) THEN 'AHORROS SOLES' " + 
        "       WHEN ( TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.moneda= 2 ) THEN 'AHORROS DOLARES' " + 
        "       WHEN ( TCUENTA.SERVIC BETWEEN 100 AND 199 ) THEN 'CTA CORRIENTES' END NOMBRECUENTA, " + 
        "    CASE WHEN ( tcuenta.moneda= 1 ) THEN 'S/.' " + 
        "       WHEN ( tcuenta.moneda= 2 ) THEN 'USD' END MONEDA, " + 
        "   CASE WHEN TPERSONA.CLAPER = 'J' THEN VARCHAR(TPERSONA.NRORUC) " + 
        "       WHEN TPERSONA.CLAPER = 'N' THEN (TPERSONA.DOCUME) END IDENTIFICACION , " + 
        "   VARCHAR(TPERSONA.NOMBCL) NOMBRELEGAL ,'2' cia, TCUENTA.SDISP SALDO, " + 
        "    VARCHAR(TCLIENTE.CODCLI) CPERSONA, " + 
        "   '0'||INTERBANCARIO.CODCCI CODCCI " + 
        " FROM f6107 TCUENTA, " + 
        "   F6101 TCLIENTE, " + 
        "   F5101 TPERSONA, " + 
        "   F6271 INTERBANCARIO " + 
        " WHERE TCUENTA.SERVIC BETWEEN 100 AND 299 and TCUENTA.SERVIC not in ('120','121') " +
        "   and TCUENTA.MARCON <> '9' " + 
        "   and TCLIENTE.CUENTA = TCUENTA.CUENTA " + 
        "   and TCLIENTE.SERVIC = TCUENTA.SERVIC " + 
        "   AND TCLIENTE.MONEDA = TCUENTA.MONEDA " + 
        "   and TPERSONA.CODCLI = TCLIENTE.CODCLI " + 
        "   AND INTERBANCARIO.SERVIC = TCUENTA.SERVIC " + 
        "   AND INTERBANCARIO.MONEDA = TCUENTA.MONEDA " + 
        "   AND INTERBANCARIO.CUENTA = TCUENTA.CUENTA " + 
        "   Xcri_productoX " +
        "   ORDER BY 1 " ;

    /**
     * Constructor de la clase AccountTransactionQuery
     */
    public AccountTransactionQuery() {
        super();
    }

    /**
     * <p>
     * Método que consulta las cuentas de personas según los criterios de la tabla VCUENTASPERSONAPRINCIPAL</p>
     *
     * @param detail Mensaje detalle
     * @return Devuelve el mensaje detalle con los datos obtenidos de la consulta
     */
    public Detail execute(final Detail detail) throws Exception {
        try {

            Table table = detail.findTableByName("VCUENTASPERSONAPRINCIPAL");
            
            // Each looked-up criterion is dereferenced right away, so all six must exist in the
            // table.
            Criterion crCuenta  = table.findCriterionByName("CCUENTA");
            Criterion crPersona = table.findCriterionByName("CPERSONA");
            Criterion crDescProd = table.findCriterionByName("DESCRIPCIONPRODUCTO");
            Criterion crIdentificacion = table.findCriterionByName("IDENTIFICACION");
            Criterion crCmoneda = table.findCriterionByName("CMONEDA");
            Criterion crNombreLegal = table.findCriterionByName("NOMBRELEGAL");

            String ccuenta  = (String) crCuenta.getValue();
            String cpersona = (String) crPersona.getValue();
            String cdescprod = (String) crDescProd.getValue();
            String cidentificacion = (String) crIdentificacion.getValue();
            String cmoneda = (String) crCmoneda.getValue();
            String nombrelegal = (String) crNombreLegal.getValue();

           // Returns the message unchanged when account, person, product description,
           // identification, currency and legal name are all null or empty. CGRUPOPRODUCTO and
           // CSUBSISTEMA are not checked here, so when called through execute, at least one text
           // criterion is set and obtenCuentaAhorros always takes its filtered branch.
           if((("".equals(cpersona)|| cpersona==null)) && ("".equals(ccuenta)|| ccuenta==null)
               && ("".equals(cdescprod)|| cdescprod==null) && ("".equals(cidentificacion)|| cidentificacion==null)
               && ("".equals(cmoneda)|| cmoneda==null)
               && ("".equals(nombrelegal)|| nombrelegal==null)){
               return detail;
           }

            // Only obtenCuentaAhorros is timed, and the printed value is wall-clock time in
            // milliseconds.
            startTime = new Date();

            this.obtenCuentaAhorros(detail);

            endTime = new Date();
            elapsed = (endTime.getTime() - startTime.getTime());
            System.out.println("Tiempo Transcurrido: " + elapsed + "ms");
            return detail;

        } catch (Exception e) {
            // Closes the auxiliary session that obtenCuentaAhorros works on, then rethrows the
            // original exception unchanged.
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

    /**
     * <p>
     * Método que obtiene las cuentas que cumplen los criterios de consulta</p>
     *
     * @param detail Mensaje detalle
     * @return Devuelve el mensaje detalle con las cuentas encontradas
     * @throws Exception
     */
    public Detail obtenCuentaAhorros(Detail detail) throws Exception {
        Session session;

        int coma = 0;
        // cuenta1, moneda1 and servic1 stay empty unless an exact or excluded account number is
        // parsed below. The bind step relies on servic1 still being empty to know that the %
        // pattern form was chosen.
        String cuenta1 = "";
        String servic1 = "";
        String moneda1 = "";

        try {

            // Every query of this method is created on this auxiliary session.
            session = Helper.getAuxiliarSession();

            Table table = detail.findTableByName("VCUENTASPERSONAPRINCIPAL");
            if (table == null) {
                throw new TorravioException("P012", "TABLA {0} NO EXITE EN EL MENSAJE", new Object[] { "CUENTASPERSONAPRINCIPAL" });
            }

            SQLQuery sql;

            try {
                int cod_moneda=0;
                // These eight criteria are read without null checks, so each one must be present
                // in the table.
                Criterion crCuenta  = table.findCriterionByName("CCUENTA");
                Criterion crProducto = table.findCriterionByName("CGRUPOPRODUCTO");
                Criterion crPersona = table.findCriterionByName("CPERSONA");
                Criterion crDescProd = table.findCriterionByName("DESCRIPCIONPRODUCTO");
                Criterion crIdentificacion = table.findCriterionByName("IDENTIFICACION");
                Criterion crCmoneda = table.findCriterionByName("CMONEDA");
                Criterion crSubSystem    = table.findCriterionByName("CSUBSISTEMA");
                Criterion crNombreLegal = table.findCriterionByName("NOMBRELEGAL");

                String ccuenta  = (String) crCuenta.getValue();
                String cproducto = (String) crProducto.getValue();
                String cpersona = (String) crPersona.getValue();
                String cdescprod = (String) crDescProd.getValue();
                String cidentificacion = (String) crIdentificacion.getValue();
                String cmoneda = (String) crCmoneda.getValue();
                String csubsystem      = (String) crSubSystem.getValue();
                String nombrelegal = (String) crNombreLegal.getValue();

                // Takes the filtered branch when any text criterion is set, or when the subsystem
                // is null or 05. Otherwise it falls back to SQL_CUENTA_INI with only the product
                // filter.
                if (((ccuenta != null && ccuenta.compareTo("") != 0) || (cpersona != null && cpersona.compareTo("") != 0)
                     || (cdescprod != null && cdescprod.compareTo("") != 0) || (cidentificacion != null && cidentificacion.compareTo("") != 0)
                     || (cmoneda != null && cmoneda.compareTo("") != 0) || (nombrelegal != null && nombrelegal.compareTo("") != 0)
                     || (csubsystem == null || csubsystem.equals("05")))) {

                    // The group value NOT IN('90') is turned into %, which the product mapping
                    // below turns into a SERVIC like '%' clause.
                    if (cproducto != null && cproducto.equals("NOT IN('90')")) {

                        cproducto = "%";

                    }

                    // Maps USD to 2 and S/. to 1. Any other non-empty text leaves 0, which is
                    // still bound as :cod_moneda further down.
                    if (cmoneda != null) {

                        if (cmoneda.equals("USD")) {

                            cod_moneda = 2;

                        } else if (cmoneda.equals("S/.")) {

                            cod_moneda = 1;

                        }

                    }

                    // Each marker defaults to empty, so a criterion that is not set simply drops
                    // out of the SQL text.
                    String Xcri_cuentaCX = "";
                    String Xcri_cuentaIX = "";
                    String Xcri_productoX = "";
                    String Xcri_productoCTSX = "";
                    String Xcri_personaX = "";
                    String Xcri_identificacionX = "";
                    String Xcri_monedaX = "";
                    String Xcri_nombrelegalX = "";
                    String Xcri_descripcionproductoX = "";

                    if (ccuenta != null && ccuenta.compareTo("") != 0) {

                       // Subsystem 05 accepts either a % pattern, matched against the computed
                       // TEMP.Cuenta, or a full account number split into its parts.
                       if (csubsystem != null && csubsystem.equals("05")){
                           int porcent = ccuenta.indexOf('%');
                           if(porcent >= 0){
                               Xcri_cuentaIX = " AND TEMP.Cuenta like :ccuenta ";
                               Xcri_cuentaCX = "";
                           }else{
                               // formato de la cuenta: servicio (3) + moneda (2) + numero
                               if(ccuenta.length() > 5){
                                 // For 310010000055 this yields cuenta1 0000055, then moneda1 01
                                 // and servic1 310. All three are bound as strings against the
                                 // TCUENTA columns.
                                 cuenta1 = ccuenta.substring(5,ccuenta.length());
                               }
                               else{
                                 cuenta1 = "0";
                               }
                               if(ccuenta.length() > 3){
                                 moneda1 = ccuenta.substring(3,5);
                               }
                               else{
                                 moneda1 = "0";
                               }
                               servic1 = ccuenta.substring(0,3);

                               Xcri_cuentaIX = "";
                               Xcri_cuentaCX = " AND ( TCUENTA.CUENTA = :cuenta1 "+
                                               " AND TCUENTA.MONEDA = :moneda1 "+
                                               " AND TCUENTA.SERVIC = :servic1 ) ";
                           }
                       }
                       else{
                           ccuenta.trim();
                           // Outside subsystem 05 there are three forms. A % pattern is matched on
                           // TEMP.CUENTA, a number inside parentheses is excluded, and a plain
                           // number must match exactly.
                           int porcent = ccuenta.indexOf('%');
                           if(porcent >= 0){
                               Xcri_cuentaIX = " AND TEMP.CUENTA like :ccuenta ";
                               Xcri_cuentaCX = "";
                           }else{
                               int ini = ccuenta.indexOf('('); 
                               int fin = ccuenta.indexOf(')'); 

                               if(ini >= 0){
                                 // Keeps only the text between the first ( and the first ). For
                                 // NOT IN (201010234567) that gives 201010234567, which splits
                                 // into servic1 201, moneda1 01 and cuenta1 0234567.
                                 ccuenta = ccuenta.substring(ini+1,fin);
                                 if(ccuenta.length() > 5){
                                   cuenta1 = ccuenta.substring(5,ccuenta.length());
                                 }
                                 else{
                                   cuenta1 = "0";
                                 }
                                 if(ccuenta.length() > 3){
                                   moneda1 = ccuenta.substring(3,5);
                                 }
                                 else{
                                   moneda1 = "0";
                                 }
                                 servic1 = ccuenta.substring(0,3);
                                 Xcri_cuentaIX = "";
                                 // A row is kept when any one of its three parts differs, so only
                                 // the single account whose parts all match is left out.
                                 Xcri_cuentaCX = " AND ( TCUENTA.CUENTA <> :cuenta1 "+
                                                 " OR TCUENTA.MONEDA <> :moneda1 "+
                                                 " OR TCUENTA.SERVIC <> :servic1 ) ";
                               }else{
                                   if(ccuenta.length() > 5){
                                     cuenta1 = ccuenta.substring(5,ccuenta.length());
                                   }
                                   else{
                                     cuenta1 = "0";
                                   }
                                   if(ccuenta.length() > 3){
                                     moneda1 = ccuenta.substring(3,5);
                                   }
                                   else{
                                     moneda1 = "0";
                                   }
                                   servic1 = ccuenta.substring(0,3);
                                   Xcri_cuentaIX = "";
                                   // Exact match needs all three parts to agree, using the same
                                   // split as above.
                                   Xcri_cuentaCX = " AND ( TCUENTA.CUENTA = :cuenta1 "+
                                                   " AND TCUENTA.MONEDA = :moneda1 "+
                                                   " AND TCUENTA.SERVIC = :servic1 ) ";
                               }
                           }
                       }

                    } else {

                        Xcri_cuentaCX = "";
                        Xcri_cuentaCX = "";

                    }

                    // Xcri_productoX narrows the two current/savings arms and Xcri_productoCTSX
                    // narrows the CTS arm. The codes 01, 02 and IN ('01','02') put SERVIC 110 on
                    // the CTS arm, whose WHERE already requires 330, so that arm returns no rows.
                    // IN ('02','03') keeps CTS accounts. Any code not listed leaves both markers
                    // empty.
                    if (cproducto != null && cproducto.compareTo("") != 0) {

                        if (cproducto.equals("%")){

                            Xcri_productoX = " AND TCUENTA.SERVIC  like '%' ";
                            Xcri_productoCTSX = " AND TCUENTA.SERVIC  like '%' ";

                        }else if (cproducto.equals("02")){

                            Xcri_productoX = " AND TCUENTA.SERVIC BETWEEN 200 AND 299 ";
                            Xcri_productoCTSX = " AND TCUENTA.SERVIC = 110 ";

                        }else if (cproducto.equals("01")){

                            Xcri_productoX = " AND TCUENTA.SERVIC BETWEEN 100 AND 199 ";
                            Xcri_productoCTSX = " AND TCUENTA.SERVIC = '110' ";

                        }else if (cproducto.equals("IN ('02','03')")){

                            Xcri_productoX = " AND TCUENTA.SERVIC BETWEEN 200 AND 299 ";
                            Xcri_productoCTSX = " AND TCUENTA.SERVIC = '330' ";

                        }else if (cproducto.equals("IN ('01','02')")){

                            Xcri_productoX = " AND TCUENTA.SERVIC  like '%' ";
                            Xcri_productoCTSX = " AND TCUENTA.SERVIC = '110' ";

                        }
                    } else {

                        Xcri_productoX = "";

                    }

                    if (cmoneda != null && cmoneda.compareTo("") != 0) {

                        // Filters on the numeric code worked out above, not on the S/. or USD
                        // text.
                        Xcri_monedaX = " AND TCUENTA.MONEDA = :cod_moneda ";

                    } else {

                        Xcri_monedaX = "";

                    }

                    if (cidentificacion != null && cidentificacion.compareTo("") != 0) {

                        // One bound value is tried against both NRORUC and DOCUME, so either kind
                        // of identification finds the person.
                        Xcri_identificacionX = " AND (TPERSONA.NRORUC = :cidentificacion " + "OR TPERSONA.DOCUME = :cidentificacion) ";

                    } else {

                        Xcri_identificacionX = "";

                    }

                    // Uses the same three forms as the account. % gives a LIKE, text inside
                    // parentheses excludes that code, and anything else must match exactly. For
                    // the parentheses form, only the inner text is bound.
                    if (cpersona != null && cpersona.compareTo("") != 0) {
                       cpersona.trim();
                       int porcent = cpersona.indexOf('%');
                       if(porcent >= 0){
                           Xcri_personaX = " AND TPERSONA.CODCLI like :cpersona ";
                       }
                       else{
                           int ini = cpersona.indexOf('(');
                           int fin = cpersona.indexOf(')');
                           if(ini >= 0){
                               cpersona = cpersona.substring(ini+1,fin);
                               Xcri_personaX = " AND TPERSONA.CODCLI <> :cpersona ";
                           }
                           else{
                               Xcri_personaX = " AND TPERSONA.CODCLI = :cpersona ";
                           }
                       }
                    } else {

                        Xcri_personaX = "";

                    }

                    if (nombrelegal != null && nombrelegal.compareTo("") != 0) {

                        // The value is bound exactly as given, so the caller must supply any %
                        // wildcards.
                        Xcri_nombrelegalX = " AND TPERSONA.NOMBCL LIKE :nombrelegal ";

                    } else {

                        Xcri_nombrelegalX = "";

                    }

                    if (cdescprod != null && cdescprod.compareTo("") != 0) {

                        // Filters the computed NOMBRECUENTA of TEMP, so AHORROS% keeps both
                        // savings descriptions.
                        Xcri_descripcionproductoX = " AND TEMP.NOMBRECUENTA LIKE :cdescprod ";

                    } else {

                        Xcri_descripcionproductoX = "";

                    }

                    // Reemplaza los marcadores Xcri_* del SQL con los filtros armados
                    if (csubsystem != null && csubsystem.equals("05")){
                        // Subsystem 05 swaps in the deposit template. The filled-in text is
                        // written back into the SQL_CUENTA field.
                        SQL_CUENTA = SQL_CUENTA_PLAZO;

                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_cuentaCX", Xcri_cuentaCX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_cuentaIX", Xcri_cuentaIX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_personaX", Xcri_personaX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_identificacionX", Xcri_identificacionX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_monedaX", Xcri_monedaX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_nombrelegalX", Xcri_nombrelegalX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_descripcionproductoX", Xcri_descripcionproductoX);
                    }else{

                        // Replacement order does not matter, because no marker name is contained
                        // in another.
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_cuentaCX", Xcri_cuentaCX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_cuentaIX", Xcri_cuentaIX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_productoX", Xcri_productoX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_productoCTSX", Xcri_productoCTSX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_personaX", Xcri_personaX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_identificacionX", Xcri_identificacionX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_monedaX", Xcri_monedaX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_nombrelegalX", Xcri_nombrelegalX);
                        SQL_CUENTA = SQL_CUENTA.replace("Xcri_descripcionproductoX", Xcri_descripcionproductoX);
                    }
                    sql = session.createSQLQuery(SQL_CUENTA);

                    // servic1 is still empty only on the % path, so :ccuenta is bound exactly when
                    // one of the LIKE clauses on the account was inserted.
                    if (servic1.compareTo("")==0 && ccuenta != null && ccuenta.compareTo("") != 0) {
                        sql.setString("ccuenta", ccuenta);
                    }
                    // Each parameter below is bound under the same condition that added its clause
                    // to the SQL.
                    if (cuenta1 != null && cuenta1.compareTo("") != 0) {
                        sql.setString("cuenta1", cuenta1);
                    }
                    if (moneda1 != null && moneda1.compareTo("") != 0) {
                        sql.setString("moneda1", moneda1);
                    }
                    if (servic1 != null && servic1.compareTo("") != 0) {
                        sql.setString("servic1", servic1);
                    }
                    if (cpersona != null && cpersona.compareTo("") != 0) {
                        sql.setString("cpersona", cpersona);
                    }
                    if (cidentificacion != null && cidentificacion.compareTo("") != 0) {
                        sql.setString("cidentificacion", cidentificacion);
                    }
                    if (cmoneda != null && cmoneda.compareTo("") != 0) {
                        // Binds the numeric code, so S/. binds 1 and USD binds 2.
                        sql.setInteger("cod_moneda", cod_moneda);
                    }
                    if (nombrelegal != null && nombrelegal.compareTo("") != 0) {
                        sql.setString("nombrelegal", nombrelegal);
                    }
                    if (cdescprod != null && cdescprod.compareTo("") != 0) {
                        sql.setString("cdescprod", cdescprod);
                    }
                }else{
                    // Uses the same group-code mapping as above but without a CTS variant, because
                    // SQL_CUENTA_INI has no CTS arm.
                    String Xcri_productoX = "";
                    if (cproducto != null && cproducto.compareTo("") != 0) {

                        if (cproducto.equals("%")){

                            Xcri_productoX = " AND TCUENTA.SERVIC  like '%' ";

                        }else if (cproducto.equals("02")){

                            Xcri_productoX = " AND TCUENTA.SERVIC BETWEEN 200 AND 299 ";

                        }else if (cproducto.equals("01")){

                            Xcri_productoX = " AND TCUENTA.SERVIC BETWEEN 100 AND 199 ";

                        }else if (cproducto.equals("IN ('02','03')")){

                            Xcri_productoX = " AND TCUENTA.SERVIC BETWEEN 200 AND 299 ";

                        }else if (cproducto.equals("IN ('01','02')")){

                            Xcri_productoX = " AND TCUENTA.SERVIC  like '%' ";

                        }
                    } else {

                        Xcri_productoX = "";

                    }

                    SQL_CUENTA = SQL_CUENTA_INI;
                    SQL_CUENTA = SQL_CUENTA.replace("Xcri_productoX", Xcri_productoX);
                    sql = session.createSQLQuery(SQL_CUENTA);
                }
            } catch (Exception ex) {
                throw ex;
            }
            // page and recordperpage are unboxed without null checks. Page 3 with 20 records skips
            // 40 rows, and every page fetches up to 21 rows, one beyond the requested count.
            Integer page = table.getPageNumber();
            Integer recordperpage = table.getRequestedRecords();
            if (page.intValue() > 1) {
                sql.setFirstResult((page.intValue() - 1) * recordperpage.intValue());
            }
            sql.setMaxResults(recordperpage.intValue() + 1);

            ScrollableResults sr = sql.scroll();
            // Drops earlier records so the table holds only the rows of this run.
            table.clearRecords();
            // The names are listed in the same order as the nine columns each template selects,
            // with CUENTA first and CODCCI last.
            String[] pColumns = new String[] { "CCUENTA", "DESCRIPCIONPRODUCTO", "CMONEDA", "IDENTIFICACION",
                "NOMBRELEGAL","CPERSONA_COMPANIA", "VSALDODISPONIBLE+SALDODISPONIBLE",
                "CPERSONA", "CUENTAINTERBANCARIA"};
            if (table != null) {
                new ScrollToRecord(sr, table, pColumns);
            }
            // Runs only after the table has been loaded, on the same detail message.
            BalanceCTSQuery balanceCTSQuery=new BalanceCTSQuery();
            balanceCTSQuery.execute(detail);
            return detail;

        } catch (Exception e) {

            // Closes the auxiliary session before rethrowing, on failures of both the query
            // building and the loading steps.
            Helper.closeAuxiliarSession();
            throw e;

        }

    }
}
