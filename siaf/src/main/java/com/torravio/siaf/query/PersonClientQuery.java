/*
 * Fills a client's identity fields and, when a matching user-role row exists, the EMBOSS and ROL
 * fields of the request Detail. execute converts CPERSONA to Long, queries f5101 on the auxiliary
 * session and copies the first row into four fields. setRolUser then runs a second query on
 * Helper.getSession(), keyed on company, client, card, user, language and the default expiry
 * timestamp. Any exception closes the auxiliary session and is rethrown.
 */
package com.torravio.siaf.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class PersonClientQuery extends QueryCommand {

    /**
     * The identification column depends on CLAPER: NRORUC for 'J', docume for 'N', and null for
     * any other value.
     */
    private static final String SQL_PERSON = "SELECT varchar(Nombcl), TIPDOC, case when CLAPER = 'J' then NRORUC when CLAPER = 'N' then docume end docume, claper"
            + "    FROM  f5101 "
            + " WHERE codcli = :codcli ";
    
    /**
     * One :fhasta value filters the user, company-link and role rows, so only rows stamped with
     * the default expiry timestamp match. :cpersona_compania is likewise shared by two tables.
     */
    private static final String SQL_ROL = "SELECT a.emboss, c.descripcion " +
            "  FROM TUSUARIOSIBANKING a, TCOMPANIAUSUARIOS b, TROLES c " +
            " WHERE" +
            "  a.cpersona = :cpersona " +
            "   AND a.cpersona_compania = :cpersona_compania " +
            "   AND a.numerotarjeta = :numerotarjeta " +
            "   AND a.fhasta = :fhasta " +
            "   AND a.cusuario = :cusuario " +
            "   AND b.cpersona_compania = :cpersona_compania " +
            "   AND b.cusuario = a.cusuario " +
            "   AND b.fhasta = :fhasta " +
            "   AND c.cidioma = :cidioma " +
            "   AND c.crol = b.crol " +
            "   AND c.fhasta = :fhasta ";

    @Override
    public Detail execute(Detail detail) throws Exception {
        try {
            Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(SQL_PERSON);
            ScrollableResults sr;
            Long cperson =BeanManager.convertObject(
                    detail.findFieldByName("CPERSONA").getValue(), Long.class);
       
            if (cperson == null) {
                throw new TorravioException("PER077",
                        "NO SE HA ENVIADO EL CPERSONA DEL CLIENTE", new Object[0]);
            }
            sql.setLong("codcli", cperson);
            sr = sql.scroll();
            
            
            // Only the first row is read. When there is none, the four fields keep whatever values
            // they already had.
            if (sr.next()) {
                detail.findFieldByNameCreate("NOMBRELEGAL").setValue(sr.get(0));
                detail.findFieldByNameCreate("CTIPOIDENTIFICACION").setValue(sr.get(1));
                detail.findFieldByNameCreate("IDENTIFICACION").setValue(sr.get(2));
                detail.findFieldByNameCreate("CTIPOPERSONA").setValue(sr.get(3));
            }
            
            setRolUser(detail);
            
            return detail;
        } catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

    private void setRolUser(Detail detail) throws Exception {
    
        // Company, language and user come from the Detail itself. CPERSONA is converted to Integer
        // and TARJETA to String, and each field is created if absent.
        Integer cpersona_compania = detail.getCompany();
        String cidioma = detail.getLanguage();
        Integer cpersona =BeanManager.convertObject(detail.findFieldByNameCreate("CPERSONA").getValue(),
                Integer.class);
        String numerotarjeta = BeanManager.convertObject(detail.findFieldByNameCreate("TARJETA").getValue(),
                String.class);
        String cusuario = detail.getUser();


        SQLQuery sql = Helper.getSession().createSQLQuery(SQL_ROL);

        sql.setInteger("cpersona", cpersona);
        sql.setInteger("cpersona_compania", cpersona_compania);
        sql.setString("numerotarjeta", numerotarjeta);
        sql.setTimestamp("fhasta", ApplicationDates.getDefaultExpiryTimestamp());
        sql.setString("cusuario", cusuario);
        sql.setString("cidioma", cidioma);

        ScrollableResults sr = sql.scroll();
        // Only the first matching row sets EMBOSS and ROL. With no match, both fields are left
        // unchanged.
        if (sr.next()) {
            detail.findFieldByNameCreate("EMBOSS").setValue(sr.get(0));
            detail.findFieldByNameCreate("ROL").setValue(sr.get(1));
        }
    }


}
