/*
 * Loads the fixed-term accounts linked to the customer in the CPERSONA field into the PLAZO table
 * of a Detail. execute delegates to obtenCuentaPlazo. That method binds the customer code into one
 * native SQL query and scrolls the results. It then passes the cursor, the table and six column
 * names to ScrollToRecord. A null CPERSONA, or any other failure, is logged and then rethrown
 * unchanged.
 */
package com.torravio.siaf.query.accounts;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class CuentaPlazoQuery extends QueryCommand{
	

	
	private static final Logger LOG=TorravioLogger.getLogger();
	
	/**
	 * Account keys come from a UNION of three sets: F6301 rows with MANCOM 0, F0710 rows with
	 * TIPMAN 1 or 2, and F6301 rows with MANCOM 1 that have an F0710 match with TIPMAN not 0.
	 * UNION lists an account only once even when several sets match it. The keys join back to
	 * f6301 for the amount, skipping ESTADO 3 and 4, and to f1101 for the currency text. SERVIC
	 * 310, MONEDA 1 and NUMDOC 42 give the label 310-01-0000042.
	 */
	private static final String SQL_CUENTA_PLAZOS = " select "+
													" tcuenta.servic||'-0'||tcuenta.moneda||'-'|| digits(dec(tcuenta.numdoc,7)) as cuenta, "+
													" tcuenta.moneda, "+
													" varchar(Tmoneda.desmon), "+
													" tcuenta.servic, "+
													" CASE tcuenta.servic WHEN 310 THEN 'Deposito a Plazo' WHEN 320 THEN 'Certificado' ELSE '' END, "+
													" tcuenta.monto "+
													" FROM "+
													" ( "+
													" SELECT A.SERVIC, A.MONEDA, A.NUMDOC AS CUENTA "+
													" FROM  "+
													" F6301 A "+
													" WHERE "+
													" A.SERVIC IN (310, 320) AND A.MANCOM = 0 AND A.CODCLI =:codcli "+
													" UNION "+
													" SELECT A.SERVIC, A.MONEDA, A.CUENTA AS CUENTA "+
													" FROM  "+
													" F0710 A "+
													" WHERE "+
													" A.CODCLI =:codcli AND A.TIPMAN IN (1, 2) AND A.SERVIC IN (310, 320) "+
													" UNION "+
													" SELECT DISTINCT A.SERVIC, A.MONEDA, A.NUMDOC AS CUENTA "+
													" FROM  "+
													" F6301 A,  "+
													" F0710 C "+
													" WHERE "+
													" A.SERVIC IN (310, 320) AND A.CODCLI =:codcli AND A.MANCOM = 1 AND "+
													" A.SERVIC= C.SERVIC AND A.MONEDA= C.MONEDA AND A.NUMDOC = C.CUENTA AND C.TIPMAN <> 0 "+
													" ) "+
													" TEMP, "+
													" f6301 TCUENTA, "+
													" f1101 TMONEDA "+
													" WHERE "+
													" TEMP.CUENTA= TCUENTA.NUMDOC AND TEMP.MONEDA= TCUENTA.MONEDA AND TEMP.SERVIC= TCUENTA.SERVIC "+
													" AND TCUENTA.MONEDA = TMONEDA.MONEDA AND TCUENTA.ESTADO <> 3 and TCUENTA.ESTADO <> 4 ";
	
	

	@Override
	public Detail execute(Detail detail) throws Exception {

		obtenCuentaPlazo(detail);
		return detail;
	}

	public Detail obtenCuentaPlazo(Detail detail) throws Exception{
		
		try{
		Session session=Helper.getAuxiliarSession();
		
		SQLQuery sql=session.createSQLQuery(SQL_CUENTA_PLAZOS);
		
		String cperson=(String)detail.findFieldByName("CPERSONA").getValue();
		// The check sits inside the try, so the catch logs its exception before it reaches the
		// caller.
		if(cperson==null){
			throw new TorravioException("","",new Object[0]);
		}
		sql.setLong("codcli",BeanManager.convertObject(cperson, Long.class));
		
		ScrollableResults sr=sql.scroll();
		
		Table table=detail.findTableByAlias("PLAZO");
		table.clearRecords();
		
		// The six names follow the order of the SELECT columns, so keep both lists in step when
		// changing either one.
		new ScrollToRecord(sr,table,new String[]{
				"CCUENTA",
				"CMONEDA",
				"MONEDADESCRIPCION",
				"CPRODUCTO",
				"PRODUCTODESCRIPCION",
				"IMPORTE"
		});
		
		
		
		}catch(Exception ex){
			LOG.error(ex.getMessage());
			throw ex;
		}
		
		return detail;
	}
	
	
}
