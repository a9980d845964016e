/*
 * Loads the details of one term account, named by a CCUENTA text of the form servic-moneda-numdoc.
 * execute parses that text, runs a detail query on its three numeric parts and loads the rows into
 * the vcuentasplazofijo1 table. It then calls getDatosCuenta, which runs a summary query matched
 * on the whole text and sets the NOMBRE, RENOVACION, INTERESACUMULADO and INTERESPORPAGAR fields.
 * Both methods use the auxiliary session from Helper. If the detail part fails, execute still runs
 * getDatosCuenta, so the summary fields can be filled even when the table is not.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class TermAccountQuery extends QueryCommand
{
	
	/**
	 * Dates are built as day-month-year text from separate columns. When the issue date comes out
	 * as '00-00-0', the entry date is used, and if that is also '00-00-0', an empty string is
	 * used. Service codes 310 and 320 and state codes 1, 2, 3, 4 and 9 map to labels, and any
	 * other code gives null.
	 */
	private static final String SQL_DETALLE_PLAZOS = " SELECT nombre, monto, moneda,desmon, plazo, tasint, " +  
			" CASE fechaApertura WHEN '00-00-0' THEN '' ELSE fechaApertura END AS fechaApertura, " + 
			" fechavenc, estado " +
			" FROM (" +
			"    SELECT nombre, monto, moneda, varchar(desmon) desmon, plazo, tasint, " + 
			"    CASE FECHA_EMI WHEN '00-00-0' THEN FECHA_ING ELSE FECHA_EMI END AS fechaApertura, " +    
			"    fechavenc, estado " +
			"    FROM ( " +
			"    SELECT " +        
			"        CASE tcuenta.servic WHEN 310 THEN 'DEPOSITO A PLAZO' WHEN 320 THEN 'CRETIFICADO' END AS nombre, " +        
			"        tcuenta.monto, " +        
			"        TCUENTA.MONEDA, " +        
			"        MONEDA.DESMON , " +        
			"        tcuenta.plazo, " +        
			"        tcuenta.tasint, " +        
			"        digits(dec(tcuenta.diaemi,2))||'-'||digits(dec(tcuenta.mesemi,2))||'-'||tcuenta.AÑOEMI AS FECHA_EMI, " +        
			"        digits(dec(tcuenta.diaing,2))||'-'||digits(dec(tcuenta.mesing,2))||'-'||tcuenta.AÑOing AS FECHA_ING, " +        
			"        digits(dec(tcuenta.diavto,2))||'-'||digits(dec(tcuenta.mesvto,2))||'-'||tcuenta.AÑOVTO fechavenc, " +        
			"        CASE " +            
			"            WHEN tcuenta.estado= 1 " +            
			"            THEN 'ACTIVO' " +            
			"            WHEN tcuenta.estado= 2 " +            
			"            THEN 'BLOQUEADO' " +            
			"            WHEN tcuenta.estado= 3 " +            
			"            THEN 'CANCELADO' " +            
			"            WHEN tcuenta.estado= 4 " +            
			"            THEN 'ANULADO' " +            
			"            WHEN tcuenta.estado= 9 " +            
			"            THEN 'VENCIDO' " +        
			"        END " +        
			"        Estado " +    
			"    FROM f6301 tcuenta, F1101 MONEDA " +    
			"    WHERE " +        
			"        TCUENTA.MONEDA= MONEDA.MONEDA and " +        
			"        tcuenta.servic =:servic and " +        
			"        tcuenta.moneda =:moneda and " +        
			"        tcuenta.numdoc =:numdoc " +    
			"    ) TEMP)TEMP ";

	 /**
	  * The account text is rebuilt with a two-digit moneda and a seven-digit numdoc, so servic
	  * 310, moneda 1 and numdoc 45 give '310-01-0000045'. CCUENTA must use the same padding to
	  * match. Renovacion is monto+intdis. Available interest is 0 when the state is 3; otherwise
	  * it is intacu+intdis+intven-intpag.
	  */
	 private static final String SQL_DATOS_CUENTA = "" +
		      " select varchar(TEMP.nombre), TEMP.Renovacion, TEMP.interesacumulado, " + 
		      " CASE WHEN TEMP.ESTADO = 3 THEN 0 "+ 
		      " WHEN TEMP.ESTADO <> 3 THEN temp.interesdisponible " + 
		      " end intdsiponible, " + 
		      " TEMP.cuenta from ( "+ 
		      " select \tclientes.nombcl nombre, tcuenta.monto+tcuenta.intdis Renovacion, tcuenta.estado, tcuenta.intacu interesacumulado, tcuenta.intacu+tcuenta.intdis+intven-intpag interesdisponible, " + 
		      " ifnull(tcuenta.servic,0)||'-'||digits(dec(tcuenta.moneda,2))||'-'||digits(dec(tcuenta.numdoc,7)) as cuenta "+ 
		      "  from f6301 tcuenta, f5101 clientes "+ 
		      " where tcuenta.codcli=clientes.codcli "+ 
		      " ) TEMP where TEMP.cuenta =:ccuenta ";
	
	
	
	@SuppressWarnings( "unused" )
    public Detail execute(Detail detail) throws Exception 
	{
		try {
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_DETALLE_PLAZOS);
			
			
			String cuenta=(String)detail.findFieldByName("CCUENTA").getValue();
			if(cuenta==null)
				throw new TorravioException("","",new Object[] {});
			
			// Splitting '310-01-0000045' gives servic 310, moneda 1 and numdoc 45. Fewer than
			// three parts, or a part that is not a number, throws, and the catch below handles it.
			String[] sacuenta = cuenta.split("-");
			int servic = Integer.parseInt(sacuenta[0]);
			int moneda = Integer.parseInt(sacuenta[1]);
			Long cuental =Long.parseLong(sacuenta[2]);
			
			sql.setLong("numdoc", cuental);
			sql.setInteger("servic", servic);
			sql.setInteger("moneda", moneda);
			
			ScrollableResults sr = sql.scroll();
            
			Table table = detail.findTableByAlias("vcuentasplazofijo1");
			// Clearing first keeps rows from an earlier call from staying in the table.
			table.clearRecords();
			// These names take the query's columns in the order of its select list.
			new ScrollToRecord(sr,table,new String[]{"NOMBRECUENTA","MONTO","MONEDA","DESCRIPCION_MONEDA","PLAZO","TASA","FAPERTURA","FVENCIMIENTO","TESTATUSCUENTA+DESCRIPCION"});
            detail = getDatosCuenta(detail);
		}
		catch(Exception e){
			 	e.printStackTrace();
			 	detail = getDatosCuenta(detail);
			}
		return detail;
	}

	public Detail getDatosCuenta(Detail detail) throws Exception {
		try	{
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_DATOS_CUENTA);

			String ccuenta = (String) detail.findFieldByName("CCUENTA").getValue();
			if(ccuenta==null)
				throw new TorravioException("","",new Object[] {});
			sql.setString("ccuenta", ccuenta);
			ScrollableResults sr = sql.scroll();
			// Only the first matching row is read, and any further rows are ignored.
			sr.beforeFirst();

			if(sr.next()) {

				Object[] row = sr.get();

				String nombre = row[0].toString();
				// These casts assume the driver returns the decimal columns as BigDecimal; any
				// other type throws and reaches the catch.
				BigDecimal renovacion = (BigDecimal) row[1];
				BigDecimal interesAcumulado = (BigDecimal) row[2];
				// The fourth column is the available interest, which is 0 for state 3. It is
				// stored as INTERESPORPAGAR.
				BigDecimal interesPagar = (BigDecimal) row[3];

				detail.findFieldByNameCreate("NOMBRE").setValue(nombre);
				detail.findFieldByNameCreate("RENOVACION").setValue(renovacion);
				detail.findFieldByNameCreate("INTERESACUMULADO").setValue(interesAcumulado);
				detail.findFieldByNameCreate("INTERESPORPAGAR").setValue(interesPagar);
			}
		} catch (Exception e) {
			// The auxiliary session is closed only on failure, before the exception is rethrown;
			// on success it stays open.
			Helper.closeAuxiliarSession();
			throw e;
		}
		return detail;
	}
}
