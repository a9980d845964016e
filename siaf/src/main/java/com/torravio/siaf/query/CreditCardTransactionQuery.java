/*
 * Answers a credit-card inquiry in one of two ways, chosen by the SEARCH_NAME field. One way looks
 * up a card number and returns the owning client code and name. The other looks up a client code
 * and returns each card's balances, minimum payments, last payment day and cash-disposal limit.
 * Both read criteria from the TARJETACREDITO table, run native SQL on the auxiliary Hibernate
 * session, and load the scrolled rows into that same table after clearing it.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class CreditCardTransactionQuery extends QueryCommand
{
    /**
     * Joins four tables on nropan for active accounts (BLQCTA 'A') of one client. Two aliases of
     * f80291 supply the rows with moneda 604 and 840 side by side, so the inner join drops a card
     * that lacks either row or its f80293 row.
     */
    private static final String SQL_CREDIT_CARD;
    private static final String SQL_CREDIT_CARD_O;

    static
    {
        // The card number is cut into four groups of four, so '1234567812345678' becomes
        // '1234-5678-1234-5678'. The payment date is built from the year and the zero-padded month
        // and day (5 gives '05') and then moved back one day. The cash limit is disefe minus a
        // tenth of lincre, rounded: disefe 1500 and lincre 20000 give -500.
        SQL_CREDIT_CARD = " SELECT " +
                " substr(ttarjeta.nrotar,1,4)||'-'||substr(ttarjeta.nrotar,5,4)||'-'||substr(ttarjeta.nrotar,9,4)||'-'||substr(ttarjeta.nrotar,13,4) nrotarjeta, " +
                " date(VARCHAR(testado_cuenta.AÑOPAG || '-' || digits(dec(testado_cuenta.MESPAG,2)) || '-' || digits(dec(testado_cuenta.DIAPAG,2)))) - 1 DAYS AS ultdiapago, " +
                " tsaldos_soles.saldo ssaldos, tsaldos_dolares.saldo dsaldos, tsaldos_soles.spagmi sspagmi, tsaldos_dolares.spagmi dspagmi, " +
                " ROUND((tsaldos_dolares.disefe - (Ttarjeta.lincre * 0.10)),0) AS DISP_EFECTIVO " +
                " FROM " +
                " f80291 tsaldos_soles, f80291 tsaldos_dolares, f80201 Ttarjeta, f80293 testado_cuenta " +
                " WHERE " +
                " ttarjeta.CODCLI            =:codcli " +
                " AND Ttarjeta.BLQCTA        = 'A' " +
                " AND tsaldos_soles.moneda   = 604 " +
                " AND tsaldos_dolares.moneda = 840 " +
                " AND tsaldos_soles.nropan = tsaldos_dolares.nropan " +
                " AND tsaldos_soles.nropan = ttarjeta.nropan " +
                " AND tsaldos_soles.nropan    = tsaldos_dolares.nropan " +
                " AND tsaldos_soles.nropan    = ttarjeta.nropan " +
                " AND ttarjeta.nropan         = testado_cuenta.nropan ";

        // Returns the client code and name of the active card with the given number, or no rows if
        // no active card matches.
        SQL_CREDIT_CARD_O = " SELECT CODCLI, VARCHAR(nombre) FROM f80201 where nrotar =:nrotar and BLQCTA = 'A' ";
    }
    private static final String TARJETACREDITO = "TARJETACREDITO";

    /**
     * Only the exact value "S" selects the card-number lookup; null or any other value runs the
     * client-code lookup. Exceptions from either path, already wrapped there, are wrapped once
     * more.
     */
    public Detail execute(Detail detail) throws Exception
    {
        try
        {
            Field flag = detail.findFieldByNameCreate("SEARCH_NAME");
            String fl = (String) flag.getValue();
            
            if (fl != null && fl.equals("S")) {
                detail = consultaTarjetasTerceros(detail);
            } else {
                 detail = consultaTarjetasPersonales(detail);
            }
                        
            return detail;
        }
        catch (Exception e)
        {
            throw new TorravioException("<*>",
            "ERROR EN CONSULTA DE TARJETA", e);
        }
    }

    /**
     * Binds CPERSONA, converted to a String, as the client code and loads the rows into seven
     * named fields of TARJETACREDITO.
     */
    private Detail consultaTarjetasPersonales(Detail detail) throws Exception {
        try{
            Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(SQL_CREDIT_CARD);
            Table table= detail.findTableByAlias(TARJETACREDITO);
            Criterion cpersona = table.findCriterionByName("CPERSONA");
                                    
            String s_cpersona= BeanManager.convertObject(cpersona.getValue(), String.class);

            sql.setString("codcli", s_cpersona );
            ScrollableResults sr = sql.scroll();

            table = detail.findTableByAlias(TARJETACREDITO);
            if (table != null)
            {
                table.clearRecords();
                new ScrollToRecord(sr, table,
                new String[]
                        {
                    "NUMERO_TARJETA",
                    "ULTIMO_DIA_PAGO",
                    "TOTAL_PAGAR_SOLES",
                    "TOTAL_PAGAR_DOLARES",
                    "PAGO_MINIMO_MES_SOLES",
                    "PAGO_MINIMO_MES_DOL",
                    "LIMITE_DISPOSICION_EFECTIVO"
                        });

            }
            
            table = detail.findTableByAlias(TARJETACREDITO);
            // Dates come back as yyyy-MM-dd and are rewritten as dd-MM-yyyy.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
    for (Record r : table.getRecords()) {
         Field fl = r.findFieldByName("LIMITE_DISPOSICION_EFECTIVO");
         // A null or non-numeric value throws here and aborts the whole query through the catch. A
         // negative limit, as in the -500 example, becomes the string "0.00"; zero and positive
         // values are kept.
         Double limite = Double.parseDouble(fl.getValue().toString());
         if (limite < 0) 
         {
             fl.setValue("0.00");                          
         }
         
         Field f2 = r.findFieldByName("ULTIMO_DIA_PAGO");
         String date = f2.getValue().toString();
         Date d = sdf1.parse(date);
         f2.setValue(sdf2.format(d));                      
        }                        
            
            return detail;
        }
        catch (Exception e)
        {
            // On failure the auxiliary session is closed before the wrapped exception propagates.
            Helper.closeAuxiliarSession();
            throw new TorravioException("<*>",
            "ERROR EN CONSULTA DE TARJETA", e);
        }    
    }

    /**
     * Binds the string form of the NROTAR criterion as the card number and loads CPERSONA and
     * NOMBRE. A null criterion value throws in toString and reaches the catch.
     */
    private Detail consultaTarjetasTerceros(Detail detail) throws Exception {
          try{
            Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(SQL_CREDIT_CARD_O);
            Table table=detail.findTableByAlias(TARJETACREDITO);
            Criterion nrotar_cr=table.findCriterionByName("NROTAR");
            String nrotar=nrotar_cr.getValue().toString();
            sql.setString("nrotar",nrotar);
            ScrollableResults sr = sql.scroll();
  
            if (table != null) {
                table.clearRecords();
                new ScrollToRecord(sr,table, 
                    new String [] {
                        "CPERSONA",
                        "NOMBRE"
                        });
                
            }
            return detail;
          }catch (Exception e) 
        {
            Helper.closeAuxiliarSession();
            throw new TorravioException("<*>",
            "ERROR EN CONSULTA DE TARJETA", e);
        }
    
    }
    
    
}
