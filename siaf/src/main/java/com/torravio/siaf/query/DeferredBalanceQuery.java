/*
 * Lists the deferred cheques credited to one account and adds the account's formatted interbank
 * code. The account arrives in CCUENTA as servic-moneda-cuenta, and both steps split it the same
 * way to bind three numeric parameters. The header step runs first, writes CCI when a code is
 * found and swallows its own failures, so the listing still runs. The listing then clears
 * VCUENTASCHEQUESREMESAS and loads the matching rows into it.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class DeferredBalanceQuery extends QueryCommand
{
    private static final String SQL_DIFERIDOS_LOCALES;
    private static final String SQL_DIFERIDOS_REMESAS;
    private static final String SQL_DATOS_DIFERIDOS;
    private static final String SQL_DIFERIDOS;
    
    static
    {
    	// This query and the next compare the composed servic-moneda-cuenta string, with cuenta
    	// padded to seven digits, against :cuenta. This one keeps only bank '23' rows under a
    	// fixed name literal; the next keeps every other bank, with its name taken from f0717.
    	SQL_DIFERIDOS_LOCALES = "select TEMP.codBanco, TEMP.nombreBanco, TEMP.refere, TEMP.FCARGA, " +
		"TEMP.FALIBERAR, TEMP.MONTO, TEMP.CUENTA "+
		"FROM "+
		"( "+
		"select '--' codBanco, 'BANCO DE COMERCIO' nombreBanco, tdiferidos.refere, "+
		"tdiferidos.AÑOEMI||digits(dec(tdiferidos.MESEMI,2))||digits(dec(tdiferidos.DIAEMI,2)) FCARGA, "+ 
		"tdiferidos.AÑOVTO||digits(dec(tdiferidos.MESVTO,2))||digits(dec(tdiferidos.DIAVTO,2)) FALIBERAR, "+ 
		"tdiferidos.mont25 monto, ifnull(tdiferidos.servic,0)||'-'||digits(dec(tdiferidos.moneda,2))||'-'||digits(dec(tdiferidos.cuenta,7)) as cuenta "+
		"from  f6108 tdiferidos "+
		"where tipreg=1 and delet <> 'D' and banco='23' "+
		") TEMP "+
		"WHERE CUENTA =:cuenta ";

        SQL_DIFERIDOS_REMESAS = "select TEMP.banco, TEMP.nomban, TEMP.refere, TEMP.FCARGA, " +
		"TEMP.FALIBERAR, TEMP.MONTO, TEMP.CUENTA "+
		"FROM "+
		"( "+
		"select tbancos.banco, varchar(tbancos.nomban) nomban, tdiferidos.refere, "+
		"tdiferidos.AÑOEMI||digits(dec(tdiferidos.MESEMI,2))||digits(dec(tdiferidos.DIAEMI,2)) FCARGA, "+ 
		"tdiferidos.AÑOVTO||digits(dec(tdiferidos.MESVTO,2))||digits(dec(tdiferidos.DIAVTO,2)) FALIBERAR, "+ 
		"tdiferidos.mont25 monto, ifnull(tdiferidos.servic,0)||'-'||digits(dec(tdiferidos.moneda,2))||'-'||digits(dec(tdiferidos.cuenta,7)) as cuenta "+
		"from  f6108 tdiferidos left outer join  f0717 tbancos on (tbancos.banco=tdiferidos.banco) "+
		"where tipreg=1 and delet <> 'D' and tdiferidos.banco<>'23' "+
		") TEMP "+
		"WHERE CUENTA =:cuenta ";    	

        // Fetches the interbank code of the account identified by its three numeric parts.
        SQL_DATOS_DIFERIDOS = " select INTERBANCARIO.CODCCI CCI from f6271 INTERBANCARIO "
            + " where   INTERBANCARIO.CUENTA=:cuenta "
            + " AND INTERBANCARIO.SERVIC=:servic "
            + " AND INTERBANCARIO.MONEDA=:moneda ";

        // Keeps entries of the account with tipreg 1 and delet not 'D'. The left outer join keeps
        // cheques whose bank has no f0717 row, and COALESCE gives them a fixed name. Both dates
        // come back as dd-MM-yyyy with the day and month zero-padded.
        SQL_DIFERIDOS = " SELECT COALESCE(varchar(tbancos.nomban),'BANCO DE COMERCIO') nomban," +
		"tdiferidos.refere,  digits(dec(tdiferidos.DIAEMI,2)) || '-' || digits(dec(tdiferidos.MESEMI,2)) || '-' || tdiferidos.AÑOEMI FCARGA, " +
		" digits(dec(tdiferidos.DIAVTO,2)) || '-' || digits(dec(tdiferidos.MESVTO,2)) || '-' || tdiferidos.AÑOVTO FALIBERAR, " +
		" tdiferidos.mont25 monto,  ifnull(tdiferidos.servic,0)||'-'||digits(dec(tdiferidos.moneda,2))||'-'||digits(dec(tdiferidos.cuenta,9)) as cuenta " +
		" FROM f6108 tdiferidos LEFT OUTER JOIN f0717 tbancos ON ( tbancos.banco= tdiferidos.banco ) " +
		" WHERE tipreg = 1  and delet <> 'D' " +
		" AND tdiferidos.CUENTA=:cuenta  AND tdiferidos.SERVIC=:servic  AND tdiferidos.MONEDA=:moneda ";
    }

    public Detail obtenCabeceraDiferidos(Detail detail) throws Exception
    {
        try
        {
            String scuenta = (String) detail.findFieldByName("CCUENTA")
                    .getValue();
            if (scuenta != null)
            {
                Session session = Helper.getAuxiliarSession();
                SQLQuery sql = session.createSQLQuery(SQL_DATOS_DIFERIDOS);
                // '1-02-0001234' gives servic 1, moneda 2 and cuenta 1234. Fewer than three parts,
                // or a non-numeric part, throws into the catch.
                String[] sacuenta = scuenta.split("-");
                int servic = Integer.parseInt(sacuenta[0]);
                int moneda = Integer.parseInt(sacuenta[1]);
                Long cuenta = Long.parseLong(sacuenta[2]);
                sql.setLong("cuenta", cuenta);
                sql.setInteger("servic", servic);
                sql.setInteger("moneda", moneda);
                ScrollableResults sr = sql.scroll();
                if (sr.next())
                {
                    Object row[] = sr.get();
                    BigDecimal cci = new BigDecimal("" + row[0]);
                    cci.setScale(0);
                    
                    String strcci = cci.toString();
                    
                    String cci_nuevo = strcci;
                    
                    // Left-pads with zeros to 20 characters, then cuts the result 3-3-12-2:
                    // '123456789' becomes '00000000000123456789' and then
                    // '000-000-000001234567-89'.
                    for (int i = strcci.length(); i < 20; i++)
                    {
                        cci_nuevo = "0" + cci_nuevo;
                    }
                    
                    String cci_final = "";
                 
                    String cci1 = cci_nuevo.substring(0, 3);
                    String cci2 = cci_nuevo.substring(3, 6);
                    String cci3 = cci_nuevo.substring(6, 18);
                    String cci4 = cci_nuevo.substring(18, 20);
                    cci_final = cci1 + '-' + cci2 + '-' + cci3 + '-' + cci4;
                    
                    detail.findFieldByNameCreate("CCI").setValue(cci_final);
                }
            }
            return detail;
        }
        catch (Exception e)
        {
            // The failure is only printed and the detail is returned as is, so execute goes on
            // with the listing.
            e.printStackTrace();
            return detail;
        }
    }

    /**
     * Runs the header step first, then requires CCUENTA: a null value throws an exception with an
     * empty code and message. The listing passes ScrollToRecord five field names of
     * VCUENTASCHEQUESREMESAS.
     */
    public Detail execute(Detail detail) throws Exception
    {
        try
        {
            detail = obtenCabeceraDiferidos(detail);
            String scuenta = (String) detail.findFieldByName("CCUENTA")
                    .getValue();
            if (scuenta == null)
            {
                throw new TorravioException("",  "");
            }
            Session session = Helper.getAuxiliarSession();
            SQLQuery sql = session.createSQLQuery(SQL_DIFERIDOS);
            String[] sacuenta = scuenta.split("-");
            int servic = Integer.parseInt(sacuenta[0]);
            int moneda = Integer.parseInt(sacuenta[1]);
            Long cuenta = Long.parseLong(sacuenta[2]);
            sql.setLong("cuenta", cuenta);
            sql.setInteger("servic", servic);
            sql.setInteger("moneda", moneda);
            ScrollableResults sr = sql.scroll();
            Table table = detail.findTableByAlias("VCUENTASCHEQUESREMESAS");
            table.clearRecords();
            new ScrollToRecord(sr, table,
                    new String[]
                     {
                            "NOMBRELEGALINSTITUCION",
                            "NUMEROCHEQUE",
                            "FCARGA",
                            "FALIBERAR",
                            "VALORCHEQUE" });
            return detail;
        }
        catch (Exception e)
        {
            // The auxiliary session is closed before the original exception is rethrown unchanged.
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

}
