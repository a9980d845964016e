/*
 * Adapts FitTransaction to a client socket that exchanges Java-serialized objects. The constructor
 * sets socket options and opens both object streams. The inherited flow then calls obtainDetail,
 * prepareCommit, and either onSuccess or onError, all over the same streams. The overridden
 * execute closes everything afterwards. When fitserver.compress.message is true, messages travel
 * as compressed byte arrays of Detail XML; otherwise they travel as Detail objects and plain
 * strings.
 */
package com.torravio.server;

import com.torravio.common.helper.CompressorUtils;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

public class FitSocketTransaction extends FitTransaction {

    private static final Logger LOGGER = TorravioLogger.getLogger();
    public static final Configuration CONFIG = FitServerParam.getConfig();
    private final Socket client;
    private final InputStream in;
    private final OutputStream out;
    private final ObjectOutputStream oout;
    private final ObjectInputStream oin;
    private final boolean compressMessage;

    public FitSocketTransaction(Socket client) throws IOException {
        this.client = client;
        // Linger on with a zero timeout makes close reset the connection at once instead of
        // waiting for unsent data to drain.
        this.client.setSoLinger(true, 0);
        // The setting is in seconds and is converted to milliseconds; for example, 30 becomes
        // 30000. Any read blocked longer than that throws SocketTimeoutException, which is an
        // IOException.
        this.client.setSoTimeout(CONFIG.getInt("fitserver.timeout") * 1000);
        this.in = client.getInputStream();
        // The ObjectInputStream constructor reads the client's stream header, so it blocks until
        // the header arrives or the timeout expires.
        this.oin = new ObjectInputStream(this.in);
        // Solo se leen las clases del mensaje (Detail y sus valores) y el texto o bytes del protocolo
        this.oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                "com.torravio.dto.**;java.lang.*;java.math.*;java.util.*;java.sql.*;!*"));
        this.out = client.getOutputStream();
        // The ObjectOutputStream constructor writes this side's stream header to the client
        // immediately.
        this.oout = new ObjectOutputStream(this.out);
        // If the key is absent, messages are not compressed.
        this.compressMessage = CONFIG.getBoolean("fitserver.compress.message",false) ;
    }

    @Override
    protected void execute() {
        try {
            super.execute();
        } catch (Exception e) {
            LOGGER.error("Excepcion desconocido al intentar procesar una peticion por socket", e);
        } catch (Error e) {
            LOGGER.error("Error desconocido al intentar procesar una peticion por socket", e);
        } finally {
            // Runs after both Exception and Error, so the streams and socket are released whatever
            // the outcome.
            close();
        }
    }

    @Override
    protected InetAddress getIp() {
        return this.client.getInetAddress();
    }

    @Override
    protected Detail obtainDetail() throws IOException {
        try {
         // Any failure here, including a received object of the wrong type, is rethrown as an
         // IOException. The base class then aborts and calls onError.
         if (compressMessage) {
           return Detail.valueOf(readCompressed());   	 
         }
         else
         {
        	 return (Detail)read(); 
         }
        } catch (Exception e) {
            throw new IOException("Errores al transformar el mensaje a Detail", e);
        }
    }

    @Override
    protected void prepareCommit() throws IOException {
        try {
            // Handshake before commit: the server sends "OK", then blocks until the client sends
            // any object back. A timeout or lost connection propagates as an IOException, so the
            // caller rolls back instead of committing.
            this.write("OK");
            this.read();
        } catch (IOException ioe) {
            LOGGER.warn("Se ha perdido la comunicacion con UCI", ioe);
            throw ioe;
        }
        LOGGER.debug("El socket de respuesta a UCI aun sigue activo. Finalizado transaccion...");
    }

    @Override
    protected void onSuccess(Detail responseDetail) throws IOException {
        LOGGER.debug("Respuesta a enviar: "+ responseDetail.getResponse());
        if (responseDetail.getResponse().getStackTrace()!=null)
        {
            LOGGER.debug(responseDetail.getResponse().getStackTrace());	
        }
        try {
        	if (this.compressMessage) {
        	 this.writeCompressed(responseDetail.toXml());	
        	}
        	else
        	{
           	 this.write(responseDetail);	
        		
        	}
        } catch (Exception e) {
            throw new IOException("Errores al transformar el Detail a String", e);
        }

        // Waits for the client's acknowledgement of the response. An IOException here reaches the
        // base class, which then runs the reverse transaction.
        this.read(); // Leer el ok para hacer rollback
    }

    @Override
    protected void onError(Exception ex) {
        try {
        	if (this.compressMessage) {
               // The error reply is the full stack trace as text. If it cannot be sent, the
               // failure is only logged because the connection is already unusable.
               this.writeCompressed(ExceptionUtils.getFullStackTrace(ex));        		
           }
        	else
        	{
                this.write(ExceptionUtils.getFullStackTrace(ex));        		
        	}
        } catch (IOException ex1) {
            LOGGER.error("No se pudo responder con el mensaje de error", ex1);
            LOGGER.error("Error original", ex);
        }
    }
    private String readCompressed() throws IOException {
        try {
            return CompressorUtils.decompress((byte[])oin.readObject()) ;           
        } catch (ClassNotFoundException cnfe) {
            throw new IOException("Objeto recibido, no identificado", cnfe);
        }
    }

    private void writeCompressed(String o) throws IOException {    
        oout.writeObject(CompressorUtils.compress(o));            
        oout.flush();
    }
    
    private Object read() throws IOException {
        try {
            return oin.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new IOException("Objeto recibido, no identificado", cnfe);
        }
    }

    private void write(Object o) throws IOException {
        oout.writeObject(o);
        oout.flush();
    }

    private void close() {
        try {
            // Each group of streams is closed in its own try block, so a failure closing the
            // output still lets the input and the socket be closed.
            this.oout.close();
            this.out.close();
        } catch (IOException ex) {
            LOGGER.warn("No se pudo cerrar el canal de comunicación", ex);
        }

        try {
            this.oin.close();
            this.in.close();
        } catch (IOException ex) {
            LOGGER.warn("No se pudo cerrar el canal de comunicación", ex);
        }

        try {
            this.client.close();
        } catch (IOException ex) {
            LOGGER.warn("No se pudo cerrar el canal de comunicación", ex);
        }
    }
}
