/*
 * Looks up the F3805 rate rows of one service for the TTRANSACCIONCONPAGOS table. execute
 * delegates only when that table is present; obtenTasas caps the row count from the table's paging
 * values, splits the CSERVICIO criterion into customer and service codes, turns CTARIFARIO and
 * DESCRIPCION into prefix patterns and pages the scrolled rows back into the table.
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

public class ServiceRateTellerQuery extends QueryCommand {
	
	//	 Tasas de un Servicio
	private static final String SQL_TASAS  = 
	" SELECT VARCHAR(CODTAR) CTARIFARIO,VARCHAR(DESTAR) DESCRIPCION," +
	"MTFIJO MONTOFIJO, MONMIN MONTOMINIMO, MONMAX MONTOMAXIMO " +
	" FROM F3805 TASAS " +
	" WHERE " +
	"   CODSER = :codser " +
	"   AND CODCLI = :codcli " +
	"   AND CODTAR LIKE :codtar"+
	" AND DESTAR LIKE :destar";
	
	//	 parte principal del comando
	public Detail execute (Detail detail) throws Exception
	{
		try {
			Table table =detail.findTableByName("TTRANSACCIONCONPAGOS");
			if ( table != null )
			{ 
				obtenTasas(detail);
			}
		}
		catch (Exception e)
		{
			Helper.closeAuxiliarSession();
			throw e;
		}
		return detail;
	}
	
	
	//	 Tasas de un Servicio
	public Detail obtenTasas(Detail detail) throws Exception
	{
		try {
			Session s = Helper.getAuxiliarSession();
			
			SQLQuery sql = s.createSQLQuery(SQL_TASAS);
			
			Table table =detail.findTableByName("TTRANSACCIONCONPAGOS");
			
			// The cap applies only when both page and page size are positive; page 3 with 10
			// records per page limits the query to 31 rows, one more than three full pages.
			Integer recordperpage = table.getRequestedRecords();
			Integer page = table.getPageNumber();
			if (page != null && page > 0
					&& recordperpage != null && recordperpage > 0)
			{
				sql.setMaxResults(page * recordperpage + 1);
			}
			
			// After trimming, characters 1 to 9 become the customer code and everything from index
			// 10 on the service code, so "X123456789AB" gives codcli "123456789" and codser "AB";
			// a value shorter than 10 characters makes substring throw.
			Criterion Cnservicio = table.findCriterionByName("CSERVICIO");
			String service = (String) Cnservicio.getValue();
			service=service.trim();
			String codser=service.substring(10);
			String codcli=service.substring(1,10);
			
			if (Cnservicio !=null)
			{	if(codser !=null)
			{codser = codser.replaceAll("%", "");
				sql.setString("codser",codser);
				sql.setString("codcli",codcli);
			}
			else 
			{	sql.setString("codser","");
			sql.setString("codcli","");
			}
			}
			else 
			{	sql.setString("codser","");
			sql.setString("codcli","");
			}
			Criterion CnCODTAR=table.findCriterionByName("CTARIFARIO");
			String CODTAR = CnCODTAR == null ? null : BeanManager.convertObject(CnCODTAR.getValue() ,String.class);
			if (CnCODTAR !=null)
			{	if(CODTAR !=null)
			{CODTAR = CODTAR.replaceAll("%", "");
			sql.setString("codtar",CODTAR+"%");
			}
			else 
				sql.setString("codtar","%");
			}
			else 
				sql.setString("codtar","%");
			
			Criterion CnDESTAR=table.findCriterionByName("DESCRIPCION");				
			String DESTAR = CnDESTAR == null ? null : BeanManager.convertObject(CnDESTAR.getValue() ,String.class);
			if (CnDESTAR !=null)
			{	if(DESTAR !=null)
			{DESTAR = DESTAR.replaceAll("%", "");
			sql.setString("destar",DESTAR+"%");
			}
			else 
				sql.setString("destar","%");
			}
			else 
				sql.setString("destar","%");
			
			ScrollableResults sr = sql.scroll();
			
			// Records are cleared only after the scroll, so a failure while binding keeps the
			// previous rows.
			table.clearRecords();
			
			new ScrollToPage(sr,table, new String[] {"CTARIFARIO","DESCRIPCION","MONTOFIJO","MONTOMINIMO","MONTOMAXIMO"});
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return detail;
	}
	
}
