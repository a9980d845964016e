package com.torravio.siaf;

import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.conectivity.HbSessionAuxiliar;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.RequestProcessorBySocket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.junit.BeforeClass;

/**
 * Base de las pruebas de siaf: la base principal (PostgreSQL) y el sustituto del AS400 (H2 en
 * memoria) con los datos de as400-data.sql y fitbank-data.sql; cada mensaje pasa por el procesador.
 */
public abstract class SiafTestCase {

    /**
     * Static flag plus synchronized: the temp file and the two data scripts are set up once per
     * JVM, however many test classes run.
     */
    private static boolean loaded;

    @BeforeClass
    public static synchronized void load() throws Exception {
        if (!loaded) {
            // lo que responden los programas RPG: SY0062P (saldo disponible CTS) y SY0063P (comisiones CCE), en centimos
            File programs = File.createTempFile("as400-programs", ".properties");
            programs.deleteOnExit();
            FileUtils.writeStringToFile(programs, "SY0062P.pinpad.pmto=000000250000\n"
                    + "SY0063P.pinpad.COTR=000000000350\nSY0063P.pinpad.COBA=000000000500\n", "UTF-8");
            // The property points to the file just written and is set before the sessions are
            // built and the scripts run.
            System.setProperty("as400.programs", programs.getPath());
            HbSession.build("none", new String[0]);
            // as400-data.sql is loaded through the auxiliary H2 session, and fitbank-data.sql
            // through a session of the main database.
            HbSession.runScript(HbSessionAuxiliar.getInstance().getSession(), "as400-data.sql");
            HbSession.runScript(HbSession.getInstance().openSession(), "fitbank-data.sql");
            loaded = true;
        }
    }

    /** Mensaje de la transaccion del subsistema 04 */
    protected static Detail detail(String transaction, Object... fields) {
        Detail detail = new Detail();
        // nanoTime gives each message of the run a distinct id.
        detail.setMessageid("T" + System.nanoTime());
        detail.setChannel("WEB");
        detail.setCompany(2);
        detail.setUser("USUARIO1");
        detail.setRole(1);
        detail.setOriginbranch(1);
        detail.setOriginoffice(1);
        detail.setSubsystem("04");
        detail.setTransaction(transaction);
        detail.setVersion("01");
        // Arguments alternate name, value. An odd count overruns the array and a non-String name
        // fails the cast, while null values are allowed.
        for (int i = 0; i < fields.length; i += 2) {
            detail.addField(new Field((String) fields[i], fields[i + 1]));
        }
        return detail;
    }

    /** Agrega una tabla con sus criterios (nombre, valor, ...) */
    protected static Table table(Detail detail, String name, String alias, Object... criteria) {
        Table table = new Table(name, alias);
        // Same name/value pairing as in detail; a null value is passed into the criterion as is.
        for (int i = 0; i < criteria.length; i += 2) {
            table.addCriterion(new Criterion((String) criteria[i], criteria[i + 1]));
        }
        detail.addTable(table);
        return table;
    }

    /** Procesa el mensaje como el servidor: sesion del thread, transaccion, comandos, commit */
    protected static Detail process(Detail detail) {
        // The session is placed on the thread before the processor is built. finally closes it
        // even when processing throws, so the next message starts with a new session.
        Helper.setSession(HbSession.getInstance().openSession());
        try {
            RequestProcessorBySocket processor = new RequestProcessorBySocket(detail);
            processor.beginTransaction();
            Detail answer = processor.process();
            // The commit runs whenever process returns, including answers that carry an error
            // code.
            processor.doCommit();
            return answer;
        } finally {
            Helper.closeSession();
        }
    }

    /** Procesa el mensaje y exige que la transaccion termine bien */
    protected static Detail ok(Detail detail) {
        Detail answer = process(detail);
        // The server stack trace becomes the failure message, so a failed transaction shows its
        // cause.
        org.junit.Assert.assertEquals(String.valueOf(answer.getResponse().getStackTrace()), "0",
                answer.getResponse().getCode());
        return answer;
    }

    /** Valores del campo en los registros de la tabla, recortados */
    protected static List<String> column(Table table, String field) {
        List<String> values = new ArrayList<String>();
        for (Record record : table.getRecords()) {
            Object value = record.findFieldByName(field).getValue();
            // Values are trimmed, so padding in stored values does not affect comparisons. A null
            // value stays null.
            values.add(value == null ? null : value.toString().trim());
        }
        return values;
    }

    protected static String value(Detail detail, String field) {
        Object value = detail.findFieldByName(field).getValue();
        return value == null ? null : value.toString().trim();
    }
}
