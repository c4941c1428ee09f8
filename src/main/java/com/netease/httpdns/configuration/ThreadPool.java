/*
 * Runs SDK work on one shared scheduled pool with four core threads.
 */
package com.netease.httpdns.configuration;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's background threads.
 */
public class ThreadPool {
    private static final ScheduledExecutorService EXECUTOR = new ScheduledThreadPoolExecutor(4, r -> {
        Thread thread = new Thread(r, "HTTPDNS-THREAD");
        // Daemon threads do not keep the JVM from exiting; all of them share the name
        // HTTPDNS-THREAD.
        thread.setDaemon(true);
        return thread;
    });

    public static void submit(Runnable runnable) {
        EXECUTOR.submit(runnable);
    }

    public static void schedule(Runnable runnable, long delayMillis) {
        // Runs once, after a delay given in milliseconds.
        EXECUTOR.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
