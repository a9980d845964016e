/*
 * Lists a client's point redemptions for the TCANJEPUNTOS table, joining point records in state 0
 * or 1 with their cards. The client code comes from the CPERSONA criterion and rows are paged into
 * the table by ScrollToPage. Any failure closes the auxiliary session before being rethrown.
 */
package com.torravio.siaf.query;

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

public class SwapPointQuery extends QueryCommand {

	
	/**
	 * Currency 604 shows as S/. and 840 as USD; any other code leaves MONEDA null, since the CASE
	 * has no ELSE.
	 */
	private static final String SQL_CANJE_PUNTOS = " SELECT varchar(tarjeta.NROPAN) TARJETA, varchar(puntos.VOUAYB) COMPROBANTE, varchar(puntos.VALPTO) PUNTOS, " +
	"   CASE WHEN (MONAYB = 604) THEN 'S/.' " +
	"       WHEN (MONAYB = 840) THEN 'USD' " +
	"   END MONEDA, " +
	"   puntos.IORAYB IMPORTE " +
	" FROM f80279 puntos, f80201 tarjeta " +
	" WHERE puntos.estado in (0,1) " +
	"   and tarjeta.NROPAN = puntos.NROPAN " +
	"   and codcli = :codcli ";

	
	public Detail execute(Detail detail) throws Exception {
		
		try {
		Session s = Helper.getAuxiliarSession();
		SQLQuery sql = s.createSQLQuery(SQL_CANJE_PUNTOS);
		Table table = detail.findTableByName("TCANJEPUNTOS");
		Criterion crPersona = table.findCriterionByName("CPERSONA");
		// The cast expects a String value; a null value stops the lookup with a TorravioException
		// carrying empty codes.
		String codcli = (String) crPersona.getValue();
		if (codcli == null) {
			throw new TorravioException("", "", new Object[0]);
			}
		sql.setString("codcli", codcli);
		Integer page = table.getPageNumber();
		Integer recordperpage = table.getRequestedRecords();
		
		if ((page != null) && (page > 0) && (recordperpage != null) && (recordperpage > 0)) {
		    // The limit is one row past the requested page, so page 3 with 20 per page gives 61.
		    sql.setMaxResults(page * recordperpage + 1);
		}
		
		ScrollableResults sr = sql.scroll();
		
		table.clearRecords();
		String[] pColumns = { "TARJETA", "COMPROBANTE", "PUNTOS", "MONEDA", "IMPORTE" };
		if(table != null) {
		   new ScrollToPage(sr, table, pColumns);
		}
		
		return detail;
		} catch(Exception e) {
			Helper.closeAuxiliarSession();
			throw e;
		}		
	}
}
