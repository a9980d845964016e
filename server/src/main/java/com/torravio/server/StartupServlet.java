/*
 * On servlet init, builds the HbSession from the webapp's WEB-INF/lib path and starts each class
 * listed in fitserver.services on its own thread. Classes that extend Thread are started directly;
 * other Runnables run inside a wrapper that toggles the running flag of Runner instances. On
 * destroy, every started thread is interrupted.
 */
package com.torravio.server;

import com.torravio.common.Runner;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.logger.TorravioLogger;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

public class StartupServlet extends HttpServlet {
    
    private static final Logger LOGGER = TorravioLogger.getLogger();
    private static final Configuration CONFIG = FitServerParam.getConfig();
    private static final Set<Thread> THREADS = new HashSet<>();

    @Override
    public void init(ServletConfig config) {
        HbSession.build(config.getServletContext().getRealPath("") + "/WEB-INF/lib", new String[0]);
        this.startThreads();
    }

    private void startThreads() {
        // The value holds comma-separated class names, each trimmed; for example, "a.B, c.D"
        // yields "a.B" and "c.D".
        String[] services = CONFIG.getString("fitserver.services").split(",");
        for (String className : services) {
            try {
                Class<?> service = Class.forName(className.trim());
                // Each class needs an accessible no-argument constructor. The four exception types
                // caught below are logged, and the loop moves on to the next class.
                Runnable runnable = (Runnable) service.newInstance();
                // Service subclasses take the first branch, so interrupt in destroy reaches
                // Service.interrupt and its shutdown logic.
                Thread thread = Thread.class.isAssignableFrom(service) ?
                        (Thread) runnable : new RunnableThreadWrapper(runnable);
                THREADS.add(thread);
                thread.start();
            } catch (InstantiationException ex) {
                LOGGER.error(ex);
            } catch (IllegalAccessException ex) {
                LOGGER.error(ex);
            } catch (ClassNotFoundException ex) {
                LOGGER.error(ex);
            } catch (ClassCastException ex) {
                LOGGER.error(ex);
            }
        }
    }

    @Override
    public void destroy() {
        for (Thread thread : THREADS) {
            // For Service threads this runs the overridden interrupt, including shutdown, on the
            // container's thread.
            thread.interrupt();
        }
        super.destroy();
    }

    private class RunnableThreadWrapper extends Thread {

        private Runnable runnable;

        public RunnableThreadWrapper(Runnable runnable) {
            this.runnable = runnable;
            this.setName(runnable.getClass().getSimpleName() + "-Thread");
        }

        @Override
        public void run() {
            LOGGER.info("Iniciando thread " + this.getName());
            // The running flag is set before run so a Runner's loop starts; interrupt clears it so
            // that loop can stop.
            if (runnable instanceof Runner) {
                ((Runner)runnable).setRunning(true);
            }
            runnable.run();
        }

        @Override
        public void interrupt() {
            LOGGER.info("Parando thread " + this.getName());
            if (runnable instanceof Runner) {
                ((Runner)runnable).setRunning(false);
            }
            super.interrupt();
        }
    }
}
