/*
 * Reads the available balance of one account from F6107 and stores it in the detail's SALDO field.
 * The account number is split into service, currency and operation parts, which are bound as query
 * parameters.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class BalanceQuery extends QueryCommand {

	private String SQL_CORRIENTES = " SELECT SDISP FROM F6107 " +
			"WHERE SERVIC=:servic AND MONEDA=:moneda AND CUENTA=:cuenta ";
	private String SQL_AHORROS = " SELECT SDISP FROM F6107 " +
			"WHERE SERVIC=:servic AND MONEDA=:moneda AND CUENTA=:cuenta ";
	
	
	/**
	 * Once set, either by setCuenta or by the first execute, later calls on the same instance
	 * reuse this value instead of reading CUENTA again.
	 */
	private String cuenta;
	
	public BalanceQuery() {
		
	}
	
	public Detail execute(Detail detail) throws Exception {
		if (cuenta == null) cuenta = (String) detail.findFieldByNameCreate("CUENTA").getValue();
		if (cuenta != null && cuenta.compareTo("") != 0) {
			// The account needs at least five characters. For example, "1100112345678" gives
			// service 110, currency 01 bound as 1, and number 12345678.
			String servic = cuenta.substring(0,3);
			String moneda = cuenta.substring(3, 5);
			String opera = cuenta.substring(5);
			
			BigDecimal bg_saldo = new BigDecimal("0.0");

			Session s = Helper.getAuxiliarSession();
			SQLQuery sql;
			if (servic.compareTo("110")==0 || servic.compareTo("120")==0)
				sql = s.createSQLQuery(SQL_CORRIENTES);
			else
				sql = s.createSQLQuery(SQL_AHORROS);			
			
			sql.setInteger("servic", BeanManager.convertObject(servic, Integer.class));
			sql.setInteger("moneda", BeanManager.convertObject(moneda, Integer.class));
			sql.setLong("cuenta", BeanManager.convertObject(opera, Long.class));
			
			ScrollableResults sr = sql.scroll();
			// Only the first row is read; if there are none, the balance stays 0.0.
			if (sr.next()) {
				Object[] array = sr.get();
				if (array.length > 0 ) {
					bg_saldo = BeanManager.convertObject(array[0].toString(), BigDecimal.class);
				}
			}
		
			detail.findFieldByNameCreate("SALDO").setValue(bg_saldo);
		} else {
			throw new TorravioException("","No se pudo consultar el saldo de la Cuenta",new Object[]{});
		}
		return detail;
	}

	public void setCuenta(String cuenta) {
		this.cuenta = cuenta;
	}

	public String getCuenta() {
		return cuenta;
	}

}
