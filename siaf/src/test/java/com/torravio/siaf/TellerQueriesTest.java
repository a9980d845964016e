/*
 * Runs subsystem 04 teller transactions through the processor: checkbooks and checks, exchange
 * rates, transfers and the interbank commission, bills of exchange, and offices. teller() adds
 * area 101 and a fixed accounting date to the base message from detail(). Input goes either as
 * table criteria or as message fields. Results are read from returned tables with column(), or
 * from message fields with value() or findFieldByName. Many transactions are rerun with bad input,
 * such as a short account, a non-numeric key, or a null or blank criterion, to show the failure
 * reaches the response code instead of an empty success.
 */
package com.torravio.siaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Table;

import java.math.BigDecimal;
import java.sql.Date;
import java.time.YearMonth;
import java.util.Arrays;

import org.junit.Test;

/**
 * Cheques, giros, tipos de cambio, transferencias, letras y oficinas, por el procesador.
 */
public class TellerQueriesTest extends SiafTestCase {

    /**
     * Adds area 101 and accounting date 2026-12-10 to a detail() message; the base helper sets
     * neither.
     */
    private static Detail teller(String transaction, Object... fields) {
        Detail detail = detail(transaction, fields);
        detail.setArea("101");
        detail.setAccountingdate(Date.valueOf("2026-12-10"));
        return detail;
    }

    @Test
    public void checkbooksAndChecks() {
        Detail detail = teller("0075");
        // 0075 lists the checkbooks of a 12-digit account. The 10-digit account below must end in
        // a non-zero code rather than an empty list.
        table(detail, "TCHEQUERA", "lovChequeras", "CCUENTA", "110027654321");
        assertEquals(Arrays.asList("1000001"), column(ok(detail).findTableByName("TCHEQUERA"), "NUMCHE"));
        detail = teller("0075");
        table(detail, "TCHEQUERA", "lovChequeras", "CCUENTA", "1100276543");
        assertNotEquals("una cuenta corta no es una lista vacia", "0", process(detail).getResponse().getCode());

        detail = teller("0076");
        // 0076 answers 25 check rows from check 1000001: first the paid check, then an active one.
        table(detail, "TCHEQUE", "tcheque1", "CCUENTA", "110027654321", "CCHEQUE", "1000001");
        Detail answer = ok(detail);
        Table table = answer.findTableByName("TCHEQUE");
        assertEquals(25, table.getRecordCount());
        assertEquals(Arrays.asList("PAGADO", "ACTIVO"), column(table, "ESTADO").subList(0, 2));
        // el cheque sin usar (fecha 0) no muestra la fecha del anterior
        assertEquals(Arrays.asList("01- 12-2026", "- -"), column(table, "FECHA").subList(0, 2));
        // removeTable works by alias, so a null lookup afterwards proves the answer held no second
        // table aliased tcheque1.
        answer.removeTable("tcheque1");
        assertNull("la tabla se responde una vez", answer.findTableByAlias("tcheque1"));
        detail = teller("0076");
        // A null CCHEQUE criterion must produce a non-zero code.
        table(detail, "TCHEQUE", "tcheque1", "CCUENTA", "110027654321", "CCHEQUE", null);
        assertNotEquals("0", process(detail).getResponse().getCode());

        detail = teller("0078");
        // 0078 answers checkbook delivery data. TTIPOSCHEQUERA:DESCRIPCION is a field name
        // qualified by its source table. The short account below must fail here too.
        table(detail, "TCUENTACHEQUERAS", "entregachq", "CCUENTA", "110027654321");
        table = ok(detail).findTableByName("TCUENTACHEQUERAS");
        assertEquals(Arrays.asList("2000001"), column(table, "PRIMERCHEQUE"));
        assertEquals(Arrays.asList("CHEQUERA PERSONAL"), column(table, "TTIPOSCHEQUERA:DESCRIPCION"));
        detail = teller("0078");
        table(detail, "TCUENTACHEQUERAS", "entregachq", "CCUENTA", "1100276543");
        assertNotEquals("0", process(detail).getResponse().getCode());

        // 0077 and 0079 take their input and give their answers as message fields; value() trims
        // the text it reads.
        answer = ok(teller("0077", "DOCUMENTO", "4001"));
        assertEquals("MARIA LOPEZ", value(answer, "BENEFICIARIO"));
        assertEquals("S/.", value(answer, "MONEDA"));

        // IMPORTE is sent null so the processor fills it. It is compared as a BigDecimal, so its
        // scale must be exactly two decimals.
        answer = ok(teller("0079", "DOCUMENTO", "7001", "IMPORTE", null));
        assertEquals(new BigDecimal("900.00"), answer.findFieldByName("IMPORTE").getValue());
        // Check 7002 fails, so process() is used and the user message is checked instead of the
        // code.
        answer = process(teller("0079", "DOCUMENTO", "7002", "IMPORTE", null));
        assertEquals("NUMERO DE CHEQUE ERRADO O CHEQUE NO EXISTE", answer.getResponse().getUserMessage());

        // cheques del dia depositados en la cuenta (referencia: 10 digitos desde la tercera posicion)
        answer = ok(teller("0092", "CCUENTA", "210001234567"));
        // For 210001234567 the reference is the 10 digits from the third position, 0001234567.
        assertEquals(new BigDecimal("100.00"), answer.findFieldByName("MONTOENCHEQUES").getValue());
        // de once caracteres se toman los nueve desde la tercera; una referencia sobre 2147483647 tambien se busca
        answer = ok(teller("0092", "CCUENTA", "21001234567"));
        assertEquals(new BigDecimal("100.00"), answer.findFieldByName("MONTOENCHEQUES").getValue());
        // For 213001234567 the reference 3001234567 exceeds the int range, yet the query still
        // runs. It matches nothing and answers 0.0, not an error.
        answer = ok(teller("0092", "CCUENTA", "213001234567"));
        assertEquals(new BigDecimal("0.0"), answer.findFieldByName("MONTOENCHEQUES").getValue());
    }

