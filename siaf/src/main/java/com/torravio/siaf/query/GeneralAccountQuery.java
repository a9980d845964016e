/*
 * Builds a customer's general position by running one native SQL query per product family through
 * the auxiliary Hibernate session and loading each result into a Detail table found by alias.
 * execute reads RUC first and, when it is non-empty, loads the account codes the user holds
 * through HQL_ROLES. The ruc and list fields are then shared state: the fill methods read them to
 * choose between ScrollToFilter and ScrollToRecord. CTS rows also get their available balance from
 * a CallRPG program, and the customer name goes into NOMBRE.
 */
package com.torravio.siaf.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToFilter;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;
import com.torravio.siaf.rpg.CallRPG;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * Posición general del cliente: cuentas, tarjetas de crédito, préstamos y letras.
 */

public class GeneralAccountQuery extends QueryCommand {
	/**
	 * Account codes from obtenFiltroPosicion. Only assigned when execute sees a non-empty RUC, and
	 * only read on branches that check ruc too, so with an empty RUC it keeps what an earlier
	 * execute on this instance left.
	 */
	List list ;
	/**
	 * Set by execute and checked by the fill methods other than obtenNombre and
	 * obtenCuentaCredito; null or empty selects the ScrollToRecord path.
	 */
	String ruc;
	/**
	 * TEMP gathers the customer's (SERVIC, MONEDA, CUENTA) keys for services 200 to 299 from three
	 * branches: F6101/F6107 pairs with MARMNC 0, F0710 rows with TIPMAN 1 or 2, and MARMNC 1 pairs
	 * that also have an F0710 row with TIPMAN not 0. UNION drops duplicate keys, so an account
	 * found twice yields one row. Keys are joined back to F6107 for balances and F1101 for
	 * currency text, skipping MARCON '9'. Service 201, currency 1, account 4567 reads
	 * 201-01-0004567.
	 */
	private static final String SQL_CUENTA_AHORROS=" select tcuenta.servic||'-0'||tcuenta.moneda||'-'|| digits(dec(tcuenta.cuenta,7)) as Cuenta, tcuenta.moneda, VARCHAR(TMONEDA.DESMON), VARCHAR(TCUENTA.SCONT), VARCHAR(TCUENTA.SDISP), tcuenta.sdif12+tcuenta.sdif1+tcuenta.sdif2+tcuenta.sdif3 as saldodif , tcuenta.sreten as saldoret  "
			+" FROM "
			+" ( "
			+" SELECT A.SERVIC, A.MONEDA, A.CUENTA "
			+" FROM " 
			+" F6101 A, " 
			+" F6107 B "
			+" WHERE "
			+" A.SERVIC= B.SERVIC AND A.MONEDA= B.MONEDA AND A.CUENTA = B.CUENTA AND "
			+" A.SERVIC BETWEEN 200 AND 299 AND B.MARMNC = 0 AND A.CODCLI =:codcli "
			+" UNION "
			+" SELECT A.SERVIC, A.MONEDA, A.CUENTA "
			+" FROM "
			+" F0710 A "
			+" WHERE "
			+" A.CODCLI =:codcli AND A.TIPMAN IN (1, 2) AND A.SERVIC BETWEEN 200 AND 299 "
			+" UNION "
			+" SELECT DISTINCT A.SERVIC, A.MONEDA, A.CUENTA "
			+" FROM " 
			+" F6101 A, " 
			+" F6107 B, "
			+" F0710 C "
			+" WHERE "
			+" A.SERVIC BETWEEN 200 AND 299 AND A.CODCLI =:codcli AND "
			+" A.SERVIC= B.SERVIC AND A.MONEDA= B.MONEDA AND A.CUENTA = B.CUENTA AND B.MARMNC = 1 AND "
			+" A.SERVIC= C.SERVIC AND A.MONEDA= C.MONEDA AND A.CUENTA = C.CUENTA AND C.TIPMAN <> 0 "
			+" ) "
			+" TEMP, f6107 TCUENTA, f1101 TMONEDA "
			+" WHERE "  
			+" TEMP.CUENTA= TCUENTA.CUENTA AND TEMP.MONEDA= TCUENTA.MONEDA AND TEMP.SERVIC= TCUENTA.SERVIC " 
			+" AND TCUENTA.MONEDA = TMONEDA.MONEDA AND TCUENTA.MARCON <> '9' ";

