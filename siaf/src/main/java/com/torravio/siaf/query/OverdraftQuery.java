/*
 * Lists today's F6110 rows for one mapped user at the request's origin branch, with their buffer
 * message number, into the TEMPORAL table. execute first calls getUsuario, which turns the request
 * user into a mapped code kept in the usuario field. That code and the origin branch are bound
 * into the main query. Each result row then becomes a Record, with its transaction code translated
 * through a BalanceCashQuery.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class OverdraftQuery extends QueryCommand {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Turns each row's transaction code into the pair written to CODIGO and TRANSACCION.
	 */
	private BalanceCashQuery siafToFit = new BalanceCashQuery();
	
	/**
	 * Set by getUsuario and read by execute, so getUsuario must run before the query parameters
	 * are bound; it keeps its previous value (initially empty) when no mapping row is found.
	 */
	private String usuario = "";

	private static final String SQL_USUARIO_FIT_SIAF =
		
			" SELECT CODIGOUSUARIO FROM TMAPEOUSUARIOS " +   
			"   WHERE CUSUARIO = :usuari ";
	
	/**
	 * Only rows dated today by the database's CURRENT DATE with ESTADO 0, 1 or 2 are returned. The
	 * inner query keeps F2405 movements that have an MQPUT row in f3892 for the same agency, user,
	 * consecutive and date, which supplies FITNBR. CUENTA joins SERVIC, -0, MONEDA, - and a
	 * 7-digit account, so SERVIC 10, MONEDA 1, CUENTA 1234 gives 10-01-0001234. HORA pads a
	 * five-digit HORCON, so 93015 becomes 09:30:15, while 143005 becomes 14:30:05.
	 */
	private static final String SQL_SOBREGIRO =
		
			" SELECT SOB.SERVIC||'-0'||SOB.MONEDA||'-'|| DIGITS(DEC(SOB.CUENTA,7)) AS CUENTA, " +
			"   CASE SOB.MONEDA WHEN 1 THEN 'S/.' " +
			"       WHEN 2 THEN 'USD' " +
			"   END MONEDA, " +
			"   SOB.TRANSA TRANSACCION, " +
			"   SOB.REFERE DOCUMENTO, " +
			"   SOB.MONTO, " +
			"   CASE LENGTH(VARCHAR(SOB.HORCON)) " +
			"       WHEN 6 THEN SUBSTR(SOB.HORCON,1,2)||':'||SUBSTR(SOB.HORCON,3,2)||':'||SUBSTR(SOB.HORCON,5,2) " +
			"       ELSE '0'||SUBSTR(SOB.HORCON,1,1)||':'||SUBSTR(SOB.HORCON,2,2)||':'||SUBSTR(SOB.HORCON,4,2) " +
			"   END HORA, " +
			"   CASE SOB.ESTADO WHEN 1 THEN 'ACEPTADO' " +
			"       WHEN 2 THEN 'RECHAZADO' " +
			"       WHEN 0 THEN 'PENDIENTE' " +
			"       WHEN 3 THEN 'PAGADO' " +
			"       WHEN 4 THEN 'DIRECCIONADA' " +
			"   END ESTADO, " +
			"   varchar(TEMP.FITNBR), " +
			"\tTEMP.CONSEC " +
			" FROM ( " +
			"   SELECT MOV.ageusr, MOV.usuari, MOV.servic,MOV.moneda , MOV.cuenta ,MOV.TRANSA, " +
			" MOV.REFERE, MOV.A\u00d1OEMI,MOV.MESEMI,MOV.DIAEMI, MOV.MONTO, BUF.FITNBR, MOV.CONSEC " +
			"   FROM f3892 BUF, " +
			" F2405 MOV " +
			"   WHERE  MOV.AGEUSR = BUF.SIAAGE " +
			"       AND  MOV.USUARI = BUF.SIAUSU " +
			"   AND  MOV.CONSEC = BUF.SIACON " +
			"   AND MOV.AÑOEMI = BUF.AÑOLOG " +
			"   AND MOV.MESEMI = BUF.MESLOG " +
			"   AND MOV.DIAEMI = BUF.DIALOG " + 
			"   and BUF.OPERAC   = 'MQPUT' " +
			"   and MOV.usuari = :usuari " +  
			"  ) TEMP, " +
			"   F6110 SOB " + 
			" WHERE SOB.AGEUSR = :agenci " +
			" AND TEMP.AGEUSR = SOB.AGEUSR " +
			" AND TEMP.USUARI = SOB.USUARI " +
			" AND TEMP.TRANSA = SOB.TRANSA " +
			" AND TEMP.REFERE = SOB.REFERE " +
			" AND TEMP.AÑOEMI = SOB.AÑOEMI " +
			" AND TEMP.MESEMI = SOB.MESEMI " +
			" AND TEMP.DIAEMI = SOB.DIAEMI " +
			" AND SOB.AÑOEMI = YEAR(CURRENT DATE) " +
			" AND SOB.MESEMI = MONTH(CURRENT DATE) " +
			" AND SOB.DIAEMI = DAY(CURRENT DATE) " +
			" AND ESTADO IN (0,1,2) ";
	
	public Detail execute(Detail detail) throws Exception {
		try {
			
			this.getUsuario(detail);
			
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_SOBREGIRO);
			Table table = detail.findTableByName("TEMPORAL");
			Integer agenci = detail.getOriginbranch();
			
			if(this.usuario == null){
				throw new TorravioException("", "", new Object[]{});
			}
			
			sql.setString("usuari", this.usuario);
			sql.setInteger("agenci", agenci);
			
			ScrollableResults sr = sql.scroll();
			
			// Existing rows are dropped so the table holds only this run's result.
			table.clearRecords();
			
			while (sr.next()) {
				Object[] obj = sr.get();
				Record rec = new Record();
				// obj indexes follow the SELECT order: 0 CUENTA, 1 MONEDA, 2 TRANSACCION, 3
				// DOCUMENTO, 4 MONTO, 5 HORA, 6 ESTADO, 7 FITNBR, 8 CONSEC; reordering the query
				// shifts every field set below.
				final String transactionSiaf = BeanManager.convertObject(obj[2], String.class);
				// Only the first two entries of the returned array are used, for CODIGO and
				// TRANSACCION.
				final String[] fitData = this.siafToFit.getFitTransaction(detail, transactionSiaf);
				
				rec.findFieldByNameCreate("NUMEROMENSAJE").setValue(BeanManager.convertObject(obj[7], String.class));
				rec.findFieldByNameCreate("CODIGO").setValue(fitData[0]);
				rec.findFieldByNameCreate("TRANSACCION").setValue(fitData[1]);
				rec.findFieldByNameCreate("NROCUENTA").setValue(BeanManager.convertObject(obj[0],String.class));
				rec.findFieldByNameCreate("NRODOCUMENTO").setValue(BeanManager.convertObject(obj[3], String.class));
				rec.findFieldByNameCreate("MONEDA").setValue(BeanManager.convertObject(obj[1], String.class));
				rec.findFieldByNameCreate("IMPORTE").setValue(BeanManager.convertObject(obj[4], BigDecimal.class));
				rec.findFieldByNameCreate("HORA").setValue(BeanManager.convertObject(obj[5], String.class));
				rec.findFieldByNameCreate("ESTATUS").setValue(BeanManager.convertObject(obj[6], String.class));
				rec.findFieldByNameCreate("SAL_REVERSO").setValue(BeanManager.convertObject(obj[8], String.class));
	
				table.addRecord(rec);
			}
	
			return detail;
		} catch (Exception e) {
			// On any failure the auxiliary session is closed before the exception is rethrown
			// unchanged.
			Helper.closeAuxiliarSession();
			throw e;
		}
	}
		
	/**
	 * Reads TMAPEOUSUARIOS through Helper.getSession rather than the auxiliary session, using
	 * detail.getUser(); when several rows match, the last one read wins.
	 */
	private void getUsuario(Detail detail) throws Exception{
		
		ScrollableResults rs = null;
		
		String usuari = detail.getUser();
		
		SQLQuery sql = Helper.getSession().createSQLQuery(SQL_USUARIO_FIT_SIAF);
		
		sql.setString("usuari", usuari);
		
		rs = sql.scroll(ScrollMode.FORWARD_ONLY);
		
		while (rs.next()){
			Object[] object = rs.get();
			this.usuario = BeanManager.convertObject(object[0], String.class);
		}
		
	}	
	
}
