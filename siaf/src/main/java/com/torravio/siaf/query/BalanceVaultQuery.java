/*
 * Reads one vault's balance row from F2430 for a vault code and a currency code, and loads it into
 * the request's balance table. execute calls obtenSaldoBoveda only when a table named TSALDOBOVEDA
 * is present. That method takes both codes from the criteria of the table aliased tsaldoboveda1,
 * binds them and pages the rows into that table with ScrollToPage, using Helper's auxiliary
 * Hibernate session.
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

public class BalanceVaultQuery extends QueryCommand {
	
	/**
	 * Besides the four totals, each note and coin count comes with a text label chosen by
	 * currency: code 1 gives sol labels and any other code gives dollar labels.
	 */
	private static final String SQL_SALDO_BOVEDA = " select SALANT,SALACT,TOTING,TOTSAL, "+
		" SBHO01,CASE BOVEDA.MONEY WHEN 1 THEN '100.00 SOLES' ELSE '1,000.00 DOLARES ' END BILLETESBH001, "+
		" SBHO02,CASE BOVEDA.MONEY WHEN 1 THEN '50.00 SOLES' ELSE '500.00 DOLARES ' END BILLETESBHO02, "+
		" SBHO03,CASE BOVEDA.MONEY WHEN 1 THEN '20.00 SOLES' ELSE '100.00 DOLARES ' END BILLETESBHO03, "+
		" SBHO04,CASE BOVEDA.MONEY WHEN 1 THEN '10.00 SOLES' ELSE '50.00 DOLARES ' END BILLETESBHO04, "+
		" SBHO05,CASE BOVEDA.MONEY WHEN 1 THEN '5.00 SOLES' ELSE '20.00 DOLARES ' END BILLETESBHO05, "+
		" SBHO06,CASE BOVEDA.MONEY WHEN 1 THEN 'DETERIORADO' ELSE '10.00 DOLARES ' END BILLETESBHO06, "+
		" SBHO07,CASE BOVEDA.MONEY WHEN 1 THEN '200.00 SOLES' ELSE '5.00 DOLARES ' END BILLETESBHO07, "+
		" SBHO08,CASE BOVEDA.MONEY WHEN 1 THEN '0' ELSE '1.00 DOLAR ' END BILLETESBHO08, "+
		" SBHO09,CASE BOVEDA.MONEY WHEN 1 THEN '0' ELSE 'DETERIORADO ' END BILLETESBHO09, "+
		" SMHO01,CASE BOVEDA.MONEY WHEN 1 THEN '2.00 SOL' ELSE '0.50 DOLAR ' END MONEDASMHO01, "+
		" SMHO02,CASE BOVEDA.MONEY WHEN 1 THEN '1.00 SOL' ELSE '0.25 DOLAR ' END MONEDASMHO02, "+
		" SMHO03,CASE BOVEDA.MONEY WHEN 1 THEN '0.50 SOL' ELSE '0.10 DOLAR ' END MONEDASMHO03, "+
		" SMHO04,CASE BOVEDA.MONEY WHEN 1 THEN '0.20 SOL' ELSE '0.05 DOLAR ' END MONEDASMHO04, "+
		" SMHO05,CASE BOVEDA.MONEY WHEN 1 THEN '0.10 SOL' ELSE '0.01 DOLAR ' END MONEDASMHO05, "+
		" SMHO06,CASE BOVEDA.MONEY WHEN 1 THEN '0.05 SOL' ELSE '0 ' END MONEDASMHO06, "+
		" SMHO07,CASE BOVEDA.MONEY WHEN 1 THEN '0.01 SOL' ELSE '0 ' END MONEDASMHO07, "+
		" SMHO08 PICOSOLES,SMHO09,SAMO06 PICODOLARES  from F2430 BOVEDA "+
		" where  BOVEDA.COBOVE = :codBoveda AND   BOVEDA.MONEY  = :codMoneda ".intern();
	

	public Detail execute(Detail detail) throws Exception {
		try {
			// The check is by name, but obtenSaldoBoveda finds its table by the alias
			// tsaldoboveda1, so the request needs that alias as well.
			Table table = detail.findTableByName("TSALDOBOVEDA");
			if (table != null) {
				obtenSaldoBoveda(detail);
			}
			return detail;
		} catch (Exception e) {
			// Any failure closes the shared auxiliary session, and then the same exception is
			// rethrown.
			Helper.closeAuxiliarSession();
			throw e;
		}
	}
	
	public Detail obtenSaldoBoveda(Detail detail) throws Exception {
		try {
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_SALDO_BOVEDA);
			Table table = detail.findTableByAlias("tsaldoboveda1");
			Criterion Cboveda = table.findCriterionByName("COBOVE");
			Criterion Cmoneda = table.findCriterionByName("CMONEDA");
			// Both criterion values are converted to String; a null vault code then aborts with a
			// TorravioException carrying an empty code and message.
			String codBoveda=BeanManager.convertObject(Cboveda.getValue(), String.class);
			String codMoneda=BeanManager.convertObject(Cmoneda.getValue(), String.class);
			if (codBoveda==null) throw new TorravioException("","",new Object[] {});
			sql.setString("codBoveda", codBoveda);
			// With no currency code nothing is queried and the table keeps its current records,
			// because clearing and paging happen only inside this branch.
			if(codMoneda!=null){
				sql.setString("codMoneda", codMoneda);
			
			ScrollableResults sr = sql.scroll();
			table.clearRecords();
			// Field names for ScrollToPage in SELECT order: four totals, nine note count/label
			// pairs, seven coin count/label pairs, then the last three columns, giving 39 names
			// for 39 columns.
			new ScrollToPage(sr, table, new String[] {"SALANT","SALACT","TOTING","TOTSAL","SBHO01","BILLETESBH001",
					"SBHO02","BILLETESBH002","SBHO03","BILLETESBH003","SBHO04","BILLETESBH004",
					"SBHO05","BILLETESBH005","SBHO06","BILLETESBH006","SBHO07","BILLETESBH007",
					"SBHO08","BILLETESBH008","SBHO09","BILLETESBH009","SMHO01","MONEDASMHO01",
					"SMHO02","MONEDASMHO02","SMHO03","MONEDASMHO03","SMHO04","MONEDASMHO04",
					"SMHO05","MONEDASMHO05","SMHO06","MONEDASMHO06","SMHO07","MONEDASMHO07",
					"PICOSOLES","SMHO09","PICODOLARES"
			});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Prints the trace and rethrows; session cleanup happens in execute's handler when the
			// call comes through execute.
			throw e;
		}
		return detail;
	}
	
}
