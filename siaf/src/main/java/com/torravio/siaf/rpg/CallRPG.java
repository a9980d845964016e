/*
 * Drives calls to IBM i programs through JTOpen's AS400 and ProgramCallDocument (PCML), and checks
 * an account's origin with Hibernate SQL. The host name, user and password must be set before
 * execute, ExecuteRPG or ExecuteRPG_CEE. execute pads its arguments and calls S2402160. ExecuteRPG
 * sends strCuenta to SY0062P and returns the pmto output. ExecuteRPG_CEE sends the PBAN, PLOR,
 * PLDE, MONE, MONT, TITR and TIPCCE fields and writes PTAR, COTR and COBA back into the instance.
 * ValidarOrigeneresCuenta reads the account's CODCCI, then its location code, and compares both
 * with the values it is given.
 */
package com.torravio.siaf.rpg;

import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSessionAuxiliar;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.data.ProgramCallDocument;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * Determina las interacciones con sistemas rpg
 * */
public class CallRPG {

	/**
	 * Connection credentials stay empty until set; the AS400 constructors in this class pass them
	 * straight through.
	 */
	private String strUserName = "";

	private String strPassword = "";

	private String strHostName = "";

	/**
	 * Account sent as pinpad.pcta by ExecuteRPG.
	 */
	private String strCuenta = "";

	private String strPathPGM = "";

	/**
	 * Input to ExecuteRPG_CEE.
	 */
	private String strPBAN = "";

	/**
	 * Filled from pinpad.PTAR after a successful ExecuteRPG_CEE.
	 */
	private String strPTAR = "";

	private String strPLOR = "";

	private String strPLDE = "";

	private String strMONE = "";

	private String strMONT = "";

	/**
	 * Filled from pinpad.COTR after a successful ExecuteRPG_CEE, as is strCOBA from pinpad.COBA.
	 */
	private String strCOTR = "";

	private String strCOBA = "";

	private String strTITR = "";

	private String strTIPCCE = "";

	/**
	 * Returns CODCCI as text with a '0' prefixed; the method that binds it takes the last row
	 * found.
	 */
	private static String SQL_CUENTA_CCI = "  SELECT SERVIC,MONEDA,CUENTA, '0'|| VARCHAR(CODCCI) AS CODCCI "
			+ " FROM F6271"
			+ " WHERE SERVIC=:servicio "
			+ " AND MONEDA=:moneda "
			+ " AND CUENTA=:cuenta ";

	/**
	 * The third column, CODUBI, is what ValidarOrigeneresCuenta compares with the plaza it is
	 * given.
	 */
	private static String SQL_UBIGEO = "  SELECT CODBCO,CODOFI,CODUBI FROM F6220 WHERE  CODBCO =:banco AND CODOFI =:agencia ";

	/**
	 * @return the strPBAN
	 */
	public String getStrPBAN() {
		return strPBAN;
	}

	/**
	 * @param strPBAN
	 *            the strPBAN to set
	 */
	public void setStrPBAN(String strPBAN) {
		this.strPBAN = strPBAN;
	}

	/**
	 * @return the strPTAR
	 */
	public String getStrPTAR() {
		return strPTAR;
	}

	/**
	 * @param strPTAR
	 *            the strPTAR to set
	 */
	public void setStrPTAR(String strPTAR) {
		this.strPTAR = strPTAR;
	}

	/**
	 * @return the strPLOR
	 */
	public String getStrPLOR() {
		return strPLOR;
	}

	/**
	 * @param strPLOR
	 *            the strPLOR to set
	 */
	public void setStrPLOR(String strPLOR) {
		this.strPLOR = strPLOR;
	}

	/**
	 * @return the strPLDE
	 */
	public String getStrPLDE() {
		return strPLDE;
	}

	/**
	 * @param strPLDE
	 *            the strPLDE to set
	 */
	public void setStrPLDE(String strPLDE) {
		this.strPLDE = strPLDE;
	}

	/**
	 * @return the strMONE
	 */
	public String getStrMONE() {
		return strMONE;
	}

	/**
	 * @param strMONE
	 *            the strMONE to set
	 */
	public void setStrMONE(String strMONE) {
		this.strMONE = strMONE;
	}

	/**
	 * @return the strMONT
	 */
	public String getStrMONT() {
		return strMONT;
	}

