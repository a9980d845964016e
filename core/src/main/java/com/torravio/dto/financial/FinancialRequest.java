/*
 * Financial transaction request made of a message header plus a list of items.
 * Detail.toFinancialRequest copies the header through bean introspection and adds one ItemRequest
 * per record of the message's financial tables. cloneMe gives a copy whose item list and items can
 * change without touching the original, while the header values are those Object.clone copied.
 */
package com.torravio.dto.financial;

import com.torravio.dto.GeneralRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Solicitud de una transaccion financiera: la cabecera del mensaje, la
 * transaccion que se contabiliza y sus rubros.
 */
public class FinancialRequest extends GeneralRequest implements Cloneable {

    private static final long serialVersionUID = 1L;

    /** N: normal, I: imperativo (se contabiliza aunque no haya fondos) */
    private String mode = "N";

    private String document;

    private String accountingconcept;

    private String description;

    private String origintransactionsubsystem;

    private String origintransactioncode;

    private String origintransactionversion;

    private String threadname;

    /** Ultima secuencia de movimiento usada en el mensaje */
    private Integer sequencemovement;

    /** Motivo del estatus del cheque que deja la transaccion */
    private Integer reasonstatus;

    /**
     * Starts empty rather than null, so getItems, addItem and the loop in cloneMe need no null
     * check; getItems hands out this live list.
     */
    private List<ItemRequest> items = new ArrayList<ItemRequest>();

    public String getMode() {
        return this.mode;
    }

    public void setMode(String pMode) {
        this.mode = pMode;
    }

    public String getDocument() {
        return this.document;
    }

    public void setDocument(String pDocument) {
        this.document = pDocument;
    }

    public void setAccountingconcept(String pAccountingconcept) {
        this.accountingconcept = pAccountingconcept;
    }

    public void setDescription(String pDescription) {
        this.description = pDescription;
    }

    public String getOrigintransactionsubsystem() {
        return this.origintransactionsubsystem;
    }

    public void setOrigintransactionsubsystem(String pOrigintransactionsubsystem) {
        this.origintransactionsubsystem = pOrigintransactionsubsystem;
    }

    public String getOrigintransactioncode() {
        return this.origintransactioncode;
    }

    public void setOrigintransactioncode(String pOrigintransactioncode) {
        this.origintransactioncode = pOrigintransactioncode;
    }

    public void setOrigintransactionversion(String pOrigintransactionversion) {
        this.origintransactionversion = pOrigintransactionversion;
    }

    public void setThreadname(String pThreadname) {
        this.threadname = pThreadname;
    }

    public Integer getSequencemovement() {
        return this.sequencemovement;
    }

    public void setSequencemovement(Integer pSequencemovement) {
        this.sequencemovement = pSequencemovement;
    }

    public Integer getReasonstatus() {
        return this.reasonstatus;
    }

    public void setReasonstatus(Integer pReasonstatus) {
        this.reasonstatus = pReasonstatus;
    }

    public List<ItemRequest> getItems() {
        return this.items;
    }

    public void addItem(ItemRequest pItem) {
        this.items.add(pItem);
    }

    public void cleanItems() {
        this.items.clear();
    }

    /** Cuenta que mueve la solicitud: la de su primer rubro */
    public String getAccountinNumber() {
        // With items A and B this returns A's account; with no items it returns null instead of
        // throwing.
        return this.items.isEmpty() ? null : this.items.get(0).getAccount();
    }

    public Object cloneMe() throws Exception {
        // Object.clone copies every field, including the items reference, so without the new list
        // below both requests would share one list and adding an item to the copy would change the
        // original.
        FinancialRequest p = (FinancialRequest) this.clone();
        p.items = new ArrayList<ItemRequest>();
        for (ItemRequest item : this.items) {
            // Each item is cloned too, so setting an origin currency on a copied item leaves the
            // original item alone.
            p.items.add(item.cloneMe());
        }
        return p;
    }
}
