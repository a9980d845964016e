/*
 * Runs subsystem 04 lookups for collection services, service contracts and receipts, donation
 * accounts and teller concepts through the shared processor. Each test builds a Detail with
 * detail() and attaches a table with criteria through table() or payments(). ok() sends it and
 * requires response code "0"; results are read back by table name or alias with column(), which
 * trims every value. process() is used instead where a non-zero code is the expected outcome.
 * Several transactions run twice, with and without an optional criterion, to show the result does
 * not depend on it.
 */
package com.torravio.siaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;

import java.util.Arrays;

import org.junit.Test;

/**
 * Servicios de cobranza, donaciones y conceptos, por el procesador. CSERVICIO es grupo (1),
 * empresa (9 digitos) y servicio: 1 000000300 0001.
 */
public class ServiceQueriesTest extends SiafTestCase {

    /**
     * Builds the TTRANSACCIONCONPAGOS table, with the same name and alias, used by transactions
     * 0059 to 0063, asking for 10 records per page. It returns the table so a caller can chain
     * setPageNumber, as the second-page search does.
     */
    private static Table payments(Detail detail, Object... criteria) {
        Table table = table(detail, "TTRANSACCIONCONPAGOS", "TTRANSACCIONCONPAGOS", criteria);
        table.setRequestedRecords(10);
        return table;
    }

    @Test
    public void servicesCompaniesAndGroups() {
        Detail detail = detail("0057");
        // Transaction 0057 finds a service by description. An empty CSERVICIO criterion must
        // behave like no criterion at all: both calls expect the single code 10000003000001.
        table(detail, "TSERVICIOS", "TSERVICIOS", "CSERVICIO", "", "DESCRIPCION", "AGUA");
        assertEquals(Arrays.asList("10000003000001"), column(ok(detail).findTableByName("TSERVICIOS"), "CSERVICIO"));
        // sin el criterio CSERVICIO
        detail = detail("0057");
        table(detail, "TSERVICIOS", "TSERVICIOS", "DESCRIPCION", "AGUA");
        assertEquals(Arrays.asList("10000003000001"), column(ok(detail).findTableByName("TSERVICIOS"), "CSERVICIO"));

        detail = detail("0058");
        // 0058 is given only the group digit "1" as CSERVICIO and empty description criteria. The
        // rerun below reaches the same row from the CDESCRIPCION fragment TASA alone.
        table(detail, "TSERVICIOS", "TSERVICIOS", "CSERVICIO", "1", "DESCRIPCION", "", "CDESCRIPCION", "");
        assertEquals(Arrays.asList("TASA MUNICIPAL"), column(ok(detail).findTableByName("TSERVICIOS"), "DESCRIPCION"));
        // sin los criterios CSERVICIO y DESCRIPCION
        detail = detail("0058");
        table(detail, "TSERVICIOS", "TSERVICIOS", "CDESCRIPCION", "TASA");
        assertEquals(Arrays.asList("TASA MUNICIPAL"), column(ok(detail).findTableByName("TSERVICIOS"), "DESCRIPCION"));

        detail = detail("0056");
        // 0056 is a list-of-values query read back by its alias lovGrupoEmpresa, not by table
        // name. The % wildcard in every criterion matches any value, and the expected result is
        // just G1.
        table(detail, "TGRUPOEMPRESA", "lovGrupoEmpresa", "CODIGO", "%", "NOMBRE", "%", "DESLAR", "%");
        assertEquals(Arrays.asList("G1"), column(ok(detail).findTableByAlias("lovGrupoEmpresa"), "CODIGO"));
    }

