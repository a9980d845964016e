package com.torravio.common.dtoutils;

import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;

import java.util.List;

import org.hibernate.ScrollableResults;

/**
 * Llena los registros de una tabla del mensaje con las filas de un scroll,
 * desde su posicion actual: cada columna de la fila va al campo del nombre
 * dado en la misma posicion. Si la tabla pide un numero de registros se toman
 * a lo sumo esos, y hasMorePages indica si quedan filas.
 */
public class ScrollToRecord {

    public ScrollToRecord(ScrollableResults scroll, Table table, String... columns) {
        this(scroll, table, false, null, null, columns);
    }

    /**
     * @param paged si se salta a la pagina pedida por la tabla
     * @param filterField campo del registro que debe estar en filter
     * @param filter valores admitidos; null admite todas las filas
     */
    protected ScrollToRecord(ScrollableResults scroll, Table table, boolean paged, String filterField,
            List<?> filter, String[] columns) {
        Integer requested = table.getRequestedRecords();
        // Null, zero or negative requestedRecords means no limit.
        int limit = requested == null || requested.intValue() <= 0 ? Integer.MAX_VALUE : requested.intValue();
        int skip = 0;
        // Page null or 1 skips nothing; e.g. page 3 with 20 rows per page skips 40 rows.
        if (paged && limit != Integer.MAX_VALUE && table.getPageNumber() != null && table.getPageNumber() > 1) {
            skip = (table.getPageNumber() - 1) * limit;
        }
        int count = 0;
        // Reset first, so a table that ends before the limit reports no more pages.
        table.setHasMorePages(false);
        while (scroll.next()) {
            Record record = new Record();
            Object[] row = scroll.get();
            // Extra column names or extra row values are ignored.
            for (int i = 0; i < columns.length && i < row.length; i++) {
                record.addField(new Field(columns[i], row[i]));
            }
            if (filter != null && !accept(record.findFieldByName(filterField), filter)) {
                continue;
            }
            if (skip > 0) {
                skip--;
            } else if (count == limit) {
                table.setHasMorePages(true);
                break;
            } else {
                table.addRecord(record);
                count++;
            }
        }
    }

    private static boolean accept(Field field, List<?> filter) {
        return field != null && field.getValue() != null && filter.contains(field.getStringValue().trim());
    }
}
