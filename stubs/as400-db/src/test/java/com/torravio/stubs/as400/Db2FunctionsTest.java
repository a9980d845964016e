package com.torravio.stubs.as400;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Las funciones DB2 que el SQL de 004_siaf llama, sobre el esquema del sustituto (H2 en modo DB2).
 */
public class Db2FunctionsTest {

    private static Connection connection;

    @BeforeClass
    public static void open() throws SQLException {
        connection = DriverManager.getConnection(
                "jdbc:h2:mem:db2test;MODE=DB2;INIT=RUNSCRIPT FROM 'classpath:as400/schema.sql'", "sa", "");
        connection.createStatement().execute("INSERT INTO F6107 (SERVIC, MONEDA, CUENTA, SDISP, NOMADC) "
                + "VALUES (210, 1, 1234, 15.50, 'ANA')");
        connection.createStatement().execute("INSERT INTO F3802 (CODSER, DESDSP) VALUES ('7', 'LUZ')");
    }

    @AfterClass
    public static void close() throws SQLException {
        connection.close();
    }

    private static String one(String sql) throws SQLException {
        ResultSet rs = connection.createStatement().executeQuery(sql);
        rs.next();
        return rs.getString(1);
    }

    @Test
    public void digitsAndDecPadWithZeros() throws SQLException {
        assertEquals("0001234", one("SELECT DIGITS(DEC(CUENTA, 7)) FROM F6107"));
        assertEquals("210-01-0001234", one("SELECT SERVIC||'-0'||MONEDA||'-'||DIGITS(DEC(CUENTA,7)) FROM F6107"));
        // DIGITS of a CHAR(n) keeps its width; a DECIMAL column has none in H2
        assertEquals("0007", one("SELECT DIGITS(CODSER) FROM F3802"));
        assertEquals("093000", one("SELECT DIGITS(DEC(93000, 6)) FROM F6107"));
    }

    @Test
    public void varcharCutsTheBlanksOfAChar() throws SQLException {
        assertEquals("ANA", one("SELECT VARCHAR(NOMADC) FROM F6107"));
        assertEquals("1", one("SELECT COUNT(*) FROM F3802 WHERE VARCHAR(DESDSP) = 'LUZ'"));
        assertEquals("15.50", one("SELECT VARCHAR(SDISP) FROM F6107"));
    }

    @Test
    public void dateDecimalIntegerAndSubstring() throws SQLException {
        assertEquals("2026-03-07", one("SELECT DATE(2026 || '-' || 3 || '-' || 7) FROM F6107"));
        assertEquals("15.5", one("SELECT DECIMAL(SDISP, 5, 1) FROM F6107"));
        assertEquals("15", one("SELECT INTEGER(SDISP) FROM F6107"));
        assertEquals("2026-03-06", one(new Db2Statements().inspect("SELECT DATE('2026-03-07') - 1 DAYS FROM F6107")));
        assertEquals("AN", one("SELECT SUBSTRING(NOMADC, 0, 3) FROM F6107"));
        // SUBSTR inside a derived table, which H2 parses again
        assertEquals("09:30", one("SELECT H FROM (SELECT SUBSTR(DIGITS(DEC(93000, 6)), 1, 2) || ':' "
                + "|| SUBSTR(DIGITS(DEC(93000, 6)), 3, 2) H FROM F6107) T"));
    }
}
