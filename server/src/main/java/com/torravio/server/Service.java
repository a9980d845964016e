/*
 * Base thread for server services. Its run policy comes from configuration keys prefixed with the
 * concrete class name: executeOnStartup (default true), executeOnShutdown, executeOnRuntime,
 * executeByPeriods and period. run loops over execute while running is true. interrupt can run one
 * more pass in shutdown mode, then calls the subclass's shutdown before interrupting the thread.
 */
package com.torravio.server;

import com.torravio.common.logger.TorravioLogger;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

public abstract class Service extends Thread {

    public static final Logger LOGGER = TorravioLogger.getLogger();
    private static final Configuration CONFIG = FitServerParam.getConfig();
    private boolean running = false;
    private boolean onShutdown = false;

    public abstract void execute() throws Exception;

    public abstract void shutdown();

    @Override
    public void run() {
        if (this.isExecuteOnStartup()) {
            this.setRunning(true);
            this.runThread();
        }
        this.setRunning(false);
    }

    private void runThread() {
        LOGGER.info("Ejecutando del servicio " + this.getName() + "...");
        while (this.isRunning()) {
            try {
                this.execute();
                // In periodic mode the thread sleeps one minute at a time, up to period times,
                // checking running between sleeps. For example, a period of 5 waits at most five
                // minutes before the next execute, and a period of 0 runs execute again
                // immediately.
                if (this.isExecuteByPeriods() && !this.isInterrupted() && !this.onShutdown) {
                    for (int i = 0; i < this.getPeriod() && this.isRunning(); i++) {
                        Thread.sleep(1000 * 60);
                    }
                } else if (!this.isExecuteOnRuntime() || this.onShutdown) {
                    LOGGER.info("Servicio " + this.getName() + " ejecutado una sola vez");
                    if (isExecuteOnStartup() && !this.onShutdown) {
                        // After a one-shot startup run, the service calls its own interrupt, which
                        // performs the shutdown handling on the service thread.
                        this.interrupt();
                    }
                    break;
                }
            } catch (InterruptedException e) {
                // Any exception ends the loop by clearing running.
                this.setRunning(false);
                LOGGER.info("Hilo " + this.getName() + " interrumpido", e);
            } catch (Exception e) {
                this.setRunning(false);
                LOGGER.error("Error desconocido en " + this.getName(), e);
            }
        }
        LOGGER.info("Ejecucion del servicio " + this.getName() + " terminada");
    }

    @Override
    public void interrupt() {
        LOGGER.info("Finalizando servicio " + this.getName() + "...");
        // The onShutdown flag makes the shutdown pass happen at most once. That pass runs
        // runThread on the caller's thread and leaves after a single execute, through the branch
        // at the else-if.
        if (this.isExecuteOnShutdown() && !this.onShutdown) {
            this.onShutdown = true;
            this.setRunning(true);
            this.runThread();
        }
        this.setRunning(false);
        this.shutdown();
        super.interrupt();
        LOGGER.info("Servicio " + this.getName() + " finalizado completamente");
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isExecuteOnStartup() {
        // Keys are built from the class name; for example,
        // com.torravio.server.FitServerSocket.executeOnStartup.
        return CONFIG.getBoolean(this.getClass().getName() + ".executeOnStartup", true);
    }

    public boolean isExecuteOnShutdown() {
        return CONFIG.getBoolean(this.getClass().getName() + ".executeOnShutdown", false);
    }

    public boolean isExecuteOnRuntime() {
        return CONFIG.getBoolean(this.getClass().getName() + ".executeOnRuntime", false);
    }

    public boolean isExecuteByPeriods() {
        return CONFIG.getBoolean(this.getClass().getName() + ".executeByPeriods", false);
    }

    public Integer getPeriod() {
        return CONFIG.getInt(this.getClass().getName() + ".period", 0);
    }
}
