/*
 * Looks up a draft's amount by the DOCUMENTO field and writes it to IMPORTE. The query searches
 * both movement tables, F2405 and H2405, and accepts only drafts issued by a unit belonging to the
 * request's origin branch. obtenImporteGiro has no handler of its own, so any failure, including
 * an empty result, reaches execute, which closes the auxiliary session and rethrows.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/*
 * Query para obtener el importe de un giro no anulado, emitido en una
 * unidad de la plaza de origen, a partir de su numero de documento.
 */


public class DraftsAnnulmentQuery extends QueryCommand {

	/**
	 * Each half links the draft to its movement by number and by issue year, month, day and hour.
	 * UNION drops duplicate amounts, so the same amount found in both tables yields one row.
	 */
	private static final String SQL_ANULACIONGIROS=
		"   SELECT MOVIMIENTOS.MONTO VALORCHEQUE "+ 
		"   FROM F3602 GIROS, F2405 MOVIMIENTOS "+
		"   WHERE  GIROS.TIPVAL = 1147  AND GIROS.ESTVAL <> 3 "+
		"   AND GIROS.NUMVAL = :giro "+
		"   AND MOVIMIENTOS.TRANSA IN (6110,6130) "+
		"   AND MOVIMIENTOS.REFERE = GIROS.NUMVAL "+
		"   AND MOVIMIENTOS.AÑOEMI = GIROS.AÑOEMI "+
        "   AND MOVIMIENTOS.MESEMI = GIROS.MESEMI "+
        "   AND MOVIMIENTOS.DIAEMI = GIROS.DIAEMI "+
        "   AND MOVIMIENTOS.HORA = GIROS.HOREMI "+
		"   AND GIROS.UOCPRO  in ( "+
		"       select DISTINCT SECUSR "+
		"       from F2203 UOC, F2202 AGEN_PLAZA "+
		"       WHERE UOC.AGEUSR = AGEN_PLAZA.AGENCI "+
		"       AND PLZAGE = :plaza ) "+
		"   UNION "+ 
		"   SELECT MOVIMIENTOS.MONTO VALORCHEQUE "+ 
		"   FROM F3602 GIROS, H2405 MOVIMIENTOS "+
		"   WHERE  GIROS.TIPVAL = 1147  AND GIROS.ESTVAL <> 3 "+
		"   AND GIROS.NUMVAL = :giro "+
		"   AND MOVIMIENTOS.TRANSA IN (6110,6130) "+
		"   AND MOVIMIENTOS.REFERE = GIROS.NUMVAL "+
		"   AND MOVIMIENTOS.AÑOEMI = GIROS.AÑOEMI "+
        "   AND MOVIMIENTOS.MESEMI = GIROS.MESEMI "+
        "   AND MOVIMIENTOS.DIAEMI = GIROS.DIAEMI "+
        "   AND MOVIMIENTOS.HORA = GIROS.HOREMI "+
		"   AND GIROS.UOCPRO  in ( "+
		"       select DISTINCT SECUSR "+
		"       from F2203 UOC, F2202 AGEN_PLAZA "+
		"       WHERE UOC.AGEUSR = AGEN_PLAZA.AGENCI "+
		"       AND PLZAGE = :plaza ) ";

    public Detail execute(Detail detail) throws Exception {

        try {
        	obtenImporteGiro(detail);

            return detail;
        } catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

    public Detail obtenImporteGiro(Detail detail) throws Exception {
    	Boolean flag=false;
        Session s=Helper.getAuxiliarSession();
        SQLQuery sql=s.createSQLQuery(SQL_ANULACIONGIROS);

		String giro = (String) detail.findFieldByName("DOCUMENTO").getValue(); 
		// The plaza parameter comes from the detail's origin branch, not from a field.
		Integer plaza = detail.getOriginbranch();
		
		if(giro==null)throw new TorravioException("","",new Object[]{});

		sql.setInteger("plaza", plaza);
		sql.setString("giro", giro);

		ScrollableResults sr=sql.scroll();
			// Each row overwrites IMPORTE, so when several rows match, the last one read is kept.
			while(sr.next()){
				detail.findFieldByName("IMPORTE").setValue(sr.get(0));
				flag=true;
			}
			// With no matching row, IMPORTE is set to a single space before the exception is
			// thrown.
			if(!flag){
				detail.findFieldByName("IMPORTE").setValue(" ");
				throw new TorravioException("","NUMERO DE CHEQUE ERRADO O CHEQUE NO EXISTE",new Object[]{});
				}
		return detail;
    }
    
}
