/*
 * Runs account, client, check, term deposit, movement and history queries through the processor
 * inherited from SiafTestCase, each picked by a transaction code such as 0004 or 0007. The test
 * builds each request with its fields and criteria tables and then compares the answer's response
 * code, field values and table columns with the rows the test data holds. Several cases check that
 * a missing input comes back as an empty response code with a user message rather than as an
 * exception. Paging is exercised through requested records and page numbers, together with the
 * hasMorePages flag.
 */
package com.torravio.siaf;

import static org.junit.Assert.assertEquals;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

/**
 * Consultas de cuentas y clientes a traves del procesador, sobre el sustituto del AS400.
 */
public class AccountQueriesTest extends SiafTestCase {

    @Test
    public void balanceAndName() {
        // The balance comes back as a BigDecimal field, and BigDecimal.equals also compares scale,
        // so the expected value must be written with two decimals.
        Detail answer = ok(detail("0004", "CUENTA", "210011234567"));
        assertEquals("0", answer.getResponse().getCode());
        assertEquals(new BigDecimal("1500.00"), answer.findFieldByName("SALDO").getValue());

        // Transaction 0008 looks up the holder of the destination account given in CUENTA_DESTINO.
        answer = ok(detail("0008", "CUENTA_DESTINO", "330015555555"));
        assertEquals("JUAN PEREZ", value(answer, "TITULAR_DESTINO"));
    }

    @Test
    public void transactionsGiveBackTheirConnections() {
        // A successful report query and a failing account lookup are repeated 21 times, followed
        // by a balance query. The test passes only if each transaction, whether it succeeds or
        // fails, gives back its connection; a leak would leave nothing for the later calls.
        for (int i = 0; i < 21; i++) {
            Detail detail = detail("0017");
            table(detail, "TCONSULTAREPORTEPARAMETROS", "T", "PARAMETRO1", "4000", "PARAMETRO2", "juan", "PARAMETRO4", "100");
            ok(detail);
            // An account that is not in the data answers with code P012 instead of throwing.
            assertEquals("P012", process(detail("0008", "CUENTA_DESTINO", "330019999999")).getResponse().getCode());
        }
        assertEquals(new BigDecimal("1500.00"), ok(detail("0004", "CUENTA", "210011234567")).findFieldByName("SALDO").getValue());
    }

    @Test
    public void balanceWithoutAccountAnswersItsError() {
        // Without CUENTA the balance query reports its failure in the response, with an empty code
        // and the user message, rather than throwing.
        Detail answer = process(detail("0004"));
        assertEquals("", answer.getResponse().getCode());
        assertEquals("No se pudo consultar el saldo de la Cuenta", answer.getResponse().getUserMessage());
    }

    @Test
    public void clientsAndPerson() {
        Detail detail = detail("0010");
        // The criteria are IDENTIFICACION 1234 and an empty NOMBRELEGAL, with up to 10 records
        // requested; exactly one client row is expected, with CPERSONA 100.
        Table table = table(detail, "VPERSONASINFORMACIONGENERAL", "P", "IDENTIFICACION", "1234", "NOMBRELEGAL", "");
        table.setRequestedRecords(10);
        Table answer = ok(detail).findTableByName("VPERSONASINFORMACIONGENERAL");
        assertEquals(Arrays.asList("JUAN PEREZ"), column(answer, "NOMBRELEGAL"));
        assertEquals(Arrays.asList("100"), column(answer, "CPERSONA"));

        Detail person = ok(detail("0012", "CPERSONA", "100", "TARJETA", "4000111122223333"));
        assertEquals("0", person.getResponse().getCode());
        assertEquals("12345678", value(person, "IDENTIFICACION"));
        assertEquals("CLIENTE", value(person, "ROL"));
    }

