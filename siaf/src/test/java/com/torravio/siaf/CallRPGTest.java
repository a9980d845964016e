/*
 * Tests CallRPG against program answers read from a properties file named by the as400.programs
 * system property. Before each test a temporary file is written with the values that S2402160,
 * SY0062P and SY0063P return, and the previous property value is put back after the test. Output
 * printed by main and by execute is captured from System.out and checked for its success or error
 * text.
 */
package com.torravio.siaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSessionAuxiliar;
import com.torravio.siaf.rpg.CallRPG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Llamadas de CallRPG a los programas RPG del AS400 (sustituto: lo que responde cada programa lo dice el
 * archivo de as400.programs) y su main, que valida el origen de una cuenta en F6271 y F6220.
 */
public class CallRPGTest extends SiafTestCase {

    private String programs;

    @Before
    public void answers() throws Exception {
        File file = File.createTempFile("as400-programs", ".properties");
        file.deleteOnExit();
        // Each key starts with a program name, and the values are the ones the tests below expect
        // back from ExecuteRPG and ExecuteRPG_CEE.
        FileUtils.writeStringToFile(file, "S2402160.dataconfig.fecp=20261210\n"
                + "SY0062P.pinpad.pmto=000000012345\nSY0062P.pinpad.pmsg=OK\n"
                + "SY0063P.pinpad.PTAR=T01\nSY0063P.pinpad.COTR=000000000250\nSY0063P.pinpad.COBA=000000000400\n",
                "UTF-8");
        // setProperty returns the value it replaces, which restore puts back after each test.
        this.programs = System.setProperty("as400.programs", file.getPath());
    }

    @After
    public void restore() {
        System.setProperty("as400.programs", this.programs);
    }

    /** Lo que escribe en la salida estandar */
    private static String out(Runnable call) {
        // System.out is swapped for an autoflushing buffer and restored in the finally block, so a
        // failing call cannot leave later tests printing into the buffer.
        PrintStream stdout = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            call.run();
        } finally {
            System.setOut(stdout);
        }
        return bytes.toString();
    }

    @Test
    public void mainValidatesTheOriginOfTheAccount() throws Exception {
        // la cuenta 210-01-1633072 tiene el CCI 023-001-...: banco 023, oficina 001, que esta en la plaza 150101
        Session session = HbSessionAuxiliar.getInstance().getSession();
        session.beginTransaction();
        // The F6271 row gives the account from the comment above its CCI, which main reads when it
        // validates the account's origin.
        session.createSQLQuery("INSERT INTO F6271 VALUES (210, 1, 1633072, 2300100000001633072)").executeUpdate();
        session.getTransaction().commit();
        session.close();
        try {
            String printed = out(() -> CallRPG.main(new String[0]));
            // The printed text is passed as the assertion message, so a failure shows what main
            // actually wrote.
            assertTrue(printed, printed.contains("-->Validacion Correcta.."));
        } finally {
            Helper.closeAuxiliarSession();
        }
    }

    @Test
    public void executeCallsS2402160() {
        CallRPG rpg = new CallRPG();
        // Both the false return and the output are checked inside the capture, and the output must
        // not contain the ERROR:CALLRPG:EXECUTE marker.
        String printed = out(() -> assertFalse(rpg.execute("20261210", "100", "USUARIO1", "7", "REFERENCIA")));
        assertFalse(printed, printed.contains("ERROR:CALLRPG:EXECUTE"));
    }

    @Test
    public void executeRpgAnswersTheAmountOfSY0062P() {
        CallRPG rpg = new CallRPG();
        rpg.setStrCuenta("330015555555");
        // ExecuteRPG returns the SY0062P amount exactly as written in the file, zero padding
        // included.
        assertEquals("000000012345", rpg.ExecuteRPG());
    }

    @Test
    public void executeRpgCeeKeepsTheCommissionsOfSY0063P() {
        CallRPG rpg = new CallRPG();
        rpg.setStrPBAN("023");
        rpg.setStrMONE("1");
        rpg.setStrMONT("000000150000");
        // ExecuteRPG_CEE returns "1", and the SY0063P values from the file stay available through
        // the getters afterwards.
        assertEquals("1", rpg.ExecuteRPG_CEE());
        assertEquals("T01", rpg.getStrPTAR());
        assertEquals("000000000250", rpg.getStrCOTR());
        assertEquals("000000000400", rpg.getStrCOBA());
    }
}
