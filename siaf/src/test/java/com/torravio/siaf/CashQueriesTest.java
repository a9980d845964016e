/*
 * Drives the teller cash transactions 0067 to 0074 through the processor and checks each answer
 * against fixed expected data. Every request is built by teller, which stamps unit 101 and one
 * accounting date on a Detail from the shared detail helper. Tests that need another unit or day
 * overwrite those values afterwards: balance does so for units 102 and 103, and the dollar test
 * does so for the date. Answers are read with column and value. Where a required input is null or
 * the data is incomplete, the tests expect a response code other than "0".
 */
package com.torravio.siaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Table;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Arrays;

import org.junit.Test;

/**
 * Caja del cajero CAJERO1 (USUARIO1 en FitBank), unidad 101, y boveda, por el procesador.
 */
public class CashQueriesTest extends SiafTestCase {

    /**
     * The area and accounting date are set after the fields, so every cash query is tied to unit
     * 101 and one business day unless the caller overwrites them.
     */
    private static Detail teller(String transaction, Object... fields) {
        Detail detail = detail(transaction, fields);
        detail.setArea("101");
        detail.setAccountingdate(Date.valueOf("2026-12-10"));
        return detail;
    }

    @Test
    public void availableCashIsReceiptsLessPayments() {
        // efectivo = 500 - 200 = 300
        Detail answer = ok(teller("0067", "CMONEDA", "S/.", "MONTO", new BigDecimal("300.00")));
        // RESPUESTA is true when the amount fits within available cash. 300.00 equals the 300
        // available and answers true, while 300.01 is one cent over and answers false.
        assertEquals(Boolean.TRUE, answer.findFieldByName("RESPUESTA").getValue());
        answer = ok(teller("0067", "CMONEDA", "S/.", "MONTO", new BigDecimal("300.01")));
        assertEquals(Boolean.FALSE, answer.findFieldByName("RESPUESTA").getValue());
        // sin moneda no hay efectivo que comparar: error, no una respuesta sobre efectivo cero
        answer = process(teller("0067", "CMONEDA", null, "MONTO", new BigDecimal("300.00")));
        assertNotEquals("0", answer.getResponse().getCode());
    }

    @Test
    public void cashBalanceAgainstTheApprovedDeclaration() {
        Detail answer = ok(balance("101"));
        // Each list holds exactly one row here: the savings deposit among receipts and transaction
        // 6010 among payments.
        assertEquals(Arrays.asList("DEPOSITO DE AHORROS"), column(answer.findTableByName("INGRESOS"), "DESCRIPCION"));
        assertEquals(Arrays.asList("6010"), column(answer.findTableByName("EGRESOS"), "CTRANSACCION"));
        // disponible = inicial del cuadre anterior 100 + ingresos 500 - egresos 200; declarado 450: sobran 50
        assertEquals("100.00", value(answer, "_EFECTIVO_INICIAL"));
        assertEquals("400.00", value(answer, "_EFECTIVO_DISPONIBLE"));
        assertEquals("50.00", value(answer, "_SOBRANTE"));
        // The shortage is expected as the text "0", without the two decimals the surplus "50.00"
        // carries.
        assertEquals("0", value(answer, "_FALTANTE"));
    }

    @Test
    public void cashBalanceFailsOnATransactionWithoutItsFitBankTransaction() {
        // un ingreso (unidad 102) o un egreso (unidad 103) sin transaccion correspondiente no deja un cuadre parcial
        assertNotEquals("0", process(balance("102")).getResponse().getCode());
        assertNotEquals("0", process(balance("103")).getResponse().getCode());
    }

    /**
     * Builds the 0068 request with currency _CMONEDA, eight output fields left null, and empty
     * INGRESOS and EGRESOS tables whose name and alias match. The area argument replaces the 101
     * set by teller, which is how the failing units 102 and 103 are reached.
     */
    private static Detail balance(String area) {
        Detail detail = teller("0068", "_CMONEDA", "S/.");
        detail.setArea(area);
        for (String name : new String[] {"_FCONTABLE", "_TOTALINGRESOS", "_TOTALEGRESOS", "_EFECTIVO_INICIAL",
            "_EFECTIVO_DISPONIBLE", "_EFECTIVO_CAJA", "_SOBRANTE", "_FALTANTE"}) {
            detail.addField(new Field(name, null));
        }
        table(detail, "INGRESOS", "INGRESOS");
        table(detail, "EGRESOS", "EGRESOS");
        return detail;
    }

    @Test
    public void movementsOfTheTellerDay() {
        Detail detail = teller("0069");
        // The criteria pick teller CAJERO1, unit 101 and grouping 9101. DEBE and HABER come back
        // in matching row order: the 500.00 receipt first and the 200.00 payment second, each with
        // "0" on its other side.
        table(detail, "VDETALLECUADRE", "vdetallecuadre1", "CUSUARIO", "CAJERO1", "SECUSR", "101", "CODAGRP", "9101");
        Table table = ok(detail).findTableByName("VDETALLECUADRE");
        assertEquals(Arrays.asList("500.00", "0"), column(table, "DEBE"));
        assertEquals(Arrays.asList("0", "200.00"), column(table, "HABER"));
        detail = teller("0069");
        table(detail, "VDETALLECUADRE", "vdetallecuadre1", "CUSUARIO", null, "SECUSR", "101", "CODAGRP", "9101");
        assertNotEquals("sin cajero no hay detalle", "0", process(detail).getResponse().getCode());

        // Transaction 0074 takes the date and user as plain fields, with USUARIO1 rather than the
        // CAJERO1 used by 0069. Every column of TRANSACCIONESREVERSADAS is sent empty, and up to
        // 10 rows are requested.
        detail = teller("0074", "_FECHA", "2026-12-10", "_USUARIO", "USUARIO1");
        table(detail, "TRANSACCIONESREVERSADAS", "T", "DEBITOCREDITO", "", "VALORMONEDACUENTA", "", "CMONEDA_CUENTA", "",
                "CCUENTA", "", "CTRANSACCION", "", "CSUBSISTEMA_TRANSACCION", "").setRequestedRecords(10);
        table = ok(detail).findTableByName("TRANSACCIONESREVERSADAS");
        // Both reversed transactions, 6001 and 6010, fall on the same account, in that order.
        assertEquals(Arrays.asList("6001", "6010"), column(table, "CTRANSACCION"));
        assertEquals(Arrays.asList("210-01-2222222", "210-01-2222222"), column(table, "CCUENTA"));
    }