	/**
	 * Same key gathering and balance join as SQL_CUENTA_AHORROS for services 100 to 199. saldodif
	 * adds the four sdif columns: 10, 5, 0 and 2.5 give 17.5.
	 */
	private static final String SQL_CUENTA_CORRIENTES=" select tcuenta.servic||'-0'||tcuenta.moneda||'-'|| digits(dec(tcuenta.cuenta,7)) as Cuenta, tcuenta.moneda, VARCHAR(TMONEDA.DESMON), TCUENTA.SCONT, TCUENTA.SDISP, tcuenta.sdif12+tcuenta.sdif1+tcuenta.sdif2+tcuenta.sdif3 as saldodif , tcuenta.sreten as saldoret  "
			+" FROM "
			+" ( "
			+" SELECT A.SERVIC, A.MONEDA, A.CUENTA "
			+" FROM " 
			+" F6101 A, " 
			+" F6107 B "
			+" WHERE "
			+" A.SERVIC= B.SERVIC AND A.MONEDA= B.MONEDA AND A.CUENTA = B.CUENTA AND "
			+" A.SERVIC BETWEEN 100 AND 199 AND B.MARMNC = 0 AND A.CODCLI =:codcli "
			+" UNION "
			+" SELECT A.SERVIC, A.MONEDA, A.CUENTA "
			+" FROM "
			+" F0710 A "
			+" WHERE "
			+" A.CODCLI =:codcli AND A.TIPMAN IN (1, 2) AND A.SERVIC BETWEEN 100 AND 199 "
			+" UNION "
			+" SELECT DISTINCT A.SERVIC, A.MONEDA, A.CUENTA "
			+" FROM " 
			+" F6101 A, " 
			+" F6107 B, "
			+" F0710 C "
			+" WHERE "
			+" A.SERVIC BETWEEN 100 AND 199 AND A.CODCLI =:codcli AND "
			+" A.SERVIC= B.SERVIC AND A.MONEDA= B.MONEDA AND A.CUENTA = B.CUENTA AND B.MARMNC = 1 AND "
			+" A.SERVIC= C.SERVIC AND A.MONEDA= C.MONEDA AND A.CUENTA = C.CUENTA AND C.TIPMAN <> 0 "
			+" ) "
			+" TEMP, f6107 TCUENTA, f1101 TMONEDA "
			+" WHERE "  
			+" TEMP.CUENTA= TCUENTA.CUENTA AND TEMP.MONEDA= TCUENTA.MONEDA AND TEMP.SERVIC= TCUENTA.SERVIC " 
			+" AND TCUENTA.MONEDA = TMONEDA.MONEDA AND TCUENTA.MARCON <> '9' ";

	/**
	 * A single join: F7901 links the customer code to accounts in F7907, which holds the balances,
	 * skipping MARCON '9'. obtenCuentaCTS uses the dashed first column as its key for the RPG
	 * balances.
	 */
	private static final String SQL_CUENTA_CTS="  select tcuenta.servic||'-0'||tcuenta.moneda||'-'|| digits(dec(tcuenta.cuenta,7)) as Cuenta,     tcuenta.moneda,     varchar(TMONEDA.DESMON),     TCUENTA.SCONT,     TCUENTA.SDISP,     tcuenta.sdif12+tcuenta.sdif1+tcuenta.sdif2+tcuenta.sdif3 as saldodif ,     tcuenta.sreten  as saldoret "
			+" FROM   "
			+" f7907 TCUENTA ,  F7901 TCLIENTE , f1101 TMONEDA "
			+" WHERE             TCLIENTE.CUENTA= TCUENTA.CUENTA    " 
			+" AND  TCUENTA.MONEDA= TMONEDA.MONEDA    "
			+" AND   TCUENTA.MARCON<> '9'    "
			+" AND   TCLIENTE.CODCLI   =:codcli ";

