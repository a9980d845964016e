package com.torravio.general.common;

import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;

import java.math.BigDecimal;

/**
 * Deja en el mensaje lo que su solicitud financiera contabiliza para la
 * cuenta: CUENTA y VALOR (la suma de los rubros de esa cuenta).
 */
public class DetailSenderFinantial {

    /**
     * Debit and credit items add alike, since only the account is compared. A null or unmatched
     * account leaves VALOR at zero and CUENTA as given.
     */
    public void process(Detail pDetail, FinancialRequest pFinancialRequest, String pAccount) throws Exception {
        BigDecimal value = BigDecimal.ZERO;
        for (ItemRequest item : pFinancialRequest.getItems()) {
            if (pAccount != null && pAccount.equals(item.getAccount())) {
                value = value.add(item.getValue());
            }
        }
        pDetail.findFieldByNameCreate("CUENTA").setValue(pAccount);
        pDetail.findFieldByNameCreate("VALOR").setValue(value);
    }
}
