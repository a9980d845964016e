/*
 * Runs the ordered chain of commands configured for one message, inside a transaction the caller
 * opens with beginTransaction. process neither begins nor commits, so the caller finishes the work
 * with doCommit. Each command class is resolved by name for every message, a new instance is
 * created, and execute dispatches it by its base type. The Detail a command returns is the one
 * handed to the next command. That Detail is the only state, and process returns it with a
 * response always set.
 */
package com.torravio.processor;

import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.exception.ExceptionHandler;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.trans.Tcommandmanagement;
import com.torravio.processor.bijection.In;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.processor.maintenance.MaintenanceCommandNG;
import com.torravio.processor.query.QueryCommand;
import com.torravio.security.SecurityCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Procesa un mensaje en la sesion del thread actual (Helper): ejecuta, en su
 * orden, los comandos registrados en Tcommandmanagement para el subsistema,
 * transaccion y version del mensaje. Un error deshace la transaccion y queda
 * como respuesta del mensaje. Al terminar cierra la sesion auxiliar del thread.
 */
public class RequestProcessorBySocket {

    /**
     * Ordered by tcm.pk.orden so commands run in their configured sequence; subsystem, transaction
     * and version must all match the message.
     */
    private static final String HQL_COMMANDS = "FROM com.torravio.hb.persistence.trans.Tcommandmanagement tcm "
            + "WHERE tcm.pk.csubsistema=:subsistema AND tcm.pk.ctransaccion=:transaccion "
            + "AND tcm.pk.versiontransaccion=:version ORDER BY tcm.pk.orden";

    /** Tipo de los mensajes de una transaccion de lote y su procesador */
    private static final String LOTE_TRANSACTION = "LOTETRN";

    /**
     * Loaded by name like any configured command, so it has to extend one of the base types that
     * execute accepts.
     */
    private static final String LOTE_PROCESSOR = "com.torravio.lote.trans.TransactionLoteProcessor";

    /**
     * Replaced after each command by the Detail that command returns.
     */
    private Detail detail;

    public RequestProcessorBySocket(Detail detail) {
        this.detail = detail;
    }

    public void beginTransaction() {
        Helper.beginTransaction();
    }

    public void doCommit() {
        Helper.commitTransaction();
    }

    public void doRollback() {
        Helper.rollbackTransaction();
    }

    public Detail process() {
        // Clears any response left on the incoming Detail, so the default OK below is set only
        // when no command produced a response in this run.
        this.detail.setResponse(null);
        RequestData.setSession(this.detail);
        try {
            for (String command : this.getCommands()) {
                // Loads through the thread context class loader with initialization, and
                // newInstance needs a public no-argument constructor; a missing class or a failing
                // constructor is caught below like any command error.
                this.detail = this.execute(Class.forName(command, true,
                        Thread.currentThread().getContextClassLoader()).newInstance());
            }
            // Fills the response only when the chain left none, so a command that set its own
            // response keeps it. With no configured commands the message still answers OK.
            if (this.detail.getResponse() == null) {
                this.detail.setResponse(new GeneralResponse(GeneralResponse.OK, "TRANSACCION REALIZADA CORRECTAMENTE"));
            }
        } catch (Throwable e) {
            // Catches Throwable, so Errors too roll back the whole transaction, including the work
            // of commands that ran earlier in the chain, before the failure becomes the response.
            this.doRollback();
            // The handler builds the code and the user message in the message's language; the rest
            // of the Detail keeps what the commands wrote.
            this.detail.setResponse(new ExceptionHandler(e, this.detail.getLanguage()).manage());
        } finally {
            // Runs on success and on failure alike.
            Helper.closeAuxiliarSession();
        }
        return this.detail;
    }

    /**
     * Los comandos del mensaje: los registrados para su transaccion, o el
     * procesador de lotes si es una transaccion de lote (LOTETRN).
     */
    private List<String> getCommands() {
        List<String> list = new ArrayList<String>();
        // The constant comes first, so a null type falls through to the table lookup instead of
        // throwing.
        if (LOTE_TRANSACTION.equals(this.detail.getType())) {
            list.add(LOTE_PROCESSOR);
            return list;
        }
        // All three parameters are bound as strings; an empty result means no command runs.
        UtilHB utilHB = new UtilHB(HQL_COMMANDS);
        utilHB.setString("subsistema", this.detail.getSubsystem());
        utilHB.setString("transaccion", this.detail.getTransaction());
        utilHB.setString("version", this.detail.getVersion());
        List<Tcommandmanagement> commands = utilHB.getList(false);
        for (Tcommandmanagement tcm : commands) {
            list.add(tcm.getComando());
        }
        return list;
    }

    /**
     * Ejecuta un comando con el metodo de su tipo.
     */
    private Detail execute(Object command) throws Exception {
        // Only the exact text "1" selects the reverse path; "0", null or any other value runs the
        // normal path.
        boolean reverse = "1".equals(this.detail.getReverse());
        if (command instanceof QueryCommand) {
            return ((QueryCommand) command).execute(this.detail);
        } else if (command instanceof SecurityCommand) {
            return ((SecurityCommand) command).execute(this.detail);
        } else if (command instanceof AbstractProcessor) {
            return ((AbstractProcessor) command).execute(this.detail);
        } else if (command instanceof MaintenanceCommand) {
            MaintenanceCommand maintenance = (MaintenanceCommand) command;
            return reverse ? maintenance.executeReverse(this.detail) : maintenance.executeNormal(this.detail);
        } else if (command instanceof MaintenanceCommandNG) {
            MaintenanceCommandNG maintenance = (MaintenanceCommandNG) command;
            // Must run before executeNormal or executeReverse, because these methods take no
            // arguments and can reach the Detail only through their @In fields.
            this.inject(maintenance);
            if (reverse) {
                maintenance.executeReverse();
            } else {
                maintenance.executeNormal();
            }
            // Returns the same Detail, which the command changed in place.
            return this.detail;
        } else if (command instanceof AbstractCommand) {
            return ((AbstractCommand) command).executeCommand(this.detail);
        }
        // Reached for any class outside the six base types; the exception goes to the catch in
        // process and becomes the GEN001 response naming the class.
        throw new TorravioException("GEN001", "EL COMANDO {0} NO ES DE UN TIPO CONOCIDO",
                new Object[] {command.getClass().getName()});
    }

    /**
     * Entrega el mensaje a los atributos marcados con @In.
     */
    private void inject(Object command) throws IllegalAccessException {
        // Walks up to Object, so @In fields declared in superclasses of the command are filled
        // too.
        for (Class<?> type = command.getClass(); type != null; type = type.getSuperclass()) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                // Only fields whose declared type can hold a Detail are set, such as Detail or
                // Object; an @In field of an unrelated type is left untouched.
                if (field.isAnnotationPresent(In.class) && field.getType().isInstance(this.detail)) {
                    // Lets private @In fields, like the one in the test command, be written.
                    field.setAccessible(true);
                    field.set(command, this.detail);
                }
            }
        }
    }
}