	/**
	 * Uses NUMDOC as the account number for services 310 and 320, with MANCOM in place of MARMNC
	 * in the three-branch UNION. The CASE labels 310 and 320 and gives an empty string otherwise;
	 * ESTADO 3 and 4 are dropped.
	 */
	private static final String SQL_CUENTA_PLAZOS=" select  tcuenta.servic||'-0'||tcuenta.moneda||'-'|| digits(dec(tcuenta.numdoc,7)) as cuenta,  tcuenta.moneda, varchar(Tmoneda.desmon), tcuenta.servic,  CASE tcuenta.servic WHEN 310 THEN 'Deposito a Plazo' WHEN 320 THEN 'Certificado' ELSE '' END,  tcuenta.monto "
			+" FROM "
			+" ( "
			+" SELECT A.SERVIC, A.MONEDA, A.NUMDOC AS CUENTA "
			+" FROM  "
			+" F6301 A "
			+" WHERE "  
			+" A.SERVIC IN (310, 320) AND A.MANCOM = 0 AND A.CODCLI =:codcli "
			+" UNION "
			+" SELECT A.SERVIC, A.MONEDA, A.CUENTA AS CUENTA "
			+" FROM  "
			+" F0710 A "
			+" WHERE "
			+" A.CODCLI =:codcli AND A.TIPMAN IN (1, 2) AND A.SERVIC IN (310, 320) "
			+" UNION "
			+" SELECT DISTINCT A.SERVIC, A.MONEDA, A.NUMDOC AS CUENTA "
			+" FROM  "
			+" F6301 A,  "
			+" F0710 C "
			+" WHERE "
			+" A.SERVIC IN (310, 320) AND A.CODCLI =:codcli AND A.MANCOM = 1 AND "
			+" A.SERVIC= C.SERVIC AND A.MONEDA= C.MONEDA AND A.NUMDOC = C.CUENTA AND C.TIPMAN <> 0 "
			+" ) "
			+" TEMP,  f6301 TCUENTA,  f1101 TMONEDA "
			+" WHERE "  
			+" TEMP.CUENTA= TCUENTA.NUMDOC AND TEMP.MONEDA= TCUENTA.MONEDA AND TEMP.SERVIC= TCUENTA.SERVIC "
			+" AND TCUENTA.MONEDA = TMONEDA.MONEDA AND TCUENTA.ESTADO <> 3 and TCUENTA.ESTADO <> 4 ";

	/**
	 * Cards by customer code, excluding blqcta X, C and E. The first sixteen characters of nrotar
	 * become four dashed groups, so 1111222233334444 reads 1111-2222-3333-4444; the currency
	 * columns are fixed literals.
	 */
	private static final String SQL_CUENTA_TCREDITO_N=" select substr(ttarjeta.nrotar,1,4)||'-'||substr(ttarjeta.nrotar,5,4)||'-'||substr(ttarjeta.nrotar,9,4)||'-'||substr(ttarjeta.nrotar,13,4), "
			+" '02','DOLARES', ttarjeta.lincre, Testado.dspcon " 
			+" from  f80201 Ttarjeta, f80232 Testado "
			+" where testado.moneda='840'   and ttarjeta.CODCLI= :codcli "
			+" and ttarjeta.nropan=testado.nropan and Ttarjeta.blqcta not in ( 'X', 'C', 'E' ) ";

	/**
	 * Used when a RUC is present: cards are reached through F80203 whose nroruc equals the RUC,
	 * and only blqcta 'A' is kept.
	 */
	private static final String SQL_CUENTA_TCREDITO_J=" select  substr(ttarjeta.nrotar,1,4)||'-'||substr(ttarjeta.nrotar,5,4)||'-'||substr(ttarjeta.nrotar,9,4)||'-'||substr(ttarjeta.nrotar,13,4), "  
			+" '02','DOLARES', ttarjeta.lincre, Testado.dspcon "
			+" from  f80201 Ttarjeta, f80232 Testado, f80203 empleador "
			+" where testado.moneda='840' "
			+" and Ttarjeta.codemp = empleador.codemp  and empleador.nroruc = :ruc "
			+" and ttarjeta.nropan=testado.nropan and Ttarjeta.blqcta = 'A' ";

	/**
	 * Only rows with saldod above zero for the listed services. The account text is '0', the
	 * service, a dash and numope padded to nine digits; F0506 describes the product, subproduct
	 * and currency combination.
	 */
	private static final String SQL_CUENTA_PRESTAMOS="Select  '0'||tcuenta.servic||'-'|| digits(dec(tcuenta.numope,9)) as ccuenta, tcuenta.moneda, varchar(Tmoneda.desmon) , tcuenta.produc||tcuenta.subpro||'0'||tcuenta.moneda, varchar(tdescripcion.dservl), tcuenta.saldod from  f7101 tcuenta, f1101 TMONEDA, f0506 tdescripcion"
			+" where TCUENTA.MONEDA=TMONEDA.MONEDA AND tcuenta.CODCLI = :codcli AND tcuenta.SERVIC IN ( '67', '68', '74', '75', '78', '79', '89', '90') AND TCUENTA.produc=tdescripcion.cprodu and tcuenta.subpro = tdescripcion.subpro and tcuenta.moneda=tdescripcion.moneda  AND  tcuenta.saldod > 0    ";

