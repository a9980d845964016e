/*
 * Looks up one client's accounts with a native SQL query chosen by a message criterion, narrows
 * them with four LIKE patterns and writes the rows into the VCUENTASPERSONAPRINCIPAL table of the
 * incoming Detail. execute delegates to obtenCuentaAhorros, which reads the criteria, binds the
 * query parameters, clears the table, pages the scroll into it and then runs BalanceCTSQuery on
 * the same Detail. When RUC is set and EMPRESA is "true", obtenFiltroPosicion first runs an HQL
 * query for the account codes tied to the user's role on the current transaction, and the paging
 * step receives that list. The list and ruc fields carry this state from the start of
 * obtenCuentaAhorros to its paging step.
 */
package com.torravio.siaf.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.common.dtoutils.ScrollToPageFilter;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * Realiza la consulta de las cuentas de un cliente
 * 
 */
public class AccountsClientQuery extends QueryCommand {
    /**
     * Account codes returned by obtenFiltroPosicion. Assigned only when the RUC/EMPRESA condition
     * holds and read only under that same condition later in the same call, so a call where the
     * condition is false never reads a value left from an earlier call.
     */
    List            list;
    /**
     * RUC field of the current message, overwritten at the start of every obtenCuentaAhorros call.
     */
    String          ruc;
    /**
     * Savings and current-account query. The inner UNION gathers the client's (servic, moneda,
     * cuenta) keys for services 100 to 299 from three sources, and UNION drops duplicate keys.
     * Each key is joined to f6107; because the WHERE tests TCUENTA columns, keys with no f6107 row
     * are dropped, as are MARCON '9' and account :cuenta. Cuenta is servic, '0', moneda and the
     * account zero-padded to seven digits: 201, 1, 12345 gives 201010012345. A moneda other than 1
     * or 2 leaves NOMBRECUENTA and MONEDA null, so the outer LIKE filters discard that row.
     */
    private static final String SQL_CUENTA_AHORROS=" select * from ("+
                                                   " select tcuenta.servic||'0'||tcuenta.moneda||''|| digits(dec(tcuenta.cuenta,7)) as Cuenta, "+
                                                   " case when (TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.moneda=1) then 'AHORROS SOLES'      "+ 
                                                   "      when (TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.moneda=2) then 'AHORROS DOLARES'      "+ 
                                                   "      when TCUENTA.SERVIC BETWEEN 100 AND 199 then 'CTA CORRIENTES'   END NOMBRECUENTA, "+
                                                   " case when (tcuenta.moneda=1) then 'S/.' "+
                                                   " when ( tcuenta.moneda=2) then 'USD' END MONEDA, TCUENTA.SDISP "+
                                                   " FROM "+ 
                                                   " ( "+
                                                   " SELECT A.SERVIC, A.MONEDA, A.CUENTA "+
                                                   " FROM "+ 
                                                   " F6101 A, "+ 
                                                   " F6107 B "+ 
                                                   " WHERE "+ 
                                                   " A.SERVIC= B.SERVIC AND A.MONEDA= B.MONEDA AND A.CUENTA = B.CUENTA AND "+ 
                                                   " A.SERVIC BETWEEN 100 AND 299 AND B.MARMNC = 0 AND A.CODCLI =:codcli "+ 
                                                   " UNION "+ 
                                                   " SELECT A.SERVIC, A.MONEDA, A.CUENTA "+
                                                   " FROM "+ 
                                                   " F0710 A "+ 
                                                   " WHERE "+ 
                                                   " A.CODCLI =:codcli AND A.TIPMAN IN (1, 2) AND A.SERVIC BETWEEN 100 AND 299 "+ 
                                                   " UNION "+ 
                                                   " SELECT DISTINCT A.SERVIC, A.MONEDA, A.CUENTA "+ 
                                                   " FROM "+ 
                                                   " F6101 A, "+ 
                                                   " F6107 B, "+ 
                                                   " F0710 C "+ 
                                                   " WHERE "+ 
                                                   " A.SERVIC BETWEEN 100 AND 299 AND A.CODCLI =:codcli AND "+ 
                                                   " A.SERVIC= B.SERVIC AND A.MONEDA= B.MONEDA AND A.CUENTA = B.CUENTA AND B.MARMNC = 1 AND "+ 
                                                   " A.SERVIC= C.SERVIC AND A.MONEDA= C.MONEDA AND A.CUENTA = C.CUENTA AND C.TIPMAN <> 0 "+ 
                                                   " ) "+ 
                                                   " TCLIENTE "+ 
                                                   " LEFT OUTER JOIN "+ 
                                                   " f6107 TCUENTA ON (TCLIENTE.CUENTA= TCUENTA.CUENTA AND TCLIENTE.MONEDA= TCUENTA.MONEDA AND TCLIENTE.SERVIC= TCUENTA.SERVIC) left outer join "+ 
                                                   " f1101 TMONEDA ON (TCUENTA.MONEDA=TMONEDA.MONEDA) "+
                                                   " WHERE  " +
                                                   " TCUENTA.SERVIC BETWEEN 100 AND 299 "+ 
                                                   " and TCUENTA.MARCON <>'9' "+
                                                   " and TCUENTA.CUENTA <> :cuenta "+ 
                                                   "  ) TEMP "+
                                                   " where  "+
                                                   " TEMP.Cuenta like :ccuenta "+
                                                   " and TEMP.NOMBRECUENTA like :identificacion "+
                                                   " and TEMP.MONEDA like :cmoneda "+
                                                   " and TEMP.SDISP like :nombrelegal ";
    