	/**
	 * @param strMONT
	 *            the strMONT to set
	 */
	public void setStrMONT(String strMONT) {
		this.strMONT = strMONT;
	}

	/**
	 * @return the strCOTR
	 */
	public String getStrCOTR() {
		return strCOTR;
	}

	/**
	 * @param strCOTR
	 *            the strCOTR to set
	 */
	public void setStrCOTR(String strCOTR) {
		this.strCOTR = strCOTR;
	}

	/**
	 * @return the strCOBA
	 */
	public String getStrCOBA() {
		return strCOBA;
	}

	/**
	 * @param strCOBA
	 *            the strCOBA to set
	 */
	public void setStrCOBA(String strCOBA) {
		this.strCOBA = strCOBA;
	}

	/**
	 * @return the strTITR
	 */
	public String getStrTITR() {
		return strTITR;
	}

	/**
	 * @param strTITR
	 *            the strTITR to set
	 */
	public void setStrTITR(String strTITR) {
		this.strTITR = strTITR;
	}

	/**
	 * @return the strTIPCCE
	 */
	public String getStrTIPCCE() {
		return strTIPCCE;
	}

	/**
	 * @param strTIPCCE
	 *            the strTIPCCE to set
	 */
	public void setStrTIPCCE(String strTIPCCE) {
		this.strTIPCCE = strTIPCCE;
	}

