/*
 * Gets the auxiliary session and creates a native query from SQL_1 without executing it, then
 * returns the detail unchanged; on failure it closes the session and rethrows.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.Session;

public class StatementCreditCardQuery extends QueryCommand {

	private static final String SQL_1 = "select ... ";

	public Detail execute(Detail detail) throws Exception {
		try {
			Session s = Helper.getAuxiliarSession();
			s.createSQLQuery(SQL_1);
						
			return detail;
		} catch (Exception e) {
			Helper.closeAuxiliarSession();
			throw e;
		}
	}
}
