package com.torravio.common;

/**
 * Tarea que se ejecuta mientras este marcada como corriendo.
 */
public abstract class Runner implements Runnable {

    /**
     * Volatile, so a change from one thread is seen by the next read on another.
     */
    private volatile boolean running;

    public boolean isRunning() {
        return this.running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
