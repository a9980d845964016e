/*
 * Builds two tables for a loan payment statement from an account and instalment.
 * CABECERA_LIQUIDACION holds header lines from f7250; DETALLE_LIQUIDACION holds the instalment's
 * lines from f7251, each cut into code, description, days, factor and amount. executeNormal runs
 * InitSiafQuery, then the header and detail lookups, then CloseSiafQuery, all on the same request.
 * Both lookups do nothing when CUENTA_A_PAGAR is null or blank, and the detail also needs
 * CUOTA_A_PAGAR. Each lookup adds a newly built table to the request rather than filling an
 * existing one.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class QuotaNumberLoanPayQuery extends MaintenanceCommand{
    
    private static final String SQL_CABECERA = 
    	" select VARCHAR(CABEZ) from f7250 "+
        " where sernum = :cuenta ";
    
    private static final String SQL_DETALLE = " select VARCHAR(LINEA) from f7251 "+
    										  " where sernum = :cuenta"+
    									      " and ncuota = :cuota ";

    public Detail obtenCabecera(Detail detail) throws Exception{

        // A null or blank account leaves the request unchanged and runs no query.
        String cuenta=(String)detail.findFieldByNameCreate("CUENTA_A_PAGAR").getValue();
        if (cuenta!=null && !cuenta.trim().equals("")){  
	        Session session = Helper.getAuxiliarSession(); 

	        /**
	         * CABECERA_LIQUIDACION
	         */
	        {
		        Table table=new Table("CABECERA_LIQUIDACION","CABECERA_LIQUIDACION");
				{
			        Record record=new Record();
			        {
			            /**
			             * LINEA
			             */
			            {
			                Field field=new Field("LINEA");
			                record.addField(field);
			            }
			        }
			        table.addRecord(record);
				}
			
		        SQLQuery sql = session.createSQLQuery(SQL_CABECERA);
				// The account text is converted to Long before it is bound to sernum.
				sql.setLong("cuenta",BeanManager.convertObject(cuenta,Long.class));
		        ScrollableResults sr = sql.scroll();
			    table.clearRecords();
			    new ScrollToRecord(sr,table,new String[] { "LINEA"});
				detail.addTable(table);	        	        
	        }
	        return detail;
        } else
        	return detail;
 
    } 

    public Detail obtenDetalle(Detail detail) throws Exception{
    	
        String cuenta=(String)detail.findFieldByNameCreate("CUENTA_A_PAGAR").getValue();
        String cuota=(String)detail.findFieldByNameCreate("CUOTA_A_PAGAR").getValue();
        if (cuenta!=null && !cuenta.trim().equals("")){  
        	if (cuota!=null && !cuota.trim().equals("")){ 
		        Session session = Helper.getAuxiliarSession();
		
		        /**
		         * DETALLE_LIQUIDACION
		         */
		        {
			        Table table=new Table("DETALLE_LIQUIDACION","DETALLE_LIQUIDACION");
					
			        SQLQuery sql = session.createSQLQuery(SQL_DETALLE);
					sql.setLong("cuenta",BeanManager.convertObject(cuenta,Long.class));
					// Unlike the account, the instalment is bound as a string.
					sql.setString("cuota",cuota);

			        ScrollableResults sr = sql.scroll();
				    table.clearRecords();
				    
				    // each line is fixed-width: code, description, days, factor and amount
				    while(sr.next()) {
				        Record record=new Record();
				    	
				    	// Each line must be at least 58 characters long, or one of the substring
				    	// calls throws. Positions 0-4, 4-34, 34-38, 38-44 and 44-58 are cut in
				    	// turn.
				    	String linea = (String)sr.get(0);
				    	
				    	Field codigo=new Field("CODIGO");
				    	codigo.setValue(linea.substring(0,4));
				        record.addField(codigo);
				        
				    	Field descripcion=new Field("DESCRIPCION");
				    	descripcion.setValue(linea.substring(4,34).trim().trim());
				        record.addField(descripcion);
				        
				    	Field dias=new Field("DIAS");
				    	int days = BeanManager.convertObject(linea.substring(34,38),Integer.class);
				    	dias.setValue(days);
				        record.addField(dias);
				    	
				        Field factor=new Field("FACTOR");
				        String str_factor = linea.substring(38,44);
				        // The six factor digits have an implied point after the third, so "012345"
				        // becomes "012.345", read as 12.345 with scale 3.
				        str_factor = str_factor.substring(0,3)+"."+str_factor.substring(3,6);
				        BigDecimal fac = new BigDecimal(str_factor);
				        fac.setScale(3);
				        factor.setValue(fac);
				        record.addField(factor);
				        
				    	Field monto =new Field("MONTO");
				        String str_monto =linea.substring(44,58);
				        // The fourteen amount digits have an implied point before the last two, so
				        // "00000001234567" becomes "000000012345.67", read as 12345.67.
				        str_monto = str_monto.substring(0,12)+"."+str_monto.substring(12,14);
				        BigDecimal mon = new BigDecimal(str_monto);
				        mon.setScale(2);				        
				        monto.setValue(mon);
				        record.addField(monto);
				        
					    table.addRecord(record);				        
				    }
					detail.addTable(table);	        	        
		        }
		        return detail;       		
		    } else
		    	return detail;                
        } else
        	return detail;
 
    }     

    /**
     * The two lookups run between InitSiafQuery and CloseSiafQuery; if either lookup throws,
     * CloseSiafQuery is not reached.
     */
    public Detail executeNormal(Detail detail) throws Exception {
        InitSiafQuery initSiafQuery = new InitSiafQuery();
        initSiafQuery.execute(detail);
        
		obtenCabecera(detail);
		obtenDetalle(detail);
        
        CloseSiafQuery closeSiafQuery = new CloseSiafQuery();
        closeSiafQuery.execute(detail);
        
        return detail;
    }

    /**
     * Reversal does nothing and returns the request as received.
     */
    public Detail executeReverse(Detail detail) {

        return detail;
    }    
}
