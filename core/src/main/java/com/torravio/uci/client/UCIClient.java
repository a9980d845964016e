package com.torravio.uci.client;

import com.torravio.common.helper.CompressorUtils;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.management.Detail;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.FileUtils;

/**
 * Cliente del servidor de transacciones (FitSocketTransaction): envia un
 * Detail, confirma el "OK" para que el servidor haga commit, recibe la
 * respuesta y la confirma. El servidor y el formato (comprimido o no) salen
 * de fitserver.properties.
 */
public final class UCIClient {

    private UCIClient() {
    }

    public static Detail send(Detail detail) throws Exception {
        Configuration config = PropertiesHandler.getConfig("fitserver");
        boolean compress = config.getBoolean("fitserver.compress.message", false);
        Socket socket = new Socket(config.getString("uci.host"), config.getInt("fitserver.port"));
        try {
            // The setting is in seconds and the socket takes milliseconds, so 30 becomes 30000. A
            // read that waits longer throws.
            socket.setSoTimeout(config.getInt("fitserver.timeout") * 1000);
            // The output stream is created first. The ObjectInputStream constructor blocks until
            // it reads the peer's stream header, so opening the input first on both ends would
            // wait forever.
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            out.writeObject(compress ? CompressorUtils.compress(detail.toXml()) : detail);
            out.flush();
            Object answer = in.readObject();
            // Any answer other than "OK" means the server refused the message, and that answer
            // goes into the error.
            if (!"OK".equals(answer)) {
                throw new Exception("El servidor no proceso el mensaje: " + answer);
            }
            out.writeObject("OK");
            out.flush();
            answer = in.readObject();
            // The second "OK" acknowledges that the response arrived.
            out.writeObject("OK");
            out.flush();
            // A compressed answer is the bytes of the XML and is decoded the same way the request
            // was encoded.
            return compress ? Detail.valueOf(CompressorUtils.decompress((byte[]) answer)) : (Detail) answer;
        } finally {
            socket.close();
        }
    }

    /**
     * Cliente de ejemplo: envia el Detail del archivo XML indicado e imprime
     * la respuesta como XML.
     */
    public static void main(String[] args) throws Exception {
        Detail detail = Detail.valueOf(FileUtils.readFileToString(new File(args[0]), "UTF-8"));
        System.out.println(send(detail).toXml());
    }
}
