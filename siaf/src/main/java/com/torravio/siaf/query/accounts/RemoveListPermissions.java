/*
 * Removes the LISTAPERMISOS table from the detail when RUC is non-empty, the same test
 * ObtainListPermissions uses before creating it.
 */
package com.torravio.siaf.query.accounts;

import com.torravio.dto.management.Detail;
import com.torravio.processor.query.QueryCommand;

public class RemoveListPermissions extends QueryCommand {

    @Override
    public Detail execute(Detail detail) throws Exception {
        String ruc = (String) detail.findFieldByNameCreate("RUC").getValue();
        if (ruc != null && !ruc.equals(""))
            detail.removeTable("LISTAPERMISOS");

        return detail;
    }

}
