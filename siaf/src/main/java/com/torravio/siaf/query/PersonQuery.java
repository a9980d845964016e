/*
 * Runs InitSiafQuery, PersonClientQuery and CloseSiafQuery in that order on the same Detail. Only
 * PersonClientQuery's return value replaces the Detail.
 */
package com.torravio.siaf.query;

import com.torravio.dto.management.Detail;
import com.torravio.security.SecurityCommand;

public class PersonQuery extends SecurityCommand {
    
    @Override
    public Detail execute(Detail detail) throws Exception {
         
        InitSiafQuery initSiafQuery = new InitSiafQuery();
        initSiafQuery.execute(detail);
        
        PersonClientQuery personClientQuery = new PersonClientQuery();
        detail = personClientQuery.execute(detail);
        
        CloseSiafQuery closeSiafQuery = new CloseSiafQuery();
        closeSiafQuery.execute(detail);
        
        return detail;
    }
}