	/**
	 * The third column is NRORUC for CLAPER 'J', docume for 'N' and NULL for any other value.
	 */
	private static final String SQL_PERSON="select varchar(Nombcl), TIPDOC,  case when CLAPER = 'J'   then NRORUC  when CLAPER = 'N'   then  docume   end docume ,  claper   from  f5101   where codcli=:codcli ";

	/**
	 * Groups documents with services 71 or 72, document type 2 and SITUAC 1 by product,
	 * subproduct, type, currency, description and service, returning count, original total and
	 * current total per group. The currency CASE labels 1 and 2 and yields NULL otherwise. The ten
	 * columns match the ten field names the letter fill methods pass.
	 */
	private static final String SQL_LETRA_DESCONTADA=" SELECT DISTINCT T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, "  
			+" case when T01.MONEDA = 1 then 'NUEVOS SOLES' "  
			+" when  T01.MONEDA = 2 then 'DOLARES AMERICANOS' end DESCMONEDA, "  
			+" varchar(T02.desdoc) DESDOC, T01.SERVIC, " 
			+" COUNT (T01.PRODUC) TOTAL_DOC, " 
			+" SUM (T01.MONTOD) MONTOORIGINAL, " 
			+" SUM(T01.SALDOD) IMPORTEACTUAL " 
			+" FROM f7101 T01, f7103 T02 "
			+" WHERE T01.PRODUC = T02.PRODUC "  
			+" AND T01.SUBPRO  = T02.SUBPRO "  
			+" AND T01.TIPODO  = T02.TIPODO "  
			+" AND T01.SERVIC IN ( '71', '72') "  
			+" AND T02.TIPODO = '2' "  
			+" AND T01.SITUAC = 1 " 
			+" AND T01.CODCLI  = :codcli " 
			+" GROUP BY " 
			+" T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, DESDOC, T01.SERVIC ";

	/**
	 * Same shape as SQL_LETRA_DESCONTADA for services 82 and 83 with document type 1.
	 */
	private static final String SQL_LETRA_COBRANZA_GARANTIA=" SELECT DISTINCT T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, "  
			+" case when T01.MONEDA = 1 then 'NUEVOS SOLES' "  
			+" when  T01.MONEDA = 2 then 'DOLARES AMERICANOS' end DESCMONEDA, "  
			+" varchar(T02.desdoc) DESDOC, T01.SERVIC, " 
			+" COUNT (T01.PRODUC) TOTAL_DOC, " 
			+" SUM (T01.MONTOD) MONTOORIGINAL, " 
			+" SUM(T01.SALDOD) IMPORTEACTUAL " 
			+" FROM f7101 T01, f7103 T02 "
			+" WHERE T01.PRODUC = T02.PRODUC "  
			+" AND T01.SUBPRO  = T02.SUBPRO "  
			+" AND T01.TIPODO  = T02.TIPODO "  
			+" AND T01.SERVIC IN ( '82', '83') "
			+" AND T02.TIPODO = '1' "  
			+" AND T01.SITUAC = 1 " 
			+" AND T01.CODCLI  = :codcli " 
			+" GROUP BY " 
			+" T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, DESDOC, T01.SERVIC "; 

	/**
	 * Same shape again for services 80 and 81 with document type 1.
	 */
	private static final String SQL_LETRA_COBRANZA_ORDINARIA=" SELECT DISTINCT T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, "  
			+" case when T01.MONEDA = 1 then 'NUEVOS SOLES' "  
			+" when  T01.MONEDA = 2 then 'DOLARES AMERICANOS' end DESCMONEDA, "  
			+" varchar(T02.desdoc) DESDOC, T01.SERVIC, " 
			+" COUNT (T01.PRODUC) TOTAL_DOC, " 
			+" SUM (T01.MONTOD) MONTOORIGINAL, " 
			+" SUM(T01.SALDOD) IMPORTEACTUAL " 
			+" FROM f7101 T01, f7103 T02 "
			+" WHERE T01.PRODUC = T02.PRODUC "  
			+" AND T01.SUBPRO  = T02.SUBPRO "  
			+" AND T01.TIPODO  = T02.TIPODO "  
			+" AND T01.SERVIC IN ( '80', '81') "
			+" AND T02.TIPODO = '1' "  
			+" AND T01.SITUAC = 1 " 
			+" AND T01.CODCLI  = :codcli " 
			+" GROUP BY " 
			+" T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, DESDOC, T01.SERVIC "; 

