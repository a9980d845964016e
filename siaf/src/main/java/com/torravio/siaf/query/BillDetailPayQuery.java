/*
 * Loads a settlement header and its detail lines for the account number in the request field
 * _CUENTA. execute runs obtenCabecera, which puts the f7250 lines into a new CABECERA_LIQUIDACION
 * table, then obtenDetalle, which splits each fixed-width f7251 line into the fields of the
 * request's DETALLE_LIQUIDACION table. Both methods return the detail untouched for a null or
 * blank account, and both use Helper's auxiliary Hibernate session.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class BillDetailPayQuery extends QueryCommand{
	
	private static final String SQL_CABECERA=" select VARCHAR(CABEZ) from f7250 "+
	" where sernum = :cuenta ".intern();
	
	/**
	 * Only lines with ncuota 0 are read, ordered by NLIN so the rows keep their stored sequence.
	 */
	private static final String SQL_DETALLE=" select VARCHAR(LINEA) from f7251 "+
	" where sernum = :cuenta and ncuota = 0 "+
	" order by NLIN asc ".intern();
	
	public Detail obtenCabecera(Detail detail) throws Exception {
		// The value is cast to String, so a field holding another type throws ClassCastException.
		String cuenta=(String)detail.findFieldByNameCreate("_CUENTA").getValue();
		if (cuenta==null || cuenta.trim().equals("")) return detail;
		Session session=Helper.getAuxiliarSession();
		// This starter record is dropped by clearRecords below; ScrollToRecord then fills the
		// table under the single column LINEA.
		Table table = new Table("CABECERA_LIQUIDACION","CABECERA_LIQUIDACION");
		Record record = new Record();
		Field field = new Field("LINEA");
		record.addField(field);
		table.addRecord(record);
		SQLQuery sql = session.createSQLQuery(SQL_CABECERA);
	    sql.setLong("cuenta", BeanManager.convertObject(cuenta, Long.class));
		ScrollableResults sr = sql.scroll();
		table.clearRecords();
		new ScrollToRecord(sr, table, new String[] {"LINEA"});
		detail.addTable(table);
		return detail;
	}
	
	public Detail obtenDetalle(Detail detail) throws Exception {
		String cuenta=(String)detail.findFieldByNameCreate("_CUENTA").getValue();
		if (cuenta==null || cuenta.trim().equals("")) return detail;
		Session session=Helper.getAuxiliarSession();
		// Unlike the header table, this one is looked up in the request rather than created here.
		Table table=detail.findTableByName("DETALLE_LIQUIDACION");
		SQLQuery sql = session.createSQLQuery(SQL_DETALLE);
		sql.setLong("cuenta", BeanManager.convertObject(cuenta, Long.class));
		ScrollableResults sr = sql.scroll();
		table.clearRecords();
		// Each line is fixed width: code, description, days, factor (3+3 digits), amount (12+2 digits)
		while(sr.next()){
			Record record = new Record();
			// Offsets: 0-4 code, 4-34 description, 34-38 days, 38-44 factor, 44-58 amount; a line
			// shorter than 58 characters throws StringIndexOutOfBoundsException.
			String linea = (String)sr.get(0);
			Field codigo= new Field("CODIGO");
			codigo.setValue(linea.substring(0,4));
			record.addField(codigo);
			Field descripcion= new Field("DESCRIPCION");
			descripcion.setValue(linea.substring(4,34).trim().trim());
			record.addField(descripcion);
			Field dias=new Field("DIAS");
			int days = BeanManager.convertObject(linea.substring(34,38), Integer.class);
			dias.setValue(days);
			record.addField(dias);
			Field factor = new Field("FACTOR");
			String str_factor = linea.substring(38,44);
			// A point goes after the third digit: "001500" becomes "001.500", read as 1.500.
			str_factor = str_factor.substring(0,3)+"."+str_factor.substring(3,6);
			BigDecimal fac = new BigDecimal(str_factor);
			fac.setScale(3);
			factor.setValue(fac); 
			record.addField(factor);
			Field monto = new Field("MONTO");
			String str_monto = linea.substring(44,58);
			// A point goes before the last two digits: "00000001234567" becomes "000000012345.67",
			// read as 12345.67.
			str_monto = str_monto.substring(0,12)+"."+str_monto.substring(12,14);
			BigDecimal mon = new BigDecimal(str_monto);
			mon.setScale(2);
			monto.setValue(mon);
			record.addField(monto);
			table.addRecord(record);
		}
		detail.addTable(table);
		return detail;
	}

	/**
	 * Both steps read the same _CUENTA value and add their tables to the same detail.
	 */
	public Detail execute(Detail detail) throws Exception {
		obtenCabecera(detail);
		obtenDetalle(detail);
		return detail;
	}

}
