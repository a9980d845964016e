/*
 * Checks the client position transactions through the processor. A request carries one VPOSICION
 * table per product alias, and the answer lists that product's accounts under each alias. position
 * builds such a request for the ten aliases in POSITION. The tests compare the general position
 * under 0006 and 0025, narrow it by the company tax number in RUC, and chain the teller
 * transactions 0021 to 0031 on one Detail, where each answer is passed on as the next request.
 */
package com.torravio.siaf;

import static org.junit.Assert.assertEquals;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;

import java.util.Arrays;

import org.junit.Test;

/**
 * Posicion del cliente: query.GeneralAccountQuery y las consultas de query.accounts, por el procesador.
 */
public class PositionQueriesTest extends SiafTestCase {

    private static final String[] POSITION = {"AHORROS", "CORRIENTES", "CTS", "PLAZO", "TARJETACREDITO", "PRESTAMOS",
        "TIPOLETRAS", "LETRADESCONTADA", "LETRACOBRANZAGARANTIA", "LETRACOBRANZAORDINARIA"};

    /**
     * All ten tables share the name VPOSICION, so the tests read them back by alias only.
     */
    private static Detail position(String transaction, Object... fields) {
        Detail detail = detail(transaction, fields);
        for (String alias : POSITION) {
            table(detail, "VPOSICION", alias);
        }
        return detail;
    }

    @Test
    public void generalPositionOfAClient() {
        // 0006 and 0025 must give the same position for person 100, so every check runs once per
        // transaction.
        for (String transaction : new String[] {"0006", "0025"}) {
            Detail answer = ok(position(transaction, "CPERSONA", "100"));
            assertEquals("JUAN PEREZ", value(answer, "NOMBRE"));
            Table table = answer.findTableByAlias("AHORROS");
            assertEquals(Arrays.asList("210-01-1234567"), column(table, "CCUENTA"));
            assertEquals(Arrays.asList("1500.00"), column(table, "SALDODISPONIBLE"));
            assertEquals(Arrays.asList("100.00"), column(table, "SALDODIFERIDO"));
            assertEquals(Arrays.asList("5.00"), column(table, "SALDORETENIDO"));
            assertEquals(Arrays.asList("110-02-7654321"), column(answer.findTableByAlias("CORRIENTES"), "CCUENTA"));
            // el disponible CTS lo da el programa RPG SY0062P
            assertEquals(Arrays.asList("2500.00"), column(answer.findTableByAlias("CTS"), "SALDODISPONIBLE"));
            assertEquals(Arrays.asList("310-01-0000777"), column(answer.findTableByAlias("PLAZO"), "CCUENTA"));
            assertEquals(Arrays.asList("4000-1111-2222-3333"),
                    column(answer.findTableByAlias("TARJETACREDITO"), "NUMEROTARJETA"));
            assertEquals(Arrays.asList("067-000009001"), column(answer.findTableByAlias("PRESTAMOS"), "CCUENTA"));
            assertEquals(Arrays.asList("LETRA PROTESTADA"), column(answer.findTableByAlias("TIPOLETRAS"), "CDESDOC"));
            assertEquals(Arrays.asList("LETRA DESCONTADA"),
                    column(answer.findTableByAlias("LETRADESCONTADA"), "CDESDOC"));
            assertEquals(Arrays.asList("LETRA EN GARANTIA"),
                    column(answer.findTableByAlias("LETRACOBRANZAGARANTIA"), "CDESDOC"));
            assertEquals(Arrays.asList("350.00"),
                    column(answer.findTableByAlias("LETRACOBRANZAGARANTIA"), "CIMPORTEACTUAL"));
            assertEquals(Arrays.asList("LETRA ORDINARIA"),
                    column(answer.findTableByAlias("LETRACOBRANZAORDINARIA"), "CDESDOC"));
        }
    }

    @Test
    public void billsOfExchangeByKind() {
        // Each row pairs a bill transaction with the alias it fills and the description expected
        // there. position still sends all ten tables, but only that one alias is checked.
        String[][] cases = {{"0030", "TIPOLETRAS", "LETRA PROTESTADA"}, {"0032", "LETRACOBRANZAGARANTIA", "LETRA EN GARANTIA"},
            {"0033", "LETRACOBRANZAORDINARIA", "LETRA ORDINARIA"}, {"0034", "LETRADESCONTADA", "LETRA DESCONTADA"}};
        for (String[] c : cases) {
            Table table = ok(position(c[0], "CPERSONA", "100")).findTableByAlias(c[1]);
            assertEquals(Arrays.asList(c[2]), column(table, "CDESDOC"));
        }
    }