	/**
	 * Covers all eight letter services and document types 1 and 2, selecting SITUAC 5 or a
	 * non-zero AÑOCAN instead of SITUAC 1.
	 */
	private static final String SQL_TIPOS_LETRAS=" SELECT DISTINCT T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA,   "  
			+" case when T01.MONEDA = 1 then 'NUEVOS SOLES'       "   
			+" when  T01.MONEDA = 2 then 'DOLARES AMERICANOS' end DESCMONEDA, "  
			+" varchar(T02.desdoc) DESDOC , T01.SERVIC, "  
			+" COUNT (T01.PRODUC) TOTAL_DOC, " 
			+" SUM (T01.MONTOD) MONTOORIGINAL, " 
			+" SUM(T01.SALDOD) IMPORTEACTUAL " 
			+" FROM f7101 T01, f7103 T02 "
			+" WHERE T01.PRODUC = T02.PRODUC "  
			+" AND T01.SUBPRO  = T02.SUBPRO "  
			+" AND T01.TIPODO  = T02.TIPODO "  
			+" AND T01.SERVIC IN ( '97','98', '71', '72', '80', '81', '82','83') "
			+" AND T02.TIPODO IN ( '1' ,'2') "
			+" AND ( T01.SITUAC = 5 OR AÑOCAN <> 0 ) " 
			+" AND T01.CODCLI  = :codcli " 
			+" GROUP BY T01.PRODUC, T01.SUBPRO, T01.TIPODO, T01.MONEDA, DESDOC, T01.SERVIC ";  

	/**
	 * fhasta must equal the bound timestamp exactly, so rows with any other end date are not
	 * returned.
	 */
	private static final String HQL_ROLES=" SELECT distinct rol.pk.ccuenta FROM com.torravio.hb.persistence.safe.Tibankingroltransaction rol "
			+" WHERE  rol.pk.cusuario =:usuario "
			+" AND    rol.pk.cpersona =:cpersona "
			+" AND    rol.pk.fhasta =:fhasta "
			+" AND    rol.pk.csubsistema = '18' "
			+" AND    rol.pk.ctransaccion = '4000' "
			+" AND    rol.pk.versiontransaccion = '01' ";
	private static final String SQL_LETRASVSCUENTAS="select F1.CODCLI,F2.POSCLA,F2.POSPRO,varchar(F2.POSDE1) POSDE1 from F6701 F1, F6000 F2 where (F1.POSCLA=F2.POSCLA AND F1.POSPRO=F2.POSPRO) AND F2.POSCLA=40 AND F2.POSPRO>0 AND F1.CODCLI=:codcli"; 
	
	@Override
	public Detail execute(Detail detail) throws Exception {
		// findFieldByNameCreate means RUC exists on the Detail afterwards even if the request
		// lacked it.
		ruc = (String) detail.findFieldByNameCreate("RUC").getValue();
		 if (ruc!=null && !ruc.equals("")) { 
			 // Must run before the fill calls, which read list whenever ruc is set.
			 list = obtenFiltroPosicion(detail);
		 }
		obtenCuentaAhorros(detail);
		obtenCuentaCorrientes(detail);
		// obtenCuentaCTS prints its errors instead of rethrowing, so a CTS failure does not stop
		// the later steps; an exception from the other calls does.
		obtenCuentaCTS(detail);
		obtenCuentaPlazo(detail);
		obtenCuentaCredito(detail);
		obtenCuentaPrestamo(detail);
		obtenNombre(detail);
		obtenTiposLetras(detail);
		obtenLetrasDescontadas(detail);
		obtenLetrasCobranzaGarantia(detail);
		obtenLetrasCobranzaOrdinaria(detail);
		return detail;
	}

	/**
	 * A null CPERSONA raises a TorravioException before any binding. Only the first row is read,
	 * and NOMBRE is left untouched when none matches. Any exception closes the auxiliary session
	 * and is rethrown.
	 */
	public Detail obtenNombre(Detail detail) throws Exception {
		try {
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(SQL_PERSON);
			String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
			if (cperson == null) {
				throw new TorravioException("",
						"PERSONA NO ENCONTRADA");
			}
		    sql.setLong("codcli", BeanManager.convertObject(cperson,Long.class));
			ScrollableResults sr = sql.scroll();
			if (sr.next()) {
				detail.findFieldByNameCreate("NOMBRE").setValue((String) sr.get(0));
			}
		} catch (Exception e) {
			Helper.closeAuxiliarSession(); 
			 throw e;
		}
		return detail;
	}
	