    @Test
    public void vaultsAndCashReceivedFromTheVault() {
        Detail detail = teller("0070");
        // Vault 1 in currency code 1: SALACT holds 1500.00 and BILLETESBH001 holds a denomination
        // label, not an amount.
        table(detail, "TSALDOBOVEDA", "tsaldoboveda1", "COBOVE", "1", "CMONEDA", "1");
        Table table = ok(detail).findTableByName("TSALDOBOVEDA");
        assertEquals(Arrays.asList("1500.00"), column(table, "SALACT"));
        assertEquals(Arrays.asList("100.00 SOLES"), column(table, "BILLETESBH001"));
        detail = teller("0070");
        table(detail, "TSALDOBOVEDA", "tsaldoboveda1", "COBOVE", null, "CMONEDA", "1");
        assertNotEquals("sin boveda no hay saldos", "0", process(detail).getResponse().getCode());

        detail = teller("0071");
        // The vault list is requested with CCODIGO empty and CDESCRIPCION set to BOVEDA, and
        // exactly one vault comes back.
        table(detail, "VBOVEDA", "VBOVEDA", "CCODIGO", "", "CDESCRIPCION", "BOVEDA");
        assertEquals(Arrays.asList("BOVEDA PRINCIPAL"), column(ok(detail).findTableByName("VBOVEDA"), "DESCRIPCION"));

        detail = teller("0072");
        // All three criteria are null, and the only transfer found for this teller is 1000.00 from
        // JEFE1.
        table(detail, "TCAJATRANSFERENCIAS", "TCAJATRANSFERENCIAS", "CODIGO", null, "MONEDA", null, "MONTO", null);
        table = ok(detail).findTableByName("TCAJATRANSFERENCIAS");
        assertEquals(Arrays.asList("JEFE1"), column(table, "USUARIO"));
        assertEquals(Arrays.asList("1000.00"), column(table, "VALOR"));

        detail = teller("0073", "REFERENCIA", "31");
        table(detail, "TCAJATRANSFERENCIAS", "TCAJATRANSFERENCIAS", "CMONEDA", "S/.");
        table(detail, "TCAJATRANSFERENCIASDETALLE", "TCAJATRANSFERENCIASDETALLE", "CUSUARIO", "JEFE1");
        // cantidad de billetes = monto de la denominacion / su valor: 800 / 100 y 200 / 50
        table = ok(detail).findTableByName("TCAJATRANSFERENCIASDETALLE");
        // Only the first two rows are checked. Counts come back as decimal text such as "8.0", not
        // as integers.
        assertEquals(Arrays.asList("100.00 SOLES", "50.00 SOLES"), column(table, "CTIPODENOMINACION").subList(0, 2));
        assertEquals(Arrays.asList("8.0", "4.0"), column(table, "NUMERODENOMINACION").subList(0, 2));
    }

    @Test
    public void cashReceivedInDollarsWithDamagedBills() {
        // los billetes deteriorados no se dividen por una denominacion
        Detail detail = teller("0073", "REFERENCIA", "32");
        // Reference 32 is looked up on the 11th rather than the 10th that teller sets.
        detail.setAccountingdate(Date.valueOf("2026-12-11"));
        table(detail, "TCAJATRANSFERENCIAS", "TCAJATRANSFERENCIAS", "CMONEDA", "USD");
        table(detail, "TCAJATRANSFERENCIASDETALLE", "TCAJATRANSFERENCIASDETALLE", "CUSUARIO", "JEFE1");
        Table table = ok(detail).findTableByName("TCAJATRANSFERENCIASDETALLE");
        // The table is read by fixed index, row 2 for the 100-dollar bills and row 8 for the
        // damaged ones, so any change in denomination order breaks these checks.
        assertEquals(Arrays.asList("100.00 DOLARES", "DETERIORADO"),
                Arrays.asList(column(table, "CTIPODENOMINACION").get(2), column(table, "CTIPODENOMINACION").get(8)));
        assertEquals(Arrays.asList("1.0", "0.0"),
                Arrays.asList(column(table, "NUMERODENOMINACION").get(2), column(table, "NUMERODENOMINACION").get(8)));

        // sin referencia todavia se busca la referencia 1
        detail = teller("0073", "REFERENCIA", null);
        table(detail, "TCAJATRANSFERENCIAS", "TCAJATRANSFERENCIAS", "CMONEDA", "S/.");
        table(detail, "TCAJATRANSFERENCIASDETALLE", "TCAJATRANSFERENCIASDETALLE", "CUSUARIO", "JEFE1");
        // The header table comes back with zero records, unlike reference 31, which finds one
        // transfer.
        assertEquals(0, ok(detail).findTableByName("TCAJATRANSFERENCIAS").getRecordCount());
    }
}
