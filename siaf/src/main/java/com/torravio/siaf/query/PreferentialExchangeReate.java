/*
 * Loads the rows of F2502 with ESTADO 0 for one client, joined with F1101 for the currency
 * description, into the request's VPERSONASINFORMACIONGENERAL table. The client code comes from
 * the CPERSONA field and is bound as a long. The table's old records are cleared, then rows are
 * copied in from a scrollable cursor. On any exception the auxiliary session is closed and the
 * exception rethrown.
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

public class PreferentialExchangeReate extends QueryCommand {

    /**
     * The five selected columns are MONTO, MONEDA, TIPO_CAMBIO, NUMOPE and CODCLI, in the same
     * order as the target field names listed later.
     */
    private static final String SQL_EXCHANGE_RATE_QUERY = 
    		" SELECT MOVEMP.MTOEMP MONTO, MONEDA.DESMON AS MONEDA, " +
			"MOVEMP.CAMPRE TIPO_CAMBIO, MOVEMP.NUMOPE , MOVEMP.CODCLI " + 
			" FROM  F2502 MOVEMP, " +
			"       F1101 MONEDA " + 
			" WHERE CODCLI = :codcli " +
			"   AND MONEDA.MONEDA = MOVEMP.MONEDA "+ 
			"   AND ESTADO = 0 ";
    
    public Detail execute(Detail detail) throws Exception {
        try{
            Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(SQL_EXCHANGE_RATE_QUERY);
            String cperson = (String)detail.findFieldByName("CPERSONA").getValue();
            // A missing CPERSONA stops the query with a TorravioException built from empty
            // arguments.
            if (cperson == null) {
                throw new TorravioException("","",new Object[]{});
            }
                      
            sql.setLong("codcli",BeanManager.convertObject(cperson,Long.class));
            ScrollableResults sr = sql.scroll();
            
            Table table = detail.findTableByName("VPERSONASINFORMACIONGENERAL");
            if (table!=null){
                table.clearRecords();
                new ScrollToRecord(sr,table,
                                   new String[]{"MONTO","MONEDA","TIPO_CAMBIO","NUMOPE","CODCLI"});
            }
            return detail;
        } catch (Exception e) {
            // The session is closed only on failure; a successful call leaves it open.
            Helper.closeAuxiliarSession();
            throw e;
        }
        
    }
    
}
