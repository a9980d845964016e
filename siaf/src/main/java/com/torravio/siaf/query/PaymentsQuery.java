/*
 * Fills the client's HISTORY table with at most 100 movements, newest first. execute delegates to
 * obtenHistorialPagos and closes the auxiliary session before rethrowing any failure.
 * obtenHistorialPagos builds the SQL, binds CODCLI as a Long to :codcli, scrolls the result and
 * copies it into the table under eleven column names.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class PaymentsQuery extends QueryCommand{
    
    private String SQL_PRESTAMO_CABECERA = " SELECT \n"
            + "    digits(dec(ifnull(tcuenta.servic,0),3))||'-' ||digits(dec(tcuenta.numope,9)),\n"
            + "    --tcuenta.moneda, \n"
            + "    varchar(Tmoneda.desmon) , \n"
            + "    --tcuenta.produc||'-'||tcuenta.subpro||'-0'||tcuenta.moneda, \n"
            + "    varchar(tdescripcion.dservl), \n"
            + "    tcuenta.saldod \n"
            + "FROM \n"
            + "    f7101 tcuenta, \n"
            + "    f1101 TMONEDA, \n"
            + "    f0506 tdescripcion \n"
            + "WHERE \n"
            + "    TCUENTA.MONEDA      = TMONEDA.MONEDA \n"
            + "    AND tcuenta.CODCLI  = 11321 \n"
            + "    AND tcuenta.SERVIC IN ( '67', '68', '74', '75', '78', '79', '89', '90') \n"
            + "    AND TCUENTA.produc  = tdescripcion.cprodu \n"
            + "    and tcuenta.subpro  = tdescripcion.subpro \n"
            + "    and tcuenta.moneda  = tdescripcion.moneda \n"
            + "    AND tcuenta.saldod  > 0;  ";
    
    /**
     * Sorts rows of the TEMP alias newest first: by year, then month, then day, then hour, each
     * descending.
     */
    private String SQL_ORDER = " ORDER BY TEMP.A\u00d1OREG DESC, TEMP.MESREG DESC, TEMP.DIAREG DESC, TEMP.HORAV DESC   ";
    
    
    
    @Override
    public Detail execute(Detail detail) throws Exception {
        try{
           
            obtenHistorialPagos(detail);
            
            return detail;
        }catch(Exception e){
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

    public Detail obtenHistorialPagos(Detail detail) {
        ScrollableResults sr;
        
        try{
            
            Session session=Helper.getAuxiliarSession();
            String query = "";
            String queryA = SQL_ORDER;
            String queryB = SQL_ORDER;
            
            // The two halves differ only in the table that replaces the X2405X marker: F2405 in
            // one, H2405 in the other.
            queryA = queryA.replaceAll("X2405X", "F2405");
            queryB = queryB.replaceAll("X2405X", "H2405");
            
            // UNION removes rows repeated across the halves, fetch first 100 rows caps the
            // combined set, and the outer ORDER BY sorts what remains.
            query = "SELECT * FROM ( " + queryA + " UNION " + queryB + " fetch first 100 rows only ) TEMP " + SQL_ORDER;

            SQLQuery sql = session.createSQLQuery(query);
            
            // CODCLI is created if absent. A null value is rejected before the conversion to Long.
            String cperson = (String)detail.findFieldByNameCreate("CODCLI").getValue();
            
            
            if (cperson==null) {
                throw new TorravioException("","",new Object[0]);
            }
            
            sql.setLong("codcli", BeanManager.convertObject(cperson, Long.class));
            
            sr=sql.scroll();
            
            
            Table table=detail.findTableByAlias("HISTORY");
            
            // Clearing the existing records leaves the table holding only this query's rows.
            table.clearRecords();
            
            new ScrollToRecord(sr,table,new String[] {
                "FECHA","HORA","TRANSA","DESCRIPCION","REFERE","CUENTA1","CUENTA2","MONTO","CAMBIO","MONTO2","TARJETA"
            });
            
        } catch(Exception e){
            e.printStackTrace();
            e.toString();
            throw e;
        }
        
        return detail;
    }

}
