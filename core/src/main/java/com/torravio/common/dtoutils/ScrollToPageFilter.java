package com.torravio.common.dtoutils;

import com.torravio.dto.management.Table;

import java.util.List;

import org.hibernate.ScrollableResults;

/**
 * Como ScrollToPage, contando las paginas solo con las filas cuyo campo
 * filterField tiene uno de los valores de filter.
 */
public class ScrollToPageFilter extends ScrollToRecord {

    public ScrollToPageFilter(ScrollableResults scroll, Table table, String filterField, List<?> filter,
            String[] columns) {
        // Rejected rows are dropped before skipping, so pages count only matching rows.
        super(scroll, table, true, filterField, filter, columns);
    }
}