    @Test
    public void exchangeRates() {
        // 0080 returns the sale rate with six decimals for customer 100.
        Detail detail = teller("0080", "CPERSONA", "100");
        table(detail, "TMONEDATIPOSCAMBIO", "T");
        assertEquals(Arrays.asList("2.970000"), column(ok(detail).findTableByName("TMONEDATIPOSCAMBIO"), "COTIZACIONVENTA"));

        // promedio diario del mes anterior: el 28 del mes previo (3.30) vale hasta el 1, el 1 (3.40) hasta el 16,
        // el 16 (3.50) hasta el fin del mes que promedia
        int days = YearMonth.now().minusMonths(1).lengthOfMonth();
        // Only the 3.40 and 3.50 rates weigh, for 15 and days - 15 days. For a 31-day month:
        // 3.40*15 + 3.50*16 = 51.00 + 56.00 = 107.00. Divided by 31 that gives 3.45161. days comes
        // from YearMonth.now(), the real clock, not the accounting date set by teller().
        BigDecimal sum = new BigDecimal("3.40").multiply(new BigDecimal(15))
                .add(new BigDecimal("3.50").multiply(new BigDecimal(days - 15)));
        Detail answer = ok(teller("0081"));
        // BigDecimal equality compares scale too, so the five-decimal HALF_DOWN result must match
        // the processor's scale exactly.
        assertEquals(sum.divide(new BigDecimal(days), 5, BigDecimal.ROUND_HALF_DOWN),
                answer.findFieldByName("TIPO_CAMBIO_LIBRE").getValue());

        detail = teller("0082", "CPERSONA", "100");
        // 0082 answers general person information for customer 100, including a six-decimal rate
        // and an operation number.
        table(detail, "VPERSONASINFORMACIONGENERAL", "P");
        Table table = ok(detail).findTableByName("VPERSONASINFORMACIONGENERAL");
        assertEquals(Arrays.asList("3.380000"), column(table, "TIPO_CAMBIO"));
        assertEquals(Arrays.asList("6001"), column(table, "NUMOPE"));

        // sin SOLO_TC = 1 valida tambien las cuentas del cliente (AccountsClientQuery)
        detail = teller("0083", "SOLO_TC", "0");
        // The 21% pattern keeps only accounts starting with 21, and the other % criteria match any
        // value.
        table(detail, "VCUENTASPERSONAPRINCIPAL", "C", "CPERSONA", "100", "CCTS", "0", "CCUENTACARGO", "%",
                "CCUENTA", "21%", "IDENTIFICACION", "%", "CMONEDA", "%", "NOMBRELEGAL", "%");
        assertEquals(Arrays.asList("210011234567"),
                column(ok(detail).findTableByName("VCUENTASPERSONAPRINCIPAL"), "CCUENTA"));
    }

