/*
 * Gets a session from the HbSessionAuxiliar singleton and stores it in Helper, where later queries
 * read it through getAuxiliarSession.
 */
package com.torravio.siaf.query;

import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSessionAuxiliar;
import com.torravio.dto.management.Detail;
import com.torravio.processor.query.QueryCommand;

public class InitSiafQuery extends QueryCommand {

	public Detail execute(Detail detail) throws Exception 
	{
		Helper.setAuxiliarSession(HbSessionAuxiliar.getInstance().getSession());
		return detail;
	}

}
