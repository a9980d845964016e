/*
 * Searches transfer records joined with their detail rows using native SQL and loads the matches
 * into the detail's transfer table. execute runs the search only when a table named
 * TGIROSTRANSFERENCIASAUTORIZADO is present. obtenTransaccion then finds the table by the alias
 * "girostransferencia" and binds each named parameter from that table's criteria, using the "%"
 * wildcard when a criterion or its value is missing. It scrolls the result rows into the table
 * through ScrollToPage. On failure the exception is printed and rethrown, and execute closes the
 * auxiliary session before passing it on.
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

public class TransferQueryToAnull extends QueryCommand {
	
	/**
	 * The inner select builds FDESDE as year-month-day text, padding month and day to two digits,
	 * so month 3 becomes "03". Because the outer WHERE filters on the derived FDESDE and CMONEDA
	 * columns, the select is wrapped in a subquery. Currency codes other than 1 or 2 give a null
	 * CMONEDA, which never satisfies the LIKE.
	 */
	private static final String SQL_TRANSFERENCIA=" SELECT * FROM (" +
    "    SELECT TRANSF.REFERE CLAVE, DET.TIPDOC, trim(VARCHAR(DOCUME))," +
    "        TRANSF.AÑOGIR||'-'||DIGITS(DEC(TRANSF.MESGIR,2))||'-'||DIGITS(DEC(TRANSF.DIAGIR,2)) FDESDE," +
    "        trim(VARCHAR(TRANSF.BENEFI)) NOMBREBENEFICIARIO, TRANSF.MONTO," +
    "        CASE WHEN (TRANSF.MONEDA= 1 ) THEN 'S/.' " +
    "           WHEN (TRANSF.MONEDA= 2 ) THEN 'USD'" +
    "        END CMONEDA," +
    "        TRANSF.PLAZA CSUCURSAL , TRANSF.REFERE SGIROTRANSFERENCIA" +
    "    FROM F3201 AS TRANSF, F2499 DET" +
    "    WHERE TRANSF.tipreg = 6" +
    "        AND DET.TRANSA IN (8820)" +
    "        AND TRANSF.estado = 0" +
    "        AND TRANSF.REFERE = DET.REFERE" +
    "        AND TRANSF.REFERE LIKE :crefere" +
    "        AND TRANSF.BENEFI LIKE :cbeneficiario" +
    "        AND TRANSF.MONTO LIKE :cmonto" +
    "        AND DOCUME LIKE :cidentificacion"+
    "        AND TRANSF.UOCEMI = :uocemi" +
    "    ) TEMP" + 
    "  WHERE TEMP.FDESDE LIKE :cfecha" + 
    "    AND TEMP.CMONEDA LIKE :cmoneda ";	
	

    public Detail execute(Detail detail) throws Exception {
        try {
        	// This name lookup only decides whether to search; obtenTransaccion works on the table
        	// it finds by alias.
        	Table table= detail.findTableByName("TGIROSTRANSFERENCIASAUTORIZADO");
            if(table!=null)
            {	
              obtenTransaccion(detail);
            }
            return detail;
        }catch(Exception e){
			// The auxiliary session is closed before rethrowing, so the caller still receives the
			// original exception.
			Helper.closeAuxiliarSession();
			throw e;
		}
    }

	public Detail obtenTransaccion(Detail detail) throws Exception {
		try {
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_TRANSFERENCIA);

			Table table = detail.findTableByAlias("girostransferencia");

			Criterion Crreferencia = table.findCriterionByName("CLAVE");
			Criterion Crfecha = table.findCriterionByName("FDESDE");
			Criterion Crbeneficiario = table
					.findCriterionByName("NOMBREBENEFICIARIO");
			Criterion Crmonto = table.findCriterionByName("MONTO");
			Criterion Crmoneda = table.findCriterionByName("CMONEDA");
			Criterion CrIdentificacion = table
					.findCriterionByName("IDENTIFICACIONBENEFICIARIO");
			String[] monto = null;
			
			if (Crreferencia != null) {
				// The reference is bound with no wildcard appended, so LIKE matches only that
				// exact text.
				Long crefere = BeanManager.convertObject(Crreferencia
						.getValue(), Long.class);
				if(crefere != null)
					sql.setString("crefere", crefere.toString());
				else
					sql.setString("crefere", "%");
			} else
				sql.setString("crefere", "%");

			if (Crfecha != null) {
				String cfecha = BeanManager.convertObject(Crfecha
						.getValue(), String.class);
				if(cfecha != null)
					sql.setString("cfecha", cfecha);
				else
					sql.setString("cfecha", "%");
			} else
				sql.setString("cfecha", "%");
						
			if (Crbeneficiario != null) {
				String cbeneficiario = BeanManager.convertObject(
						Crbeneficiario.getValue(), String.class);
				// The beneficiary and identification values get a trailing "%" and therefore match
				// as prefixes.
				if(cbeneficiario != null)
					sql.setString("cbeneficiario", cbeneficiario + "%");
				else
					sql.setString("cbeneficiario", "%");
			} else
				sql.setString("cbeneficiario", "%");			

			if (Crmonto != null) {
				String cmonto = BeanManager.convertObject(Crmonto
						.getValue(), String.class);
				if(cmonto != null)
					sql.setString("cmonto", cmonto);
				else
					sql.setString("cmonto", "%");
			}
			
			if (Crmonto != null) {
				String cmontoOriginal = BeanManager.convertObject(Crmonto
						.getValue(), String.class);
				if(cmontoOriginal != null)		
				{
					String nuevoMonto;
					// The amount block below is what binds cmonto whenever the criterion exists.
					// Worked example: "1,250.5" loses its comma to give "1250.5", splits into
					// "1250" and "5", and the one-digit decimal part gives "1250.50".
					String cmonto = cmontoOriginal.replace(",","");
					monto = cmonto.split("\\.");
					// Normalize the amount to two decimal places
					if(monto.length <= 1){
				 		// A value with no decimal point, such as "300", becomes "300.00". Values
				 		// with two or more decimals are bound unchanged, and no wildcard is added.
				 		nuevoMonto = monto[0]+".00";
				 	}else if(monto[1].length() == 1){
				 		nuevoMonto = cmonto+"0";
				 	}else{
				 		nuevoMonto = cmonto;
				 	}				 
					sql.setString("cmonto", nuevoMonto);
				}
				else
					sql.setString("cmonto", "%");
			} else
				sql.setString("cmonto", "%");
			
			if (CrIdentificacion != null) {
				String cidentificacion = BeanManager.convertObject(
						CrIdentificacion.getValue(), String.class);
				if(cidentificacion != null)
					sql.setString("cidentificacion", cidentificacion + "%");
				else
					sql.setString("cidentificacion", "%");
			} else
				sql.setString("cidentificacion", "%");		
			
			if (Crmoneda != null) {
				String cmoneda = BeanManager.convertObject(Crmoneda
						.getValue(), String.class);
				if(cmoneda != null)
					sql.setString("cmoneda", cmoneda);
				else
					sql.setString("cmoneda", "%");
			} else
				sql.setString("cmoneda", "%");					

			// The area is bound to uocemi and restricts the results to that UOCEMI value.
			String uocemi = detail.getArea();
			detail.getOriginbranch();
			Integer csucursal = detail.getOriginbranch();

			// The origin branch is only checked for null here and is never bound to the query.
			if (csucursal == null)
				throw new TorravioException("", "", new Object[0]);

			sql.setString("uocemi", uocemi);
			
            ScrollableResults sr = sql.scroll();
	    	// Existing records are cleared before loading. The nine names follow the order of the
	    	// select's nine columns.
	    	table.clearRecords();
	    	new ScrollToPage(sr,table,new String[] { "CLAVE", "CTIPOIDENTIFICACION",
					"IDENTIFICACIONBENEFICIARIO", "FDESDE",
					"NOMBREBENEFICIARIO", "MONTO", "CMONEDA", "CSUCURSAL", "SGIROTRANSFERENCIAAUTORIZADO" });			
		} catch (Exception e) {
			// The exception is rethrown after printing, so execute's handler still closes the
			// session.
			e.printStackTrace();
			throw e;
		}
		return detail;
	}
}