    /**
     * CTS variant. Its first SELECT repeats the savings query's inner part, and a UNION adds
     * service 330 accounts from f7907 whose F7901 row, matched on CUENTA alone, carries the
     * client's CODCLI; testing TCLIENTE.CODCLI in the WHERE makes that left join act as an inner
     * join. These rows are labelled CTA CTS SOLES or DOLARES, and the outer LIKE filters cover
     * both branches, so the result holds what SQL_CUENTA_AHORROS returns plus the CTS accounts.
     */
    private static final String SQL_CUENTA_CTS=" select * from ("+
                                                " select tcuenta.servic||'0'||tcuenta.moneda||''|| digits(dec(tcuenta.cuenta,7)) as Cuenta, "+
                                                " case when (TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.moneda=1) then 'AHORROS SOLES'  "+ 
                                                "  when (TCUENTA.SERVIC BETWEEN 200 AND 299 and tcuenta.moneda=2) then 'AHORROS DOLARES'  "+ 
                                                "  when TCUENTA.SERVIC BETWEEN 100 AND 199 then 'CTA CORRIENTES' "+ 
                                                " END NOMBRECUENTA, "+
                                                " case when (tcuenta.moneda=1) then 'S/.' "+
                                                " when ( tcuenta.moneda=2) then 'USD' END MONEDA, TCUENTA.SDISP "+ 
                                                " FROM "+ 
                                                " ( "+
                                                " SELECT A.SERVIC, A.MONEDA, A.CUENTA "+
                                                " FROM "+ 
                                                " F6101 A, "+ 
                                                " F6107 B "+ 
                                                " WHERE "+ 
                                                " A.SERVIC= B.SERVIC AND A.MONEDA= B.MONEDA AND A.CUENTA = B.CUENTA AND "+ 
                                                " A.SERVIC BETWEEN 100 AND 299 AND B.MARMNC = 0 AND A.CODCLI =:codcli "+ 
                                                " UNION "+ 
                                                " SELECT A.SERVIC, A.MONEDA, A.CUENTA "+
                                                " FROM "+ 
                                                " F0710 A "+ 
                                                " WHERE "+ 
                                                " A.CODCLI =:codcli AND A.TIPMAN IN (1, 2) AND A.SERVIC BETWEEN 100 AND 299 "+ 
                                                " UNION "+ 
                                                " SELECT DISTINCT A.SERVIC, A.MONEDA, A.CUENTA "+ 
                                                " FROM "+ 
                                                " F6101 A, "+ 
                                                " F6107 B, "+ 
                                                " F0710 C "+ 
                                                " WHERE "+ 
                                                " A.SERVIC BETWEEN 100 AND 299 AND A.CODCLI =:codcli AND "+ 
                                                " A.SERVIC= B.SERVIC AND A.MONEDA= B.MONEDA AND A.CUENTA = B.CUENTA AND B.MARMNC = 1 AND "+ 
                                                " A.SERVIC= C.SERVIC AND A.MONEDA= C.MONEDA AND A.CUENTA = C.CUENTA AND C.TIPMAN <> 0 "+ 
                                                " ) "+ 
                                                " TCLIENTE "+ 
                                                " LEFT OUTER JOIN f6107 TCUENTA ON (TCLIENTE.CUENTA= TCUENTA.CUENTA AND TCLIENTE.MONEDA= TCUENTA.MONEDA AND TCLIENTE.SERVIC= TCUENTA.SERVIC) "+ 
                                                " LEFT OUTER JOIN f1101 TMONEDA ON (TCUENTA.MONEDA = TMONEDA.MONEDA) "+ 
                                                " WHERE " +
                                                "  (TCUENTA.SERVIC BETWEEN 100 AND 299) "+ 
                                                " and TCUENTA.MARCON <>'9' "+
                                                " and TCUENTA.CUENTA <> :cuenta "+ 
                                                " UNION "+ 
                                                " select tcuenta.servic||'0'||tcuenta.moneda||''|| digits(dec(tcuenta.cuenta,7)) as Cuenta, "+
                                                " case when (TCUENTA.SERVIC = 330 and tcuenta.moneda=1) then 'CTA CTS SOLES' "+ 
                                                " when (TCUENTA.SERVIC = 330 and tcuenta.moneda=2) then 'CTA CTS DOLARES' "+ 
                                                " END NOMBRECUENTA, "+
                                                " case when (tcuenta.moneda=1) then 'S/.' "+
                                                " when ( tcuenta.moneda=2) then 'USD' END MONEDA, TCUENTA.SDISP "+ 
                                                " FROM f7907 TCUENTA "+
                                                " LEFT OUTER JOIN F7901 TCLIENTE ON (TCLIENTE.CUENTA = TCUENTA.CUENTA) "+ 
                                                " LEFT OUTER JOIN f1101 TMONEDA ON (TCUENTA.MONEDA = TMONEDA.MONEDA) "+ 
                                                " WHERE TCLIENTE.CODCLI = :codcli " +
                                                " and (TCUENTA.SERVIC = 330)  "+ 
                                                " and TCUENTA.MARCON <>'9' "+
                                                " and TCUENTA.CUENTA <> :cuenta) TEMP "+
                                                 " where TEMP.Cuenta like :ccuenta "+
                                                 " and TEMP.NOMBRECUENTA like :identificacion "+
                                                 " and TEMP.MONEDA like :cmoneda "+
                                                 " and TEMP.SDISP like :nombrelegal ";
  /**
   * Distinct account codes a user holds through a role for one person, subsystem, transaction and
   * version; only rows whose fhasta equals the bound timestamp match.
   */
  private static final String HQL_ROLES=" SELECT distinct "+
                                        " rol.pk.ccuenta "+
                                        " FROM com.torravio.hb.persistence.safe.Tibankingroltransaction rol "+
                                        " WHERE "+
                                        " rol.pk.cusuario =:usuario "+
                                        " AND   "+
                                        " rol.pk.cpersona =:cpersona "+ 
                                        " AND   "+ 
                                        " rol.pk.fhasta =:fhasta "+
                                        " AND   "+ 
                                        " rol.pk.csubsistema =:csubsistema "+ 
                                        " AND   "+ 
                                        " rol.pk.ctransaccion =:ctransaccion "+ 
                                        " AND   "+ 
                                        " rol.pk.versiontransaccion =:version ";                                                     
    
