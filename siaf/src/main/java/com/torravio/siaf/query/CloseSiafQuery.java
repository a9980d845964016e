/*
 * Closes the auxiliary session that the other queries open, and returns the detail untouched.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.processor.query.QueryCommand;

public class CloseSiafQuery extends QueryCommand {

	public Detail execute(Detail detail) throws Exception {
		Helper.closeAuxiliarSession();
		return detail;
	}
}