    @Test
    public void accountsOfAClientWithCtsBalanceFromTheRpgProgram() {
        Detail detail = detail("0001");
        // The query selects client 100 in subsystem 04 with two records per page. The first page
        // holds two of the three accounts with hasMorePages true, and page 2 holds the remaining
        // one with hasMorePages false.
        Table table = table(detail, "VCUENTASPERSONAPRINCIPAL", "C", "CCUENTA", "", "CPERSONA", "100",
                "DESCRIPCIONPRODUCTO", "", "IDENTIFICACION", "", "CMONEDA", "", "NOMBRELEGAL", "",
                "CGRUPOPRODUCTO", "", "CSUBSISTEMA", "04");
        table.setRequestedRecords(2);
        Table answer = ok(detail).findTableByName("VCUENTASPERSONAPRINCIPAL");
        assertEquals(Arrays.asList("110027654321", "210011234567"), column(answer, "CCUENTA"));
        assertEquals(Arrays.asList("02300100000007654321", "02300100000001234567"), column(answer, "CUENTAINTERBANCARIA"));
        assertEquals(true, answer.isHasMorePages());

        table.setPageNumber(2);
        answer = ok(detail).findTableByName("VCUENTASPERSONAPRINCIPAL");
        assertEquals(Arrays.asList("330015555555"), column(answer, "CCUENTA"));
        // BalanceCTSQuery: el saldo de SY0062P (250000 centimos) en NOMBRELEGAL por el canal WEB
        assertEquals(Arrays.asList("2500.00"), column(answer, "NOMBRELEGAL"));
        assertEquals(false, answer.isHasMorePages());
    }

    @Test
    public void deferredChecksAndTermDeposit() {
        // The account is given in dashed form, and the answer formats the CCI with dashes as well.
        Detail detail = detail("0005", "CCUENTA", "210-01-1234567");
        table(detail, "VCUENTASCHEQUESREMESAS", "VCUENTASCHEQUESREMESAS");
        Detail answer = ok(detail);
        Table table = answer.findTableByAlias("VCUENTASCHEQUESREMESAS");
        assertEquals("023-001-000000012345-67", value(answer, "CCI"));
        assertEquals(Arrays.asList("BANCO CONTINENTAL"), column(table, "NOMBRELEGALINSTITUCION"));
        // Table columns come back as strings, with dates in dd-MM-yyyy and amounts with two
        // decimals, while header fields such as RENOVACION are BigDecimal values.
        assertEquals(Arrays.asList("01-12-2026"), column(table, "FCARGA"));
        assertEquals(Arrays.asList("250.00"), column(table, "VALORCHEQUE"));

        detail = detail("0009", "CCUENTA", "310-01-0000777");
        table(detail, "TCUENTAPLAZO", "vcuentasplazofijo1");
        answer = ok(detail);
        table = answer.findTableByAlias("vcuentasplazofijo1");
        assertEquals(Arrays.asList("DEPOSITO A PLAZO"), column(table, "NOMBRECUENTA"));
        assertEquals(Arrays.asList("10-01-2026"), column(table, "FAPERTURA"));
        assertEquals(Arrays.asList("05-01-2027"), column(table, "FVENCIMIENTO"));
        assertEquals(Arrays.asList("ACTIVO"), column(table, "TESTATUSCUENTA+DESCRIPCION"));
        assertEquals("JUAN PEREZ", value(answer, "NOMBRE"));
        assertEquals(new BigDecimal("5030.00"), answer.findFieldByName("RENOVACION").getValue());
        assertEquals(new BigDecimal("150.00"), answer.findFieldByName("INTERESPORPAGAR").getValue());
    }

