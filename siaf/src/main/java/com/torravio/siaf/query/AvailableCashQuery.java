/*
 * Decides whether an amount entered for a cashier fits within that cashier's available cash, and
 * stores the answer as a RESPUESTA field on the detail. For a non-reversal operation, execute
 * first maps the web user to a cashier code through getUsuario. It then runs the debit and credit
 * aggregate queries for that cashier, the detail's area and a currency pattern, and takes debit
 * minus credit as available cash. Both aggregate queries read the cashier code from an instance
 * field, so getUsuario must run before them. Reversals skip the check and are always accepted.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.Constant;
import com.torravio.common.helper.SqlHelper;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.sql.Date;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 *ACCION: VALIDA QUE EL MONTO INGRESA NO SUPERE AL EFECTIVO DISPONIBLE DEL CAJERO
 *PARAMETROS: MONTO, DIVISA, USUARIO-CAJERO
 */

public class AvailableCashQuery extends QueryCommand {
	public Date date;
	public String currency;
	private BigDecimal valor = Constant.BD_ZERO;
	private BigDecimal debe = Constant.BD_ZERO;
	private BigDecimal haber = Constant.BD_ZERO;
	/**
	 * Debit total minus credit total; when it is negative, any amount of zero or more is rejected.
	 */
	private BigDecimal efectivo = Constant.BD_ZERO;
	/**
	 * Cashier code found by getUsuario; if no mapping row is found, the empty initial value stays
	 * and is bound into the queries as is.
	 */
	private String usuario ="";	  
	
	/**
	 * Unions three reads of non-reversed movements for accumulation codes 9101 and 9201, split by
	 * CLSMNT: 0 takes MONTO, 1 takes IDEC12, and anything above 1 takes the absolute difference of
	 * MONTO and IDEC12; rows whose SUMSUB is 'H' contribute 0. UNION drops duplicate rows, so two
	 * movements with the same amount, REFERE, REFER2 and NROLIQ count once. The outer query sums
	 * the positive values, and DISTINCT collapses identical group totals into one row.
	 */
	private static final String SQL_CUADRE_DEBE=
		" SELECT DISTINCT SUM(TEMP.DEBE)AS SUMAMONEDACUENTA FROM " +
		"(" +
		"    SELECT DISTINCT " +
		"    CASE ACUMULA.SUMSUB WHEN 'H' THEN 0 ELSE MOVIMIENTO.MONTO END AS " +
		"    DEBE ,MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ " +
		"    FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA" +
		" WHERE " +
		"   MOVIMIENTO.UNOPCT = :unidOper " +
		"   AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA AND " +
		"   (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0) " +
		"   AND MOVIMIENTO.USUARI  = :usuario AND " +
		"   MOVIMIENTO.MONEDA LIKE :cmoneda " +
		"   AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA AND  MOVIMIENTO.REVERS = 0 " +
		"   AND ACUMULA.CODIGO IN ('9101','9201') AND ACUMULA.CLSMNT = 0 " +
		"   UNION " +
		" SELECT DISTINCT " +
		"       CASE ACUMULA.SUMSUB WHEN 'H' THEN 0 ELSE MOVIMIENTO.IDEC12 END AS DEBE," +
		"       MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ " +
		"   FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA" +
		" WHERE " +
		"  MOVIMIENTO.UNOPCT = :unidOper " +
		"	AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA AND (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0) " +
		"   AND MOVIMIENTO.USUARI  = :usuario " +
		" AND MOVIMIENTO.MONEDA LIKE :cmoneda " +
		"   AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA " +
		" AND MOVIMIENTO.REVERS = 0 " +
		"   AND ACUMULA.CODIGO IN ('9101','9201') " +
		" AND ACUMULA.CLSMNT = 1 " +
		"   UNION" +
		"   SELECT DISTINCT " +
		"   CASE ACUMULA.SUMSUB WHEN 'H' THEN 0 ELSE ABS(MOVIMIENTO.MONTO-MOVIMIENTO.IDEC12) END AS DEBE" +
		"   ,MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA" +
		"   WHERE MOVIMIENTO.UNOPCT = :unidOper " +
		"   AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA" +
		"   AND (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0)" +
		"   AND MOVIMIENTO.USUARI  = :usuario" +
		"   AND MOVIMIENTO.MONEDA LIKE :cmoneda" +
		"   AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA  AND MOVIMIENTO.REVERS = 0" +
		"   AND ACUMULA.CODIGO IN ('9101','9201')" +
		"   AND ACUMULA.CLSMNT > 1" +
		"   )" +
		"  TEMP, " +
		"   f2401 TRANSACCIONES " +
		" WHERE TEMP.DEBE > 0 " +
		" GROUP BY TRANSACCIONES.TRANSA,TRANSACCIONES.NOMTRA ";
	
