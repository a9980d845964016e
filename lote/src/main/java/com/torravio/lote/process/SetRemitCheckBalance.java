/*
 * Posts a remittance-check amount to the destination account as one financial transaction. process
 * first checks that the account exists and copies the Detail into a FinancialRequest. It then
 * takes subsystem, transaction and version from the event for local-to-remit transfers of the
 * account's subsystem, and adds one item carrying the value.
 */
package com.torravio.lote.process;

import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.view.common.ProcessTypes;

import java.math.BigDecimal;

public class SetRemitCheckBalance {

	public void process(Detail pDetail) throws Exception {
		String cuenta = (String) pDetail.findFieldByName("CUENTA-DESTINO").getValue();

		// String.valueOf lets VALOR arrive as a number or as text. Either way the text must parse
		// as a decimal.
		BigDecimal valor = new BigDecimal(String.valueOf(pDetail.findFieldByName("VALOR").getValue()));
		
		TaccountKey aKey = new TaccountKey(cuenta, ApplicationDates.getDefaultExpiryTimestamp(), pDetail.getCompany());
		Taccount account = Helper.getSession().get(Taccount.class, aKey);
		// Without the account there is no subsystem, company or currency to use, so processing
		// stops with GEN001.
		if (account == null) {
			throw new TorravioException("GEN001", "CUENTA {0} NO EXISTE ", new Object[] { cuenta });
		}

		// Recolecto los campos.
		FinancialRequest freq = pDetail.toFinancialRequest();


		// Creo la nueva transaccion financiera.
		Tsubsystemtransactionevent event = FinancialHelper
				.getInstance()
				.getTsubsystemtransactionevent(account.getCsubsistema(),
						ProcessTypes.TRANSFER_LOCALTOREMIT.getProcess(),
						account.getPk().getCpersona_compania());

		freq.setSubsystem(event.getCsubsistema_transaccion());
		freq.setTransaction(event.getCtransaccion());
		freq.setVersion(event.getVersiontransaccion());
		
		Integer rubro = event.getRubro();
		// An event with no rubro falls back to rubro 1.
		if (rubro == null) {
			rubro = 1;
		}
		
		freq.addItem(new ItemRequest(rubro,pDetail.getCompany(),cuenta, 0, valor, account.getCmoneda()));
		// Building the FinancialTransaction is the step that processes the request. The object
		// itself is not kept.
		new FinancialTransaction(freq,
				TransactionHelper.getTransactionData(), TransactionBalance.getBalanceData());
		
	}

}
