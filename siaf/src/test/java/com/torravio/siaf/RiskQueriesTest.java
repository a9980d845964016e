/*
 * Runs the charge-account, CTS balance, overdraft, credit risk, credit line and virtual key
 * transactions through the processor and checks fixed values for persons 100 and 200. Requests are
 * built with detail and table, or with a hand-made Record when the transaction reads or fills a
 * single row. Failures are read through process, from the response code or the user message.
 */
package com.torravio.siaf;

import static org.junit.Assert.assertEquals;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Cuentas de cargo, sobregiros, riesgo, linea de credito y claves virtuales, por el procesador.
 */
public class RiskQueriesTest extends SiafTestCase {

    @Test
    public void chargeAccountsOfAClientWithCts() {
        Detail detail = detail("0002");
        // Every criterion other than the person and CCTS is "%". Accounts come back without dashes
        // and are sorted before comparison, so row order does not matter.
        Table table = table(detail, "VCUENTASPERSONAPRINCIPAL", "C", "CPERSONA", "100", "CCTS", "1",
                "CCUENTACARGO", "%", "CCUENTA", "%", "IDENTIFICACION", "%", "CMONEDA", "%", "NOMBRELEGAL", "%");
        table.setRequestedRecords(10);
        table = ok(detail).findTableByName("VCUENTASPERSONAPRINCIPAL");
        List<String> accounts = column(table, "CCUENTA");
        Collections.sort(accounts);
        assertEquals(Arrays.asList("110027654321", "210011234567", "330015555555"), accounts);
        // la cuenta CTS lleva el disponible de SY0062P (BalanceCTSQuery, canal WEB)
        Record cts = table.getRecords().get(column(table, "CCUENTA").indexOf("330015555555"));
        assertEquals("2500.00", cts.findFieldByName("NOMBRELEGAL").getValue());
    }

    @Test
    public void ctsBalanceFromTheRpgProgram() {
        Detail detail = detail("0003");
        // The channel is set to PC. The row gives the account with dashes, and its balance field,
        // named with a plus sign, is sent null and comes back as 2500.00.
        detail.setChannel("PC");
        Record record = new Record();
        record.addField(new Field("CCUENTA", "330-01-5555555"));
        record.addField(new Field("VSALDODISPONIBLE+SALDODISPONIBLE", null));
        table(detail, "VCUENTASPERSONAPRINCIPAL", "C").addRecord(record);
        Table table = ok(detail).findTableByName("VCUENTASPERSONAPRINCIPAL");
        assertEquals(Arrays.asList("2500.00"), column(table, "VSALDODISPONIBLE+SALDODISPONIBLE"));
    }

    @Test
    public void overdraftsOfTheTellerToday() {
        Detail detail = detail("0018");
        // 0018 needs only the empty TEMPORAL table, and one overdraft row comes back with its
        // account, message, transaction, time and status.
        table(detail, "TEMPORAL", "TEMPORAL");
        Table table = ok(detail).findTableByName("TEMPORAL");
        assertEquals(Arrays.asList("110-02-7654321"), column(table, "NROCUENTA"));
        assertEquals(Arrays.asList("MSG0001"), column(table, "NUMEROMENSAJE"));
        assertEquals(Arrays.asList("6010"), column(table, "TRANSACCION"));
        assertEquals(Arrays.asList("09:30:00"), column(table, "HORA"));
        assertEquals(Arrays.asList("ACEPTADO"), column(table, "ESTATUS"));
    }