	/**
	 * Credit-side counterpart of SQL_CUADRE_DEBE: rows whose SUMSUB is 'D' contribute 0, with the
	 * same CLSMNT split and filters; UNION still removes duplicate rows even though these inner
	 * selects have no DISTINCT.
	 */
	private static final String SQL_CUADRE_HABER=
		" SELECT DISTINCT SUM(TEMP.HABER)AS SUMAMONEDACUENTA FROM " +
		"(" +
		"    SELECT " +
		"        CASE ACUMULA.SUMSUB WHEN 'D' THEN 0 ELSE MOVIMIENTO.MONTO END AS HABER" +
		"        ,MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ" +
		"    FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA" +
		"    WHERE MOVIMIENTO.UNOPCT = :unidOper" +
		"    AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA" +
		"    AND (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0)" +
		"    AND MOVIMIENTO.USUARI  = :usuario" +
		"    AND MOVIMIENTO.MONEDA LIKE :cmoneda" +
		"    AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA" +
		"    AND MOVIMIENTO.REVERS = 0" +
		"    AND ACUMULA.CODIGO IN ('9101','9201')" +
		"    AND ACUMULA.CLSMNT = 0" +
		"    UNION" +
		"    SELECT " +
		"        CASE ACUMULA.SUMSUB WHEN 'D' THEN 0 ELSE MOVIMIENTO.IDEC12 END AS HABER" +
		"        ,MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ" +
		"    FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA" +
		"    WHERE MOVIMIENTO.UNOPCT = :unidOper" +
		"    AND MOVIMIENTO.TRANSA = ACUMULA.TRANSA" +
		"    AND (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0)" +
		"    AND MOVIMIENTO.USUARI  = :usuario" +
		"    AND MOVIMIENTO.MONEDA LIKE :cmoneda" +
		"    AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA" +
		"    AND MOVIMIENTO.REVERS = 0" +
		"    AND ACUMULA.CODIGO IN ('9101','9201')" +
		"    AND ACUMULA.CLSMNT = 1" +
		"    UNION" +
		"    SELECT " +
		"        CASE ACUMULA.SUMSUB WHEN 'D' THEN 0 ELSE ABS(MOVIMIENTO.MONTO-MOVIMIENTO.IDEC12) END AS HABER" +
		"        ,MOVIMIENTO.REFERE, MOVIMIENTO.REFER2, MOVIMIENTO.NROLIQ" +
		"    FROM f2405 MOVIMIENTO, f2401 TRANSACCIONES, f2407 ACUMULA" +
		"    WHERE MOVIMIENTO.UNOPCT = :unidOper" +
		"    AND MOVIMIENTO.TRANSA =   ACUMULA.TRANSA " +
		" AND (MOVIMIENTO.SERVIC = ACUMULA.SERVIC OR ACUMULA.SERVIC = 0)" +
		"    AND MOVIMIENTO.USUARI  = :usuario" +
		"    AND MOVIMIENTO.MONEDA LIKE :cmoneda" +
		"    AND TRANSACCIONES.TRANSA = MOVIMIENTO.TRANSA" +
		"    AND MOVIMIENTO.REVERS = 0" +
		"    AND ACUMULA.CODIGO IN ('9101','9201')" +
		"    AND ACUMULA.CLSMNT > 1" +
		"    )" +
		"   TEMP, " +
		"    f2401 TRANSACCIONES " +
		"  WHERE TEMP.HABER > 0 " +
		"  GROUP BY TRANSACCIONES.TRANSA,TRANSACCIONES.NOMTRA ";

