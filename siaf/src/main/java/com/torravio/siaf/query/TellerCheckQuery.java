/*
 * Loads the delivered checkbooks of one current account at the requesting branch into the table
 * aliased entregachq. execute runs the lookup only when a TCUENTACHEQUERAS table is present.
 * obtenChequera splits the CCUENTA criterion into service, currency and account number, binds the
 * branch from the detail's area, and pages matching rows into the table. Errors are printed in
 * obtenChequera and rethrown, and execute then closes the auxiliary session.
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

public class TellerCheckQuery extends QueryCommand {

    /**
     * FDESDE joins year, month and day, each of the last two padded to two digits, into a dashed
     * date string. CUENTA rebuilds the account as service, a 0, currency and a seven-digit number.
     * Only requests in state 3 with checkbook state 1 are returned, latest date first.
     */
    private static final String SQL_CHEQUERA=" SELECT DISTINCT"
        + "    VALORES.A\u00d1OSOL||'-'||DIGITS(DEC(VALORES.MESSOL,2))||'-'||DIGITS(DEC(VALORES.DIASOL,2)) FDESDE,"
        + "    DET_VALORES.NUMDES PRIMERCHEQUE, VALORES.TIPSOL CTIPOCHEQUERA,"
        + "    VARCHAR(TIPOS.DESLAR) TTIPOSCHEQUERADESCRIPCION,"
        + "    VALORES.CANSOL CMODELOCHEQUERA," 
        + "    VALORES.CANSOL||' CHEQUES' TMODELOSCHEQUERADESCRIPCION,"
        + "    VALORES.UOCSOL COFICINA, VARCHAR(SUCURSAL.NOMSEC) TOFICINASNOMBRE,"
        + "    CHEQUERA.SERVIC||'0'||CHEQUERA.MONEDA|| digits(dec(CHEQUERA.CUENTA,7)) CUENTA"
        + "  FROM F3603 VALORES, F3604 DET_VALORES, F1001 CHEQUERA ,"
        + "    F2203 SUCURSAL, F0901 TIPOS"
        + "  WHERE VALORES.NUMSOL = DET_VALORES.NUMSOL" 
        + "    AND DET_VALORES.NUMDES = CHEQUERA.NUMCHE"
        + "    AND VALORES.ESTSOL   = '3'"
        + "    AND (TIPOS.DIGIDE = 196 AND TIPOS.CODTAB <> '' AND TIPOS.CODTAB = VALORES.TIPSOL)"
        + "    AND SUCURSAL.SECUSR = VALORES.UOCSOL"
        + "    AND CHEQUERA.SERVIC = :servic"
        + "    AND CHEQUERA.MONEDA = :moneda"
        + "    AND CHEQUERA.CUENTA = :cuenta"
        + "    AND VALORES.UOCSOL = :coficina"
        + "    AND CHEQUERA.ESTCHQ = 1"
		+ "  ORDER BY FDESDE DESC ";

	public Detail execute(Detail detail) throws Exception {
        try {

            Table table = detail.findTableByName("TCUENTACHEQUERAS");

            if (table != null) {
                obtenChequera(detail);
            }
			return detail;
        } catch (Exception e) {
			Helper.closeAuxiliarSession();
            throw e;
        }
    }
    public Detail obtenChequera(Detail detail)throws Exception{
        try {
            Session s = Helper.getAuxiliarSession();

            SQLQuery sql = s.createSQLQuery(SQL_CHEQUERA);

			Table table=detail.findTableByAlias("entregachq");
			
			Criterion Cnrocuenta= table.findCriterionByName("CCUENTA");
            String cuenta = BeanManager.convertObject(Cnrocuenta.getValue(), String.class);
			
			table.findCriterionByName("COFICINA");
			// The branch filter comes from the detail's area, not from the COFICINA criterion.
			String coficina = detail.getArea();
            sql.setString("coficina", coficina);	
			
			if (cuenta == null) {
                throw new TorravioException("", "", new Object[0]);
            }
			
			// account number: 3 digits service, 2 digits currency, 7 digits account
			int servic = Integer.parseInt(cuenta.substring(0, 3));
	        // For cuenta 001010001234 the parts are 1, 1 and 1234, and characters past the twelfth
	        // are ignored. A shorter string or one with non-digits throws, and the exception
	        // reaches the catch below.
	        int moneda = Integer.parseInt(cuenta.substring(3, 5));
	        Long cuental = Long.parseLong(cuenta.substring(5, 12));				
	        sql.setLong("cuenta", cuental);						
	        sql.setInteger("servic", servic);
	        sql.setInteger("moneda", moneda);
		 	        	        						
			ScrollableResults sr = sql.scroll();
			table.clearRecords();
            // The nine field names follow the select order, and ScrollToPage fills them after the
            // old records are cleared.
            new ScrollToPage(sr, table, new String[] {"FDESDE", "PRIMERCHEQUE","CTIPOCHEQUERA" ,"TTIPOSCHEQUERA:DESCRIPCION","CMODELOCHEQUERA",
					"TMODELOSCHEQUERA:DESCRIPCION", "COFICINA", "TOFICINAS:NOMBRE", "CCUENTA"});            
 
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return detail;
    }
}
