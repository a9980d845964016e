/*
 * Looks up payment services of type P and, through separate public methods, the contracts, pending
 * payment records and fee entries of a chosen service and client. Each lookup gets the auxiliary
 * Hibernate session, binds values from named criteria of a table in the Detail, and scrolls a
 * native SQL query. It then replaces that table's records with the rows, mapped to the listed
 * field names. execute reaches only obtenServicios, and only when the Detail has a TSERVICIOS
 * table; obtenContratos, obtenObligaciones and obtenTasas all read and fill TTRANSACCIONCONPAGOS.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class ServiceTellerQueryPayOrder extends QueryCommand {

    /**
     * The concept code joins INDIBD, CODCLI padded to nine digits (42 becomes 000000042) and
     * CODSER. The inner select exists so the outer WHERE can apply LIKE to the computed CCONCEPTO
     * and DESCRIPCION aliases, and ORDER BY 1 sorts on the concept code.
     */
    private static final String SQL_SERVICIOS=" SELECT * FROM (" +
    		"    SELECT" +
    		"        SERVICIO.INDIBD || digits(dec(SERVICIO.CODCLI,9)) || SERVICIO.CODSER CCONCEPTO," +
    		"        Varchar(TRIM(servicio.desser)) DESCRIPCION" +
    		"     FROM f3802 servicio" +
    		"    WHERE TIPSER IN ('P') " +
    		" ) TEMP " +
    		" WHERE TEMP.CCONCEPTO LIKE :pconcepto " +
    		" AND TEMP.DESCRIPCION LIKE :pdescripcion " +
            " ORDER BY 1 ";
    /**
     * Matches service and client exactly; GROUP BY on both selected columns returns each contract
     * number and name pair once.
     */
    private static final String SQL_CONTRATOS=" SELECT VARCHAR(PAGOS.NUMCON) NUMCON, VARCHAR(PAGOS.NOMCON) NOMCON " +
    		" FROM F3820 PAGOS " +
    		" WHERE ESTPRC >= 0 " +
    		"   AND CODSER = :codser " +
    		"   AND CODCLI = :codcli " +
            " GROUP BY PAGOS.NUMCON, PAGOS.NOMCON ";

    /**
     * Lists the receipts of one contract; a MONREC of 1 shows as S/. and any other value as US$.
     */
    private static final String SQL_OBLIGACIONES_PAGO=" SELECT VARCHAR(PAGOS.NROREC) NROREC, VARCHAR(PAGOS.NOMCON) NOMCON, PAGOS.IMPORT, (CASE WHEN PAGOS.MONREC=1 THEN 'S/.' ELSE 'US$' END) AS MONREC " +
    		" FROM F3820 PAGOS " +
    		" WHERE ESTPRC >= 0 " +
    		"   AND CODSER = :codser " +
    		"   AND CODCLI = :codcli " +
    		"   AND NUMCON = :numcon ";

    /**
     * Service and client are matched exactly, while fee code and description take the prefix
     * patterns built in obtenTasas.
     */
    private static final String SQL_TASAS=" SELECT CODCLI,VARCHAR(CODSER),VARCHAR(CODTAR),VARCHAR(DESTAR),MTFIJO " +
            "  FROM F3805 TASAS " +
    		" WHERE " +
    		"   CODSER = :codser " +
    		"   AND CODCLI = :codcli " +
			"   AND CODTAR LIKE :codtar AND DESTAR LIKE :destar  " ;
    
	/**
	 * On any failure, including one rethrown by obtenServicios, the auxiliary session is closed
	 * and the exception passed on; without a TSERVICIOS table the detail comes back untouched.
	 */
	public Detail execute(Detail detail) throws Exception {
        try {
			System.out.println("***SERVICIOS-ORDENES PAGO***");
        	Table table=detail.findTableByName("TSERVICIOS");
			if(table!=null){
				obtenServicios(detail);
			}
            return detail;
        } catch (Exception e) {
        	System.out.println("***ROB.....***");
			Helper.closeAuxiliarSession();
            throw e;
        }
    }
    public Detail obtenServicios(Detail detail)throws Exception{
        try {
            Session s = Helper.getAuxiliarSession();

            Table table = detail.findTableByName("TSERVICIOS");

            SQLQuery sql = s.createSQLQuery(SQL_SERVICIOS);

            Integer page = table.getPageNumber();
            Integer recordperpage = table.getRequestedRecords();

            // Caps rows at one past the end of the requested page, so page 2 with 10 records per
            // page gives a limit of 21; a missing or non-positive page or size leaves the query
            // unlimited.
            if ((page != null) && (page.intValue() > 0) && (recordperpage != null) && (recordperpage.intValue() > 0)) {
                sql.setMaxResults(page * recordperpage + 1);
            }

            Criterion Cnconcepto= table.findCriterionByName("CSERVICIO");
			
            String concepto = Cnconcepto == null ? null : BeanManager.convertObject(Cnconcepto.getValue(), String.class);
            // des is only logged; the description filter below reads the CDESCRIPCION criterion
            // instead.
            String des = table.findCriterionByName("DESCRIPCION") == null ? null : BeanManager.convertObject(table.findCriterionByName("DESCRIPCION").getValue(),String.class);
            System.out.println("***concepto:"+concepto);
            System.out.println("***DESCRIP:"+des);
			if (Cnconcepto!=null){
				concepto = BeanManager.convertObject(Cnconcepto.getValue(), String.class);
				if (concepto!=null){
		            // Any % in the input is removed and one trailing % added, so the filter is a
		            // prefix match: 12%3 becomes 123%. A missing criterion or value binds a bare %
		            // that matches every code.
		            concepto = concepto.replaceAll("%", "");
		            sql.setString("pconcepto", concepto + "%");
				}
				else{
					sql.setString("pconcepto", "%");
				}
			}
			else{
				sql.setString("pconcepto", "%");
			}

		  	Criterion Cndescripcion = table.findCriterionByName("CDESCRIPCION");
		
		  	if (Cndescripcion!=null){
			  	String cdescripcion = BeanManager.convertObject(Cndescripcion.getValue(), String.class);
				if (cdescripcion!=null){
				  	// Same prefix rule as the concept code, applied to the trimmed description.
				  	cdescripcion = cdescripcion.replaceAll("%", "");
					sql.setString("pdescripcion", cdescripcion + "%");
				}
				else{
					sql.setString("pdescripcion","%");
				}
		  	}
		  	else{
				sql.setString("pdescripcion", "%");
		  	}

			ScrollableResults sr = sql.scroll();
			// Records are cleared only after the query has opened, so a failing query leaves the
			// previous rows in place; ScrollToRecord then copies the two selected columns into
			// CSERVICIO and DESCRIPCION in that order.
			table.clearRecords();
            new ScrollToRecord(sr, table, new String[] {"CSERVICIO", "DESCRIPCION"});            
 
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return detail;
    }
    /**
     * Fetches the contracts of one service and client from the CSERVICIO and CODCLI criteria.
     * Exceptions are printed and not passed on, so the caller gets the detail back.
     */
    public Detail obtenContratos(Detail detail)throws Exception{
        try {
            Session s = Helper.getAuxiliarSession();

            SQLQuery sql = s.createSQLQuery(SQL_CONTRATOS);

			Table table=detail.findTableByName("TTRANSACCIONCONPAGOS");
			
			Criterion Cnservicio= table.findCriterionByName("CSERVICIO");
            String codser = BeanManager.convertObject(Cnservicio.getValue(), String.class);
            System.out.println("***CSERVICIO:"+codser);
            if (Cnservicio!=null){
				if (codser!=null){
					// Percent signs are stripped but none is appended, because the column is
					// compared with =; a missing value binds an empty string.
					codser = codser.replaceAll("%", "");
		            sql.setString("codser", codser);
				}
				else{
					sql.setString("codser", "");
				}
			}
			else{
				sql.setString("codser", "");
			}
            Criterion Cncliente= table.findCriterionByName("CODCLI");
            String codcli = BeanManager.convertObject(Cncliente.getValue(), String.class);
            System.out.println("***CODCLI:"+codcli);
            if (Cncliente!=null){
				if (codcli!=null){
					// A missing client code binds 0 rather than an empty string.
					codcli = codcli.replaceAll("%", "");
					sql.setString("codcli", codcli);
				}
				else{
					sql.setString("codcli", "0");
				}
			}
			else{
				sql.setString("codcli", "0");
			}

			ScrollableResults sr = sql.scroll();
			table.clearRecords();
            new ScrollToRecord(sr, table, new String[] {"NUMCON", "NOMCON"});
            
 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Fetches the payment records of one contract, keyed by the CSERVICIO, CODCLI and NUMCON
     * criteria; failures are printed and the detail returned without rethrowing.
     */
    public Detail obtenObligaciones(Detail detail)throws Exception{
        try {
            Session s = Helper.getAuxiliarSession();

            SQLQuery sql = s.createSQLQuery(SQL_OBLIGACIONES_PAGO);

			Table table=detail.findTableByName("TTRANSACCIONCONPAGOS");
			
			Criterion Cnservicio= table.findCriterionByName("CSERVICIO");
            String codser = BeanManager.convertObject(Cnservicio.getValue(), String.class);
			if (Cnservicio!=null){
				if (codser!=null){
					codser = codser.replaceAll("%", "");
		            sql.setString("codser", codser);
				}
				else{
					sql.setString("codser", "");
				}
			}
			else{
				sql.setString("codser", "");
			}
            Criterion Cncliente= table.findCriterionByName("CODCLI");
            String codcli = BeanManager.convertObject(Cncliente.getValue(), String.class);
            if (Cncliente!=null){
				if (codcli!=null){
					codcli = codcli.replaceAll("%", "");
					sql.setString("codcli", codcli);
				}
				else{
					sql.setString("codcli", "0");
				}
			}
			else{
				sql.setString("codcli", "0");
			}
            Criterion Cncontrato= table.findCriterionByName("NUMCON");
            String numcon = BeanManager.convertObject(Cncontrato.getValue(), String.class);
            if (Cncontrato!=null){
				if (numcon!=null){
					// The contract number follows the service code rule: an exact match with %
					// stripped, and an empty string when missing.
					numcon = numcon.replaceAll("%", "");
					sql.setString("numcon", numcon);
				}
				else{
					sql.setString("numcon", "");
				}
			}
			else{
				sql.setString("numcon", "");
			}
			
			ScrollableResults sr = sql.scroll();
			table.clearRecords();
            // These names must follow the select order: receipt number, contract name, amount and
            // currency symbol.
            new ScrollToRecord(sr, table, new String[] {"NROREC", "NOMCON", "IMPORT","MONREC"});
            
 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
    /**
     * Fetches fee entries of one service and client, narrowed by optional CODTAR and DESTAR
     * prefixes; failures are printed, not rethrown.
     */
    public Detail obtenTasas(Detail detail)throws Exception{
        try {
            Session s = Helper.getAuxiliarSession();

            SQLQuery sql = s.createSQLQuery(SQL_TASAS);

			Table table=detail.findTableByName("TTRANSACCIONCONPAGOS");
			
			Criterion Cnservicio= table.findCriterionByName("CSERVICIO");
            String codser = BeanManager.convertObject(Cnservicio.getValue(), String.class);
            System.out.println("***CSERVICIO:"+codser);
            if (Cnservicio!=null){
				if (codser!=null){
					codser = codser.replaceAll("%", "");
		            sql.setString("codser", codser);
				}
				else{
					// Unlike obtenContratos and obtenObligaciones, a missing service code binds 0
					// here rather than an empty string.
					sql.setString("codser", "0");
				}
			}
			else{
				sql.setString("codser", "0");
			}
            Criterion Cncliente= table.findCriterionByName("CODCLI");
            String codcli = BeanManager.convertObject(Cncliente.getValue(), String.class);
            System.out.println("***codcli:"+codcli);
            if (Cncliente!=null){
				if (codcli!=null){
					codcli = codcli.replaceAll("%", "");
					sql.setString("codcli", codcli);
				}
				else{
					sql.setString("codcli", "0");
				}
			}
			else{
				sql.setString("codcli", "0");
			}

			Criterion CnCODTAR= table.findCriterionByName("CODTAR");
            String CODTAR = BeanManager.convertObject(CnCODTAR.getValue(), String.class);
            System.out.println("***CODTAR:"+CODTAR);
            if (CnCODTAR!=null){
				if (CODTAR!=null){
					CODTAR = CODTAR.replaceAll("%", "");
					// Fee code and description use the prefix rule of obtenServicios: % stripped
					// and one appended, or a bare % when missing.
					sql.setString("codtar", CODTAR + "%");
				}
				else{
					sql.setString("codtar", "%");
				}
			}
			else{
				sql.setString("codtar", "%");
			}
            Criterion CnDESTAR= table.findCriterionByName("DESTAR");
            String DESTAR = BeanManager.convertObject(CnDESTAR.getValue(), String.class);
            System.out.println("***DESTAR:"+DESTAR);
            if (CnDESTAR!=null){
				if (DESTAR!=null){
					DESTAR = DESTAR.replaceAll("%", "");
					sql.setString("destar", DESTAR + "%");
				}
				else{
					sql.setString("destar", "%");
				}
			}
			else{
				sql.setString("destar", "%");
			}

			
			ScrollableResults sr = sql.scroll();
			table.clearRecords();
            // The five names follow the select order of SQL_TASAS.
            new ScrollToRecord(sr, table, new String[] {"CODCLI", "CODSER","CODTAR","DESTAR","MTFIJO"});
            
 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

}