	/**
	 * Maps a web user (CUSUARIO) to the cashier code (CODIGOUSUARIO) used in the movement queries.
	 */
	private static final String SQL_USUARIO_FIT_SIAF=
		" SELECT CODIGOUSUARIO FROM TMAPEOUSUARIOS " +
		"  WHERE CUSUARIO = :usuari ";
	
	
	/**
	 * Metodo Principal que retorna valor true=si el efectivo es suficiente o false=si la operadora es efectivo insuficiente para el valor
	 */
	public Detail execute(Detail pDetail) throws Exception {
		// On any failure the auxiliary session is closed and the original exception is rethrown;
		// no RESPUESTA field is added in that case.
		try {
			Boolean valido= false;
			String extorno=pDetail.getReverse();
			// Only a reverse flag of exactly "0" runs the cash check; getReverse must not return
			// null, since compareTo is called on it.
			if (extorno.compareTo("0")==0){
				getUsuario(pDetail); //obtienen el usuario CAJERO ingresado
				date = SqlHelper.getInstance().getAccountingdate(pDetail.getCompany(), 0).getFprocesocuadre(); // fecha para leer las cuentas Contables 
				currency=(String) pDetail.findFieldByName("CMONEDA").getValue();
				valor=(BigDecimal) pDetail.findFieldByName("MONTO").getValue();	//MONTO digitado en la twf Operacion Beneficios
				debe=obtenCuadreDebe(pDetail);	//obtienen el cuadre DEBE para la unidad operadora 
				haber=obtenCuadreHaber(pDetail); //obtienen el cuadre HABER para la unidad operadora
				efectivo=debe.subtract(haber);  //calcula el efectivo restando el debe-haber
				// compareTo gives -1, 0 or 1 and ignores scale, so an amount equal to the cash
				// passes. Example: debe 500 and haber 120 give efectivo 380; MONTO 380.00 gives 0
				// and is valid, while MONTO 380.01 gives 1 and is not.
				int respuesta=valor.compareTo(efectivo); //compara el MONTO con el efectivo de la operadora
				if (respuesta<1){
					valido=true;
				}				
			}else{
				valido=true;
			}
			Field field1 = new Field("RESPUESTA", valido); //VALIDO=TRUE efectivo suficiente VALIDO=FALSE no hay efectivos para entregar
			pDetail.addField(field1);
		}catch (Exception e){
			Helper.closeAuxiliarSession();
			throw e;
		}
		return pDetail;
	}
	
	
	/**
	 * @param detail (unidad operadora, sucursal)
	 * @return amount Cuadre debe para la operadora
	 * @throws Exception
	 */
	public BigDecimal obtenCuadreDebe(Detail detail) throws Exception{
		// Returns the debit total, or 0 when the query yields no rows or the area is null; when
		// several rows come back, the last one read wins.
		Session s = Helper.getAuxiliarSession();
		SQLQuery sql;
		BigDecimal amount=new BigDecimal(0);
		try {
			sql = s.createSQLQuery(SQL_CUADRE_DEBE);
				
			String unidOper = detail.getArea();
			String textoEnviado = "cmoneda";
			String c_moneda = (String) detail.findFieldByName("CMONEDA").getValue();
			// Converts the currency code into a currency pattern: "S/." binds 1, "USD" binds 2,
			// and any other value binds "%", which under LIKE matches every currency. A null
			// CMONEDA throws here.
			if (c_moneda.compareTo("")!=0 && c_moneda.compareTo("S/.")==0) {
				 sql.setString(textoEnviado, "1");
			}else if (c_moneda.compareTo("USD")==0){
				sql.setString(textoEnviado, "2");
			}else{
				sql.setString(textoEnviado, "%");
			}
			
			// Only a null cashier code is rejected; the empty initial value passes.
			if (usuario == null) throw new TorravioException("", "", new Object[0]);
			sql.setString("usuario", usuario);
			// Without an area the query is never executed and 0 is returned.
			if (unidOper != null) {
				sql.setString("unidOper", unidOper);		
			   ScrollableResults sr = sql.scroll();
	            while (sr.next()) {
				Object[] obj = sr.get();
				amount = BeanManager.convertObject(obj[0], BigDecimal.class);
				}	
		 }
		}catch (Exception e) {
			// The exception is logged at debug level and rethrown unchanged to execute, which
			// closes the auxiliary session.
			TorravioLogger.getLogger().debug(e.getMessage());
			throw e;
		}
		return amount;
	}
	
