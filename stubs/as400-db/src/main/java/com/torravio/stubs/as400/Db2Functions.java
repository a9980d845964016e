/*
 * Stand-in for the AS400 (IBM DB2 for i) database "SIAF", which cannot be had here.
 *
 * Java bodies of the DB2 scalar functions that the SQL of module siaf calls and
 * that H2 2.3.232 (MODE=DB2) lacks or evaluates differently. schema.sql registers them
 * with CREATE ALIAS; this class must be on H2's classpath. Plain Java 8, JDK only.
 */
package com.torravio.stubs.as400;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.SQLException;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Db2Functions {

    private static final Pattern ISO_DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    private Db2Functions() {
    }

    /**
     * VARCHAR(x): character form of x (numbers without exponent). DB2 compares strings as if the shorter
     * were padded with blanks, H2 does not; so the trailing blanks of a CHAR are cut here, which keeps
     * comparisons such as VARCHAR(CHAR(4) '1') = VARCHAR(CHAR(1) '1') true as on DB2.
     */
    public static String varchar(String value) {
        if (value == null) {
            return null;
        }
        // DB2 keeps these blanks in VARCHAR of a CHAR. They are cut here only so that comparisons
        // come out as on DB2.
        int end = value.length();
        while (end > 0 && value.charAt(end - 1) == ' ') {
            end--;
        }
        return value.substring(0, end);
    }

    /** CHAR(x): character form of x. Replaces H2's CHAR(code point). */
    public static String toChar(String value) {
        return value;
    }

    /**
     * DEC(x, p): x as DECIMAL(p,0). In the siaf SQL DEC is only ever the argument of DIGITS,
     * and an H2 function cannot hand the declared precision on with a number, so the value
     * is returned as its p digits (fraction cut, sign dropped, left-padded with zeros),
     * which is what DIGITS(DEC(x, p)) gives on DB2.
     */
    public static String dec(BigDecimal value, Integer precision) throws SQLException {
        if (value == null || precision == null) {
            return null;
        }
        String digits = value.abs().setScale(0, RoundingMode.DOWN).toPlainString();
        if (digits.length() > precision) {
            throw new SQLException("DEC: " + value + " does not fit in DECIMAL(" + precision + ",0)", "22003");
        }
        return zeros(precision - digits.length()) + digits;
    }

    /**
     * DIGITS(x): the digits of x, without sign or decimal point, left-padded with zeros to the
     * width of x. The width is the length of the argument's text: that is the declared length
     * for a CHAR(n) column (H2 pads it with blanks) and p for DEC(x, p); a DECIMAL column value
     * carries no declared precision in H2, so it comes back without leading zeros.
     */
    public static String digits(String value) throws SQLException {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        int width = value.length();
        if (text.startsWith("-") || text.startsWith("+")) {
            text = text.substring(1);
            width--;
        }
        int point = text.indexOf('.');
        if (point >= 0) {
            text = text.substring(0, point) + text.substring(point + 1);
            width--;
        }
        if (text.isEmpty()) {
            text = "0";
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                throw new SQLException("DIGITS: '" + value + "' is not a number", "22018");
            }
        }
        return zeros(width - text.length()) + text;
    }

    /** DECIMAL(x, p, s): x truncated to DECIMAL(p,s). */
    public static BigDecimal decimal(BigDecimal value, Integer precision, Integer scale) throws SQLException {
        if (value == null || precision == null || scale == null) {
            return null;
        }
        BigDecimal result = value.setScale(scale, RoundingMode.DOWN);
        if (result.precision() - result.scale() > precision - scale) {
            throw new SQLException("DECIMAL: " + value + " does not fit in DECIMAL(" + precision + "," + scale + ")", "22003");
        }
        return result;
    }

    /** INTEGER(x): x truncated to an integer. */
    public static Integer integer(BigDecimal value) throws SQLException {
        if (value == null) {
            return null;
        }
        try {
            return value.setScale(0, RoundingMode.DOWN).intValueExact();
        } catch (ArithmeticException e) {
            throw new SQLException("INTEGER: " + value + " is out of range", "22003");
        }
    }

    /** DATE(string): the date of an ISO string 'yyyy-mm-dd'; as on DB2, month and day may lack their leading zero. */
    public static Date date(String value) throws SQLException {
        if (value == null) {
            return null;
        }
        // DB2 DATE also accepts other string forms, such as a timestamp or 'yyyynnn'. Here only
        // the ISO form passes.
        Matcher m = ISO_DATE.matcher(value.trim());
        try {
            if (m.matches()) {
                return Date.valueOf(LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3))));
            }
        } catch (DateTimeException e) {
            // falls through to the error below
        }
        throw new SQLException("DATE: '" + value + "' is not a valid date", "22007");
    }

    /**
     * SUBSTRING(s, start, length) as DB2 defines it: start may be zero or negative, and the
     * positions before 1 count against the length (SUBSTRING(s, 0, 13) gives 12 characters;
     * H2's own SUBSTRING gives 13).
     */
    public static String substring(String value, Integer start, Integer length) throws SQLException {
        if (value == null || start == null || length == null) {
            return null;
        }
        if (length < 0) {
            throw new SQLException("SUBSTRING: negative length " + length, "22011");
        }
        long from = Math.max(start, 1);
        long to = Math.min((long) start + length, value.length() + 1L);
        return to <= from ? "" : value.substring((int) from - 1, (int) to - 1);
    }

    private static String zeros(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('0');
        }
        return sb.toString();
    }
}