    @Test
    public void creditRiskEvaluation() {
        // Person 100 has DBO 1 and a normal rating, both marked OK. With one credit to settle,
        // CAR_DEUDAS_CREDITOS reads NO CUMPLE.
        Detail answer = ok(detail("0019", "CPERSONA", "100"));
        assertEquals("1", value(answer, "DBO"));
        assertEquals("OK", value(answer, "CAR_DBO"));
        assertEquals("DBO NORMAL", value(answer, "DESCDBO"));
        assertEquals("CALIFICACION NORMAL", value(answer, "DESCCALIFICACIONBANCO"));
        assertEquals("OK", value(answer, "CAR_CAL_BANCOSBS"));
        assertEquals("1", value(answer, "CANTCREDXLIQUIDAR"));
        assertEquals("NO CUMPLE", value(answer, "CAR_DEUDAS_CREDITOS"));

        // sin codigo SBS (cliente 200) o sin cliente no hay evaluacion
        assertEquals("CALIFICACION SBS NO ENCONTRADA",
                process(detail("0019", "CPERSONA", "200")).getResponse().getUserMessage());
        assertEquals("CODIGO DE PERSONA NO INGRESADO", process(detail("0019")).getResponse().getUserMessage());
    }

    @Test
    public void creditLineAccountNormalReverseAndError() {
        // The credit-line row is a Record with CUENTA, COMPANIA and SUBCUENTA all null, and the
        // answer carries account 210011234567 and company 2.
        Detail detail = detail("0020", "CPERSONA", "100");
        Record record = new Record();
        for (String name : new String[] {"CUENTA", "COMPANIA", "SUBCUENTA"}) {
            record.addField(new Field(name, null));
        }
        table(detail, "FINANCIERO", "FINANCIERO").addRecord(record);
        Table table = ok(detail).findTableByName("FINANCIERO");
        assertEquals(Arrays.asList("210011234567"), column(table, "CUENTA"));
        assertEquals(Arrays.asList("2"), column(table, "COMPANIA"));

        // The same Record is reused with CUENTA cleared and the request marked reverse with "1",
        // and CUENTA comes back null.
        record.findFieldByName("CUENTA").setValue(null);
        detail.setReverse("1");
        assertEquals(Arrays.asList((String) null), column(ok(detail).findTableByName("FINANCIERO"), "CUENTA"));

        // Person 200 has no account on the line and gets code GEN999. Its message begins with "<*>
        // ", and the accented letter is written as a Unicode escape.
        Detail answer = process(detail("0020", "CPERSONA", "200"));
        assertEquals("GEN999", answer.getResponse().getCode());
        assertEquals("<*> L\u00cdNEA NO TIENE CUENTA ASOCIADA", answer.getResponse().getUserMessage());
    }

    @Test
    public void virtualKeysAndPersonOnTheMainDatabase() {
        Detail detail = detail("0017");
        // The request sends 4000, juan and person 100 in PARAMETRO1, PARAMETRO2 and PARAMETRO4.
        // The answer reuses PARAMETRO4 for the legal name, PARAMETRO1 for the full card number and
        // PARAMETRO3 for its state.
        table(detail, "TCONSULTAREPORTEPARAMETROS", "T", "PARAMETRO1", "4000", "PARAMETRO2", "juan", "PARAMETRO4", "100");
        Table table = ok(detail).findTableByName("TCONSULTAREPORTEPARAMETROS");
        assertEquals(Arrays.asList("JUAN PEREZ"), column(table, "PARAMETRO4"));
        assertEquals(Arrays.asList("4000111122223333"), column(table, "PARAMETRO1"));
        assertEquals(Arrays.asList("ACTIVA"), column(table, "PARAMETRO3"));
        // sin el criterio de persona: las de todas las personas
        detail = detail("0017");
        table(detail, "TCONSULTAREPORTEPARAMETROS", "T", "PARAMETRO1", "4000", "PARAMETRO2", "juan");
        // Only containment is checked, so further matching rows do not break the test.
        assertEquals(true, column(ok(detail).findTableByName("TCONSULTAREPORTEPARAMETROS"), "PARAMETRO4")
                .contains("JUAN PEREZ"));

        // 0011 returns both the legal name and the embossed name for person 100 and the card, and
        // both read JUAN PEREZ.
        Detail person = ok(detail("0011", "CPERSONA", "100", "TARJETA", "4000111122223333"));
        assertEquals("JUAN PEREZ", value(person, "NOMBRELEGAL"));
        assertEquals("JUAN PEREZ", value(person, "EMBOSS"));
    }
}
