/*
 * Looks up the holder name of a destination account given as one digit string in the
 * CUENTA_DESTINO field and stores it in TITULAR_DESTINO. The string is split into service,
 * currency and account number, and the service chooses which table is queried. An account with no
 * row raises TorravioException P012, naming the account string.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class NameAccountQuery extends QueryCommand {

private String SQL_datos_Cuenta = 	" " +
									" select VARCHAR(NOMADC) from XtablasaldoX  " +
									" where  servic = :servic and  moneda = :moneda and  cuenta = :cuenta ";
											

	
	public Detail execute(Detail detail)  throws Exception
    {
		detail = this.getDatosCuenta(detail);
		
		return detail;
	        } 
	
	
	
	public Detail getDatosCuenta(Detail detail) throws Exception
    {
		String tablasaldo ;
		Session s;
		String  ccuenta = (String)detail.findFieldByName("CUENTA_DESTINO").getValue();
		// Positions 0-2 give the service, 3-4 the currency, and the rest the account number, so
		// "33001123456" gives 330, 1 and 123456. Strings shorter than six characters throw.
		int servic = Integer.parseInt(ccuenta.substring(0, 3));//extraer servicio
		int moneda = Integer.parseInt(ccuenta.substring(3, 5));//extraer moneda
		Long cuenta = Long.parseLong(ccuenta.substring(5, ccuenta.length()));//nro de cuenta
		
		
		
		// Service 330 selects f7907 and every other service selects f6107; replaceFirst puts that
		// name in place of the XtablasaldoX placeholder.
		if(servic==330){
			tablasaldo="f7907";
		}else
			tablasaldo="f6107";
		
		String sqlDatosCuenta = this.SQL_datos_Cuenta.replaceFirst("XtablasaldoX", tablasaldo);
		
		s = Helper.getAuxiliarSession();
		
		SQLQuery sql =  s.createSQLQuery(sqlDatosCuenta);
		sql.setLong("cuenta", cuenta);
		sql.setInteger("servic", servic);
		sql.setInteger("moneda", moneda);		
		
		ScrollableResults sr = sql.scroll();
		sr.beforeFirst();
		if (sr.next())
		{
		
			// Only the first column of the first row is stored.
			detail.findFieldByNameCreate("TITULAR_DESTINO").setValue(sr.get(0));
			sr.close();
			return detail;
		} else		
				throw new TorravioException("P012","LA CUENTA INGRESADA {0} NO EXISTE",new Object[]{ccuenta});

	}
	
}
