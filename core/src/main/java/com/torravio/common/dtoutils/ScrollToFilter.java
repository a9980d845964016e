package com.torravio.common.dtoutils;

import com.torravio.dto.management.Table;

import java.util.List;

import org.hibernate.ScrollableResults;

/**
 * Como ScrollToRecord, pero solo con las filas cuyo campo filterField tiene
 * uno de los valores de filter.
 */
public class ScrollToFilter extends ScrollToRecord {

    public ScrollToFilter(ScrollableResults scroll, Table table, String filterField, List<?> filter,
            String... columns) {
        // Not paged: rows are read from the scroll's current position up to requestedRecords.
        super(scroll, table, false, filterField, filter, columns);
    }
}
