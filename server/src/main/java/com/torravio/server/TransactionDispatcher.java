/*
 * Process-wide singleton that admits socket transactions by client IP and keeps the counters shown
 * on the status page. dispatch checks the peer address against fitserver.valid, updates counters
 * under this object's lock, runs the transaction on the calling thread, then always calls
 * finishFitTransacction. While a transaction runs, FitTransaction registers its request in
 * inProcess by message id. FitServerSocket.shutdown polls activeFitTransactions to wait for
 * in-flight work.
 */
package com.torravio.server;

import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;

import java.net.InetAddress;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

/**
 * Contiene la dirección IP's por la cual se debe autorizar la conexión.
 *
 * @see FitServerParam
 * <pre>
 * Por lo general contiene la IP del servidor de UCI.
 * </pre>
 * <h1>Informacion general de la conexion</h1>
 * Contiene la informacion respecto a las conexiones aceptadas o no con una IP.
 * @see TransactionDispatcher#dispatch(com.torravio.server.FitTransaction)
 */
@Data()
public final class TransactionDispatcher {

    private static final Logger LOGGER = TorravioLogger.getLogger();
    /**
     * Created eagerly when the class loads, so the allowed IPs are read from configuration once.
     */
    private static final TransactionDispatcher INSTANCE = new TransactionDispatcher();
    @Getter
    private final Set<String> validIPs = new HashSet<>();
    @Getter
    private final Map<String, Detail> inProcess = Collections.synchronizedMap(new HashMap<String, Detail>());
    @Getter @Setter
    private int activeFitTransactions = 0;
    @Getter @Setter
    private long processTransactions = 0;
    @Getter @Setter
    private Date lastReceivedTransaction;
    @Getter @Setter
    private Date lastFinishedTransaction;

    public static TransactionDispatcher getInstance() {
        return INSTANCE;
    }

    private TransactionDispatcher() {
        Configuration fsp = FitServerParam.getConfig();
        // getList returns the key's values, which Commons Configuration splits on commas by
        // default. If the key is absent, the set stays empty and every connection is refused.
        this.validIPs.addAll(fsp.getList("fitserver.valid"));
    }

    /**
     * En caso de encontrar conexion con alguna de estas IP's se debe de
     * registrar al thread que realiza el proceso con el detalle de la
     * transacción.
     *
     * @param fitTransaction Mensaje de la transacción que realiza la conexión
     * con el servicio.
     */
    public void dispatch(FitTransaction fitTransaction) {
        InetAddress ip = fitTransaction.getIp();
        // A refused connection is only logged; no counter changes and the transaction is not
        // executed.
        if (validIPs.contains(ip.getHostAddress())) {
            LOGGER.info("Conexión aceptada " + ip.getHostAddress());
            // Locks the same monitor as finishFitTransacction, so concurrent dispatches do not
            // lose increments.
            synchronized (this) {
                this.activeFitTransactions++;
                this.processTransactions++;
                this.lastReceivedTransaction = new Date();
            }
            try {
                // Runs on the caller's thread and returns only when the whole transaction is over.
                fitTransaction.execute();
            } finally {
                // Inside finally, so the active count is decremented even if execute throws.
                // getDetail returns the current request, whose message id may have been replaced
                // by the reverse path, which has already removed the original id itself.
                this.finishFitTransacction(fitTransaction.getDetail());
            }
        } else {
            LOGGER.warn("Conexión no permitida " + ip.getHostAddress());
        }
    }

    /**
     * Acutaliza el listado de procesos activos con el detalle del mismo.
     *
     * @param detail Contiene un mensaget de la transacciones procesadas por el
     * servidor.
     */
    public void registerDetail(final Detail detail) {
        // Not synchronized on this object; it relies on the map's own synchronization.
        this.inProcess.put(detail.getMessageId(), detail);
    }

    private synchronized void finishFitTransacction(final Detail detail) {
        try {
            if (detail != null) {
                // Removing an id that is not in the map has no effect.
                this.inProcess.remove(detail.getMessageId());
            }
            this.activeFitTransactions--;
            this.lastFinishedTransaction = new Date();
        } catch (Exception e) {
            LOGGER.error(e);
        } finally {
            // Wakes any thread waiting on this dispatcher's monitor. It sits in finally, so it
            // runs even if the bookkeeping above throws.
            this.notifyAll();
        }
    }

    /**
     * Compares all six fields in declaration order, treating two nulls as equal. The live counters
     * and the map are included, so the result depends on the moment of the call.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TransactionDispatcher)) {
            return false;
        } else {
            TransactionDispatcher other = (TransactionDispatcher) o;
            Object thisValidIPs = this.getValidIPs();
            Object otherValidIPs = other.getValidIPs();
            if (thisValidIPs == null ? otherValidIPs != null : !thisValidIPs.equals(otherValidIPs)) {
                return false;
            } else {
                Object thisInProcess = this.getInProcess();
                Object otherInProcess = other.getInProcess();
                if (thisInProcess == null ? otherInProcess != null : !thisInProcess.equals(otherInProcess)) {
                    return false;
                } else if (this.getActiveFitTransactions() != other.getActiveFitTransactions()) {
                    return false;
                } else if (this.getProcessTransactions() != other.getProcessTransactions()) {
                    return false;
                } else {
                    Object thisLastReceivedTransaction = this.getLastReceivedTransaction();
                    Object otherLastReceivedTransaction = other.getLastReceivedTransaction();
                    if (thisLastReceivedTransaction == null ? otherLastReceivedTransaction != null : !thisLastReceivedTransaction.equals(otherLastReceivedTransaction)) {
                        return false;
                    } else {
                        Object thisLastFinishedTransaction = this.getLastFinishedTransaction();
                        Object otherLastFinishedTransaction = other.getLastFinishedTransaction();
                        return thisLastFinishedTransaction == null ? otherLastFinishedTransaction == null : thisLastFinishedTransaction.equals(otherLastFinishedTransaction);
                    }
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Accumulates each field's hash with multiplier 59, using 0 for nulls, so the value
        // changes whenever a counter or the map changes.
        int PRIME = 59;
        int result = 1;
        Object thisValidIPs = this.getValidIPs();
        result = result * PRIME + (thisValidIPs == null ? 0 : thisValidIPs.hashCode());
        Object thisInProcess = this.getInProcess();
        result = result * PRIME + (thisInProcess == null ? 0 : thisInProcess.hashCode());
        result = result * PRIME + this.getActiveFitTransactions();
        long thisProcessTransactions = this.getProcessTransactions();
        // Folds the long into an int by XOR-ing its high and low halves; for example, 5 gives (0 ^
        // 5) = 5.
        result = result * PRIME + (int) (thisProcessTransactions >>> 32 ^ thisProcessTransactions);
        Object thisLastReceivedTransaction = this.getLastReceivedTransaction();
        result = result * PRIME + (thisLastReceivedTransaction == null ? 0 : thisLastReceivedTransaction.hashCode());
        Object thisLastFinishedTransaction = this.getLastFinishedTransaction();
        result = result * PRIME + (thisLastFinishedTransaction == null ? 0 : thisLastFinishedTransaction.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TransactionDispatcher(validIPs=" + this.getValidIPs() + ", inProcess=" + this.getInProcess() + ", activeFitTransactions=" + this.getActiveFitTransactions() + ", processTransactions=" + this.getProcessTransactions() + ", lastReceivedTransaction=" + this.getLastReceivedTransaction() + ", lastFinishedTransaction=" + this.getLastFinishedTransaction() + ")";
    }
}
