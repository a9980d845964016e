/*
 * Runs credit and debit card queries through the processor inherited from SiafTestCase, each
 * chosen by a transaction code, and compares the answers' fields and table columns with the test
 * data. Some requests fill several criteria tables or use % patterns, paging and empty criteria,
 * to show which inputs filter and which do not. Two queries that fail for a missing client or a
 * missing amount must send a non-zero response code back rather than throw. Transaction 0052 is
 * expected to answer with code "0".
 */
package com.torravio.siaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

/**
 * Tarjetas de credito y debito, por el procesador.
 */
public class CardQueriesTest extends SiafTestCase {

    @Test
    public void creditCardPositionAndAmountsDue() {
        Detail detail = detail("0046");
        // The card is given with dashes here, while 0047 and 0048 below take it without them.
        table(detail, "TTARJETAS", "TARJETACREDITO", "NUMEROTARJETA", "4000-1111-2222-3333");
        Table table = ok(detail).findTableByAlias("TARJETACREDITO");
        // un dia antes de la fecha de pago del estado de cuenta (25-12-2026)
        assertEquals(Arrays.asList("24-12-2026"), column(table, "ULTIMO_DIA_PAGO"));
        // The used line comes back negative, the same -150.00 that the movement query 0050 reports
        // as SALDO.
        assertEquals(Arrays.asList("-150.00"), column(table, "LINEA_UTILIZADA_SOLES"));
        assertEquals(Arrays.asList("2500"), column(table, "MAXIPUNTOS_MES_ACTUAL"));

        // Amount fields are BigDecimal values compared with equals, so the two-decimal scale is
        // part of each expectation.
        Detail answer = ok(detail("0047", "DOCUMENTO", "4000111122223333"));
        assertEquals(new BigDecimal("350.00"), answer.findFieldByName("TOTAL_PAGAR_SOLES").getValue());
        assertEquals(new BigDecimal("12.00"), answer.findFieldByName("PAGO_MINIMO_MES_DOL").getValue());

        answer = ok(detail("0048", "DOCUMENTO", "4000111122223333", "IDENTIFICACION", "12345678"));
        assertEquals(new BigDecimal("120.00"), answer.findFieldByName("TOTAL_PAGAR_DOLARES").getValue());
        assertEquals("JUAN PEREZ", value(answer, "BENEFICIARIO"));
        assertEquals("1", value(answer, "FLAG"));

        detail = detail("0049");
        // Listing by client returns the card number with dashes and the minimum monthly payment in
        // soles as a string.
        table(detail, "TTARJETAS", "TARJETACREDITO", "CPERSONA", "100");
        table = ok(detail).findTableByAlias("TARJETACREDITO");
        assertEquals(Arrays.asList("4000-1111-2222-3333"), column(table, "NUMERO_TARJETA"));
        assertEquals(Arrays.asList("35.00"), column(table, "PAGO_MINIMO_MES_SOLES"));
    }

    @Test
    public void paymentScheduleOfTheCards() {
        // One request fills two criteria tables, and only the card table is checked here.
        // ULTDIAPAGO uses yyyy-MM-dd, unlike ULTIMO_DIA_PAGO in 0046.
        Detail detail = detail("0041", "CPERSONA", "100");
        table(detail, "TTARJETAS", "TARJETACREDITO");
        table(detail, "TCUOTAS", "PRESTAMO");
        Table table = ok(detail).findTableByAlias("TARJETACREDITO");
        assertEquals(Arrays.asList("350.00"), column(table, "TOTAL_PAGAR_SOLES"));
        assertEquals(Arrays.asList("2026-12-24"), column(table, "ULTDIAPAGO"));
        // sin el cliente la consulta falla, y la falla llega a la respuesta
        detail = detail("0041");
        table(detail, "TTARJETAS", "TARJETACREDITO");
        table(detail, "TCUOTAS", "PRESTAMO");
        assertNotEquals("0", process(detail).getResponse().getCode());
    }

