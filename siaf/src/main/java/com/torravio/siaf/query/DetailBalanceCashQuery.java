/*
 * Loads one user's cash-balance movements into the request's detail table. execute proceeds only
 * when a table named VDETALLECUADRE is present. obtenDetalleCuadre reads the user, operating unit
 * and grouping code from the criteria of the table aliased vdetallecuadre1, runs the native query
 * on the auxiliary session and pages the rows into that table. On failure execute closes the
 * auxiliary session before rethrowing.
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

public class DetailBalanceCashQuery extends QueryCommand {

	/**
	 * Non-reversed movements of the grouping code's transactions are included, each amount split
	 * by AFECTA: with AFECTA 1 and MONTO 500 the row shows DEBE 0 and HABER 500, while any other
	 * flag gives DEBE 500 and HABER 0.
	 */
	private static final String SQL_DETALLE_CUADRE =
        " SELECT MOVIMIENTO.SERVIC, MOVIMIENTO.MONEDA, MOVIMIENTO.CUENTA, MOVIMIENTO.TRANSA," +
        "    MOVIMIENTO.REFERE, MOVIMIENTO.MOVTRA MOTIVO, MOVIMIENTO.HORA, TRANSACCIONES.AFECTA," +
        "    CASE TRANSACCIONES.AFECTA WHEN 1 THEN 0 ELSE MOVIMIENTO.MONTO END AS DEBE," +
        "    CASE TRANSACCIONES.AFECTA WHEN 1 THEN MOVIMIENTO.MONTO ELSE 0 END AS HABER " + 
        " FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES " +
        " WHERE MOVIMIENTO.UNOPCT = :unidOper " +
        " AND MOVIMIENTO.USUARI  = :usuario " +
        " and MOVIMIENTO.transa in (" +
        "    SELECT DISTINCT ACUMULA.transa" +
        "    FROM f2407 ACUMULA" +
        "    WHERE codigo = :codAgrup ) " +
        " AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA " +
        " and MOVIMIENTO.REVERS = 0 " +
        " ORDER BY TRANSA,HORA ";
	
	public Detail execute(Detail detail) throws Exception {
        try {
            Table table = detail.findTableByName("VDETALLECUADRE");
            if (table != null) {
                obtenDetalleCuadre(detail);
            }
            return detail;
        } catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
    }
	
	public Detail obtenDetalleCuadre(Detail detail) throws Exception {
		try {
			Session s=Helper.getAuxiliarSession();
			
			ScrollableResults sr = null;

			SQLQuery sql = s.createSQLQuery(SQL_DETALLE_CUADRE);

			Table table = detail.findTableByAlias("vdetallecuadre1");
			
			Criterion Cusuario = table.findCriterionByName("CUSUARIO");
			Criterion Csecusr = table.findCriterionByName("SECUSR");
			Criterion Ccodigo = table.findCriterionByName("CODAGRP");
			
			String usuario = BeanManager.convertObject(Cusuario.getValue(), String.class);
			String unidOper =BeanManager.convertObject(Csecusr.getValue(), String.class);
			String codAgrup= BeanManager.convertObject(Ccodigo.getValue(), String.class);
			
			// A missing user aborts with an exception that carries an empty code and an empty
			// message.
			if ( usuario == null ) {
                throw new TorravioException("","",new Object[] {});
            }
			sql.setString("usuario", usuario);
			// The query runs, and the table is cleared and refilled, only when both the operating
			// unit and the grouping code are non-null; otherwise the table keeps its earlier
			// records.
			if (unidOper!=null){
				sql.setString("unidOper", unidOper);
			if (codAgrup!=null){
				sql.setString("codAgrup", codAgrup);
			
			sr = sql.scroll();
			table.clearRecords();
			
            // Column names are matched to the SELECT list by position, so their order must follow
            // the query.
            new ScrollToPage(sr, table, new String[] { "SERVIC","MONEDA","CUENTA","TRANSA","REFERE","MOTIVO","HORA","AFECTA","DEBE","HABER" });}}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return detail;
		
	}
	

}
