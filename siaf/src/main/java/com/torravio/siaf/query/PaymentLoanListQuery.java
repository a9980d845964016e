/*
 * Fills the lovPrestamos table with f7101 accounts whose balance is above zero, joined to currency
 * and product descriptions. Rows are filtered by the table's CPERSONA, CCUENTA, MONEDADESCRIPCION,
 * PRODUCTODESCRIPCION and SALDO criteria, each bound as a LIKE pattern. The scrolled rows go with
 * a column list to ScrollToPage, and failures close the auxiliary session and rethrow.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class PaymentLoanListQuery extends QueryCommand {

	/**
	 * CCUENTA is 0, then SERVIC, then a 9-digit NUMOPE, while the :cuenta filter matches a form
	 * with a dash after SERVIC. So SERVIC 67 with NUMOPE 4521 selects 067000004521 but is compared
	 * as 067-000004521. The fourth column joins PRODUC, SUBPRO, 0 and MONEDA.
	 */
	private static final String SQL_CUENTA_PRESTAMOS =" Select  '0'||tcuenta.servic|| " +  
		"digits(dec(tcuenta.numope,9)) as ccuenta, tcuenta.moneda, varchar(Tmoneda.desmon) as DESMON,  " + 
		"tcuenta.produc||tcuenta.subpro||'0'||tcuenta.moneda, varchar(tdescripcion.dservl), " + 
		"tcuenta.saldod " + 
		" from  f7101 tcuenta, f1101 TMONEDA, f0506 tdescripcion " + 
		" where TCUENTA.MONEDA = TMONEDA.MONEDA " +  
		" AND tcuenta.CODCLI like :codcli  AND tcuenta.SERVIC IN ( '67', '68', '74', '75', '78', '79', '89', '90') " + 
		" AND TCUENTA.produc = tdescripcion.cprodu and tcuenta.subpro = tdescripcion.subpro and tcuenta.moneda = tdescripcion.moneda " + 
		" AND tcuenta.saldod > 0 " + 
		" AND '0'||tcuenta.servic||'-'|| digits(dec(tcuenta.numope,9)) like :cuenta " + 
		" AND Tmoneda.desmon like :monedades " + 
		" AND tdescripcion.dservl like :productodes " + 
		" AND tcuenta.saldod like :saldo ";

	public Detail execute(Detail detail) throws Exception {
		try{
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_CUENTA_PRESTAMOS);

			Table table = detail.findTableByAlias("lovPrestamos");
			table.clearRecords();
			
			Criterion crPersona=table.findCriterionByName("CPERSONA");
			String str_persona=(String)crPersona.getValue();
			
			// Unlike the bill list, CODCLI is compared with LIKE, so a blank person binds % and
			// matches every client.
			if (str_persona==null || str_persona.trim().equals("")) 
				sql.setString("codcli", "%");
			else
				sql.setString("codcli", str_persona);
			
			Criterion crCuenta=table.findCriterionByName("CCUENTA");
			String str_cuenta=(String)crCuenta.getValue();
			
			if (str_cuenta==null || str_cuenta.trim().equals("")) 
				sql.setString("cuenta","%");
			else
				sql.setString("cuenta", str_cuenta);
			
			Criterion crMonedaDescripcion=table.findCriterionByName("MONEDADESCRIPCION");
			String str_MonedaDescripcion=(String)crMonedaDescripcion.getValue();
			
			if (str_MonedaDescripcion==null || str_MonedaDescripcion.trim().equals("")) 
				sql.setString("monedades","%");
			else
				sql.setString("monedades", str_MonedaDescripcion);
			
			Criterion crProductoDescripcion=table.findCriterionByName("PRODUCTODESCRIPCION");
			String str_ProductoDescripcion=(String)crProductoDescripcion.getValue();
			
			if (str_ProductoDescripcion==null || str_ProductoDescripcion.trim().equals("")) 
				sql.setString("productodes","%");
			else
				sql.setString("productodes", str_ProductoDescripcion);
			
			
			Criterion crSaldo=table.findCriterionByName("SALDO");
			String str_saldo=(String)crSaldo.getValue();
			
			// Each blank criterion binds %, so an omitted filter matches anything; given values
			// are used as patterns unchanged.
			if (str_saldo==null || str_saldo.trim().equals("")) 
				sql.setString("saldo","%");
			else
				sql.setString("saldo", str_saldo);
			
			ScrollableResults sr = sql.scroll();
			
			// Six names that match, by position, the six SELECT columns.
			String[] pColumns={"CCUENTA", "CMONEDA","MONEDADESCRIPCION", "CPRODUCTO","PRODUCTODESCRIPCION","SALDO"};
			if(table != null ){
				new ScrollToPage(sr,table,pColumns);
			}
			
		} catch (Exception e) {
			Helper.closeAuxiliarSession();
			e.printStackTrace();
			throw e;
		}
		
		return detail;
		
	}
	
}
