/*
 * Serializable header carried by every message, naming who sends it, from where, and which
 * subsystem, transaction and version it runs. Each field has a plain getter and setter, and Detail
 * discovers these pairs by bean introspection to copy the header between messages and to write and
 * read it as XML attributes, so adding a property pair here adds it to both.
 */
package com.torravio.dto;

import java.io.Serializable;
import java.sql.Date;

/**
 * Cabecera comun de los mensajes: quien, desde donde y que transaccion.
 */
public class GeneralRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messageid;

    private String messageidreverse;

    /**
     * Defaults to "0"; a Detail read from XML keeps this default unless the attribute is present,
     * because absent header attributes are skipped on reading.
     */
    private String reverse = "0";

    /**
     * Integer header properties are read back from XML with Integer.valueOf, chosen by the
     * property's simple type name; a property of a type that Detail's converter does not list
     * would reach its setter as a String.
     */
    private Integer company;

    private String user;

    private String terminal;

    private String channel;

    private String ipaddress;

    /**
     * Defaults to "es", which a Detail rebuilt from XML without a language attribute also gets.
     */
    private String language = "es";

    private Integer role;

    private String area;

    private Integer originbranch;

    private Integer originoffice;

    /**
     * Detail writes this java.sql.Date with toString and reads it with Date.valueOf, so in XML it
     * has that year-month-day form.
     */
    private Date accountingdate;

    private String subsystem;

    private String transaction;

    private String version;

    public String getMessageid() {
        return this.messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getMessageidreverse() {
        return this.messageidreverse;
    }

    public void setMessageidreverse(String messageidreverse) {
        this.messageidreverse = messageidreverse;
    }

    public String getReverse() {
        return this.reverse;
    }

    public void setReverse(String reverse) {
        this.reverse = reverse;
    }

    public Integer getCompany() {
        return this.company;
    }

    public void setCompany(Integer company) {
        this.company = company;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getIpaddress() {
        return this.ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Integer getRole() {
        return this.role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Integer getOriginbranch() {
        return this.originbranch;
    }

    public void setOriginbranch(Integer originbranch) {
        this.originbranch = originbranch;
    }

    public Integer getOriginoffice() {
        return this.originoffice;
    }

    public void setOriginoffice(Integer originoffice) {
        this.originoffice = originoffice;
    }

    public Date getAccountingdate() {
        return this.accountingdate;
    }

    public void setAccountingdate(Date accountingdate) {
        this.accountingdate = accountingdate;
    }

    public String getSubsystem() {
        return this.subsystem;
    }

    public void setSubsystem(String subsystem) {
        this.subsystem = subsystem;
    }

    public String getTransaction() {
        return this.transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
