/*
 * Listens on the TCP port set by fitserver.port. Each accepted connection gets its own thread,
 * which wraps it in a FitSocketTransaction and passes it to the shared TransactionDispatcher.
 * Service's run loop calls execute, and each call blocks in accept until one client connects. On
 * shutdown the class polls the dispatcher until it reports no active transactions, then closes the
 * listening socket.
 */
package com.torravio.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.commons.configuration.Configuration;

public class FitServerSocket extends Service {

    private final static Configuration CONFIG = FitServerParam.getConfig();
    private final int port = CONFIG.getInt("fitserver.port");
    private final ServerSocket server;

    public FitServerSocket() throws IOException {
        this.server = new ServerSocket(this.port);
        this.setName("FitServerSocket");
        LOGGER.debug("Socket de Servicio FIT Levantado");
    }

    public int getPort() {
        return this.port;
    }

    @Override
    public void execute() {
        try {
            // accept blocks until a client connects. The transaction then runs on a separate
            // thread, so the next execute call can accept the next client without waiting for this
            // one to finish.
            new SocketThread(this.server.accept()).start();
        } catch (IOException ex) {
            LOGGER.error("No se pudo iniciar la conexión", ex);
        }
    }

    @Override
    public synchronized void shutdown() {
        TransactionDispatcher td = TransactionDispatcher.getInstance();
        while (td.getActiveFitTransactions() > 0) {
            LOGGER.info("Esperando que se terminen todas las transacciones. Restantes: " + td.getActiveFitTransactions());
            try {
                // wait releases this object's lock and returns after at most 3 seconds, so the
                // active count is read again on each pass. An interrupt ends the wait early, but
                // the socket is still closed below.
                this.wait(3000l);
            } catch (InterruptedException ex) {
                LOGGER.error("Se interrumpió el thread mientras se esperaba que se terminen todas las transacciones", ex);
                break;
            }
        }
        try {
            // Closing the server socket makes any accept still blocked in execute throw an
            // IOException, which execute logs.
            this.server.close();
        } catch (IOException ex) {
            LOGGER.warn("No se pudo cerrar el socket de servicio", ex);
        }
        LOGGER.info("Servidor finalizado");
    }

    private class SocketThread extends Thread {

        private final Socket client;

        public SocketThread(Socket client) {
            this.client = client;
        }

        @Override
        public void run() {
            try {
                // The transaction runs entirely on this thread. The IOException comes from the
                // FitSocketTransaction constructor, while it configures the socket and opens its
                // streams.
                TransactionDispatcher.getInstance().dispatch(new FitSocketTransaction(this.client));
            } catch (IOException ex) {
                LOGGER.warn("No se pudo iniciar la transacción de torravio", ex);
            }
        }
    }
}
