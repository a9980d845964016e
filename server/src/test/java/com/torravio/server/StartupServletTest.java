/*
 * Starts the web application in an embedded Jetty server and checks three things. Startup builds
 * the Hibernate sessions and opens the socket on the port read from FitServerParam. Stopping the
 * container closes that socket again. A Service subclass runs with the expected count under the
 * executeOnShutdown and executeByPeriods settings. The start helper is also used by
 * LoteThroughServerTest to bring the application up.
 */
package com.torravio.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.torravio.common.conectivity.HbSession;

import java.net.ConnectException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * El contenedor carga StartupServlet, que construye las sesiones y
 * levanta los servicios; al detenerlo, los servicios se detienen.
 */
public class StartupServletTest {

    /**
     * The socket port is read once, when the class loads, from the fitserver.port setting.
     */
    static final int FIT_PORT = FitServerParam.getConfig().getInt("fitserver.port");

    /** Levanta Jetty con la aplicacion web, como en ./run.sh start */
    static Server start() throws Exception {
        // Port 0 lets the operating system pick a free HTTP port; httpPort reads the chosen port
        // back from the first connector.
        Server server = new Server(0);
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        // Parent-first class loading makes the web application use the test's classpath classes,
        // so singletons such as HbSession and the configuration objects the test changes are the
        // same instances the application uses.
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
            // Connecting succeeds only while the socket service listens; a refused connection
            // throws and fails the test.
            new Socket("localhost", FIT_PORT).close();
        } finally {
            server.stop();
        }
        // After the stop, the loop retries up to 50 times at 100 ms, about 5 seconds. It returns
        // on the first refused connection and fails if the port is still accepting after that.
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

    @Test
    public void aServiceRunsOnceMoreOnShutdownAndThenEnds() throws Exception {
        // The service settings are keyed by the service's class name, so these properties reach
        // only Counting.
        String name = Counting.class.getName();
        FitServerParam.getConfig().setProperty(name + ".executeOnShutdown", true);
        try {
            // una sola vez: al arrancar y al finalizar, que el propio servicio pide
            Counting once = new Counting();
            once.start();
            // The thread must end on its own within 5 seconds, having executed exactly twice.
            once.join(5000);
            assertFalse(once.isAlive());
            assertEquals(2, once.executions.get());

            // por periodos: el contenedor que lo detiene lo ejecuta una vez mas y no se queda en sus periodos
            FitServerParam.getConfig().setProperty(name + ".executeByPeriods", true);
            FitServerParam.getConfig().setProperty(name + ".period", 1);
            final Counting periodic = new Counting();
            periodic.start();
            // The loop waits up to 5 seconds for the first periodic run, so the interrupt below
            // arrives after the service has started its periods.
            for (int i = 0; i < 50 && periodic.executions.get() == 0; i++) {
                Thread.sleep(100);
            }
            // The interrupt comes from a separate thread, as a stopping container would send it.
            // The service must then run once more and leave its periods, giving two executions in
            // all.
            Thread container = new Thread() {
                public void run() {
                    periodic.interrupt();
                }
            };
            container.start();
            container.join(5000);
            periodic.join(5000);
            assertFalse(container.isAlive() || periodic.isAlive());
            assertEquals(2, periodic.executions.get());
        } finally {
            // The settings are cleared so later tests do not inherit shutdown or periodic
            // behaviour for this class.
            FitServerParam.getConfig().clearProperty(name + ".executeOnShutdown");
            FitServerParam.getConfig().clearProperty(name + ".executeByPeriods");
            FitServerParam.getConfig().clearProperty(name + ".period");
        }
    }

    /** Cuenta sus ejecuciones */
    public static class Counting extends Service {
        final AtomicInteger executions = new AtomicInteger();

        public void execute() {
            executions.incrementAndGet();
        }

        public void shutdown() {
        }
    }
}
