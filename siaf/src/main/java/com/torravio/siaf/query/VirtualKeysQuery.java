/*
 * Builds a report of internet-banking users with a native SQL query and writes each row as
 * PARAMETRO fields into the TCONSULTAREPORTEPARAMETROS table. execute first reads the filter
 * values from that table's criteria into instance fields. cargardatos then appends a clause to the
 * query text for each non-null filter, binds those same filters, and copies every row into a new
 * record. Only rows whose FHASTA equals the far-end date literal in the SQL are selected. The
 * filters and the extended query text are instance fields, so they persist between calls on the
 * same instance.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class VirtualKeysQuery extends QueryCommand {

    /**
     * The join to TPERSONA keeps only users whose person row has the same FHASTA. Each scalar
     * subquery yields null when no matching row exists.
     */
    private String sqlClavesVirtuales = "	SELECT "+
                                        " 	(SELECT TPER.NOMBRELEGAL FROM TPERSONA TPER "+
                                        " 	WHERE  TPER.FHASTA = '2999-12-31 00:00:00' "+
                                        " 	AND TPER.CPERSONA = UI.CPERSONA) AS EMPRESA , "+
                                        "	UI.NUMEROTARJETA AS NROPAN, UI.EMBOSS AS NOMBRE_TARJETA, "+
                                        "	(SELECT "+
                                        "	( SELECT TE.DESCRIPCION "+
                                        "	FROM TESTATUSPLASTICO TE "+
                                        "	WHERE TE.FHASTA = '2999-12-31 00:00:00' "+
                                        "	AND  TE.CESTATUSPLASTICO = TTP.CESTATUSPLASTICO "+
                                        "	) "+
                                        "	FROM TTARJETAPLASTICOS TTP "+
                                        "	WHERE TTP.FHASTA='2999-12-31 00:00:00' "+
                                        "	AND TTP.NUMEROTARJETA = UI.NUMEROTARJETA "+
                                        "	) AS ESTADO_TARJETA "+
                                        "	FROM TUSUARIOSIBANKING UI , TPERSONA TPERSON "+
                                        "	WHERE UI.FHASTA      = '2999-12-31 00:00:00' "+
                                        "	AND TPERSON.FHASTA   = UI.FHASTA "+
                                        "	AND TPERSON.CPERSONA = UI.CPERSONA ";


    /**
     * These defaults are overwritten by setFiltroBusqueda at the start of every execute.
     */
    private String nrotarjeta = "";
    private String emboss = "";
    private String cpersona = "";
    public Detail execute(Detail detail) throws Exception {
        try
        {
        	Table table = detail.findTableByName("TCONSULTAREPORTEPARAMETROS");
        	setFiltroBusqueda(detail);
        	cargardatos(table,nrotarjeta, emboss, cpersona);
            return detail;
        }
        catch(Exception e)
        {
            // This closes the main session, which cargardatos installs.
            Helper.closeSession();
            throw e;
        }
    }

    private void cargardatos(Table table,String nrotarjeta, String emboss, String cpersona) throws Exception
    {
        // Installs a session obtained from HbSession as the helper's current session before the
        // query is created.
        Helper.setSession(HbSession.getInstance().getSession());
        Session s = Helper.getSession();
        // The extended text is stored back in the field, so a later call on this instance starts
        // from the already extended text.
        sqlClavesVirtuales = getCadenaSql(sqlClavesVirtuales);
        SQLQuery sql = s.createSQLQuery(sqlClavesVirtuales);
        setSqlQuery(sql, nrotarjeta, emboss, cpersona);
        Integer page = table.getPageNumber();
        Integer recordperpage = table.getRequestedRecords();
        if (page != null && page.intValue() > 0 && recordperpage != null && recordperpage.intValue() > 0) {
            // For example, 20 records per page fetches at most 21 rows.
            sql.setMaxResults(recordperpage.intValue() + 1);
        }
        ScrollableResults sr = sql.scroll();
        table.clearRecords();
        Object[] obj;
        Record rec;
        while (sr.next())
        {
            // Columns map by position: EMPRESA to PARAMETRO4, NROPAN to PARAMETRO1, NOMBRE_TARJETA
            // to PARAMETRO2 and ESTADO_TARJETA to PARAMETRO3.
            obj = sr.get();
            rec = new Record();
            rec.addField(new Field("PARAMETRO4", BeanManager.convertObject(obj[0],String.class)));
            rec.addField(new Field("PARAMETRO1", BeanManager.convertObject(obj[1],String.class)));
            rec.addField(new Field("PARAMETRO2", BeanManager.convertObject(obj[2],String.class)));
            rec.addField(new Field("PARAMETRO3", BeanManager.convertObject(obj[3],String.class)));
            table.addRecord(rec);
        }
    }

    /**
	 * Se arma el sql dependiendo de los valores enviados desde el formulario
	 * @param cad
	 * @return sql con los filtros agregados
	 */
	private String getCadenaSql(String cad)
	{
		// These checks read the instance fields. setSqlQuery uses the same null tests, so every
		// appended parameter gets bound.
		if (nrotarjeta	!=	null){
		 	cad	+=	" AND UI.NUMEROTARJETA like :nrotarjeta " ;
		}
		if (emboss	!=	null){
		 	cad	+=	" AND UI.EMBOSS LIKE :emboss ";
		}
		if (cpersona	!=	null){
		 	cad	+=	" AND UI.CPERSONA = :cpersona "	;
		}
	    return cad;
	}

    /**
	 * Asignacion del filtro especificado en el formulario
	 * @param detail
	 */
	private void setFiltroBusqueda(Detail detail)
	{
		Table table = detail.findTableByName("TCONSULTAREPORTEPARAMETROS");
    	try {
    		// Any exception while reading a criterion, such as a missing table or criterion or a
    		// non-String value, falls back to "%".
    		Criterion cri_nropan = table.findCriterionByName("PARAMETRO1");
			nrotarjeta = (String)cri_nropan.getValue();
		} catch (Exception e) {
			nrotarjeta = "%";
		}
		try {
			Criterion cri_emboss = table.findCriterionByName("PARAMETRO2");
			emboss = (String)cri_emboss.getValue();
		} catch (Exception e) {
			emboss = "%";
		}
		try {
			Criterion cri_cpersona = table.findCriterionByName("PARAMETRO4");
			cpersona = (String)cri_cpersona.getValue();
		} catch (Exception e) {
			// The person filter falls back to null rather than "%" because its clause uses "=", so
			// the clause is left out entirely.
			cpersona = null;
		}
	}

    /**
     * Se establece los criterios de busqueda
     * @param sql
     * @param nrotarjeta
     * @param emboss
     * @param cpersona
     */
    private void setSqlQuery(SQLQuery sql, String nrotarjeta, String emboss, String cpersona)
	{

    	if (nrotarjeta != null) {
    		// The card number matches as a prefix: "12" becomes "12%".
    		sql.setString("nrotarjeta",BeanManager.convertObject(nrotarjeta+"%",String.class));
	    }
	   if (emboss != null) {
			// The embossed name is upper-cased before "%" is added, so "ana" becomes "ANA%". The
			// "%" fallback becomes "%%", which still matches any value.
			sql.setString("emboss",BeanManager.convertObject(emboss.toUpperCase()+"%",String.class));
   	   }
	   if (cpersona != null){
			sql.setString("cpersona",BeanManager.convertObject(cpersona,String.class));
	   }
	}
}
