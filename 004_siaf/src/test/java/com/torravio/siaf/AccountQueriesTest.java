package com.torravio.siaf;

import static org.junit.Assert.assertEquals;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

/**
 * Consultas de cuentas y clientes (grupo A) a traves del procesador, sobre el sustituto del AS400.
 */
public class AccountQueriesTest extends SiafTestCase {

    @Test
    public void balanceAndName() {
        Detail answer = process(detail("0004", "CUENTA", "210011234567"));
        assertEquals("0", answer.getResponse().getCode());
        assertEquals(new BigDecimal("1500.00"), answer.findFieldByName("SALDO").getValue());

        answer = process(detail("0008", "CUENTA_DESTINO", "330015555555"));
        assertEquals("JUAN PEREZ", value(answer, "TITULAR_DESTINO"));
    }

    @Test
    public void balanceWithoutAccountAnswersItsError() {
        Detail answer = process(detail("0004"));
        assertEquals("", answer.getResponse().getCode());
        assertEquals("No se pudo consultar el saldo de la Cuenta", answer.getResponse().getUserMessage());
    }

    @Test
    public void clientsAndPerson() {
        Detail detail = detail("0010");
        Table table = table(detail, "VPERSONASINFORMACIONGENERAL", "P", "IDENTIFICACION", "1234", "NOMBRELEGAL", "");
        table.setRequestedRecords(10);
        Table answer = process(detail).findTableByName("VPERSONASINFORMACIONGENERAL");
        assertEquals(Arrays.asList("JUAN PEREZ"), column(answer, "NOMBRELEGAL"));
        assertEquals(Arrays.asList("100"), column(answer, "CPERSONA"));

        Detail person = process(detail("0012", "CPERSONA", "100", "TARJETA", "4000111122223333"));
        assertEquals("0", person.getResponse().getCode());
        assertEquals("12345678", value(person, "IDENTIFICACION"));
        assertEquals("CLIENTE", value(person, "ROL"));
    }
}