    /**
     * Fills the table through obtenCuentaAhorros and returns the same Detail. On any failure the
     * auxiliary session is closed before the exception is rethrown; on success it is left open.
     */
    public Detail execute(Detail detail) throws Exception {
        try{
            obtenCuentaAhorros(detail);
            return detail;
        }catch(Exception e){
            Helper.closeAuxiliarSession();
            throw e;
        }
    }
    /**
     * Needs a VCUENTASPERSONAPRINCIPAL table whose criteria include CPERSONA, CCUENTA,
     * IDENTIFICACION, CMONEDA and NOMBRELEGAL; CCTS and CCUENTACARGO may be absent. Without the
     * table it throws P012 and runs no query.
     */
    public Detail obtenCuentaAhorros(Detail detail) throws Exception {
        ruc = (String) detail.findFieldByNameCreate("RUC").getValue();
        String empresa = (String)detail.findFieldByNameCreate("EMPRESA").getValue();
        // Turning null into "" lets the equals("true") tests below run without a null check; any
        // value other than exactly "true" turns the role filter off.
        if (empresa ==null || empresa.equals(""))
            empresa = "";
        // Only a company request that carries a RUC is limited to the role account list.
        if (ruc != null && !ruc.equals("") && empresa.equals("true")) {
           list =  obtenFiltroPosicion(detail);
        }
        SQLQuery sql;
        Session session = Helper.getAuxiliarSession();

        Table table = detail.findTableByName("VCUENTASPERSONAPRINCIPAL"); 
        if (table != null) {
            Criterion crPersona = table.findCriterionByName("CPERSONA");
            String cpersona=(String)crPersona.getValue();
            // CPERSONA becomes the long bound as :codcli, which every branch of both queries uses
            // to pick the client's accounts.
            long lpersona = BeanManager.convertObject(cpersona, Long.class);
            sql=null;
            Criterion crCTS = table.findCriterionByName("CCTS");//0 = CUENTA DE AHORROS,1=CUENTA CTS
            if (crCTS != null){
                String cCTS =(String) crCTS.getValue();
                // Any value other than "0" selects the CTS query, not just "1"; a missing CCTS
                // criterion falls back to the savings query.
                if (cCTS.equals("0"))
                    sql= session.createSQLQuery(SQL_CUENTA_AHORROS);
                else
                    sql= session.createSQLQuery(SQL_CUENTA_CTS);   
            }else{
                sql= session.createSQLQuery(SQL_CUENTA_AHORROS);
            }
            sql.setLong("codcli", lpersona);
            Criterion crCuentaCargo = table.findCriterionByName("CCUENTACARGO");
            // 0 is bound when no charge account is given, so the CUENTA <> :cuenta test then
            // excludes only an account numbered 0.
            long lcuenta=0l;
            if (crCuentaCargo != null) {
                String ccuenta = (String) crCuentaCargo.getValue();
                // The charge account arrives as a 12-character code in the Cuenta layout;
                // substring(5, 12) takes the seven account digits after servic, '0' and moneda.
                // Example: 201010012345 gives 0012345, converted to 12345. "%" means there is no
                // account to exclude.
                if (ccuenta!=null && ccuenta.compareTo("%") != 0)
                    lcuenta = BeanManager.convertObject(ccuenta.substring(5, 12), Long.class);
            }
            sql.setLong("cuenta", lcuenta);
            // These four patterns feed the outer LIKE filters on Cuenta, NOMBRECUENTA, MONEDA and
            // SDISP; a null criterion value leaves its parameter unbound.
            Criterion crCuenta = table.findCriterionByName("CCUENTA");
            String ccuenta =  (String)crCuenta.getValue();
            if (ccuenta!=null)
                sql.setString("ccuenta", ccuenta);
             
            Criterion crIdentificacion = table.findCriterionByName("IDENTIFICACION");
            String identificacion =  (String)crIdentificacion.getValue();
            if (identificacion!=null)
               sql.setString("identificacion", identificacion);

            Criterion crCmoneda = table.findCriterionByName("CMONEDA");
            String cmoneda =  (String)crCmoneda.getValue();
            if (cmoneda!=null)
               sql.setString("cmoneda", cmoneda);
            
            Criterion crNombreLegal = table.findCriterionByName("NOMBRELEGAL");
            String nombrelegal =  (String)crNombreLegal.getValue();
            if (nombrelegal!=null)
               sql.setString("nombrelegal", nombrelegal);
            
            ScrollableResults sr = sql.scroll();
            // Records already in the table are removed before paging, so the response carries only
            // this query's rows.
            table.clearRecords();
            // Target columns, in the same order as the query's output columns Cuenta,
            // NOMBRECUENTA, MONEDA and SDISP.
            String[] pColumns = {"CCUENTA","IDENTIFICACION","CMONEDA","NOMBRELEGAL"};
            if (table != null) {
               // Same test that loaded list above, so list is set whenever ScrollToPageFilter
               // receives it, together with CCUENTA as the column name. Both objects are discarded
               // right away, so their constructors do all the work on the table.
               if (ruc != null && !ruc.equals("") && empresa.equals("true"))
                   new ScrollToPageFilter(sr, table,"CCUENTA",list, pColumns);
               else
                   new ScrollToPage(sr, table, pColumns);
            }
            
            // Runs only after the table is filled, on the same Detail.
            BalanceCTSQuery balanceCTSQuery = new BalanceCTSQuery();
            balanceCTSQuery.execute(detail);
            
            return detail;
        } else {
            // The auxiliary session was obtained above; when this is reached through execute, its
            // catch closes that session.
            throw new TorravioException("P012", "TABLA {0} NO EXITE EN EL MENSAJE", new Object[] { "CUENTASPERSONAPRINCIPAL" });
        }
    }
    
