/*
 * Lists the checkbook entries of an account into the lovChequeras table. The account is taken from
 * that table's CCUENTA criterion, split into service, currency and account number, and matched
 * against F1001 rows whose ESTCHQ is 0. execute runs the lookup only when the Detail has a
 * TCHEQUERA table, and closes the auxiliary session if it fails.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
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

public class CheckQuery extends QueryCommand {

    private static final String SQL_CHEQUERA = " SELECT VARCHAR(NUMCHE),VARCHAR(NROCHE) " + " FROM F1001 "
            + " WHERE CUENTA = :cuenta " + " AND SERVIC = :servic " + " AND MONEDA = :moneda "
            + " AND ESTCHQ = 0 ";
    
    
    public Detail execute(Detail detail) throws Exception {
        try {
            Table table = detail.findTableByName("TCHEQUERA");
            if(table !=null){
                // The lookup writes into the table found by the alias lovChequeras, not into
                // TCHEQUERA itself.
                obtenChequera(detail);
            }
            
            return detail;

        } catch (Exception e) {
            Helper.closeAuxiliarSession();

            throw e;
        }
    }
    
public Detail obtenChequera(Detail detail) throws Exception{
    	
    	try{
    	
    		Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(SQL_CHEQUERA);
            
            Table table = detail.findTableByAlias("lovChequeras");
    	    Criterion Cnrocuenta = table.findCriterionByName("CCUENTA");
    	    
    	    
    	    String cuenta = BeanManager.convertObject(Cnrocuenta.getValue(), String.class);
    	    // A missing account aborts with a TorravioException that has an empty code and
    	    // message.
    	    if (cuenta==null)
    	    {
    	        throw new TorravioException("","",new Object[]{});
    	    }
    	    // The account must have at least 12 numeric characters: 3 for service, 2 for currency
    	    // and 7 for the number. "001021234567" binds servic 1, moneda 2 and cuenta 1234567.
    	    // Shorter or non-numeric input throws a runtime exception here.
    	    int servic=Integer.parseInt(cuenta.substring(0,3));
    	    int moneda=Integer.parseInt(cuenta.substring(3,5));
    	    Long cuental=Long.parseLong(cuenta.substring(5,12));
    	    sql.setLong("cuenta", cuental);
    	    sql.setInteger("servic", servic);
    	    sql.setInteger("moneda", moneda);
    	    ScrollableResults sr = sql.scroll();
    	    table.clearRecords();
       	    new ScrollToPage(sr, table, new String[] {"NUMCHE","NROCHE"});
    	}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
    	
    	return detail;
    }
}
