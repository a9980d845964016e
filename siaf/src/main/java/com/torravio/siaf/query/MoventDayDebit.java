/*
 * Reports daily movements whose document number starts with a given card number and whose real
 * date falls within a range. The card number and the start and end dates come from the PARAMETRO1
 * to PARAMETRO3 criteria of the TCONSULTAREPORTEPARAMETROS table, and the result rows are paged
 * back into that table's PARAMETRO1 to PARAMETRO7 columns. Each of the three getters falls back to
 * "%" when its criterion is absent or empty.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.sql.Date;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;

public class MoventDayDebit extends QueryCommand{

	private String sqlMovimientosDiarios = 	" SELECT  " +
			" TM.NUMERODOCUMENTO,  " +
			" TM.NUMERODOCUMENTOFINAL AS TRACEMSG,  " +
			" TM.FREAL,  " +
			" CAST(TM.VALORMONEDAMOVIMIENTO AS DECIMAL(10,2)) AS IMPORTE,  " +
			" TM.CCUENTA ,  " +
			" TC.NOMBRECUENTA,TM.NUMEROMENSAJE   " +
			" FROM TMOVIMIENTOS TM ,TCUENTA TC  " +
			" WHERE TM.CCANAL='UBK'   " + // only the UBK channel
			" AND TC.FHASTA = '2999-12-31 00:00:00'  " +
			" AND TM.CCUENTA=TC.CCUENTA  " +
			" AND DATE(TM.FREAL) between  :finicio and :ffin  " +
			" AND TM.NUMERODOCUMENTO like  :nrotarjeta ";
	
	
	public Detail execute(Detail detail) throws Exception {
		
		try{
			Helper.setSession(HbSession.getInstance().getSession());
			SQLQuery sql =  Helper.createSQLQuery(sqlMovimientosDiarios);
			Table table = detail.findTableByName("TCONSULTAREPORTEPARAMETROS");
			
			String nropan = getTarjeta(table);
			String fechaIni = getFechaIni(table);
			String fechaFin = getFechaFin(table);
			
			// The appended "%" turns LIKE into a prefix match; when no card number is given, "%%"
			// matches any document number.
			sql.setString("nrotarjeta", BeanManager.convertObject(nropan+"%",String.class));
			sql.setDate("finicio",      BeanManager.convertObject(fechaIni,Date.class));
			sql.setDate("ffin",          BeanManager.convertObject(fechaFin,Date.class));
			
			
			Integer page =            table.getPageNumber();
			Integer recordperpage =   table.getRequestedRecords();			
			// The row limit reaches one row past the end of the requested page: page 3 with 20
			// rows per page fetches at most 61 rows. Without a positive page and size, no limit is
			// set.
			if (page!=null && page.intValue()>0 && recordperpage!=null && recordperpage.intValue()>0)
				sql.setMaxResults(page.intValue()*recordperpage.intValue()+1);
			
			ScrollableResults sr =sql.scroll();			
			
			if (table!=null) {
				// Any table named tconsultareporteparametros1 is removed, and the refilled table
				// is added back to the detail.
				detail.removeTable("tconsultareporteparametros1");
				String[] pColumns = new String[]{"PARAMETRO1","PARAMETRO2","PARAMETRO3","PARAMETRO4","PARAMETRO5","PARAMETRO6","PARAMETRO7"};
				new ScrollToPage(sr,table,pColumns);
				detail.addTable(table);
			}
			
		}
		catch(Exception e){
			Helper.closeSession();
			throw e;
		}
		
		return detail;
		
	}
	
	/**
	 * Obtiene tarjeta
	 */
	private String getTarjeta(Table table){
		// A null or non-String value fails inside the try, and the default "%" is kept.
		String nropan="%";
		Criterion cri_nropan= table.findCriterionByName("PARAMETRO1");
		if(cri_nropan!=null){
			try{
				nropan = (String)cri_nropan.getValue();
				if (nropan.compareTo("")==0)
					nropan="%";
			}catch(Exception e){
				nropan="%";
			}
		}
		return nropan;
	}
	
	private String getFechaIni(Table table){
		String fechaIni="%";
		Criterion cri_fechaIni= table.findCriterionByName("PARAMETRO2");
		if(cri_fechaIni!=null){
			// The cast runs outside the try, so only a null value, which fails at compareTo, falls
			// back to "%" here.
			fechaIni = (String)cri_fechaIni.getValue();
			try{
				if (fechaIni.compareTo("")==0)
					fechaIni="%";
			}catch(Exception e){
				fechaIni="%";
			}   
		}

		
		return fechaIni;
	}		
	
	private String getFechaFin(Table table){
		String fechaFin="%";
		Criterion cri_fechaFin= table.findCriterionByName("PARAMETRO3");
		if(cri_fechaFin!=null){
			// Same handling as the start date, but read from PARAMETRO3.
			fechaFin = (String)cri_fechaFin.getValue();
			try{
				if (fechaFin.compareTo("")==0)
					fechaFin="%";
			}catch(Exception e){
				fechaFin="%";
			}   
		}

		
		return fechaFin;
	}
		
	
}
