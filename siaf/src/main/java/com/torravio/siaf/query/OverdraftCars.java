/*
 * Checks a customer against several credit conditions and writes the verdicts into the same
 * Detail. executeNormal first runs five database lookups, each adding fields such as DBO,
 * CALIFICACIONBANCO, CODIGOSBS, the SBS percentages and two counts. It then runs three evaluations
 * that read those fields and add CAR_CAL_BANCOSBS, CAR_DBO and CAR_DEUDAS_CREDITOS. Each lookup
 * installs a new auxiliary session from HbSessionAuxiliar through Helper before querying and reads
 * at most the first row. The order matters, because later steps read fields that earlier ones add.
 * executeReverse leaves the Detail unchanged.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSessionAuxiliar;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class OverdraftCars extends MaintenanceCommand {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Default DBO and CALIFICACIONBANCO value when the lookup finds no row; the evaluations then
	 * treat it as a failing value.
	 */
	private String mensaje1 = "DBO NO ENCONTRADO";
	private String mensaje2 = "CODIGO DE PERSONA NO INGRESADO";
	private String mensaje3 = "CALIFICACION SBS NO ENCONTRADA";
	private String mensaje4 = "DEUDA(S) VENCIDA(S)";
	/**
	 * Name of the Detail field that holds the customer code used by every customer lookup.
	 */
	public String cpersona="CPERSONA";
	private String parametro1 = "cpersona";
	/**
	 * Starting value of the five SBS percentages when no SBS row exists.
	 */
	private String cero = "0.00";
	
	/**
	 * First argument passed to every TorravioException built here, alongside one of the message
	 * texts.
	 */
	private String msg = "<*>";
	/**
	 * Reads active rows (ESTADO = 0) of F6043 for the customer, with the grade's description from
	 * F0901 table 876. Codes are compared as VARCHAR so the string parameter binds.
	 */
	private String sqlDeuBajoObservacion = " " +
			" SELECT VARCHAR(DBO.GRADBO) AS CALBANCO,  " +
			" VARCHAR((SELECT F9.DESLAR FROM F0901 F9   " +
			" WHERE F9.DIGIDE=876   " +
			" AND VARCHAR(F9.CODTAB) = VARCHAR(DBO.GRADBO))) AS DESCRIPCIONDBO   " +
			" FROM F6043 DBO   " +
			" WHERE DBO.ESTADO = 0   " +
			" AND VARCHAR(DBO.CODCLI) = :cpersona ";
	
	/**
	 * Reads the customer's bank rating, its description from F0901 table 121 (matched on the
	 * second character of CODTAB) and the SBS debtor code that calificacionSBS needs next.
	 */
	private String sqlCalifBanco = 
			" SELECT  varchar(PER.CLACRE) as CALIFICACIONBANCO,  " +
			" VARCHAR((SELECT F9.DESLAR FROM F0901 F9  " +
			" WHERE F9.DIGIDE = 121  " +
			" AND VARCHAR(substr( F9.CODTAB,2,1))  = varchar(PER.CLACRE))) AS DESCRIPCIONCALIFICACION, " +
			"VARCHAR(PER.CODSBS) AS CODIGOSBS  " +
			" FROM F5101 PER  " +
			" WHERE VARCHAR(PER.CODCLI) = :cpersona ";
	
	/**
	 * The report date is assembled from year, month and day columns. ORDER BY 1 DESC puts the
	 * newest report first, so the single row read later is the latest one.
	 */
	private String sqlCalifSBS = 
			" SELECT    TEMP.FECHA,TEMP.CODIGOSBS,TEMP.NORMAL,   " +
			" TEMP.CPP,TEMP.DEFICIENTE,TEMP.DUDOSO,  " +
			" TEMP.PERDIDA,TEMP.TIPOPERSONA,TEMP.NOMBREDEUDOR" +
			" FROM  " +
			" (  " +
			" SELECT   " +
			" DATE(SBS.A\u00d1OREP || '-' || SBS.MESREP  || '-' || SBS.DIAREP) AS FECHA,  " +
			" (SBS.CODDEU) AS CODIGOSBS,  " +
			" DECIMAL(SBS.PORCA0,5,2) AS NORMAL,  " +
			" DECIMAL(SBS.PORCA1,5,2) AS CPP,  " +
			" DECIMAL(SBS.PORCA2,5,2) AS DEFICIENTE,  " +
			" DECIMAL(SBS.PORCA3,5,2) AS DUDOSO,  " +
			" DECIMAL(SBS.PORCA4,5,2) AS PERDIDA,  " +
			" (VARCHAR(SBS.TIPPER)) AS TIPOPERSONA,  " +
			" (VARCHAR(TRIM(SBS.NOMDEU))) AS NOMBREDEUDOR   " +
			" FROM F5810 SBS   " +
			" WHERE VARCHAR (SBS.CODDEU) = :coddeudorsbs  " +
			" ) TEMP  " +
			" ORDER BY 1 DESC " +
			" ";
	
	/**
	 * Counts the customer's F6002 rows with POSCLA 2 and POSSCL above 1; the count is stored as
	 * CANTDEUVENCIDAS.
	 */
	private String sqlDeudaVencida = " SELECT COUNT(*) FROM F6002 creven " +
			" where creven.POSCLA = 2  " +
			" and creven.POSSCL > 1  " +       
			" and varchar(creven.CODCLI) = :cpersona ";
	
	/**
	 * Same table and class as the previous count but filtered on POSPRO 11; the count is stored as
	 * CANTCREDXLIQUIDAR.
	 */
	private String sqlCredito = " SELECT COUNT(*) FROM F6002 creven " +
			" where creven.POSCLA = 2 " +
			" and creven.POSPRO = 11  " +
			" and varchar(creven.CODCLI) = :cpersona ";
	
	
	/**
	 * Gives OK only when the bank rating is exactly "0" and no non-normal SBS percentage is
	 * positive. For example, CPP 0.00 with DEFICIENTE 1.50 gives sbs "2" and therefore NO CUMPLE.
	 * A missing rating becomes "", and the mensaje1 default also fails the check.
	 */
	private void evaluacionBancoSBS (Detail detail){
		BigDecimal cpp=new BigDecimal("0");
		BigDecimal deficiente=new BigDecimal("0");
		BigDecimal dudoso=new BigDecimal("0");
		BigDecimal perdida=new BigDecimal("0");
		String calbanco="";
		String mensaje = "OK";
		String sbs = "";
		try {
			calbanco = detail.findFieldByName("CALIFICACIONBANCO").getValue().toString();
		} catch (Exception e) {
			calbanco = "";
		}
		
		// No try here, so CPP, DEFICIENTE, DUDOSO and PERDIDA must already be in the Detail;
		// calificacionSBS adds them.
		cpp=BeanManager.convertObject(detail.findFieldByName("CPP").getValue().toString(), BigDecimal.class);
		deficiente=BeanManager.convertObject(detail.findFieldByName("DEFICIENTE").getValue().toString(), BigDecimal.class);
		dudoso=BeanManager.convertObject(detail.findFieldByName("DUDOSO").getValue().toString(), BigDecimal.class);
		perdida=BeanManager.convertObject(detail.findFieldByName("PERDIDA").getValue().toString(), BigDecimal.class);
		sbs = "0";
		
		// worst SBS category with a positive percentage
		if(perdida.signum() > 0){
			sbs = "4";
		}else if(dudoso.signum() > 0){
			sbs = "3";
		}else if(deficiente.signum() > 0){
			sbs = "2";
		}else if(cpp.signum() > 0){
			sbs = "1";
		}
			
		if(calbanco.compareTo("0")==0 && sbs.compareTo("0")==0){
			mensaje = "OK";
		}else{
			mensaje = "NO CUMPLE";
		}
		detail.addField(new Field("CAR_CAL_BANCOSBS", mensaje));
	}
	
	/**
	 * Maps DBO "1" or "2" to OK and "3" or "4" to AUTORIZACION. Anything else, including a missing
	 * field and the mensaje1 default, stays ERROR.
	 */
	private void evaluacionDBO (Detail detail){
		String dbo= null;
		String mensaje = "ERROR";
		try {
			dbo = detail.findFieldByName("DBO").getValue().toString();
		} catch (Exception e) {
			dbo = null;
		}
		
		if(dbo!=null){
			if(dbo.compareTo("1")==0 || dbo.compareTo("2")==0){
				mensaje = "OK";
			}else if(dbo.compareTo("3")==0 || dbo.compareTo("4")==0){
				mensaje = "AUTORIZACION";
			}else{
				mensaje = "ERROR";
			}
		}			

		detail.addField(new Field("CAR_DBO", mensaje));
	}
	
	
	/**
	 * Order matters: the SBS lookup needs CODIGOSBS from calificacionBanco, and the three
	 * evaluations read fields added by all five lookups.
	 */
	public Detail executeNormal(Detail detail) throws Exception {
		deudorBajoObsercio(detail);
		calificacionBanco(detail);
		calificacionSBS(detail);
		deudaVencida(detail);
		creditoPorLiquidar(detail);			
		evaluacionBancoSBS(detail);
		evaluacionDBO (detail);
		evaluacionDeudaVconCreditxLiq(detail);
		return detail;
	}
	
	
	/**
	 * Overdue debts are checked before credits to liquidate, and only when both counts are zero is
	 * the verdict AUTORIZACION. Missing or non-numeric counts are treated as 0.
	 */
	private void evaluacionDeudaVconCreditxLiq (Detail detail){
		int cantdeudas=0;
		int cantcredxliq=0;
		String mensaje = "";
		
		try {
			cantdeudas = Integer.parseInt(detail.findFieldByName("CANTDEUVENCIDAS").getValue().toString());
		} catch (Exception e) {
			cantdeudas = 0;
		}
		
		try {
			cantcredxliq =Integer.parseInt(detail.findFieldByName("CANTCREDXLIQUIDAR").getValue().toString());
		} catch (Exception e) {
			cantcredxliq = 0;
		}
		
		if(cantdeudas > 0){
			mensaje = "NO CUMPLE";

		}else if(cantcredxliq > 0){

			mensaje = "NO CUMPLE ";
		}else{

			mensaje = "AUTORIZACION";
		}
		

		detail.addField(new Field("CAR_DEUDAS_CREDITOS", mensaje));
	}
	
	
	/**
	 * A missing customer code aborts the whole run with mensaje2. With no matching row, DBO keeps
	 * mensaje1 and DESCDBO is null.
	 */
	private Detail deudorBajoObsercio(Detail detail) throws Exception {
		
		// The fresh session is installed as the auxiliary one before it is fetched, so each lookup
		// queries through its own session.
		Helper.setAuxiliarSession(HbSessionAuxiliar.getInstance().getSession());
		Session s;
		s = Helper.getAuxiliarSession();
		SQLQuery sql = s.createSQLQuery(sqlDeuBajoObservacion);
		
		String persona = null;
		String dbo = mensaje1;
		String descdbo = null;
		
		try {
			persona = detail.findFieldByName(cpersona).getValue().toString();
		} catch (Exception e) {
			persona = null;
			throw new TorravioException(msg, mensaje2, new Object[0]);
		}
		sql.setString(parametro1, BeanManager.convertObject(persona, String.class));
		
		ScrollableResults sr = sql.scroll();
		if(sr.next()){
			dbo = BeanManager.convertObject(sr.get(0),String.class);
			descdbo = BeanManager.convertObject(sr.get(1),String.class);
		}
		
		Field field1 = new Field("DBO", dbo);
		Field field2 = new Field("DESCDBO", descdbo);
		detail.addField(field1);
		detail.addField(field2);
		
		Helper.closeAuxiliarSession();

		
		return detail;
	}
	
	/**
	 * With no matching row, CALIFICACIONBANCO keeps mensaje1 while the description and CODIGOSBS
	 * fields are added with null values.
	 */
	private Detail calificacionBanco(Detail detail) throws Exception {
		
		Helper.setAuxiliarSession(HbSessionAuxiliar.getInstance().getSession());
		Session s;
		s = Helper.getAuxiliarSession();
		SQLQuery sql = s.createSQLQuery(sqlCalifBanco);
		
		String persona = null;
		String calbanco = mensaje1;
		String desbanco = null;
		String codsbs = null;
		
		try {
			persona = detail.findFieldByName(cpersona).getValue().toString();
		} catch (Exception e) {
			persona = null;
			new TorravioException(msg, mensaje2, new Object[0]);
		}
		sql.setString(parametro1, BeanManager.convertObject(persona, String.class));
		
		ScrollableResults sr = sql.scroll();
		if(sr.next()){
			calbanco = BeanManager.convertObject(sr.get(0),String.class);
			desbanco = BeanManager.convertObject(sr.get(1),String.class);
			codsbs = BeanManager.convertObject(sr.get(2),String.class);
		}
		
		Field field1 = new Field("CALIFICACIONBANCO", calbanco);
		Field field2 = new Field("DESCCALIFICACIONBANCO", desbanco);
		Field field3 = new Field("CODIGOSBS", codsbs);
		detail.addField(field1);
		detail.addField(field2);
		detail.addField(field3);
		
		Helper.closeAuxiliarSession();

		
		return detail;
	}
	
	/**
	 * Reads the latest SBS report for the debtor code from calificacionBanco. If that field is
	 * missing or its value cannot be turned into text, mensaje3 is raised. With no report, all
	 * five percentages stay 0.00.
	 */
	private Detail calificacionSBS(Detail detail) throws Exception {
		
		Helper.setAuxiliarSession(HbSessionAuxiliar.getInstance().getSession());
		Session s;
		s = Helper.getAuxiliarSession();
		SQLQuery sql = s.createSQLQuery(sqlCalifSBS);
		
		String coddeudorsbs = null;
		BigDecimal normal=new BigDecimal(cero);
		BigDecimal cpp=new BigDecimal(cero);
		BigDecimal deficiente=new BigDecimal(cero);
		BigDecimal dudoso=new BigDecimal(cero);
		BigDecimal perdida=new BigDecimal(cero);
		
		try {
			try {
				coddeudorsbs = detail.findFieldByName("CODIGOSBS").getValue().toString();
			} catch (Exception e) {
				coddeudorsbs = null;
				throw new TorravioException(msg, mensaje3, new Object[0]);
			}
			sql.setString("coddeudorsbs", BeanManager.convertObject(coddeudorsbs, String.class));
			
			ScrollableResults sr = sql.scroll();
			if(sr.next()){
				// Indexes 2 to 6 skip FECHA and CODIGOSBS; the person type and debtor name columns
				// are not read.
				normal=BeanManager.convertObject(sr.get(2),BigDecimal.class);
				cpp=BeanManager.convertObject(sr.get(3),BigDecimal.class);				
				deficiente=BeanManager.convertObject(sr.get(4),BigDecimal.class);
				dudoso=BeanManager.convertObject(sr.get(5),BigDecimal.class);
				perdida=BeanManager.convertObject(sr.get(6),BigDecimal.class);			
			}
			
			Field field1 = new Field("NORMAL", normal);
			Field field2 = new Field("CPP", cpp);		
			Field field3 = new Field("DEFICIENTE", deficiente);
			Field field4 = new Field("DUDOSO", dudoso);
			Field field5 = new Field("PERDIDA", perdida);
			
			detail.addField(field1);
			detail.addField(field2);
			detail.addField(field3);
			detail.addField(field4);
			detail.addField(field5);
			
		} catch (Exception e) {
			// On any failure here the auxiliary session is closed before rethrowing.
			Helper.closeAuxiliarSession();
			throw e;
		}

		return detail;
	}	
	
	/**
	 * Stores the overdue-debt count as an Integer field, leaving 0 if no row comes back.
	 */
	private Detail deudaVencida(Detail detail) throws Exception {
		
		Helper.setAuxiliarSession(HbSessionAuxiliar.getInstance().getSession());
		Session s;
		s = Helper.getAuxiliarSession();
		SQLQuery sql = s.createSQLQuery(sqlDeudaVencida);
		
		String persona = null;
		int cant=0;
		
		try {
			persona = detail.findFieldByName(cpersona).getValue().toString();
		} catch (Exception e) {
			persona = null;
			new TorravioException(msg, mensaje4, new Object[0]);
		}
		sql.setString(parametro1, BeanManager.convertObject(persona, String.class));
		
		ScrollableResults sr = sql.scroll();
		if(sr.next()){
			// COUNT(*) yields one row, converted from the driver's numeric type to Integer.
			cant=BeanManager.convertObject(sr.get(0),Integer.class);
		}
		
		detail.addField(new Field("CANTDEUVENCIDAS", cant));
		
		Helper.closeAuxiliarSession();
		
		return detail;
	}
	
	/**
	 * Stores the count of credits to liquidate as CANTCREDXLIQUIDAR, defaulting to 0, the same way
	 * deudaVencida stores its count.
	 */
	private Detail creditoPorLiquidar(Detail detail) throws Exception {
		
		Helper.setAuxiliarSession(HbSessionAuxiliar.getInstance().getSession());
		Session s;
		s = Helper.getAuxiliarSession();
		SQLQuery sql = s.createSQLQuery(sqlCredito);
		
		String persona = null;
		int cant=0;
		
		try {
			persona = detail.findFieldByName(cpersona).getValue().toString();
		} catch (Exception e) {
			persona = null;
			new TorravioException(msg, mensaje4, new Object[0]);
		}
		sql.setString(parametro1, persona);
		
		ScrollableResults sr = sql.scroll();
		if(sr.next()){
			cant= BeanManager.convertObject(sr.get(0),Integer.class);
		}
		
		detail.addField(new Field("CANTCREDXLIQUIDAR", cant));
		
		Helper.closeAuxiliarSession();
		
		return detail;
	}

	/**
	 * No undo step exists for these checks; the Detail is returned as received.
	 */
	public Detail executeReverse(Detail detail) throws Exception {
		return detail;
	}

} // public class