    @Test
    public void contractsReceiptsAndAmountToPay() {
        Detail detail = detail("0059");
        // NOMCON goes out as a null-valued criterion and comes back filled with the contract
        // holder's name.
        payments(detail, "CSERVICIO", "10000003000001", "NUMCON", "CONTRATO01", "NOMCON", null);
        assertEquals(Arrays.asList("JUAN PEREZ"), column(ok(detail).findTableByName("TTRANSACCIONCONPAGOS"), "NOMCON"));
        // sin el criterio NOMCON; la busqueda por nombre en la segunda pagina; sin el servicio, la falla llega a la respuesta
        detail = detail("0059");
        payments(detail, "CSERVICIO", "10000003000001", "NUMCON", "CONTRATO01");
        assertEquals(Arrays.asList("JUAN PEREZ"), column(ok(detail).findTableByName("TTRANSACCIONCONPAGOS"), "NOMCON"));
        detail = detail("0059");
        // Page 2 of the JUAN name search has zero records, because the one matching contract falls
        // on the first page of 10.
        payments(detail, "CSERVICIO", "10000003000001", "NOMCON", "JUAN").setPageNumber(2);
        assertEquals(0, ok(detail).findTableByName("TTRANSACCIONCONPAGOS").getRecordCount());
        detail = detail("0059");
        // Without CSERVICIO the query fails. The test expects that failure as a non-zero response
        // code, not as an exception out of process().
        payments(detail, "NUMCON", "CONTRATO01");
        assertNotEquals("0", process(detail).getResponse().getCode());

        detail = detail("0060");
        // 0060 matches contract numbers against the CONTRATO% pattern for service 10000003000002.
        payments(detail, "CSERVICIO", "10000003000002", "NUMCON", "CONTRATO%");
        assertEquals(Arrays.asList("CONTRATO01"), column(ok(detail).findTableByName("TTRANSACCIONCONPAGOS"), "NUMCON"));

        detail = detail("0061");
        // 0061 returns the receipt row of contract CONTRATO01 even though the RECIBO, VALOR and
        // CMONEDA criteria are empty. TOTALPAGAR is computed by the query, not sent.
        payments(detail, "CSERVICIO", "10000003000001", "NUMCON", "CONTRATO01", "RECIBO", "", "VALOR", "", "CMONEDA", "");
        Table table = ok(detail).findTableByName("TTRANSACCIONCONPAGOS");
        assertEquals(Arrays.asList("REC001"), column(table, "RECIBO"));
        // total a pagar = importe + interes moratorio + comision - descuento: 120.50 + 2.00 + 1.00 - 0.50
        assertEquals(Arrays.asList("123.00"), column(table, "TOTALPAGAR"));

        detail = detail("0062");
        payments(detail, "CSERVICIO", "10000003000002", "NUMCON", "CONTRATO01", "NROREC", "");
        assertEquals(Arrays.asList("REC002"), column(ok(detail).findTableByName("TTRANSACCIONCONPAGOS"), "NROREC"));

        detail = detail("0063");
        // 0063 returns the tariff description; the rerun without the tariff and description
        // criteria still yields tariff T001.
        payments(detail, "CSERVICIO", "10000003000002", "CTARIFARIO", "", "DESCRIPCION", "");
        assertEquals(Arrays.asList("TARIFA NORMAL"),
                column(ok(detail).findTableByName("TTRANSACCIONCONPAGOS"), "DESCRIPCION"));
        // sin los criterios de tarifa y descripcion; sin el servicio, la falla llega a la respuesta
        detail = detail("0063");
        payments(detail, "CSERVICIO", "10000003000002");
        assertEquals(Arrays.asList("T001"), column(ok(detail).findTableByName("TTRANSACCIONCONPAGOS"), "CTARIFARIO"));
        detail = detail("0063");
        // With an empty CTARIFARIO and no service, the failure must show in the response code.
        payments(detail, "CTARIFARIO", "");
        assertNotEquals("0", process(detail).getResponse().getCode());

        detail = detail("0055");
        // 0055 is read back by alias lovPagoServicio. CCLIENTE 300 and CCODSER 0001 are the
        // company and service digits of 10000003000001, and CNROREC is the contract. FECHA comes
        // back as day/month/year text.
        table(detail, "TPAGOS", "lovPagoServicio", "CCLIENTE", "300", "CNROREC", "CONTRATO01", "CCODSER", "0001",
                "NROREC", "%", "MONEDA", "%", "MONTO", "%", "FECHA", "%");
        table = ok(detail).findTableByAlias("lovPagoServicio");
        assertEquals(Arrays.asList("REC001"), column(table, "NROREC"));
        assertEquals(Arrays.asList("20/12/2026"), column(table, "FECHA"));
    }

    @Test
    public void donationsPortfolioAndTellerConcepts() {
        Detail detail = detail("0064");
        // The donation accounts table has alias D, so it is looked up by its name
        // VCUENTASDONACIONES.
        table(detail, "VCUENTASDONACIONES", "D", "CCUENTA", "", "MONEDA", "", "DESCRIPCION", "");
        Table table = ok(detail).findTableByName("VCUENTASDONACIONES");
        assertEquals(Arrays.asList("210010000888"), column(table, "CCUENTA"));
        assertEquals(Arrays.asList("TELETON 2026"), column(table, "DESCRIPCION"));

        detail = detail("0065");
        // 0065 filters concepts by currency USD alone.
        table(detail, "TCONCEPTOS", "TCONCEPTOS", "CMONEDA", "USD");
        assertEquals(Arrays.asList("SUNAT"), column(ok(detail).findTableByName("TCONCEPTOS"), "DESCRIPCION"));

        detail = detail("0066");
        // 0066 answers two concepts in query order, EFECTIVO before CHEQUE, with or without the
        // description criterion.
        table(detail, "VCONCEPTO", "VCONCEPTO", "CIDENTIFICADOR", "500", "CDESCRIPCION", "");
        assertEquals(Arrays.asList("EFECTIVO", "CHEQUE"), column(ok(detail).findTableByName("VCONCEPTO"), "DESCRIPCION"));
        // sin el criterio de descripcion
        detail = detail("0066");
        table(detail, "VCONCEPTO", "VCONCEPTO", "CIDENTIFICADOR", "500");
        assertEquals(Arrays.asList("EFECTIVO", "CHEQUE"), column(ok(detail).findTableByName("VCONCEPTO"), "DESCRIPCION"));

        // PaymentsQuery arma su SQL solo con el ORDER BY: la consulta falla, y la falla llega a la respuesta
        detail = detail("0042", "CODCLI", "100");
        // The table carries no criteria; customer code 100 travels as a message field passed to
        // detail().
        table(detail, "THISTORIA", "HISTORY");
        assertNotEquals("0", process(detail).getResponse().getCode());
    }
}
