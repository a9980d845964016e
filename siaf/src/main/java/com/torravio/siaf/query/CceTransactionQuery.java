/*
 * Fills three tables of a request Detail for a CCE transfer: the client's data, the issuing bank's
 * description, and a fee quote. The bank comes from a code criterion, and the fee comes from an
 * RPG program call. execute runs getCliente, getBancoGirador and getComision in that order, and
 * each fills its own table in the same Detail. getComision builds its RPG inputs from getCodigoCCI
 * and two getPlaza lookups, then decodes the RPG's amount strings with stringToNumber. Every query
 * uses the shared auxiliary session from Helper, and any failure closes that session before the
 * exception is rethrown.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;
import com.torravio.siaf.rpg.CallRPG;

import java.math.BigDecimal;
import java.util.ResourceBundle;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * Respectivo mantenimiento de CCE
 * 
 */
public class CceTransactionQuery extends QueryCommand {

	/**
	 * Returns the client row for :cpersona. IDENTIFICACION is NRORUC when CLAPER is 'J' and DOCUME
	 * when it is 'N', and null for any other value. The document-type description is empty when
	 * TIPDOC is empty, and a null address or phone shows as '--'.
	 */
	private static final String SQL_CLIENTE =
			" SELECT  DISTINCT " +
					"    CASE " +
					"        WHEN CLAPER = 'J' " +
					"        THEN varchar(NRORUC) " +
					"        WHEN CLAPER = 'N' " +
					"        THEN varchar(DOCUME) " +
					"    END " +
					"    IDENTIFICACION, " +
					"    varchar(NOMBCL) NOMBRELEGAL , " +
					"    CODCLI CPERSONA , " +
					"    varchar(TIPDOC) CTIPOIDENTIFICACION , " +
					"    CASE " +
					"        WHEN varchar(TIPDOC) = '' " +
					"        THEN '' " +
					"        WHEN varchar(TIPDOC) <> '' " +
					"        THEN varchar(TCONCEPTO.DESLAR) " +
					"    END " +
					"    DESCRIPCION, " +
					"    IFNULL(varchar(DIRECC), '--') DIRECCION , " +
					"    IFNULL(varchar(TELEFO), '--') NUMEROTELEFONO " +
					" FROM " +
					"    F5101 , F0901 TCONCEPTO " +
					" WHERE " +
					"   (TIPDOC " +
					"        = TCONCEPTO.CODTAB OR TIPDOC ='' OR TIPDOC IS NULL) " +
					"   AND CODCLI      = :cpersona " +
					"   AND TCONCEPTO.DIGIDE  = 28 " +
					"   AND TCONCEPTO.CODTAB <> '' ";

	/**
	 * Looks up a trimmed code and description in F0901 under DIGIDE '64' for one exact code.
	 */
	private String SQL_BANCOGIRADOR = "SELECT varchar(trim(TCONCEPTO.CODTAB)) CODIGO, varchar(trim(TCONCEPTO.DESLAR)) DESCRIPCION FROM F0901 TCONCEPTO "
			+ "WHERE DIGIDE = '64' " + "AND CODTAB <> '' " + "AND CODTAB = :ccodigo ";

	/**
	 * The '0' prefix becomes part of the CCI text that getCodigoCCI later cuts into bank and
	 * office parts.
	 */
	private String SQL_CODIGOCCI = "SELECT '0'|| varchar(CODCCI) AS CODCCI FROM F6271 WHERE SERVIC = :servicio AND MONEDA = :moneda AND CUENTA = :cuenta ";

	/**
	 * Returns the distinct CODUBI and PLZEXC pairs for one bank and office, both bound as
	 * integers.
	 */
	private String SQL_PLAZA = "SELECT distinct varchar(CODUBI), varchar(PLZEXC) FROM F6220 WHERE CODBCO = :codbanco AND CODOFI = :codoficina ";

	/**
	 * @param detail
	 * @return Detail
	 * @throws Exception
	 */
	@Override
	public Detail execute(Detail detail) throws Exception {

		try {

			// The call order matters only for which tables end up filled if a later step throws,
			// since each step writes a different table.
			this.getCliente(detail);
			this.getBancoGirador(detail);
			this.getComision(detail);

			return detail;

		} catch (Exception e) {
			Helper.closeAuxiliarSession();
			throw e;
		}
	}

