/*
 * Fills three tables of a Detail from native SQL over f7101 (joined with f7103 for the listing and
 * total): a combo of distinct acceptor names, a listing of matching rows and the sum of their
 * amounts. execute runs the three steps in that order, and each step opens its query on the
 * auxiliary session from Helper and reads the same request fields from the Detail. The listing and
 * total queries share identical filters and parameter binding, so a filter change in one needs the
 * same change in the other, or the total will stop matching the listed rows.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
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

public class LetterCancel extends QueryCommand {

	/**
	 * Returns one column of distinct trimmed names for the client, product, subproduct and
	 * document type, limited to the listed SERVIC codes and excluding SITUAC 1.
	 */
	private static final String SQL_SELECTACEPTANTE =
	" Select distinct varchar(TRIM(T01.nomter))  from f7101 T01 "
	+" WHERE   T01.SERVIC IN ( '97','98', '71', '72', '80', '81', '82','83') "
	+" AND T01.SITUAC <> 1 "
	+" AND T01.CODCLI =:codcli "
 	+" AND T01.PRODUC =:PPRODUC "
	+" AND T01.SUBPRO =:PSUBPRO "
	+" AND T01.TIPODO =:PTIPODO ";
	
	/**
	 * Five columns per row, in the order ScrollToRecord maps them in obtenLetrasProductos. SERVIC
	 * and NUMOPE are zero-padded to 3 and 9 digits and joined, so 97 and 1234 give
	 * "097-000001234". Due and cancel dates come out as dd-mm-yyyy. A row needs SITUAC 5 or a
	 * nonzero cancel year, and its due date, rebuilt from its parts, must fall within :f_desde and
	 * :f_hasta inclusive. The newest cancel date comes first.
	 */
	private static final String SQL_LETRASXPRODUCTO =
