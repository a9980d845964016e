/*
 * Checks how ScrollToRecord, ScrollToPage, ScrollToFilter and ScrollToPageFilter copy rows from a
 * Hibernate scroll into a Table, using seven generated rows. One session is opened before each
 * test and closed after it. Each test builds a Table with a page number and a requested size,
 * passes a fresh scroll with the column names, and reads back the codes and the has-more-pages
 * flag.
 */
package com.torravio.siaf;

import static org.junit.Assert.assertEquals;

import com.torravio.common.conectivity.HbSessionAuxiliar;
import com.torravio.common.dtoutils.ScrollToFilter;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.common.dtoutils.ScrollToPageFilter;
import com.torravio.common.dtoutils.ScrollToRecord;
import com.torravio.dto.management.Table;

import java.util.Arrays;

import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Reglas de paginacion y filtro de ScrollTo*: filas 1..7 con su codigo 'C1'..'C7'.
 */
public class ScrollToTest extends SiafTestCase {

    private Session session;

    @Before
    public void open() throws Exception {
        this.session = HbSessionAuxiliar.getInstance().getSession();
    }

    @After
    public void close() {
        this.session.close();
    }

    private ScrollableResults rows() {
        // SYSTEM_RANGE generates 1 to 7, and each call opens a new scroll, so every constructor
        // starts from the first row.
        return this.session.createSQLQuery("SELECT X, 'C' || X FROM SYSTEM_RANGE(1, 7) ORDER BY X").scroll();
    }

    /**
     * A null requested count is passed straight to the Table, and the first test shows it taking
     * all rows.
     */
    private static Table table(Integer page, Integer requested) {
        Table table = new Table("T", "T");
        table.setPageNumber(page);
        table.setRequestedRecords(requested);
        return table;
    }

    @Test
    public void recordTakesTheRequestedRowsFromWhereTheScrollIs() {
        Table table = table(2, 3);
        // ScrollToRecord ignores the page number. Page 2 of size 3 still takes C1 to C3 and flags
        // more pages, because C4 remains.
        new ScrollToRecord(rows(), table, "NUMERO", "CODIGO");
        assertEquals(Arrays.asList("C1", "C2", "C3"), column(table, "CODIGO"));
        assertEquals(true, table.isHasMorePages());

        table = table(1, null);
        // With no requested count all seven rows are copied and no further page is flagged. Record
        // 6 holds the seventh row, so record numbers count from 0.
        new ScrollToRecord(rows(), table, "NUMERO");
        assertEquals(7, table.getRecordCount());
        assertEquals(false, table.isHasMorePages());
        assertEquals("7", table.findRecordByNumber(6).findFieldByName("NUMERO").getStringValue());
    }

    @Test
    public void pageSkipsThePreviousPages() {
        Table table = table(2, 3);
        // ScrollToPage first skips (page - 1) x size rows. Page 2 of 3 skips C1 to C3, takes C4 to
        // C6 and leaves C7, while page 3 takes only C7 and reports none left.
        new ScrollToPage(rows(), table, new String[] {"NUMERO", "CODIGO"});
        assertEquals(Arrays.asList("C4", "C5", "C6"), column(table, "CODIGO"));
        assertEquals(true, table.isHasMorePages());

        table = table(3, 3);
        new ScrollToPage(rows(), table, new String[] {"NUMERO", "CODIGO"});
        assertEquals(Arrays.asList("C7"), column(table, "CODIGO"));
        assertEquals(false, table.isHasMorePages());
    }

    @Test
    public void filterKeepsTheListedValuesAndPagesCountOnlyThem() {
        Table table = table(1, 2);
        // Only rows whose CODIGO is listed count toward the page, so page 1 of 2 keeps C2 and C5
        // with C7 still to come.
        new ScrollToFilter(rows(), table, "CODIGO", Arrays.asList("C2", "C5", "C7"), "NUMERO", "CODIGO");
        assertEquals(Arrays.asList("C2", "C5"), column(table, "CODIGO"));
        assertEquals(true, table.isHasMorePages());

        table = table(2, 2);
        // For page 2, the page filter skips the first two matches and keeps C7, the last one.
        new ScrollToPageFilter(rows(), table, "CODIGO", Arrays.asList("C2", "C5", "C7"), new String[] {"NUMERO", "CODIGO"});
        assertEquals(Arrays.asList("C7"), column(table, "CODIGO"));
        assertEquals(false, table.isHasMorePages());

        table = table(1, 2);
        // The filter column CUENTA is not among the copied names NUMERO and CODIGO, so nothing
        // matches and the table stays empty.
        new ScrollToFilter(rows(), table, "CUENTA", Arrays.asList("C2"), "NUMERO", "CODIGO");
        assertEquals(0, table.getRecordCount());
    }
}