	/**
	 * Binds the person as an Integer, the session user and the default expiry timestamp, then
	 * copies column 0 of each row into a new list; no rows gives an empty list, not null.
	 */
	public List obtenFiltroPosicion(Detail detail) throws Exception {
		UtilHB utilHB = new UtilHB();  
		utilHB.setSentence(HQL_ROLES);
		utilHB.setInteger("cpersona",
		BeanManager.convertObject(detail.findFieldByNameCreate("CPERSONA").getValue(),Integer.class));
        utilHB.setString("usuario", detail.getUser());
        utilHB.setTimestamp("fhasta",  ApplicationDates.getDefaultExpiryTimestamp());
        List<String> list = new ArrayList<String>();
        ScrollableResults rs=utilHB.getScroll();
        while(rs.next()){
    		list.add(rs.getString(0));
        }			
		return list;
	}
	/**
	 * Skips loading when the Detail has no AHORROS table. On failure it prints, closes the
	 * auxiliary session and rethrows.
	 */
	public Detail obtenCuentaAhorros(Detail detail) throws Exception {
		try {
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(SQL_CUENTA_AHORROS);
			String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
		    // CPERSONA arrives as text and is converted to Long; the named codcli parameter covers
		    // all its occurrences in the UNION branches.
		    sql.setLong("codcli", BeanManager.convertObject(cperson,Long.class));
			ScrollableResults sr = sql.scroll();
			Table table = detail.findTableByAlias("AHORROS");
			if (table != null) {
				// Clearing first keeps rows from an earlier run on the same Detail from mixing
				// with the new ones.
				table.clearRecords();
				 if (ruc!=null && !ruc.equals("")) { 
					 // With a RUC the role list and the CCUENTA column name go to ScrollToFilter;
					 // otherwise the scroll goes to ScrollToRecord.
					 new ScrollToFilter(sr,table, "CCUENTA",list,"CCUENTA", "CMONEDA", "MONEDADESCRIPCION",
					 "SALDOCONTABLE", "SALDODISPONIBLE", "SALDODIFERIDO", "SALDORETENIDO");
				 } else {
					 new ScrollToRecord(sr, table, "CCUENTA", "CMONEDA", "MONEDADESCRIPCION",
					 "SALDOCONTABLE", "SALDODISPONIBLE", "SALDODIFERIDO", "SALDORETENIDO");
				 }
			}
		} catch (Exception e) {
			e.printStackTrace();
			Helper.closeAuxiliarSession();
			throw e;
		}
		return detail;
	}

