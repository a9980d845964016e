/*
 * Exercises the loan transactions through the processor. They cover a loan master with its
 * installments (0035), one installment's breakdown by state (0038), liquidation lines (0044, 0037,
 * 0039) and the loan and bill lists a client pays from (0036, 0040, 0043). Each test builds a
 * request with detail and table, passes it to ok, and reads columns by table name or by alias. The
 * alias given in a request is the key its answer is later searched with.
 */
package com.torravio.siaf;

import static org.junit.Assert.assertEquals;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

/**
 * Prestamos, cuotas, liquidaciones y letras por pagar, por el procesador.
 */
public class LoanQueriesTest extends SiafTestCase {

    @Test
    public void loanWithItsInstallmentsStatesAndTotals() {
        // Account 067-000009001 is sent as a plain field, and the two tables are found again by
        // the aliases PRESTAMO_MAESTRO and PRESTAMO_DETALLE.
        Detail detail = detail("0035", "CUENTA_PRESTAMO", "067-000009001");
        table(detail, "TPRESTAMO", "PRESTAMO_MAESTRO");
        table(detail, "TCUOTAS", "PRESTAMO_DETALLE");
        Detail answer = ok(detail);
        Table master = answer.findTableByAlias("PRESTAMO_MAESTRO");
        assertEquals(Arrays.asList("PRESTAMO PERSONAL"), column(master, "SERVICIO"));
        assertEquals(Arrays.asList("CREDITO DE CONSUMO"), column(master, "TIPO_CARTERA"));
        Table quotas = answer.findTableByAlias("PRESTAMO_DETALLE");
        assertEquals(Arrays.asList("CANCELADO", "VIGENTE", "PAGO PARCIAL"), column(quotas, "ESTADO"));
        // cuota = capital + interes + seguro + igv + portes
        assertEquals(Arrays.asList("558.00", "553.00", "548.00"), column(quotas, "TOTAL_CUOTA_ESTADO"));
        // TOT_CUOTA is the sum of the three installment totals: 558 + 553 + 548 = 1659.00.
        assertEquals(new BigDecimal("1659.00"), answer.findFieldByName("TOT_CUOTA").getValue());
        assertEquals(new BigDecimal("135.00"), answer.findFieldByName("TOT_INTERES").getValue());
        // solo la cabecera, sin la tabla de cuotas
        detail = detail("0035", "CUENTA_PRESTAMO", "067-000009001");
        table(detail, "TPRESTAMO", "PRESTAMO_MAESTRO");
        assertEquals(Arrays.asList("PRESTAMO PERSONAL"), column(ok(detail).findTableByAlias("PRESTAMO_MAESTRO"), "SERVICIO"));
    }

    @Test
    public void installmentDetailPaidAndOverdue() {
        // ESTADO decides which breakdown alias is answered. The header and the breakdown are both
        // keyed by account and installment number, installment 1 here.
        Detail detail = detail("0038", "ESTADO", "CANCELADO");
        table(detail, "TCUOTA", "DETALLE_CUOTA_CABECERA", "CUENTA_PRESTAMO", "067-000009001", "NUMERO_CUOTA", "1");
        table(detail, "TCUOTA", "DETALLE_CUOTA_CANCELADO", "CUENTA_PRESTAMO", "067-000009001", "NUMERO_CUOTA", "1");
        Detail answer = ok(detail);
        assertEquals(Arrays.asList("14-11-2026"), column(answer.findTableByAlias("DETALLE_CUOTA_CABECERA"), "FECHA_PAGO"));
        Table paid = answer.findTableByAlias("DETALLE_CUOTA_CANCELADO");
        assertEquals(Arrays.asList("AMORTIZACION", "INTERES"), column(paid, "NOMBRE"));
        // The paid installment splits into amortization 500.00 and interest 50.00.
        assertEquals(Arrays.asList("500.00", "50.00"), column(paid, "TOTAL_CUOTA"));

        // Installment 3 is read as overdue, so its breakdown goes under DETALLE_CUOTA_VENCIDO
        // instead of the cancelled alias.
        detail = detail("0038", "ESTADO", "VENCIDO");
        table(detail, "TCUOTA", "DETALLE_CUOTA_CABECERA", "CUENTA_PRESTAMO", "067-000009001", "NUMERO_CUOTA", "3");
        table(detail, "TCUOTA", "DETALLE_CUOTA_VENCIDO", "CUENTA_PRESTAMO", "067-000009001", "NUMERO_CUOTA", "3");
        Table overdue = ok(detail).findTableByAlias("DETALLE_CUOTA_VENCIDO");
        // 300 + 40 + 5 + 2 + gastos 3 + portes 2 + seguro 5
        assertEquals(Arrays.asList("357.00"), column(overdue, "TOTAL"));
    }

