/*
 * Stand-in for the AS400 (IBM DB2 for i) database "SIAF", which cannot be had here.
 *
 * Hibernate hands every statement of the auxiliary session to this inspector before H2 prepares it
 * (hibernate.session_factory.statement_inspector in hibernate-auxiliar.properties). It rewrites what
 * H2 cannot parse and no function alias can stand for: DB2's labelled durations, "date - 1 DAYS",
 * become "date - 1", which H2 reads as the same number of days.
 */
package com.torravio.stubs.as400;

import java.util.regex.Pattern;

import org.hibernate.resource.jdbc.spi.StatementInspector;

public class Db2Statements implements StatementInspector {

    private static final long serialVersionUID = 1L;

    private static final Pattern DAYS = Pattern.compile("\\b(\\d+)\\s+DAYS\\b", Pattern.CASE_INSENSITIVE);

    @Override
    public String inspect(String sql) {
        // Only a literal number followed by DAYS is rewritten. DAY, MONTHS or YEARS stay as
        // written.
        return DAYS.matcher(sql).replaceAll("$1");
    }
}
