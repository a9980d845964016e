/*
 * Named and aliased table of a message, holding query criteria, records and paging state: page
 * number, records requested and whether more pages follow. Detail finds tables by name or alias
 * and writes them to XML, and the financial flag marks tables whose records Detail turns into
 * financial items.
 */
package com.torravio.dto.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tabla del mensaje: criterios de consulta, registros y paginacion.
 */
public class Table implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String alias;

    /**
     * Starts at 1, but a table rebuilt from XML without a pagenumber attribute gets null here.
     */
    private Integer pageNumber = 1;

    private Integer requestedRecords;

    private boolean hasMorePages;

    /**
     * Detail writes neither this flag nor financial to XML, so a table read back from XML has both
     * false.
     */
    private boolean readonly;

    /** Tabla de rubros financieros: sus registros son los rubros de la solicitud financiera */
    private boolean financial;

    private final List<Criterion> criteria = new ArrayList<Criterion>();

    private final List<Record> records = new ArrayList<Record>();

    public Table(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return this.name;
    }

    public String getAlias() {
        return this.alias;
    }

    public Integer getPageNumber() {
        return this.pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getRequestedRecords() {
        return this.requestedRecords;
    }

    public void setRequestedRecords(Integer requestedRecords) {
        this.requestedRecords = requestedRecords;
    }

    public boolean isHasMorePages() {
        return this.hasMorePages;
    }

    public void setHasMorePages(boolean hasMorePages) {
        this.hasMorePages = hasMorePages;
    }

    /** "1" si hay mas paginas */
    public void setHasMorePages(String hasMorePages) {
        // Only the exact string "1" counts as true; "true", "0" or null give false.
        this.hasMorePages = "1".equals(hasMorePages);
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public boolean isFinancial() {
        return this.financial;
    }

    public void setFinancial(boolean financial) {
        this.financial = financial;
    }

    public List<Criterion> getCriteria() {
        return this.criteria;
    }

    public void addCriterion(Criterion criterion) {
        this.criteria.add(criterion);
    }

    public Criterion findCriterionByName(String name) {
        for (Criterion criterion : this.criteria) {
            if (criterion.getName().equals(name)) {
                return criterion;
            }
        }
        return null;
    }

    public List<Record> getRecords() {
        return this.records;
    }

    public void addRecord(Record record) {
        // An unnumbered record takes the list size before insertion, so the first gets 0 and the
        // next 1; records that already carry a number keep it, so mixing both can repeat a number,
        // and findRecordByNumber then returns the first match.
        if (record.getNumber() == null) {
            record.setNumber(this.records.size());
        }
        this.records.add(record);
    }

    public List<Record> getRealData() {
        return this.getRecords();
    }

    public boolean isEmpty() {
        return this.records.isEmpty();
    }

    public int getRecordCount() {
        return this.records.size();
    }

    public Record findRecordByNumber(int number) {
        for (Record record : this.records) {
            if (record.getNumber() != null && record.getNumber().intValue() == number) {
                return record;
            }
        }
        return null;
    }

    public void clearRecords() {
        this.records.clear();
    }

    /**
     * Removes records only; criteria, paging state and flags stay.
     */
    public void clear() {
        this.clearRecords();
    }
}