" select     digits(dec(T01.SERVIC,3))||'-'||digits(dec(T01.NUMOPE,9)), "
+"    varchar(TRIM(T01.nomter)), "
+"    digits(dec(T01.diavto,2))||'-'||digits(dec(T01.mesvto,2))||'-'||T01.AÑOVTO, "
+"    digits(dec(T01.diacan,2))||'-'||digits(dec(T01.mescan,2))||'-'||T01.AÑOCAN, "
+"    T01.montoD "
+" from  f7101 T01, "
+" f7103 T02  "
+" where   T01.PRODUC =  T02.PRODUC "
+" AND  T01.SUBPRO =  T02.SUBPRO "
+" AND  T01.TIPODO =  T02.TIPODO "
+" AND  T01.SERVIC IN (  '97','98', '71', '72', '80', '81', '82','83') "
+" AND    T02.TIPODO    IN (  '1' ,'2') "
+" AND    ( T01.SITUAC = 5 OR AÑOCAN <> 0 ) "
+" AND CODCLI=:codcli"
+" AND  T01.PRODUC =:PPRODUC "
+" AND   T01.SUBPRO =:PSUBPRO "
+" AND  T01.TIPODO =:PTIPODO "
+" AND  T01.MONEDA =:PMONEDA "
+" AND  T01.nomter like :aceptante"
+" AND  DATE(T01.AÑOVTO ||'-'|| digits(dec(T01.mesvto,2)) ||'-'|| digits(dec(T01.diavto,2)) ) >= :f_desde"
+" AND  DATE(T01.AÑOVTO ||'-'|| digits(dec(T01.mesvto,2)) ||'-'|| digits(dec(T01.diavto,2)) ) <= :f_hasta "
+" order by T01.AÑOCAN desc, T01.mescan desc, T01.diacan desc ";
	
	/**
	 * Same joins and filters as SQL_LETRASXPRODUCTO, reduced to one SUM row; by SQL rules that sum
	 * is null when no row matches.
	 */
	private static final String SQL_LETRASXPRODUCTO_COUNT =
	" select     SUM(T01.montoD) "
	+" from  f7101 T01, "
	+" f7103 T02  "
	+" where   T01.PRODUC =  T02.PRODUC "
	+" AND  T01.SUBPRO =  T02.SUBPRO "
	+" AND  T01.TIPODO =  T02.TIPODO "
	+" AND  T01.SERVIC IN (  '97','98', '71', '72', '80', '81', '82','83') "
	+" AND    T02.TIPODO    IN (  '1' ,'2') "
	+" AND    ( T01.SITUAC = 5 OR AÑOCAN <> 0 ) "
	+" AND CODCLI=:codcli"
	+" AND  T01.PRODUC =:PPRODUC "
	+" AND   T01.SUBPRO =:PSUBPRO "
	+" AND  T01.TIPODO =:PTIPODO "
	+" AND  T01.MONEDA =:PMONEDA "
	+" AND  T01.nomter like :aceptante"
	+" AND  DATE(T01.AÑOVTO ||'-'|| digits(dec(T01.mesvto,2)) ||'-'|| digits(dec(T01.diavto,2)) ) >= :f_desde"
	+" AND  DATE(T01.AÑOVTO ||'-'|| digits(dec(T01.mesvto,2)) ||'-'|| digits(dec(T01.diavto,2)) ) <= :f_hasta ";
	

	@Override
	public Detail execute(Detail detail) throws Exception {
		
		try {
			obtenComboAceptante(detail);
			obtenLetrasProductos(detail);
			obtenLetrasProductos_Total(detail);
			
			return detail;
		} catch (Exception e) {
			// The auxiliary session is closed only on failure; on success it stays open for the
			// caller.
			Helper.closeAuxiliarSession();
			throw e;
		}
		
	}
	
	
	public Detail obtenComboAceptante(Detail detail) throws Exception{
		try
		{
		Session session = Helper.getAuxiliarSession();

		SQLQuery sql = session.createSQLQuery(SQL_SELECTACEPTANTE);
		
		String cperson=(String) detail.findFieldByNameCreate("CPERSONA").getValue();
		// Product, subproduct and type must hold integer text; Integer.parseInt throws
		// NumberFormatException on null or non-numeric values.
		String CPRODUC=(String) detail.findFieldByNameCreate("CPRODUC").getValue();
		String CSUBPRO=(String) detail.findFieldByNameCreate("CSUBPRO").getValue();
		String CTIPODO=(String) detail.findFieldByNameCreate("CTIPODO").getValue();

		// A missing client code is rejected before any parameter is bound.
		if(cperson==null)
			{throw new TorravioException("", "", new Object[] {});}
		
		sql.setLong("codcli",BeanManager.convertObject(cperson,Long.class));
		sql.setInteger("PPRODUC",Integer.parseInt(CPRODUC));
		sql.setInteger("PSUBPRO",Integer.parseInt(CSUBPRO));
		sql.setInteger("PTIPODO",Integer.parseInt(CTIPODO));
		
		ScrollableResults sr = sql.scroll();

		Table table = detail.findTableByAlias("ACEPTANTE");
		// Clearing first keeps repeated executions from piling up rows.
		table.clearRecords();
		
		// first option of the combo selects every acceptor
		Record todos = new Record();
		Field todo = new Field("ACEPTANTE");
		todo.setValue("TODOS");
		todos.addField(todo);
		table.addRecord(todos);
		
		new ScrollToRecord(sr, table, new String[] {"ACEPTANTE"});
		
		return detail;	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Lists rows for the client, product, subproduct, type and currency, filtered by acceptor name
	 * and due-date range, into the TIPOLETRAS table.
	 */
	public Detail obtenLetrasProductos(Detail detail) throws Exception{
		try {
			Session session = Helper.getAuxiliarSession();

			SQLQuery sql = session.createSQLQuery(SQL_LETRASXPRODUCTO);

			String SEPARADOR=(String) detail.findFieldByNameCreate("SEPARADOR").getValue();
			String cperson=(String) detail.findFieldByNameCreate("CPERSONA").getValue();
			String CPRODUC=(String) detail.findFieldByNameCreate("CPRODUC").getValue();
			String CSUBPRO=(String) detail.findFieldByNameCreate("CSUBPRO").getValue();
			String CTIPODO=(String) detail.findFieldByNameCreate("CTIPODO").getValue();
			String CSERVIC=(String) detail.findFieldByNameCreate("CSERVIC").getValue();
			String CACEPTANTE=(String) detail.findFieldByNameCreate("CACEPTANTE").getValue();
			String CDESDE=(String) detail.findFieldByNameCreate("CDESDE").getValue();
			String CHASTA=(String) detail.findFieldByNameCreate("CHASTA").getValue();
			String CMONEDA=(String) detail.findFieldByNameCreate("CMONEDA").getValue();

			
			if(cperson==null)
				{throw new TorravioException("", "", new Object[] {});}
			sql.setLong("codcli",BeanManager.convertObject(cperson,Long.class));
			
			sql.setInteger("PPRODUC",Integer.parseInt(CPRODUC));
			sql.setInteger("PSUBPRO",Integer.parseInt(CSUBPRO));
			sql.setInteger("PTIPODO",Integer.parseInt(CTIPODO));
			sql.setInteger("PMONEDA",Integer.parseInt(CMONEDA));

			
			if(CACEPTANTE!=null){
				if(CACEPTANTE.equals("TODOS") || CACEPTANTE.equals("") )
					CACEPTANTE="%";
				else
					CACEPTANTE="%" + CACEPTANTE + "%";
				sql.setString("aceptante", CACEPTANTE);
			}else{
				sql.setString("aceptante", "%");
			}
			
			// input dates come as day, month, year; the query needs yyyy-MM-dd
			String fechaF ="";
			if(CDESDE!=null){
				// Only a 10-character value is split; anything else falls back to the lower bound
				// 1900-01-01. With SEPARADOR "/", "dd/mm/yyyy" splits into three parts that are
				// reassembled as "yyyy-mm-dd".
				if(CDESDE.equals("") || CDESDE.length() != 10){
					fechaF = "1900-01-01";
				}
				else{
					// String.split treats SEPARADOR as a regular expression, and a null SEPARADOR
					// throws NullPointerException here.
					String[] a_desde = CDESDE.split(SEPARADOR);
					fechaF = a_desde[2] + "-" +a_desde[1]+"-"+a_desde[0];
				}
			}else{
				fechaF = "1900-01-01";
			}
			
			// SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
			// into a later date instead of failing.
			SimpleDateFormat sdfF = new SimpleDateFormat("yyyy-MM-dd");
			Date dateF = sdfF.parse(fechaF);
			sql.setDate("f_desde", dateF);
			
			String fechaH ="";
			// A missing or malformed end falls back to the 2999-12-30 upper bound, so the range is
			// open-ended on that side.
			if(CHASTA!=null){
				if(CHASTA.equals("") || CHASTA.length() != 10){
					fechaH = "2999-12-30";
				}
				else{
					String[] a_hasta = CHASTA.split(SEPARADOR);
					fechaH = a_hasta[2] + "-" +a_hasta[1]+"-"+a_hasta[0];
				}
			}else{
				fechaH = "2999-12-30";
			}
			
			SimpleDateFormat sdfH = new SimpleDateFormat("yyyy-MM-dd");
			Date dateH = sdfH.parse(fechaH);
			sql.setDate("f_hasta", dateH);
			
			ScrollableResults sr = sql.scroll();

			Table table = detail.findTableByAlias("TIPOLETRAS");
			table.clearRecords();
			// Names are given in the select order of SQL_LETRASXPRODUCTO, so reordering the
			// query's columns requires reordering this list.
			new ScrollToRecord(sr, table, new String[] {"CUENTA","ACEPTANTE","FECVTO","FECCAN","IMPORTE"});
			return detail;	
		}
		catch(Exception e)
		{
			// The exception is printed and rethrown; execute then closes the auxiliary session.
			e.printStackTrace();
			e.toString();
			throw e;
		}
	}
	
	/**
	 * Binds parameters exactly as obtenLetrasProductos does, so the sum covers the same rows that
	 * the listing shows.
	 */
	public Detail obtenLetrasProductos_Total(Detail detail) throws Exception{
		try {
			Session session = Helper.getAuxiliarSession();

			SQLQuery sql = session.createSQLQuery(SQL_LETRASXPRODUCTO_COUNT);

			String SEPARADOR=(String) detail.findFieldByNameCreate("SEPARADOR").getValue();
			String cperson=(String) detail.findFieldByNameCreate("CPERSONA").getValue();
			String CPRODUC=(String) detail.findFieldByNameCreate("CPRODUC").getValue();
			String CSUBPRO=(String) detail.findFieldByNameCreate("CSUBPRO").getValue();
			String CTIPODO=(String) detail.findFieldByNameCreate("CTIPODO").getValue();
			String CSERVIC=(String) detail.findFieldByNameCreate("CSERVIC").getValue();
			String CACEPTANTE=(String) detail.findFieldByNameCreate("CACEPTANTE").getValue();
			String CDESDE=(String) detail.findFieldByNameCreate("CDESDE").getValue();
			String CHASTA=(String) detail.findFieldByNameCreate("CHASTA").getValue();
			String CMONEDA=(String) detail.findFieldByNameCreate("CMONEDA").getValue();
			
			if(cperson==null)
				{throw new TorravioException("", "", new Object[] {});}
			sql.setLong("codcli",BeanManager.convertObject(cperson,Long.class));
			
			sql.setInteger("PPRODUC",Integer.parseInt(CPRODUC));
			sql.setInteger("PSUBPRO",Integer.parseInt(CSUBPRO));
			sql.setInteger("PTIPODO",Integer.parseInt(CTIPODO));
			sql.setInteger("PMONEDA",Integer.parseInt(CMONEDA));
			
			if(CACEPTANTE!=null){
				if(CACEPTANTE.equals("TODOS") || CACEPTANTE.equals("") )
					CACEPTANTE="%";
				else
					CACEPTANTE="%" + CACEPTANTE + "%";
				sql.setString("aceptante", CACEPTANTE);
			}else{
				sql.setString("aceptante", "%");
			}
			
			String fechaF ="";
			if(CDESDE!=null){
				if(CDESDE.equals("") || CDESDE.length() != 10){
					fechaF = "1900-01-01";
				}
				else{
					String[] a_desde = CDESDE.split(SEPARADOR);
					fechaF = a_desde[2] + "-" +a_desde[1]+"-"+a_desde[0];
				}
			}else{
				fechaF = "1900-01-01";
			}
			
			SimpleDateFormat sdfF = new SimpleDateFormat("yyyy-MM-dd");
			Date dateF = sdfF.parse(fechaF);
			sql.setDate("f_desde", dateF);
			
			String fechaH ="";
			if(CHASTA!=null){
				if(CHASTA.equals("") || CHASTA.length() != 10){
					fechaH = "2999-12-30";
				}
				else{
					String[] a_hasta = CHASTA.split(SEPARADOR);
					fechaH = a_hasta[2] + "-" +a_hasta[1]+"-"+a_hasta[0];
				}
			}else{
				fechaH = "2999-12-30";
			}
			
			SimpleDateFormat sdfH = new SimpleDateFormat("yyyy-MM-dd");
			Date dateH = sdfH.parse(fechaH);
			sql.setDate("f_hasta", dateH);	
			
			ScrollableResults sr = sql.scroll();

			Table table = detail.findTableByAlias("TIPOLETRAS_TOTAL");
			table.clearRecords();
			// The single SUM row goes under TOTAL; when nothing matches, that value is the null
			// the query returns.
			new ScrollToRecord(sr, table, new String[] {"TOTAL"});
			return detail;	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			e.toString();
			throw e;
		}
	}
	
	
}