	/**
	 * Metodo para obtener los datos del cliente.
	 * 
	 * @param detalle
	 * @return Detail
	 */
	public Detail getCliente(Detail detalle) throws Exception {

		try {

			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_CLIENTE);

			/* Se agrega el criterio CPERSONA */
			Table table = detalle.findTableByName("CLIENTE");
			// The CPERSONA parameter is bound only when the criterion exists.
			Criterion cpersona = table.findCriterionByName("CPERSONA");
			if (cpersona != null)
				sql.setString("cpersona", (String) cpersona.getValue());

			ScrollableResults sr = sql.scroll();

			if (table != null) {
				table.clearRecords();
				// The names follow the SELECT column order, so the fifth column, DESCRIPCION,
				// lands in CTIPOIDENTIFICACION_DES.
				new ScrollToRecord(sr, table, new String[] { "IDENTIFICACION", "NOMBRELEGAL", "CPERSONA", "CTIPOIDENTIFICACION", "CTIPOIDENTIFICACION_DES",
						"DIRECCION", "NUMEROTELEFONO" });
			}

			return detalle;

		} catch (Exception e) {
			Helper.closeAuxiliarSession();
			throw e;
		}
	}

	public Detail getBancoGirador(Detail detalle) throws Exception {

		try {

			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_BANCOGIRADOR);

			Table table = detalle.findTableByName("VCONCEPTO");
			Criterion ccodigo = table.findCriterionByName("CCODIGO");
			if (ccodigo != null) {
				String codigo = (String) ccodigo.getValue();
				// Keeps only the characters at indexes 1 and 2. For example, a code starting with
				// "002" binds "02".
				codigo = codigo.substring(1, 3);
				sql.setString("ccodigo", codigo);
			}

			ScrollableResults sr = sql.scroll();
			if (table != null) {
				table.clearRecords();
				new ScrollToRecord(sr, table, new String[] { "CODIGO", "DESCRIPCION" });
			}

			return detalle;

		} catch (Exception e) {
			Helper.closeAuxiliarSession();
			throw e;
		}

	}

	public Detail getComision(Detail detalle) throws Exception {

		try {

			Table table = detalle.findTableByName("COMISION");
			Criterion cCodigo = table.findCriterionByName("CCODIGO");
			String codigo = (String) cCodigo.getValue();

			// The code's first three characters are the destination bank and the next three are
			// the office. A code "002193..." gives banco "002" and oficina "193".
			String banco = codigo.substring(0, 3);
			String oficina = codigo.substring(3, 6);

			Criterion cMmoneda = table.findCriterionByName("CMONEDA");
			String moneda = (String) cMmoneda.getValue();

			Criterion cmonto = table.findCriterionByName("MONTO");
			String monto = (String) cmonto.getValue();
			// The amount as typed is kept as a BigDecimal for TRANSFERIR and CARGAR before the
			// string is reformatted for the RPG.
			BigDecimal cargo = new BigDecimal(monto);

			// Se rellena el monto con ceros a la izquierda y se quita el punto decimal
			String ceros = "";
			// Adds 16 minus the length zeros, then drops the dot. For example, "150.00" (length 6)
			// gets 10 zeros and becomes "000000000015000", 15 digits with two implied decimals.
			for (int i = monto.length(); i <= 15; i++) {
				ceros += "0";
			}
			monto = ceros + monto.replace(".", "");

			String[] strPLOR = new String[2];
			String[] strPLDE = new String[2];

			String cuenta= (String) detalle.findFieldByNameCreate("CUENTA").getValue();
			// The debit account is read from the CUENTA field, and its CCI supplies the origin
			// bank and office for the origin plaza.
			strPLOR = this.getCodigoCCI(cuenta);

			// getPlaza's first element is CODUBI, which is passed as the origin plaza. For the
			// destination, the second element, PLZEXC, is also passed, as TITR.
			strPLOR = this.getPlaza(strPLOR[0], strPLOR[1]);
			strPLDE = this.getPlaza(banco, oficina);

			// Host name, user and password for the RPG call are read from the Siaf resource
			// bundle.
			ResourceBundle resource = ResourceBundle.getBundle("Siaf");
			
			CallRPG callRPG = new CallRPG();

			callRPG.setStrHostName(resource.getString("callrpg.hostname"));
			callRPG.setStrUserName(resource.getString("callrpg.username"));
			callRPG.setStrPassword(resource.getString("callrpg.password"));

			callRPG.setStrPBAN(banco);
			callRPG.setStrPLOR(strPLOR[0]);
			callRPG.setStrPLDE(strPLDE[0]);
			callRPG.setStrMONE(moneda);
			callRPG.setStrMONT(monto);
			callRPG.setStrTITR(strPLDE[1]);
			callRPG.setStrTIPCCE("220");
			
			callRPG.ExecuteRPG_CEE();

			// Both fee parts come back as digit strings with two implied decimals. If COTR decodes
			// to 5.00 and COBA to 2.50, the commission is 7.50.
			BigDecimal cotr = stringToNumber(callRPG.getStrCOTR());
			BigDecimal coba = stringToNumber(callRPG.getStrCOBA());
			BigDecimal comision = cotr.add(coba);

			// Se limpia,si existe registros en la tabla
			table.clearRecords();

			Record record = new Record();

			Field fComision = new Field("COMISION");
			fComision.setValue(comision);
			record.addField(fComision);

			Field fTransferir = new Field("TRANSFERIR");
			fTransferir.setValue(cargo);
			record.addField(fTransferir);

			Field fCargar = new Field("CARGAR");
			// CARGAR is the amount plus the commission. With an amount of 100.00 and a commission
			// of 7.50, TRANSFERIR is 100.00 and CARGAR is 107.50.
			fCargar.setValue(cargo.add(comision));
			record.addField(fCargar);

			table.addRecord(record);

			return detalle;

		} catch (Exception e) {
			Helper.closeAuxiliarSession();
			throw e;
		}
	}

	/**
	 * Metodo para obtener el Codigo de Cuenta Interbancario (CCI)
	 * 
	 * 
	 * @throws Exception
	 */
	public String[] getCodigoCCI(String numcuenta) throws Exception {

		try {

			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_CODIGOCCI);

			// The account number is split into service (first 3 characters), currency (next 2) and
			// account (the rest). "0010212345" gives "001", "02" and "12345".
			String servicio = numcuenta.substring(0, 3);
			String moneda = numcuenta.substring(3, 5);
			String cuenta = numcuenta.substring(5, numcuenta.length());

			sql.setString("servicio", servicio);
			sql.setString("moneda", moneda);
			sql.setString("cuenta", cuenta);

			ScrollableResults sr = sql.scroll();

			String[] str = new String[2];
			// Only the last row is kept. When no row matches, both elements stay null.
			while (sr.next()) {
				String cci = (String) sr.get(0);
				// The CCI's first three characters are the bank and the next three are the office.
				// These are the values later passed to getPlaza.
				str[0] = cci.substring(0, 3);
				str[1] = cci.substring(3, 6);
			}

			return str;

		} catch (Exception e) {
			Helper.closeAuxiliarSession();
			throw e;
		}
	}

	public String[] getPlaza(String codbanco, String codoficina) throws Exception {

		try {

			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_PLAZA);

			// Both codes are converted to Integer because the F6220 columns are bound as integers.
			sql.setInteger("codbanco", BeanManager.convertObject(codbanco, Integer.class));
			sql.setInteger("codoficina", BeanManager.convertObject(codoficina, Integer.class));

			ScrollableResults sr = sql.scroll();

			String[] str = new String[2];
			// As in getCodigoCCI, the last row wins, and with no rows both elements are null.
			while (sr.next()) {
				str[0] = (String) sr.get(0);
				str[1] = (String) sr.get(1);
			}

			return str;

		} catch (Exception e) {
			Helper.closeAuxiliarSession();
			throw e;
		}
	}

	/**
	 * Convierte una cadena de digitos con dos decimales implicitos en un
	 * numero, ignorando los ceros a la izquierda.
	 */
	private BigDecimal stringToNumber(String data) {

		BigDecimal bd = BigDecimal.ZERO;
		// Counts the leading zeros in j. At the first non-zero digit, everything from there except
		// the last two characters becomes the integer part, and the last two become the cents. An
		// all-zero or empty string yields zero.
		for (int i = 0, j = 0; i < data.length(); i++) {
			char zero = data.charAt(i);

			if (zero == '0') {
				j++;
				continue;
			}

			String sub = data.substring(j);
			// Left-pads with zeros so at least two decimal digits and one integer digit exist.
			// "000005" becomes 0.05, "000050" becomes 0.50, and "0000012345" becomes 123.45.
			if (sub.length() == 1)
				data = "00" + data;

			if (sub.length() == 2)
				data = "0" + data;

			bd = new BigDecimal(data.substring(j, data.length() - 2) + "");
			bd = bd.add(new BigDecimal("0." + data.substring(data.length() - 2)));
			break;
		}

		return bd;
	}

}
