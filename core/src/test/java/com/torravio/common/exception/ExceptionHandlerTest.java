/*
 * Checks how ExceptionHandler turns a throwable into a GeneralResponse: a TorravioException keeps
 * its code and its filled message, while other throwables get the general code.
 */
package com.torravio.common.exception;

import static org.junit.Assert.assertEquals;

import com.torravio.dto.GeneralResponse;

import org.junit.Test;

public class ExceptionHandlerTest {

    @Test
    public void torravioExceptionGivesItsCodeAndParameters() {
        // The parameters fill {0} and {1} in order.
        GeneralResponse response = new ExceptionHandler(new TorravioException("P012",
                "LA CUENTA INGRESADA {0} NO EXISTE EN {1}", new Object[] {"0010123", "SIAF"}), "es").manage();
        assertEquals("P012", response.getCode());
        assertEquals("LA CUENTA INGRESADA 0010123 NO EXISTE EN SIAF", response.getUserMessage());
    }

    @Test
    public void wrappedTorravioExceptionIsFoundInTheCauses() {
        // The TorravioException sits two causes deep, so the handler has to search the cause chain
        // to find it.
        Exception wrapped = new RuntimeException(new IllegalStateException(
                new TorravioException("LOT001", "LOTE {0} NO EXISTE", new Object[] {5999})));
        GeneralResponse response = new ExceptionHandler(wrapped, "es").manage();
        assertEquals("LOT001", response.getCode());
        assertEquals("LOTE 5999 NO EXISTE", response.getUserMessage());
    }

    @Test
    public void otherExceptionsGetTheGeneralCodeAndTheRootMessage() {
        // The wrapper's own message would be the cause's toString, "java.lang.ArithmeticException:
        // / by zero", so this expects the innermost message instead.
        GeneralResponse response = new ExceptionHandler(new RuntimeException(new ArithmeticException("/ by zero")),
                "es").manage();
        assertEquals(ExceptionHandler.UNKNOWN_CODE, response.getCode());
        assertEquals("/ by zero", response.getUserMessage());
    }
}