    @Test
    public void transfersAndInterbankCommission() {
        Detail detail = teller("0084");
        // 0084 searches transfers by beneficiary name PEDRO; the null criteria do not narrow the
        // search.
        table(detail, "TGIROSTRANSFERENCIAS", "girostransferencias", "NUMEROCONTRATO", null, "FDESDE", null,
                "NOMBREBENEFICIARIO", "PEDRO", "MONTO", null, "CMONEDA", null, "IDENTIFICACIONBENEFICIARIO", null);
        Table table = ok(detail).findTableByName("TGIROSTRANSFERENCIAS");
        assertEquals(Arrays.asList("5001"), column(table, "NUMEROCONTRATO"));
        assertEquals(Arrays.asList("44556677"), column(table, "IDENTIFICACIONBENEFICIARIO"));

        detail = teller("0085");
        // 0085 searches authorized transfers by the amount 75 alone.
        table(detail, "TGIROSTRANSFERENCIASAUTORIZADO", "girostransferencia", "CLAVE", null, "FDESDE", null,
                "NOMBREBENEFICIARIO", null, "MONTO", "75", "CMONEDA", null, "IDENTIFICACIONBENEFICIARIO", null);
        table = ok(detail).findTableByName("TGIROSTRANSFERENCIASAUTORIZADO");
        assertEquals(Arrays.asList("PEDRO RUIZ"), column(table, "NOMBREBENEFICIARIO"));
        // una clave no numerica no es una busqueda sin resultados
        detail = teller("0084");
        // A non-numeric contract number or key must fail both searches rather than count as no
        // results.
        table(detail, "TGIROSTRANSFERENCIAS", "girostransferencias", "NUMEROCONTRATO", "A5001");
        assertNotEquals("0", process(detail).getResponse().getCode());
        detail = teller("0085");
        table(detail, "TGIROSTRANSFERENCIASAUTORIZADO", "girostransferencia", "CLAVE", "A5001");
        assertNotEquals("0", process(detail).getResponse().getCode());

        // comision CCE = interbancaria (SY0063P COTR 3.50) + del banco (COBA 5.00); se carga monto + comision
        detail = teller("0086", "CUENTA", "210011234567");
        // 0086 answers three tables in one message: the customer's identification type, the bank
        // concept for code 023, and the commission.
        table(detail, "CLIENTE", "CLIENTE", "CPERSONA", "100");
        table(detail, "VCONCEPTO", "VCONCEPTO", "CCODIGO", "023");
        table(detail, "COMISION", "COMISION", "CCODIGO", "011002", "CMONEDA", "1", "MONTO", "1000.00");
        Detail answer = ok(detail);
        assertEquals(Arrays.asList("DOCUMENTO NACIONAL"),
                column(answer.findTableByName("CLIENTE"), "CTIPOIDENTIFICACION_DES"));
        assertEquals(Arrays.asList("BANCO DE COMERCIO"), column(answer.findTableByName("VCONCEPTO"), "DESCRIPCION"));
        // 3.50 + 5.00 = 8.50 commission, so the amount to charge is 1000.00 + 8.50 = 1008.50.
        assertEquals(Arrays.asList("8.50"), column(answer.findTableByName("COMISION"), "COMISION"));
        assertEquals(Arrays.asList("1008.50"), column(answer.findTableByName("COMISION"), "CARGAR"));
    }