    @Test
    public void movementsWithRunningBalanceAndTheirDetail() {
        Detail detail = detail("0007");
        // Two records are requested out of the four the account has (REGISTROS 4), so hasMorePages
        // is true.
        Table table = table(detail, "TMOVIMIENTOS", "vtransaccionesvistafecha1", "CCUENTA", "210-01-1234567");
        table.setRequestedRecords(2);
        Detail answer = ok(detail);
        // The dashes are removed before comparing, so the check does not depend on how the CCI is
        // formatted.
        assertEquals("02300100000001234567", value(answer, "CCI").replace("-", ""));
        assertEquals(4, answer.findFieldByName("REGISTROS").getValue());
        table = answer.findTableByAlias("vtransaccionesvistafecha1");
        // los dos mas recientes, del mas antiguo al mas nuevo; saldo hacia atras desde el contable (1600)
        assertEquals(Arrays.asList("20-11-2026", "09-12-2026"), column(table, "FCONTABLE"));
        assertEquals(Arrays.asList("1700.00", "1600.00"), column(table, "SUMACOMPONENTES"));
        assertEquals(true, table.isHasMorePages());

        // FILTRO true limits the movements to the CDESDE and CHASTA range, written with the "/"
        // given in SEPARADOR. Two movements fall inside the range; the one with no debit shows "0"
        // without decimals.
        detail = detail("0007", "FILTRO", "true", "CDESDE", "01/01/2026", "CHASTA", "30/11/2026", "SEPARADOR", "/");
        table(detail, "TMOVIMIENTOS", "vtransaccionesvistafecha1", "CCUENTA", "210-01-1234567");
        table = ok(detail).findTableByAlias("vtransaccionesvistafecha1");
        assertEquals(Arrays.asList("02-11-2026", "20-11-2026"), column(table, "FCONTABLE"));
        assertEquals(Arrays.asList("0", "200.00"), column(table, "VALORDEBITOCUENTA"));

        detail = detail("0016");
        // Transaction 0016 identifies a single movement by account, document number, transaction
        // code, date and time.
        table(detail, "TMOVIMIENTOS", "MOVIMIENTOS", "CCUENTA", "210-01-1234567", "NUMERODOCUMENTO", "12",
                "CTRANSACCION", "1010", "CFECHA", "20-11-2026", "CHORA", "10:15:00");
        table = ok(detail).findTableByAlias("MOVIMIENTOS");
        assertEquals(Arrays.asList("RETIRO EN EFECTIVO"), column(table, "TRANSACCION_DESCRIPCION"));
        assertEquals(Arrays.asList("AGENCIA CENTRAL"), column(table, "TOFICINAS+NOMBRE"));
    }

    @Test
    public void operationsHistoryOfTheInternetBankingUser() {
        // The history of client 100 lists the newest operation first, the reverse of the movement
        // query's order, and shows each account padded to nine digits after the second dash.
        Detail detail = detail("0015", "CPERSONA", "100");
        table(detail, "TMOVIMIENTOS", "HISTORY");
        Table table = ok(detail).findTableByAlias("HISTORY");
        assertEquals(Arrays.asList("09-12-2026", "03-10-2026"), column(table, "FECHA"));
        assertEquals(Arrays.asList("08:05:00", "16:00:00"), column(table, "HORA"));
        assertEquals(Arrays.asList("210-01-001234567", "110-02-007654321"), column(table, "CUENTA1"));
    }

    @Test
    public void historyKeepsTheMostRecentOfMoreThanAHundredOperations() {
        // Client 400 has more than 100 operations. The answer is capped at 100 records and starts
        // with the most recent one.
        Detail detail = detail("0015", "CPERSONA", "400");
        table(detail, "TMOVIMIENTOS", "HISTORY");
        Table table = ok(detail).findTableByAlias("HISTORY");
        assertEquals(100, table.getRecordCount());
        assertEquals("31-12-2026", column(table, "FECHA").get(0));
    }

    @Test
    public void historyAndTransactionDetailAnswerTheirErrors() {
        Detail detail = detail("0015");
        table(detail, "TMOVIMIENTOS", "HISTORY");
        // Without CPERSONA the history answers with an empty response code instead of throwing.
        assertEquals("", process(detail).getResponse().getCode());

        detail = detail("0016");
        // A null NUMERODOCUMENTO alone is enough to get the missing account or document message.
        table(detail, "TMOVIMIENTOS", "MOVIMIENTOS", "CCUENTA", "210-01-1234567", "NUMERODOCUMENTO", null,
                "CTRANSACCION", "1010", "CFECHA", "20-11-2026", "CHORA", "10:15:00");
        assertEquals("La Cuenta o el Numero de documento no han sido enviados",
                process(detail).getResponse().getUserMessage());
    }
}
