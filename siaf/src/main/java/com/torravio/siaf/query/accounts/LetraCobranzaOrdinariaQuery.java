/*
 * Builds a per-customer summary of documents from f7101 and f7103 and writes it into the
 * LETRACOBRANZAORDINARIA table of a Detail. execute calls obtenLetrasCobranzaOrdinaria. That
 * method reads CPERSONA as a Long, runs the native query, clears the table and fills it from the
 * scrolled rows.
 */
package com.torravio.siaf.query.accounts;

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

public class LetraCobranzaOrdinariaQuery extends QueryCommand{
	
	/**
	 * Keeps only rows with SERVIC 80 or 81, TIPODO 1 and SITUAC 1. The counts and sums are taken
	 * per product, subproduct, type, currency, description and service. For example, three
	 * documents with SALDOD 10, 20 and 30 in one group give TOTAL_DOC 3 and IMPORTEACTUAL 60.
	 */
	private static final String SQL_LETRA_COBRANZA_ORDINARIA = " SELECT DISTINCT T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, "+
    														  " case when T01.MONEDA = 1 then 'NUEVOS SOLES' "+
    														  " when  T01.MONEDA = 2 then 'DOLARES AMERICANOS' end DESCMONEDA, "+
    														  " varchar(T02.desdoc) DESDOC, T01.SERVIC, "+
    														  " COUNT (T01.PRODUC) TOTAL_DOC, "+
    														  " SUM (T01.MONTOD) MONTOORIGINAL, "+
    														  " SUM(T01.SALDOD) IMPORTEACTUAL "+
    														  " FROM f7101 T01, f7103 T02 "+
    														  " WHERE T01.PRODUC = T02.PRODUC "+
    														  " AND T01.SUBPRO  = T02.SUBPRO "+
    														  " AND T01.TIPODO  = T02.TIPODO "+
    														  " AND T01.SERVIC IN ( '80', '81') "+
    														  " AND T02.TIPODO = '1' "+
    														  " AND T01.SITUAC = 1 "+
    														  " AND T01.CODCLI  = :codcli "+
    														  " GROUP BY  T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, DESDOC, T01.SERVIC ";
    													  		  
	@Override
	public Detail execute(Detail detail) throws Exception {

		obtenLetrasCobranzaOrdinaria(detail);
		return detail;
	}

	public Detail obtenLetrasCobranzaOrdinaria(Detail detail) {
		try{
			Session session=Helper.getAuxiliarSession();
			
			SQLQuery sql =  session.createSQLQuery(SQL_LETRA_COBRANZA_ORDINARIA);

			String cperson=(String)detail.findFieldByName("CPERSONA").getValue();	
			sql.setLong("codcli",BeanManager.convertObject(cperson, Long.class));
			
			ScrollableResults sr=sql.scroll();
			
			Table table=detail.findTableByAlias("LETRACOBRANZAORDINARIA");
			table.clearRecords();
			
			// The ten target names match the ten SELECT columns in order.
			new ScrollToRecord(sr,table,new String[]{
					"CPRODUC",
					"CSUBPRO",
					"CTIPODO",
					"CMONEDA",
					"CDESCMON",
					"CDESDOC",
					"CSERVIC",
					"CTOTAL_DOC",
					"CMONTOORIGINAL",
					"CIMPORTEACTUAL"
			});
			
		}catch(Exception ex){
			// The original exception becomes the cause, and its message fills both text arguments.
			throw new TorravioException(ex.getMessage(),ex.getMessage(),ex,new Object[0]);
		}
		
		return detail;
	}
}
