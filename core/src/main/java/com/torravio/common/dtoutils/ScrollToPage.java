package com.torravio.common.dtoutils;

import com.torravio.dto.management.Table;

import org.hibernate.ScrollableResults;

/**
 * Como ScrollToRecord, pero salta antes las filas de las paginas anteriores a
 * la pedida por la tabla (pageNumber, de requestedRecords filas cada una).
 */
public class ScrollToPage extends ScrollToRecord {

    public ScrollToPage(ScrollableResults scroll, Table table, String[] columns) {
        // Null filter: every row counts toward the skipped pages and the limit.
        super(scroll, table, true, null, null, columns);
    }
}