    @Test
    public void billsOfExchangeCancelledAndOthers() {
        // In this name/value array, index 3 holds CPRODUC, 9 holds CSERVIC and 17 holds CMONEDA.
        // The assignments and the blanking loop below rely on these indexes.
        Object[] fields = {"CPERSONA", "100", "CPRODUC", "23", "CSUBPRO", "1", "CTIPODO", "1", "CSERVIC", "97",
            "CACEPTANTE", "TODOS", "CDESDE", "", "CHASTA", "", "CMONEDA", "2", "SEPARADOR", "/"};
        // Tables are read by alias because all three share the name TLETRAS.
        Detail answer = ok(letters("0087", fields));
        assertEquals(Arrays.asList("097-000009401"), column(answer.findTableByAlias("TIPOLETRAS"), "CUENTA"));

        fields[3] = "21";
        fields[9] = "82";
        fields[17] = "1";
        answer = ok(letters("0088", fields));
        assertEquals(Arrays.asList("TODOS", "ACEPTANTE SAC"), column(answer.findTableByAlias("ACEPTANTE"), "ACEPTANTE"));

        // sin producto (combo de aceptantes) o sin moneda (letras) no se responden tablas vacias como exito
        for (String transaction : new String[] {"0087", "0088"}) {
            // Each transaction is sent once with a blank product and once with a blank currency. A
            // clone is blanked each time, so fields keeps the values set for 0088.
            for (int i : new int[] {3, 17}) {
                Object[] blank = fields.clone();
                blank[i] = "";
                assertNotEquals("0", process(letters(transaction, blank)).getResponse().getCode());
            }
        }
    }

    /**
     * Every letters message asks for the same three TLETRAS tables, aliased ACEPTANTE, TIPOLETRAS
     * and TIPOLETRAS_TOTAL, whichever transaction it runs.
     */
    private static Detail letters(String transaction, Object[] fields) {
        Detail detail = teller(transaction, fields);
        for (String alias : new String[] {"ACEPTANTE", "TIPOLETRAS", "TIPOLETRAS_TOTAL"}) {
            table(detail, "TLETRAS", alias);
        }
        return detail;
    }

    @Test
    public void officesAndPlaces() {
        Detail detail = teller("0089");
        // 0089 finds the office of institution 11 with a null route criterion.
        table(detail, "TRUTATRANSITO", "T", "CODIGOINSTITUCION", "11", "RUTATRANSITO", null);
        assertEquals(Arrays.asList("OFICINA MIRAFLORES"), column(ok(detail).findTableByName("TRUTATRANSITO"), "NOMBRE"));

        detail = teller("0090");
        // 0090 with every criterion empty answers one agency.
        table(detail, "VAGENCIA", "V", "COFICINA", "", "CNOMBRE", "", "CPLAZA", "");
        assertEquals(Arrays.asList("AGENCIA CENTRAL"), column(ok(detail).findTableByName("VAGENCIA"), "NOMBRE"));

        detail = teller("0091");
        // 0091 matches agencies by the name fragment MIRA.
        table(detail, "VAGENCIA", "V", "CCODIGO", "", "CNOMBRE", "MIRA");
        assertEquals(Arrays.asList("MIRAFLORES"), column(ok(detail).findTableByName("VAGENCIA"), "NOMBRE"));
    }
}
