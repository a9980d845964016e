/*
 * One line of a financial request: item code, company, account, subaccount, amount and currency,
 * fixed by the constructor, plus an origin currency set afterwards; Detail builds one per record
 * of a financial table.
 */
package com.torravio.dto.financial;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Rubro de una solicitud financiera: el codigo del rubro en la transaccion,
 * la cuenta que mueve y el valor.
 */
public class ItemRequest implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private Integer code;

    private Integer company;

    private String account;

    private Integer subaccount;

    private BigDecimal value;

    private String currency;

    private String origincurrency;

    public ItemRequest(Integer pCode, Integer pCompany, String pAccount, Integer pSubaccount, BigDecimal pValue,
            String pCurrency) {
        this.code = pCode;
        this.company = pCompany;
        this.account = pAccount;
        this.subaccount = pSubaccount;
        this.value = pValue;
        this.currency = pCurrency;
    }

    public Integer getCode() {
        return this.code;
    }

    public Integer getCompany() {
        return this.company;
    }

    public String getAccount() {
        return this.account;
    }

    public BigDecimal getValue() {
        return this.value;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getOrigincurrency() {
        return this.origincurrency;
    }

    public void setOrigincurrency(String pOrigincurrency) {
        this.origincurrency = pOrigincurrency;
    }

    /**
     * Object.clone gives a field-by-field copy; as the fields are Integer, String and BigDecimal,
     * which are immutable, the copy can only diverge through setOrigincurrency.
     */
    public ItemRequest cloneMe() throws Exception {
        return (ItemRequest) this.clone();
    }
}
