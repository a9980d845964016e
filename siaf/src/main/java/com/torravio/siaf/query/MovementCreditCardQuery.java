/*
 * Lists up to 100 card movements for one card, currency and month, and loads the card's balance
 * into the Detail first. execute builds the card number from CCUENTA, reads year and month from
 * the MESFILTRO field and the currency from CMONEDA. It then calls getDatosCuenta to set the
 * CUENTA and SALDO fields, runs the movement union, and replaces the records of
 * "vtransaccionesvistafecha1". On any exception, both methods close the auxiliary session and
 * rethrow.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class MovementCreditCardQuery extends QueryCommand {

	/**
	 * IMPCTC goes to VALORDEBITO when TIPMOV is 'C' and to VALORCREDITO when it is 'D', with the
	 * other column set to 0. Any other TIPMOV gives 0 in both. ORDER BY and "fetch first 100 rows
	 * only" apply to the whole union, newest transaction date first.
	 */
	private String SQL_Movimiento_Cuenta = " "+
											" SELECT  " +
											" digits(dec(TARMOV.DIATRA,2)) || '-' || digits(dec(TARMOV.MESTRA,2)) || '-' || TARMOV.AÑOTRA AS fecha_transaccion,  " +
											" digits(dec(TARMOV.DIAPRO,2)) || '-' || digits(dec(TARMOV.MESPRO,2)) || '-' || TARMOV.AÑOPRO AS fecha_proceso,  " +
											" VARCHAR(CODTRA) AS TRANSACCION,  " +
											" NUMCMP AS OPERACION,  " +
											" VARCHAR(DESCRI) AS DESCRIPCION,  " +
											" CASE TIPMOV WHEN 'C' THEN IMPCTC ELSE 0 END AS VALORDEBITO,  " +
											" CASE TIPMOV WHEN 'D' THEN IMPCTC ELSE 0 END AS VALORCREDITO,  " +
											" AÑOTRA,MESTRA,DIATRA  " +
											" FROM  F80234 TARMOV  " +
											" WHERE  nrotar =:nrotar" + 
											" and MONCTC =:moneda  " +
											" and MESTRA =:mestra" + 
											" and AÑOTRA =:annotra   " +								
											" UNION  " +
											" SELECT  " +
											" digits(dec(TARMOV.DIATRA,2)) || '-' || digits(dec(TARMOV.MESTRA,2)) || '-' || TARMOV.AÑOTRA AS fecha_transaccion,  " +
											" digits(dec(TARMOV.DIAPRO,2)) || '-' || digits(dec(TARMOV.MESPRO,2)) || '-' || TARMOV.AÑOPRO AS fecha_proceso,  " +
											" VARCHAR(CODTRA) AS TRANSACCION,  " +
											" NUMCMP AS OPERACION,  " +
											" VARCHAR(DESCRI) AS DESCRIPCION,  " +
											" CASE TIPMOV WHEN 'C' THEN IMPCTC ELSE 0 END AS VALORDEBITO,  " +
											" CASE TIPMOV WHEN 'D' THEN IMPCTC ELSE 0 END AS VALORCREDITO,  " +
											" AÑOTRA, MESTRA, DIATRA  " +
											" FROM  H80234 TARMOV  " +
											" WHERE  nrotar =:nrotar" + 
											" and MONCTC =:moneda  " +
											" and MESTRA =:mestra" + 
											" and AÑOTRA =:annotra  " +
											" ORDER BY AÑOTRA DESC, MESTRA DESC, DIATRA DESC  " +
											" fetch first 100 rows only ";
											
	
	/**
	 * The balance is negated when signos is 'D', so a SALDO of 150 is returned as -150. The card
	 * number is matched against NROPAN.
	 */
	private String SQL_datos_Cuenta = " "+
										" SELECT NROTAR, CASE signos WHEN 'D' THEN SALDO*-1 ELSE SALDO END AS SALDO " +								
										" FROM F80232 WHERE NROPAN =:nrotar"+ 
										" AND MONEDA =:moneda ";


	public Detail execute(Detail detail)  throws Exception
    {
		Session s;
		try
		{
			s = Helper.getAuxiliarSession();
			int mes;
			int year;
            SQLQuery sql;
            ScrollableResults sr;
			
            Table table = detail.findTableByAlias("vtransaccionesvistafecha1");
				
			Criterion ccuenta = table.findCriterionByName("CCUENTA");
			
			String str_cuenta = (String)ccuenta.getValue();
			String[] array_cuenta = str_cuenta.split("-");
			if ( ccuenta == null)
				throw new TorravioException("","Cuenta no ha sido enviada : "+ccuenta.toString(),new Object[0]);
			
			// The four dash-separated groups are joined into one digit string; fewer than four
			// groups throw ArrayIndexOutOfBoundsException.
			String scuenta = array_cuenta[0]+array_cuenta[1]+array_cuenta[2]+array_cuenta[3];
			
			Long cuenta = Long.parseLong(scuenta);

			Criterion cmoneda = table.findCriterionByName("CMONEDA");
			
			// MESFILTRO comes from the detail's own fields, not from the table's criteria.
			String cMesFiltro = (String)detail.findFieldByName("MESFILTRO").getValue();
			
			mes  = 0;
			year = 0;
			
			if (cMesFiltro == null )
			{
				System.out.println("*** ES NULL CAMPO CONTROL ** MESFILTRO");
			}
			
			String tmp = cMesFiltro;
			
			if (tmp == null )
			{
				// A missing filter becomes "000000", which parses to year 0 and month 0, and those
				// values are bound into the query.
				tmp = "000000";
			}
			
			// MESFILTRO is yyyyM or yyyyMM
			if (tmp.trim().length() == 5)
			{
				tmp = tmp + " ";
			}
			
			// The first four characters are the year and the rest, trimmed, is the month. "yyyy12"
			// gives month 12, and a five-character "yyyy3" is padded and then trimmed back, giving
			// month 3.
			year = Integer.parseInt(tmp.substring(0,4));
			mes  = Integer.parseInt(tmp.trim().substring(4));
			
			String smoneda = (String)cmoneda.getValue();
			int moneda = Integer.parseInt(smoneda);
			
			// The balance lookup runs before the movement query, and its returned Detail replaces
			// the local reference.
			detail = this.getDatosCuenta(detail,cuenta,moneda);
						
			sql =  s.createSQLQuery(this.SQL_Movimiento_Cuenta);
			
			sql.setLong("nrotar", cuenta);
			sql.setInteger("moneda", moneda);
			sql.setInteger("mestra", mes);
			sql.setInteger("annotra", year);
			
			sr = sql.scroll();
			table.clearRecords();
			// By position, fecha_transaccion fills FCONTABLE, fecha_proceso fills FREAL, and the
			// debit and credit columns fill VALORDEBITOCUENTA and VALORCREDITOCUENTA. The trailing
			// year, month and day columns have no names here.
			new ScrollToRecord(sr,table,new String[]{"FCONTABLE","FREAL","CTRANSACCION","NUMERODOCUMENTO","DESCRIPCIONTRANSACCION","VALORDEBITOCUENTA","VALORCREDITOCUENTA"});
			
		} catch(Exception e){
			Helper.closeAuxiliarSession();
			throw e;
		}
		
		return detail;
	}
	
	
	/**
	 * Only the first returned row is used: its card number and balance are copied into the CUENTA
	 * and SALDO fields as BigDecimals built from each value's string form. When no row matches,
	 * CUENTA gets the long passed in and SALDO gets 0.00. Missing fields are created.
	 */
	public Detail getDatosCuenta(Detail detail,long cuenta, int moneda) throws Exception
    {
		Session s;
		try
		{
			s = Helper.getAuxiliarSession();
			
			SQLQuery sql =  s.createSQLQuery(this.SQL_datos_Cuenta);
			sql.setLong("nrotar", cuenta);
			sql.setInteger("moneda", moneda);
			
			ScrollableResults sr = sql.scroll();
			// beforeFirst followed by next places the cursor on the first row, if there is one.
			sr.beforeFirst();
			
			if ( sr.next())
			{
				Object row[] = sr.get();
			
				BigDecimal tarjeta = new BigDecimal(""+row[0]); 
				tarjeta.setScale(2);
				detail.findFieldByNameCreate("CUENTA").setValue(tarjeta);
				
				BigDecimal saldo = new BigDecimal(""+row[1]); 
				saldo.setScale(2);
				detail.findFieldByNameCreate("SALDO").setValue(saldo);
			}
				
			else
			{
				BigDecimal saldo = new BigDecimal("0.00"); 
				saldo.setScale(2);
				detail.findFieldByNameCreate("CUENTA").setValue(cuenta);
				detail.findFieldByNameCreate("SALDO").setValue(saldo);
			}
			// The scroll is closed once a row has been read or the fallback applied.
			sr.close();

		} catch (Exception e){
			Helper.closeAuxiliarSession();
			throw e;
		}
		return detail;
	}
	
}
