/*
 * Lists distinct active bank offices (MOTACT 'A') filtered by bank code and transit route, both
 * taken from criteria of the TRUTATRANSITO table. The results are paged into its RUTATRANSITO and
 * NOMBRE columns. Each filter falls back to "%" when its criterion is absent or converts to null,
 * so LIKE then matches every value.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class OfficeBankQuery extends QueryCommand {

	/**
	 * DISTINCT removes repeated route and name pairs from the join. A filter bound without
	 * wildcards makes LIKE an exact text match, so code 12 matches only "12".
	 */
	private static final String SQL_OFICINAS_BANCOS = " SELECT DISTINCT VARCHAR(CODOFI) RUTATRANSITO, VARCHAR(NOMOFI) NOMBRE  " +
												 " FROM F6220 AS BANCOOFI, F0706 AS BANCO  " +
												 " WHERE BANCOOFI.CODBCO = BANCO.BANCO    " +
												 " AND MOTACT = 'A'    " +
												 " AND CODBCO LIKE :codbco    " +
												 " AND CODOFI LIKE :codofi    " +
	 											 " ORDER BY RUTATRANSITO ASC " ;
	
	/**
	 * Consulta de oficinas bancarias por banco y ruta de transito
	 */
	public Detail execute(Detail detail)  throws Exception{
		
		try
		{
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql=s.createSQLQuery(SQL_OFICINAS_BANCOS);
	
			Table table =detail.findTableByName("TRUTATRANSITO");
			Criterion cri_codbanco = table.findCriterionByName("CODIGOINSTITUCION");
			Criterion cri_codofi = table.findCriterionByName("RUTATRANSITO");

			
			if(cri_codbanco!=null){
				// The code is bound as the Integer's decimal text, so leading zeros in the input
				// never reach the query.
				Integer codbco = BeanManager.convertObject(cri_codbanco.getValue(),Integer.class);
				if(codbco!=null)
					sql.setString("codbco", codbco.toString());
				else
					sql.setString("codbco", "%");
			}else{
				sql.setString("codbco", "%");
			}
			
			if(cri_codofi!=null){
				Integer codofi = BeanManager.convertObject(cri_codofi.getValue(),Integer.class);
				if(codofi!=null)
					sql.setString("codofi", codofi.toString());
				else
					sql.setString("codofi", "%");
			}else{
				sql.setString("codofi", "%");
			}
			
			Integer page =            table.getPageNumber();
			Integer recordperpage =   table.getRequestedRecords();			
			// The row limit is page times size plus one, for example page 2 with 10 rows fetches
			// at most 21. No limit is set unless both values are positive.
			if (page!=null && page.intValue()>0 && recordperpage!=null && recordperpage.intValue()>0)
				sql.setMaxResults(page.intValue()*recordperpage.intValue()+1);
			
			ScrollableResults sr      = sql.scroll();
			
			// Previous records are cleared so that only this query's offices fill the page.
			table.clearRecords();
			String[] pColumns = new String[]{"RUTATRANSITO","NOMBRE"};
			
			if (table!=null) {
				new ScrollToPage(sr,table,pColumns);
			}
			
			
		}catch(Exception e){
			// The auxiliary session is closed and the original exception is rethrown.
			Helper.closeAuxiliarSession();
			throw e;
		}
		return detail;
	}
}