    @Test
    public void companyPositionShowsOnlyThePermittedAccounts() {
        for (String transaction : new String[] {"0006", "0025"}) {
            // With the company's RUC only the permitted accounts show. The savings account stays,
            // while the current, term and loan lists come back empty.
            Detail answer = ok(position(transaction, "CPERSONA", "100", "RUC", "20100000001"));
            assertEquals(Arrays.asList("210-01-1234567"), column(answer.findTableByAlias("AHORROS"), "CCUENTA"));
            assertEquals(Arrays.<String>asList(), column(answer.findTableByAlias("CORRIENTES"), "CCUENTA"));
            assertEquals(Arrays.<String>asList(), column(answer.findTableByAlias("PLAZO"), "CCUENTA"));
            assertEquals(Arrays.<String>asList(), column(answer.findTableByAlias("PRESTAMOS"), "CCUENTA"));
        }

        // 0028 lists those permissions directly, in column CUENTA of LISTAPERMISOS.
        Detail answer = ok(detail("0028", "CPERSONA", "100", "RUC", "20100000001"));
        assertEquals(Arrays.asList("210-01-1234567"), column(answer.findTableByName("LISTAPERMISOS"), "CUENTA"));
        // 0029 gets only the RUC. A LISTAPERMISOS table is then added to its answer and the
        // request is sent again, and the second answer has no table under that alias.
        answer = ok(detail("0029", "RUC", "20100000001"));
        table(answer, "LISTAPERMISOS", "LISTAPERMISOS");
        assertEquals(null, ok(answer).findTableByAlias("LISTAPERMISOS"));
    }

    @Test
    public void creditCardsOfTheEmployerByTaxIdAndOfAPersonWithAnEmptyOne() {
        for (String transaction : new String[] {"0006", "0025"}) {
            // Person 200 with the company's RUC gets the card 4000-9999-8888-7777. Person 100 with
            // an empty RUC keeps the same card it gets with no RUC at all.
            Detail answer = ok(position(transaction, "CPERSONA", "200", "RUC", "20100000001"));
            assertEquals(Arrays.asList("4000-9999-8888-7777"),
                    column(answer.findTableByAlias("TARJETACREDITO"), "NUMEROTARJETA"));
            answer = ok(position(transaction, "CPERSONA", "100", "RUC", ""));
            assertEquals(Arrays.asList("4000-1111-2222-3333"),
                    column(answer.findTableByAlias("TARJETACREDITO"), "NUMEROTARJETA"));
        }
        // 0027 answers the same card under the PRESTAMO alias, in column PARAMETRO2.
        Detail detail = detail("0027", "CPERSONA", "200", "RUC", "20100000001");
        table(detail, "VPOSICION", "PRESTAMO");
        assertEquals(Arrays.asList("4000-9999-8888-7777"), column(ok(detail).findTableByAlias("PRESTAMO"), "PARAMETRO2"));
    }

    @Test
    public void tellerPositionByProduct() {
        // VISTA, PRESTAMO and PLAZO are added once, and the same Detail is then resent under a new
        // transaction code each time. The checks read the tables only after several calls, so they
        // see what the whole chain left there.
        Detail detail = detail("0021", "CPERSONA", "100", "RUC", null);
        Table vista = table(detail, "VPOSICION", "VISTA");
        table(detail, "VPOSICION", "PRESTAMO");
        table(detail, "VPOSICION", "PLAZO");
        detail = ok(detail);
        detail.setTransaction("0023");
        detail = ok(detail);
        detail.setTransaction("0022");
        detail = ok(detail);
        vista = detail.findTableByAlias("VISTA");
        assertEquals(Arrays.asList("AHORROS", "CORRIENTE", "CTS"), column(vista, "PARAMETRO1"));

        for (String transaction : new String[] {"0026", "0027", "0031"}) {
            detail.setTransaction(transaction);
            detail = ok(detail);
        }
        // After 0026, 0027 and 0031, the PRESTAMO alias lists six products, from the personal loan
        // through the three bill kinds.
        assertEquals(Arrays.asList("PRESTAMO PERSONAL", "TARJETAS", "LETRAS", "LETRA DESCONTADA", "LETRA GARANTIA",
            "LETRA ORDINARIA"),
                column(detail.findTableByAlias("PRESTAMO"), "PARAMETRO1"));
        detail.setTransaction("0024");
        assertEquals(Arrays.asList("310-01-0000777"), column(ok(detail).findTableByAlias("PLAZO"), "CCUENTA"));
        // With CPERSONA cleared, the processor answers with an empty response code, not "0".
        detail.findFieldByName("CPERSONA").setValue(null);
        assertEquals("", process(detail).getResponse().getCode());
    }
}
