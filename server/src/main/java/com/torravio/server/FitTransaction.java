package com.torravio.server;

import com.torravio.common.Helper;
import com.torravio.common.MessageIdGenerator;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.ExceptionHandler;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.processor.RequestProcessorBySocket;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.log4j.Logger;

/**
 * Comportamiento general de una transacción desde el servidor tanto de Torravio
 * como de UCI, contiene el manejo de la integridad de la transacción y reverso.
 */
public abstract class FitTransaction {

    private static final Logger LOGGER = TorravioLogger.getLogger();
    private static final MessageIdGenerator ID_GENERATOR = MessageIdGenerator.getInstance();
    /**
     * Detalle enviado al servidor
     */
    private Detail requestDetail = new Detail();
    /**
     * Detalle a responder al socket
     */
    private Detail responseDetail;

    /**
     * The dispatcher compares this address with its list of valid IPs.
     */
    protected abstract InetAddress getIp();

    /**
     * Obtiene el detalle de la peticion del socket
     *
     * @return el detalle con la informacion necesaria para mandar a procesar
     * @throws IOException en caso de que se hayan perdido los datos de conexion
     */
    protected abstract Detail obtainDetail() throws IOException;

    /**
     * Prepara un commit haciendo que el socket se quede esperando que se
     * intervenga. Este comportamiento es con el objetivo de poder ejecutar un
     * rollback en caso de que se haya caído el socket.
     *
     * @throws IOException
     */
    protected abstract void prepareCommit() throws IOException;

    /**
     * Se obtuvo una respuesta exitosa desde el procesador de transacciones
     * FitProcesor, se trata de emitir esta información. Si la emision falla
     * entonces debe ejecutar el reverso.
     *
     * @param responseDetail
     * @throws IOException en caso de que no se pueda emitir la respuesta.
     */
    protected abstract void onSuccess(final Detail responseDetail) throws IOException;

    /**
     * Se asume que se han perdido los datos del socket entre tanto, se le debe
     * responder al socket sobre el error ocurrido.
     *
     * @param ex error ocurrido en el socket.
     */
    protected abstract void onError(Exception ex);

    public final Detail getDetail() {
        return this.requestDetail;
    }

    /**
     * Obtiene el detalle, si este se recibe correctamente ejecuta el Detail en
     * FitProcessor. Si por algún motivo este se pierde entonces aborta la
     * transacción. Luego se trata de emitir la respuesta tanto de error como de
     * transacción ejecutada correctamente.
     */
    protected void execute() {
        try {
            // If reading fails, requestDetail keeps the empty Detail set at construction, and
            // nothing is registered or processed.
            requestDetail = obtainDetail();
        } catch (IOException ex) {
            LOGGER.debug("Error de comunicación, abortando...", ex);
            onError(ex);
            return;
        }

        // Never throws. On failure responseDetail is the request carrying the error response, so
        // onSuccess sends errors as well.
        this.executeNormal();

        try {
            // Any IOException here, including the final acknowledgement read, leads to the
            // reverse.
            onSuccess(this.responseDetail);
        } catch (IOException ex) {
            LOGGER.debug("Error de comunicación, ejecutando reverso...", ex);
            this.executeReverse();
        }
    }

    /**
     * Ejecuta la transacción como normalmente viene en el Detail
     */
    private void executeNormal() {
        this.execute(true);
    }

    /**
     * Ejecuta la transacción como un reverso, asignando una nueva transacción y
     * desde el mensaje original colocarlo como reverso
     */
    private void executeReverse() {
        // Order matters: messageIdReverse must take the old ID before setMessageId replaces it,
        // and the in-process entry is removed under the old ID because process registers the new
        // one.
        requestDetail.setReverse("1");
        requestDetail.setMessageIdReverse(requestDetail.getMessageId());
        TransactionDispatcher.getInstance().getInProcess().remove(requestDetail.getMessageId());
        requestDetail.setMessageId(ID_GENERATOR.generateId(requestDetail.getChannel()));
        // With comm false there is no client handshake and no error answer. A failed reverse is
        // only rolled back and logged.
        execute(false);
    }

    /**
     * Procesa el requestDetail en fitprocess, se registra la transacción para
     * mantener el control sobre las mismas (ver atributo
     * TransasctionDispatcher.inProcess). Si la opción comm es <code>true</code>
     * entonces se ejecuta
     * {@link FitTransaction#prepareCommit() prepareCommit}, caso contrario no.
     * Esta opción es por si se quiere liberar el socket sin hacer el commit
     * (caso de reverso de transacción).
     *
     * @param comm determina el reverso de la transacción.
     */
    private void execute(boolean comm) {

        RequestProcessorBySocket requestProcessor = null;

        try {
            // The session is bound through Helper for this thread and is closed in finally on
            // every path.
            Helper.setSession(HbSession.getInstance().openSession());
            requestProcessor = this.process();
            if (comm) {
                this.prepareCommit();
            }
            // Reached only after prepareCommit returned. A client that does not reply makes it
            // throw, so the work is rolled back instead of committed.
            requestProcessor.doCommit();
            
        } catch (Throwable ex) {
            LOGGER.debug("Error al procesar, haciendo rollback...", ex);
            // The processor is null when the failure happened before process returned. In that
            // case no rollback is called here.
            if (requestProcessor != null) {
                requestProcessor.doRollback();
            }
            if (comm) {
                ExceptionHandler eh = new ExceptionHandler(ex, "es");
                this.requestDetail.setResponse(eh.manage());
                this.responseDetail = this.requestDetail;
            }

        } finally {
            Helper.closeSession();
        }
    }

    /**
     * Procesa la información de la propiedad requestDetail, cambia el nombre
     * del thread actual al id del mensaje, registra la transacción en
     * TransactionDispatcher y devuelve un RequestProcessorBySocket con la
     * transacción ya iniciada.
     *
     * @return procesador de mensajes mandado a procesar
     */
    private RequestProcessorBySocket process() {
        // A null message ID makes setName throw NullPointerException before anything is
        // registered. The tests expect that answer to carry code GEN999.
        Thread.currentThread().setName(requestDetail.getMessageId());
        // Registering before processing makes the transaction visible on the information page
        // while it runs.
        TransactionDispatcher.getInstance().registerDetail(this.requestDetail);

        RequestProcessorBySocket requestProcessor = new RequestProcessorBySocket(this.requestDetail);
        // Timeout de la transacción tomado de la configuración del servidor
        Helper.getSession().getTransaction().setTimeout(FitSocketTransaction.CONFIG.getInt("fitserver.timeout"));
        requestProcessor.beginTransaction();

        this.responseDetail = requestProcessor.process();
        return requestProcessor;

    }
}