    @Test
    public void printedLiquidationLines() {
        // 0044 takes the short account number 9001 and answers a CABECERA_LIQUIDACION table that
        // the request never added, alongside the requested detail table.
        Detail detail = detail("0044", "_CUENTA", "9001");
        table(detail, "DETALLE_LIQUIDACION", "DETALLE_LIQUIDACION");
        Detail answer = ok(detail);
        assertEquals(Arrays.asList("LIQUIDACION DEL PRESTAMO 067-000009001"),
                column(answer.findTableByName("CABECERA_LIQUIDACION"), "LINEA"));
        Table lines = answer.findTableByName("DETALLE_LIQUIDACION");
        assertEquals(Arrays.asList("CAPITAL"), column(lines, "DESCRIPCION"));
        // FACTOR is formatted with three decimals, while MONTO has two.
        assertEquals(Arrays.asList("1.000"), column(lines, "FACTOR"));
        assertEquals(Arrays.asList("500.00"), column(lines, "MONTO"));

        // With installment 2 and one installment to pay, the single detail line is that
        // installment's interest.
        answer = ok(detail("0037", "_CUENTA", "9001", "NROPAG", "2", "CUOPAG", "1"));
        assertEquals(Arrays.asList("INTERES CUOTA 2"), column(answer.findTableByName("TDETALLE_LIQUIDACION"), "DESCRIPCION"));
        // sin la cuota o sin el numero de cuotas: la cabecera, y ninguna linea de detalle
        answer = ok(detail("0037", "_CUENTA", "9001"));
        assertEquals(Arrays.asList("LIQUIDACION DEL PRESTAMO 067-000009001"),
                column(answer.findTableByName("TCABECERA_LIQUIDACION"), "LINEA"));
        answer = ok(detail("0037", "_CUENTA", "9001", "NROPAG", "2"));
        assertEquals(0, answer.findTableByName("TDETALLE_LIQUIDACION").getRecordCount());

        // 0039 uses its own field names for account and installment. Installment 1 yields 50.00,
        // the same amount as that installment's interest in 0038.
        answer = ok(detail("0039", "CUENTA_A_PAGAR", "9001", "CUOTA_A_PAGAR", "1"));
        assertEquals(Arrays.asList("50.00"), column(answer.findTableByName("DETALLE_LIQUIDACION"), "MONTO"));
    }

    @Test
    public void loanAndBillListsForPaying() {
        Detail detail = detail("0036");
        // Person 100 is the only criterion with a value. CCUENTA comes back without dashes, and
        // the due date comes back as day-month-year.
        table(detail, "VCUENTASPERSONAPRINCIPAL", "C", "SUBPRO", "", "CCUENTA", "", "IDENTIFICACION", "",
                "NOMBRELEGAL", "", "CPERSONA", "100", "CMONEDA", "", "DESCRIPCIONPRODUCTO", "", "FECHAVENCIMIENTO", "",
                "SALDO", "").setRequestedRecords(10);
        Table table = ok(detail).findTableByName("VCUENTASPERSONAPRINCIPAL");
        assertEquals(Arrays.asList("067000009001"), column(table, "CCUENTA"));
        assertEquals(Arrays.asList("05-01-2027"), column(table, "FECHAVENCIMIENTO"));

        detail = detail("0040");
        table(detail, "TPRESTAMOS", "lovPrestamos", "CPERSONA", "100", "CCUENTA", "", "MONEDADESCRIPCION", "",
                "PRODUCTODESCRIPCION", "", "SALDO", "");
        // 0040 also returns accounts without dashes, with the balance of 8000.00 under the alias
        // lovPrestamos.
        table = ok(detail).findTableByAlias("lovPrestamos");
        assertEquals(Arrays.asList("067000009001"), column(table, "CCUENTA"));
        assertEquals(Arrays.asList("8000.00"), column(table, "SALDO"));

        detail = detail("0043");
        // The bill list reuses the alias lovPrestamos with TLETRAS. Asking for 2 rows returns two
        // and sets isHasMorePages, so person 100 has more than two bills.
        table(detail, "TLETRAS", "lovPrestamos", "CPERSONA", "100", "CCUENTA", "", "MONEDADESCRIPCION", "",
                "ACEPTANTE", "", "MONTO", "").setRequestedRecords(2);
        table = ok(detail).findTableByAlias("lovPrestamos");
        assertEquals(Arrays.asList("071000009101", "082000009201"), column(table, "CCUENTA"));
        assertEquals(true, table.isHasMorePages());
    }
}