    @Test
    public void cardMovementsAndTheirDetail() {
        // MESFILTRO selects a month as yyyyMM. The two movements are a purchase of 75.50 and a
        // payment with "0" in the debit column.
        Detail detail = detail("0050", "MESFILTRO", "202612");
        table(detail, "TMOVIMIENTOS", "vtransaccionesvistafecha1", "CCUENTA", "4000-1111-2222-3333", "CMONEDA", "604");
        Detail answer = ok(detail);
        assertEquals(new BigDecimal("-150.00"), answer.findFieldByName("SALDO").getValue());
        Table table = answer.findTableByAlias("vtransaccionesvistafecha1");
        assertEquals(Arrays.asList("SUPERMERCADO", "PAGO RECIBIDO"), column(table, "DESCRIPCIONTRANSACCION"));
        assertEquals(Arrays.asList("75.50", "0"), column(table, "VALORDEBITOCUENTA"));

        detail = detail("0051");
        // The detail query identifies the movement by card, document, transaction and processing
        // dates, amount and transaction type; its MONTO matches the 75.50 purchase from 0050.
        table(detail, "TMOVIMIENTOS", "MOVIMIENTOS", "CCUENTA", "4000-1111-2222-3333", "NUMERODOCUMENTO", "501",
                "FECHATRA", "03-12-2026", "FECHAPRO", "04-12-2026", "MONTO", "75.50", "TRANSA", "10");
        table = ok(detail).findTableByAlias("MOVIMIENTOS");
        assertEquals(Arrays.asList("CONSUMO"), column(table, "DESC_TRANSACCION"));
        assertEquals(Arrays.asList("COMPRA EN COMERCIO"), column(table, "MOTIVO"));
        // sin el monto la consulta falla, y la falla llega a la respuesta
        detail = detail("0051");
        table(detail, "TMOVIMIENTOS", "MOVIMIENTOS", "CCUENTA", "4000-1111-2222-3333", "NUMERODOCUMENTO", "501",
                "FECHATRA", "03-12-2026", "FECHAPRO", "04-12-2026", "TRANSA", "10");
        assertNotEquals("0", process(detail).getResponse().getCode());
    }

    @Test
    public void debitCardsPointsAndDailyDebits() {
        Detail detail = detail("0045");
        // "4000%" works as a prefix pattern on the card number. Together with client 100 and up to
        // 5 records it finds one debit card.
        table(detail, "VPERSONASINFORMACIONGENERAL", "P", "TTARJETAPERSONASID+NUMEROTARJETA", "4000%", "NOMBRELEGAL", "",
                "CPERSONA", "100").setRequestedRecords(5);
        Table table = ok(detail).findTableByName("VPERSONASINFORMACIONGENERAL");
        assertEquals(Arrays.asList("4000222233334444"), column(table, "NUMTARJETA"));
        assertEquals(Arrays.asList("12345678"), column(table, "IDENTIFICACION"));
        // el cliente vacio no filtra; sin el criterio del cliente el nombre sigue filtrando
        detail = detail("0045");
        table(detail, "VPERSONASINFORMACIONGENERAL", "P", "TTARJETAPERSONASID+NUMEROTARJETA", "4000%", "CPERSONA", "");
        assertEquals(Arrays.asList("4000222233334444"), column(ok(detail).findTableByName("VPERSONASINFORMACIONGENERAL"), "NUMTARJETA"));
        detail = detail("0045");
        // A name pattern that matches no client gives an empty table, not an error.
        table(detail, "VPERSONASINFORMACIONGENERAL", "P", "NOMBRELEGAL", "MARIA%");
        assertEquals(0, ok(detail).findTableByName("VPERSONASINFORMACIONGENERAL").getRecordCount());

        detail = detail("0054");
        table(detail, "TCANJEPUNTOS", "TCANJEPUNTOS", "CPERSONA", "100");
        table = ok(detail).findTableByName("TCANJEPUNTOS");
        assertEquals(Arrays.asList("1500"), column(table, "PUNTOS"));
        assertEquals(Arrays.asList("S/."), column(table, "MONEDA"));

        detail = detail("0053");
        // Transaction 0053 takes the card and a date range in yyyy-MM-dd through the PARAMETRO
        // columns, and the answer reuses those columns for the movement's trace and account
        // description.
        table(detail, "TCONSULTAREPORTEPARAMETROS", "tconsultareporteparametros1", "PARAMETRO1", "4000222233334444",
                "PARAMETRO2", "2026-12-01", "PARAMETRO3", "2026-12-31");
        table = ok(detail).findTableByName("TCONSULTAREPORTEPARAMETROS");
        assertEquals(Arrays.asList("TRACE01"), column(table, "PARAMETRO2"));
        assertEquals(Arrays.asList("AHORROS JUAN PEREZ"), column(table, "PARAMETRO6"));
        // tercera pagina, de un movimiento cada una, de los tres movimientos de noviembre y diciembre
        detail = detail("0053");
        table = table(detail, "TCONSULTAREPORTEPARAMETROS", "tconsultareporteparametros1", "PARAMETRO1", "4000222233334444",
                "PARAMETRO2", "2026-11-01", "PARAMETRO3", "2026-12-31");
        // With one record per page, page 3 holds exactly the third of the three movements, so the
        // count is 1.
        table.setRequestedRecords(1);
        table.setPageNumber(3);
        assertEquals(1, ok(detail).findTableByName("TCONSULTAREPORTEPARAMETROS").getRecordCount());

        // StatementCreditCardQuery no consulta nada: el mensaje vuelve como llego
        assertEquals("0", process(detail("0052")).getResponse().getCode());
    }
}