	public static void main(String[] args) {

		CallRPG rpg = new CallRPG();

		try {
			// ValidarOrigeneresCuenta reads the session from Helper, so it must be registered
			// before the call.
			Helper.setAuxiliarSession(HbSessionAuxiliar.getInstance().getSession());
			rpg.ValidarOrigeneresCuenta("023", "150101", "210011633072");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Procedimiento q llama a un Programa EN Rpg
	 * 
	 * @param fecha
	 *            , fecha del Servidor
	 * @param codcli
	 *            , codigo del Cliente
	 * @param usuario
	 *            , user de BD de Conexion
	 * @param lote
	 *            , lote con el q se realizo la operacion
	 * @param referencia
	 *            , referencia de operacion
	 * @return siempre false
	 */
	public boolean execute(String fecha, String codcli, String usuario,
			String lote, String referencia) {

		// Objetos auxiliares
		AS400 sys = null;
		ProgramCallDocument pcml = null;

		try {
			sys = new AS400(getStrHostName(), getStrUserName(), getStrPassword());
			// The second argument names the PCML document; "dataconfig" is the program element
			// inside it that the values and the call refer to.
			pcml = new ProgramCallDocument(sys, "S2402160"); // Programa RPG
			pcml.setValue("dataconfig.fecp", fecha);
			// Left-padded with zeros, for example "123" becomes "000000123"; a longer value is
			// passed through unchanged.
			String codc = completeCharacteres(codcli, 9, "N");
			pcml.setValue("dataconfig.codc", codc);
			String user = completeCharacteres(usuario, 12, "N");
			pcml.setValue("dataconfig.user", user);
			String lot = completeCharacteres(lote, 9, "N");
			pcml.setValue("dataconfig.lote", lot);
			completeCharacteres(referencia, 100, "T");
			boolean rc = pcml.callProgram("dataconfig");

			// A failed call only prints the host messages, and the method still returns false.
			if (!rc) {
				AS400Message[] msgs = pcml.getMessageList("dataconfig");
				// Show each message.
				for (int m = 0; m < msgs.length; m++) {
					String msgId = msgs[m].getID();
					String msgText = msgs[m].getText();
					System.out.println("ERROR:CALLRPG:EXECUTE:" + msgId + " - "
							+ msgText);
				}
			}
			sys.disconnectService(AS400.COMMAND);
			sys = null;
			pcml = null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * With "N" the value is left-padded with zeros to posiciones characters. With "T" it is
	 * right-padded with spaces to posiciones - 1 and a comma is appended, so "AB" with 5 becomes
	 * "AB  ,". Any other tipo returns the value unchanged. Longer values are never cut, and a null
	 * parametro throws.
	 */
	private String completeCharacteres(String parametro, int posiciones,
			String tipo) {
		if (tipo.compareTo("N") == 0) {
			while (parametro.length() < posiciones) {
				parametro = "0" + parametro;
			}
		}
		if (tipo.compareTo("T") == 0) {
			while (parametro.length() < (posiciones - 1)) {
				parametro = parametro + " ";
			}
			parametro = parametro + ",";
		}

		return parametro;

	}

	/**
	 * Returns the pmto output of SY0062P, or "0" if the call fails or throws.
	 */
	public String ExecuteRPG() {
		AS400 sys = null;
		ProgramCallDocument pcml = null;
		String retorno = "0";
		try {
			sys = new AS400(getStrHostName(), getStrUserName(), getStrPassword());
			pcml = new ProgramCallDocument(sys, "SY0062P");
			pcml.setValue("pinpad.pcta", getStrCuenta());
			boolean rc = pcml.callProgram("pinpad");
			if (!rc) {
				System.out.println("** Programa Fallo...[0]**");
				AS400Message[] msgs = pcml.getMessageList("pinpad");
				// Show each message.
				for (int m = 0; m < msgs.length; m++) {
					String msgId = msgs[m].getID();
					String msgText = msgs[m].getText();
					System.out.println("    " + msgId + " - " + msgText);
				}
				// sys stays set on this path, so the finally block disconnects it.
				pcml = null;
				retorno = "0";

			} else {

				System.out.println("[CUENTA]["
						+ (String) pcml.getValue("pinpad.pcta") + "]");
				System.out.println("[MONTO]["
						+ (String) pcml.getValue("pinpad.pmto") + "]");
				System.out.println("[MSG]["
						+ (String) pcml.getValue("pinpad.pmsg") + "]");

				retorno = (String) pcml.getValue("pinpad.pmto");
				sys.disconnectService(AS400.COMMAND);
				// Cleared after disconnecting so that the finally block does not disconnect a
				// second time.
				sys = null;
				pcml = null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			retorno = "0";
		} finally {
			if (sys != null){
				sys.disconnectService(AS400.COMMAND);
			}
			sys = null;
		}
		return retorno;
	}

	/**
	 * Returns "1" when SY0063P runs and its outputs have been copied, and "0" on a failed call or
	 * an exception.
	 */
	public String ExecuteRPG_CEE() {

		AS400 sys = null;
		ProgramCallDocument pcml = null;
		String retorno = "0";

		try {
			sys = new AS400(getStrHostName(), getStrUserName(), getStrPassword());
			System.out.println("Starting call RPG Comisiones CCE.....[" + "0"
					+ "]");
			pcml = new ProgramCallDocument(sys, "SY0063P"); // Ejecuutable AS400
			pcml.setValue("pinpad.PBAN", getStrPBAN());
			pcml.setValue("pinpad.PLOR", getStrPLOR());
			pcml.setValue("pinpad.PLDE", getStrPLDE());
			pcml.setValue("pinpad.MONE", getStrMONE());
			pcml.setValue("pinpad.MONT", getStrMONT());
			pcml.setValue("pinpad.TITR", getStrTITR());
			pcml.setValue("pinpad.TIPCCE", getStrTIPCCE());

			// Call the program.
			boolean rc = pcml.callProgram("pinpad");
			if (!rc) {
				System.out.println("** Programa fallo.Comisiones CCE..[" + "0"
						+ "]**");
				AS400Message[] msgs = pcml.getMessageList("pinpad");
				// Show each message.
				for (int m = 0; m < msgs.length; m++) {
					String msgId = msgs[m].getID();
					String msgText = msgs[m].getText();
					System.out.println("    " + msgId + " - " + msgText);
				}
				retorno = "0";
			} else {
				System.out.println("** GENERACION DATA CORRECTA COMISIONES CCE**");
				System.out.println("[CODIGO_BANCO_ENVIAR]["+ (String) pcml.getValue("pinpad.PBAN")+ "]");
				System.out.println("[TARIFA_APLICAR]["+ (String) pcml.getValue("pinpad.PTAR")+ "]");
				System.out.println("[PLAZA_ORDENANTE]["+ (String) pcml.getValue("pinpad.PLOR")+ "]");
				System.out.println("[PLAZA_DESTINO]["+ (String) pcml.getValue("pinpad.PLDE")+ "]");
				System.out.println("[MONEDA]["+ (String) pcml.getValue("pinpad.MONE")+ "]");
				System.out.println("[MONTO]["+ (String) pcml.getValue("pinpad.MONT")+ "]");
				System.out.println("[MONTO_COMISION_INTERBANCARIA]["+(String) pcml.getValue("pinpad.COTR")+ "]");
				System.out.println("[MONTO_COMISION_BANCO]["+ (String) pcml.getValue("pinpad.COBA")+ "]");
				System.out.println("[PLAZA_EXCLUSIBA_DESTINO]["+ (String) pcml.getValue("pinpad.TITR")+ "]");
				System.out.println("[TIPO_TRANSFERENCIA]["+ (String) pcml.getValue("pinpad.TIPCCE")+ "]");
				
				// Only these three outputs are stored; the other values are printed and not kept.
				this.setStrPTAR((String) pcml.getValue("pinpad.PTAR"));
				this.setStrCOTR((String) pcml.getValue("pinpad.COTR"));
				this.setStrCOBA((String) pcml.getValue("pinpad.COBA"));
				
				System.out.println("** FIN DE ASIGANCION ***");
				// Disconnect.
				sys.disconnectService(AS400.COMMAND);
				sys = null;
				pcml = null;
				retorno = "1";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			retorno = "0";
		}
		return retorno;

	}

	/**
	 * @return the strCuenta
	 */
	public String getStrCuenta() {
		return strCuenta;
	}

	/**
	 * @return the strHostName
	 */
	public String getStrHostName() {
		return strHostName;
	}

	/**
	 * @return the strPassword
	 */
	public String getStrPassword() {
		return strPassword;
	}

	/**
	 * @return the strUserName
	 */
	public String getStrUserName() {
		return strUserName;
	}

	/**
	 * @param string
	 *            the strCuenta to set
	 */
	public void setStrCuenta(String string) {
		strCuenta = string;
	}

	/**
	 * @param string
	 *            the strHostName to set
	 */
	public void setStrHostName(String string) {
		strHostName = string;
	}

	/**
	 * @param string
	 *            the strPassword to set
	 */
	public void setStrPassword(String string) {
		strPassword = string;
	}

	/**
	 * @param string
	 *            the strUserName to set
	 */
	public void setStrUserName(String string) {
		strUserName = string;
	}

	/**
	 * @return the strPathPGM
	 */
	public String getStrPathPGM() {
		return strPathPGM;
	}

	/**
	 * @param strPathPGM
	 *            the strPathPGM to set
	 */
	public void setStrPathPGM(String strPathPGM) {
		this.strPathPGM = strPathPGM;
	}

	/**
	 * strCuenta needs at least 12 characters: for example 210011633072 is bound as servicio 210,
	 * moneda 01 and cuenta 1633072. A shorter value throws inside the first try, and the method
	 * then returns false.
	 */
	public boolean ValidarOrigeneresCuenta(String strBancoOrigen,
			String strPlazaOrigen, String strCuenta) throws Exception {

		boolean resp = false;
		Session s = null;
		SQLQuery sql = null;
		String strCCI = null;
		String strUBIGEO = null;
		ScrollableResults sr;

		try {
			s = Helper.getAuxiliarSession();

			sql = s.createSQLQuery(SQL_CUENTA_CCI);
			sql.setString("servicio", strCuenta.substring(0, 3));
			sql.setString("moneda", strCuenta.substring(3, 5));
			sql.setString("cuenta", strCuenta.substring(5, 12));

			sr = sql.scroll();
			strCCI = null;

			// When several rows match, the last one wins; with no rows strCCI stays null.
			while (sr.next() == true) {
				strCCI = (String) sr.get(3);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		try {
			resp = true;

			sql = null;
			sql = s.createSQLQuery(SQL_UBIGEO);
			// A null strCCI, from no matching row, throws here and is caught, so the method
			// returns false.
			sql.setString("banco", strCCI.substring(0, 3));
			sql.setString("agencia", strCCI.substring(3, 6));
			sr = sql.scroll();

			while (sr.next() == true) {
				strUBIGEO = (String) sr.get(2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		resp = true;
		// The first three characters of the CCI must equal strBancoOrigen and CODUBI must equal
		// strPlazaOrigen. If no location row was found, strUBIGEO is null and the exception leaves
		// the method, because this check is outside both try blocks.
		if (strCCI.substring(0, 3).equals(strBancoOrigen)
				&& strUBIGEO.equals(strPlazaOrigen)) {
			System.out.print("-->Validacion Correcta.. ");
			return true;
		} else {
			System.out.print("-->Validacion Incorrecta.. ");
			return false;
		}
	}
}
