/*
 * Looks up places in F0708 by code pattern and name pattern and copies the matches into the
 * VAGENCIA table as CODIGO and NOMBRE. execute builds both LIKE patterns from the table's
 * criteria, optionally caps the row count for paging, then scrolls and copies the rows. Any
 * failure closes the auxiliary session and is rethrown.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class PlaceQuery extends QueryCommand {
    
   private static final String SQL_PLACE = " SELECT CODPLZ CODIGO, VARCHAR(DESPLZ) DESCRIPCION"
           + " FROM F0708 "
           + " WHERE CODPLZ like :ccod_plaza "
           + " AND DESPLZ like :nombre ";
    
    public Detail execute(Detail detail) throws Exception {
        try{
            Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(SQL_PLACE);
            Table table = detail.findTableByName("VAGENCIA");
            ScrollableResults sr;
            try {
                
                Criterion cri_plaza = table.findCriterionByName("CCODIGO");
                String ccod_plaza ;
                // An absent or empty CCODIGO becomes % and matches every code. Any other value is
                // bound unchanged, so it matches only that code unless the value carries its own
                // wildcard.
                if (cri_plaza != null ) {
                    ccod_plaza = (String)cri_plaza.getValue();
                    if (ccod_plaza.equals("")) {
                        ccod_plaza = "%";
                    }
                } else {
                    ccod_plaza = "%";
                }
                sql.setString("ccod_plaza", BeanManager.convertObject(ccod_plaza, String.class));
                
                
                Criterion cri_nombre = table.findCriterionByName("CNOMBRE");
                String nombre ;
                // The name is a prefix match: LIM becomes LIM%. An absent or empty CNOMBRE becomes
                // %.
                if (cri_nombre != null ) {
                    nombre = (String)cri_nombre.getValue();
                    if (nombre.equals("")) {
                        nombre = "%";
                    } else {
                        nombre = nombre + "%";                    }
                } else {
                    nombre = "%";
                }
                sql.setString("nombre", BeanManager.convertObject(nombre, String.class));
          
            } catch (Exception ex) {
                throw ex;
            }

            //Set records to bring for each page
            Integer page= table.getPageNumber();
            Integer recordperpage=table.getRequestedRecords();
            // The cap applies only when both the page number and the page size are positive. It is
            // one more than the page size, so 10 per page fetches at most 11 rows.
            if (page!=null && page>0 && recordperpage!=null && recordperpage>0)
                sql.setMaxResults(recordperpage+1);
            
            sr=sql.scroll();
            
            if (table!=null) {
                table.clearRecords();
                new ScrollToRecord(sr,table,new String[] {"CODIGO", "NOMBRE"});
            }
            
            return detail;
        } catch(Exception e){
            Helper.closeAuxiliarSession();
            throw e;
       }
    }
}
