/*
 * On/off switch for a logger; the flag is volatile so a start or stop on one thread is seen by
 * others.
 */
package com.netease.loginapi.util;

/** A logger of the SDK that runs between start and stop. */
public abstract class SdkBaseLogger {
    private volatile boolean started;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