    /**
     * Collects the role account codes into a new list, empty when no row matches. The person comes
     * from the CPERSONA field of the Detail, not the table criterion, converted to Integer; the
     * local list shadows the field, which obtenCuentaAhorros sets from the return value.
     */
    public List obtenFiltroPosicion(Detail detail) throws Exception {
      UtilHB utilHB = new UtilHB();
      utilHB.setSentence(HQL_ROLES);
      utilHB.setInteger("cpersona", BeanManager.convertObject(detail.findFieldByNameCreate("CPERSONA").getValue(),Integer.class));
      utilHB.setString("usuario", detail.getUser());
      // Binding the default expiry timestamp restricts the match to role rows whose fhasta is
      // exactly that value.
      utilHB.setTimestamp("fhasta", ApplicationDates.getDefaultExpiryTimestamp());
      utilHB.setString("csubsistema" , (String) detail.findFieldByNameCreate("CSUBSISTEMA").getValue());
      utilHB.setString("ctransaccion" ,(String) detail.findFieldByNameCreate("CTRANSACCION").getValue());
      utilHB.setString("version" ,(String) detail.findFieldByNameCreate("VERSION").getValue());
      List<String> list = new ArrayList<String>();
      ScrollableResults rs = utilHB.getScroll();
      // Column 0 is the only selected column, rol.pk.ccuenta; DISTINCT in the HQL keeps codes from
      // repeating.
      while (rs.next())
        list.add(rs.getString(0));
      return list;
    }
}