	/**
	 * @param detail (unidad operadora, sucursal)
	 * @return amount Cuadre haber para la operadora
	 * @throws Exception
	 */
	public BigDecimal obtenCuadreHaber(Detail detail) throws Exception{
		// Follows the same flow as obtenCuadreDebe but runs SQL_CUADRE_HABER, returning the credit
		// total or 0.
		Session s = Helper.getAuxiliarSession();
		SQLQuery sql;
		BigDecimal amount=new BigDecimal(0);
		try {
			sql = s.createSQLQuery(SQL_CUADRE_HABER);
				
			String unidOper = detail.getArea();		
			String textoaEnviar = "cmoneda";
			String cmoneda = (String) detail.findFieldByName("CMONEDA").getValue();
			if (cmoneda.compareTo("")!=0 && cmoneda.compareTo("S/.")==0) {
				 sql.setString(textoaEnviar, "1");
			}else if (cmoneda.compareTo("USD")==0){
				sql.setString(textoaEnviar, "2");
			}else{
				sql.setString(textoaEnviar, "%");
			}
			if (usuario == null) throw new TorravioException("", "", new Object[0]);
			sql.setString("usuario", usuario);
			if (unidOper != null) {
				sql.setString("unidOper", unidOper);		
			   ScrollableResults sr = sql.scroll();
	            while (sr.next()) {
				Object[] obj = sr.get();
				amount = BeanManager.convertObject(obj[0], BigDecimal.class);
				}	
		 }
		}catch (Exception e) {
			TorravioLogger.getLogger().debug(e.getMessage());
			throw e;
		}finally{
			// The session is closed on every exit, normal or exceptional; execute calls this
			// method after obtenCuadreDebe, so the debit query has already finished by then.
			s.close();
		}		
		return amount;
		
	}
	
	/**
	 * Obtenemos el usuario que ingreso la OPERACION en la WEB
	 * @param detail
	 * @throws Exception
	 */
	private void getUsuario(Detail detail) throws Exception{
		// Looks up the cashier code for the detail's user through the main session, not the
		// auxiliary one. With several mapping rows the last one read is kept; with none, usuario
		// keeps its previous value.
		ScrollableResults rs = null;
		String usuari = detail.getUser();
		SQLQuery sql =Helper.getSession().createSQLQuery(SQL_USUARIO_FIT_SIAF);
		sql.setString("usuari",usuari);
		rs = sql.scroll(ScrollMode.FORWARD_ONLY);
	   	while (rs.next()) {
		  	Object[] object = rs.get();
		  	usuario = BeanManager.convertObject(object[0], String.class); //entra en usuario CAJERO
		  	}	
	}

}
