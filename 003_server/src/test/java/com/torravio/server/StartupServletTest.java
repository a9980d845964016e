package com.torravio.server;

import static org.junit.Assert.fail;

import com.torravio.common.conectivity.HbSession;

import java.net.ConnectException;
import java.net.Socket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * El contenedor carga StartupServlet, que construye las sesiones y
 * levanta los servicios; al detenerlo, los servicios se detienen.
 */
public class StartupServletTest {

    static final int FIT_PORT = FitServerParam.getConfig().getInt("fitserver.port");

    /** Levanta Jetty con la aplicacion web, como en ./run.sh start */
    static Server start() throws Exception {
        Server server = new Server(0);
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        server.start();
        return server;
    }

    static int httpPort(Server server) {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @Test
    public void startBuildsTheSessionsAndServesTheSocketUntilStopped() throws Exception {
        Server server = start();
        try {
            HbSession.getInstance().openSession().close();
            new Socket("localhost", FIT_PORT).close();
        } finally {
            server.stop();
        }
        for (int i = 0; i < 50; i++) {
            try {
                new Socket("localhost", FIT_PORT).close();
                Thread.sleep(100);
            } catch (ConnectException e) {
                return;
            }
        }
        fail("FitServerSocket sigue atendiendo despues de detener el contenedor");
    }
}