	/**
	 * Same flow as obtenCuentaAhorros for CORRIENTES, but the table has no null check and errors
	 * are rethrown without closing the session.
	 */
	public Detail obtenCuentaCorrientes(Detail detail) throws Exception {
		try {
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(SQL_CUENTA_CORRIENTES);
			String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
		    sql.setLong("codcli", BeanManager.convertObject(cperson,Long.class));
			ScrollableResults sr = sql.scroll();
			Table table = detail.findTableByAlias("CORRIENTES");
			table.clearRecords();
			 if (ruc!=null && !ruc.equals("")) { 
				 new ScrollToFilter(sr,table, "CCUENTA",list,"CCUENTA", "CMONEDA", "MONEDADESCRIPCION",
				 "SALDOCONTABLE", "SALDODISPONIBLE", "SALDODIFERIDO", "SALDORETENIDO");
			 } else {
				 new ScrollToRecord(sr, table, "CCUENTA", "CMONEDA", "MONEDADESCRIPCION",
				 "SALDOCONTABLE", "SALDODISPONIBLE", "SALDODIFERIDO", "SALDORETENIDO");
			 }
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return detail;
	}

	/**
	 * Two passes over one scroll: the first calls the RPG program per account and stores the
	 * formatted balance in ha under the dashed account text; after rewinding, the table is filled
	 * and each SALDODISPONIBLE is replaced from ha. Exceptions are printed, not rethrown.
	 */
	public Detail obtenCuentaCTS(Detail detail) throws Exception {
		try {
			Hashtable<String, String> ha = new Hashtable<String, String>(0);
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(SQL_CUENTA_CTS);
			String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
        	sql.setLong("codcli", BeanManager.convertObject(cperson,Long.class));
			ScrollableResults sr = sql.scroll();
			// A missing key makes getString throw MissingResourceException, which the catch below
			// prints.
			ResourceBundle resource = ResourceBundle.getBundle("Siaf");
			String host = resource.getString("callrpg.hostname");
			String username = resource.getString("callrpg.username");
			String password = resource.getString("callrpg.password");
			CallRPG c = new CallRPG();
			c.setStrHostName(host);
			c.setStrUserName(username);
			c.setStrPassword(password);
			// Saldo disponible de cada cuenta CTS obtenido por el programa RPG
			while (sr.next()){
				String account = sr.get(0).toString();
				// Dashes are stripped for the RPG call, so 201-01-0004567 is sent as 201010004567.
				account = account.replaceAll("-", "");
				c.setStrCuenta(account);
				String Disp = c.ExecuteRPG();
				// The reply is read in hundredths: a trimmed 0000012345 becomes 123.45 and 5
				// becomes 0.05 after formatting. A non-numeric reply throws NumberFormatException.
				double num=Double.parseDouble(Disp.trim())/100;
				BigDecimal bd = new BigDecimal(num);
			    DecimalFormat df = new DecimalFormat("###########0.00");
			    String Disp2 = df.format(bd);
			    System.out.println(Disp2.toString());
			    // Keyed by the dashed text, because the loop below looks up the table's CCUENTA
			    // values.
			    ha.put(sr.get(0).toString(), Disp2.toString());
			}
			c=null;
			// Rewinds so the fill below starts again at the first row.
			sr.beforeFirst();
			Table table = detail.findTableByAlias("CTS");
			table.clearRecords();
			 if (ruc!=null && !ruc.equals("")) { 
				 new ScrollToFilter(sr,table, "CCUENTA",list,"CCUENTA", "CMONEDA", "MONEDADESCRIPCION",
				 "SALDOCONTABLE", "SALDODISPONIBLE", "SALDODIFERIDO", "SALDORETENIDO");
			 } else {
				 new ScrollToRecord(sr, table, "CCUENTA", "CMONEDA", "MONEDADESCRIPCION",
				 "SALDOCONTABLE", "SALDODISPONIBLE", "SALDODIFERIDO", "SALDORETENIDO");
			 }
			// A row whose CCUENTA was not seen in the first pass gets null from ha.get.
			for (int i=0; i<table.getRecordCount(); i++){
				table.findRecordByNumber(i).findFieldByName("SALDODISPONIBLE").setValue(ha.get(table.findRecordByNumber(i).findFieldByName("CCUENTA").getValue()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

	/**
	 * The six columns of SQL_CUENTA_PLAZOS map to account, currency, currency text, product code,
	 * product label and amount.
	 */
	public Detail obtenCuentaPlazo(Detail detail) throws Exception {
		try {
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(SQL_CUENTA_PLAZOS);
			String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
		    sql.setLong("codcli", BeanManager.convertObject(cperson,Long.class));
			ScrollableResults sr = sql.scroll();
			Table table = detail.findTableByAlias("PLAZO");
			table.clearRecords();
			 if (ruc!=null && !ruc.equals("")) { 
				 new ScrollToFilter(sr,table, "CCUENTA",list,"CCUENTA", "CMONEDA", "MONEDADESCRIPCION",
				 "CPRODUCTO", "PRODUCTODESCRIPCION", "IMPORTE");
			 } else {
				 new ScrollToRecord(sr, table, "CCUENTA", "CMONEDA", "MONEDADESCRIPCION",
				 "CPRODUCTO", "PRODUCTODESCRIPCION", "IMPORTE"); 			 }
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return detail;
	}

	/**
	 * Reads RUC into a local that hides the field. A non-empty value selects the employer query
	 * bound to the RUC as a Long; otherwise the customer query. The same local picks
	 * ScrollToFilter keyed on NUMEROTARJETA.
	 */
	public Detail obtenCuentaCredito(Detail detail) throws Exception {
		try {
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql;
			String cperson = (String) detail.findFieldByName("CPERSONA").getValue();			
			String ruc = (String) detail.findFieldByName("RUC").getValue();
			if (ruc != null && !ruc.equals("")) {
		        sql = session.createSQLQuery(SQL_CUENTA_TCREDITO_J);
		        sql.setLong("ruc", BeanManager.convertObject(ruc,Long.class));
			} else {
		        sql = session.createSQLQuery(SQL_CUENTA_TCREDITO_N);
		        sql.setLong("codcli", BeanManager.convertObject(cperson,Long.class));
			}

			ScrollableResults sr = sql.scroll();
			Table table = detail.findTableByAlias("TARJETACREDITO");
			table.clearRecords();			 
			 if (ruc!=null && !ruc.equals("")) { 
				 new ScrollToFilter(sr,table, "NUMEROTARJETA",list,"NUMEROTARJETA", "CMONEDA", "MONEDADESCRIPCION", "LINEA", "LINEADISPONIBLE" );
			 } else {
				 new ScrollToRecord(sr, table, "NUMEROTARJETA", "CMONEDA", "MONEDADESCRIPCION", "LINEA", "LINEADISPONIBLE" );
			} 
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return detail;
	}

	/**
	 * Only loans with a positive balance reach PRESTAMOS, because of the saldod filter.
	 */
	public Detail obtenCuentaPrestamo(Detail detail) throws Exception {
		try {
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(SQL_CUENTA_PRESTAMOS);
			String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
		    sql.setLong("codcli", BeanManager.convertObject(cperson,Long.class));
			ScrollableResults sr = sql.scroll();
			Table table = detail.findTableByAlias("PRESTAMOS");
			table.clearRecords();
			 if (ruc!=null && !ruc.equals("")) { 
				 new ScrollToFilter(sr,table, "CCUENTA",list,"CCUENTA", "CMONEDA", "MONEDADESCRIPCION","CPRODUCTO", "PRODUCTODESCRIPCION", "SALDO");
			 } else {
				 new ScrollToRecord(sr, table, "CCUENTA", "CMONEDA", "MONEDADESCRIPCION","CPRODUCTO", "PRODUCTODESCRIPCION", "SALDO");
			} 
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return detail;
	}
	/**
	 * One aggregate row per group from SQL_TIPOS_LETRAS goes into TIPOLETRAS.
	 */
	public Detail obtenTiposLetras(Detail detail) throws Exception {
		try {
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(SQL_TIPOS_LETRAS);
			String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
		    sql.setLong("codcli", BeanManager.convertObject(cperson,Long.class));
			ScrollableResults sr = sql.scroll();
			Table table = detail.findTableByAlias("TIPOLETRAS");
			table.clearRecords();
			 if (ruc!=null && !ruc.equals("")) { 
				 new ScrollToFilter(sr,table, "CCUENTA",list,"CPRODUC", 
				 "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL");
			 } else {
				 new ScrollToRecord(sr, table, "CPRODUC", 
					 "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL"); 			 }
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return detail;
	}
	/**
	 * The filtered path names CCUENTA as the key column and passes the role list, as in the
	 * account tables.
	 */
	public Detail obtenLetrasDescontadas(Detail detail) throws Exception {
		try {
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(SQL_LETRA_DESCONTADA);
			String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
		    sql.setLong("codcli", BeanManager.convertObject(cperson,Long.class));
			ScrollableResults sr = sql.scroll();
			Table table = detail.findTableByAlias("LETRADESCONTADA");
			table.clearRecords();
			 if (ruc!=null && !ruc.equals("")) { 
				 new ScrollToFilter(sr,table, "CCUENTA",list,"CPRODUC", 
				 "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL");
			 } else {
				 new ScrollToRecord(sr, table, "CPRODUC", 
					 "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL"); 			 }

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return detail;
	}
	/**
	 * Fills LETRACOBRANZAGARANTIA, printing and rethrowing any error.
	 */
	public Detail obtenLetrasCobranzaGarantia(Detail detail) throws Exception {
		try {
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(SQL_LETRA_COBRANZA_GARANTIA);
			String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
		    sql.setLong("codcli", BeanManager.convertObject(cperson,Long.class));
			ScrollableResults sr = sql.scroll();
			Table table = detail.findTableByAlias("LETRACOBRANZAGARANTIA");
			table.clearRecords();
			 if (ruc!=null && !ruc.equals("")) { 
				 new ScrollToFilter(sr,table, "CCUENTA",list,"CPRODUC", "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL");
			 } else {
				 new ScrollToRecord(sr, table, "CPRODUC", "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL");			 
			} 
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return detail;
	}	
	/**
	 * Last step of execute; the same RUC choice applies to LETRACOBRANZAORDINARIA.
	 */
	public Detail obtenLetrasCobranzaOrdinaria(Detail detail) throws Exception {
		try {
			Session session = Helper.getAuxiliarSession();
			SQLQuery sql = session.createSQLQuery(SQL_LETRA_COBRANZA_ORDINARIA);
			String cperson = (String) detail.findFieldByName("CPERSONA").getValue();
		    sql.setLong("codcli", BeanManager.convertObject(cperson,Long.class));
			ScrollableResults sr = sql.scroll();
			Table table = detail.findTableByAlias("LETRACOBRANZAORDINARIA");
			table.clearRecords();
			 if (ruc!=null && !ruc.equals("")) { 
				 new ScrollToFilter(sr,table, "CCUENTA",list,"CPRODUC", "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL");
			 } else {
				 new ScrollToRecord(sr, table, "CPRODUC", "CSUBPRO", "CTIPODO", "CMONEDA", "CDESCMON", "CDESDOC", "CSERVIC", "CTOTAL_DOC", "CMONTOORIGINAL", "CIMPORTEACTUAL");			 }

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return detail;
	}
}
