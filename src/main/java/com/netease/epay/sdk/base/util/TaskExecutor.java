/*
 * Runs background tasks on one shared thread pool whose threads are named by
 * BackgroundThreadFactory; getInstance creates the pool on first use.
 */
package com.netease.epay.sdk.base.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    public final ThreadPoolExecutor executor;

    /**
     * The queue has no capacity bound, so once both core threads are busy new tasks wait in it and
     * at most two run at once. The ten-second keep-alive applies only to threads above the core
     * count.
     */
    public TaskExecutor() {
        ThreadFactory threadFactory = new BackgroundThreadFactory();

        /* A custom thread factory gives the pool's threads readable names. */
        executor = new ThreadPoolExecutor(2, 5, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
    }

    @SuppressWarnings("StaticVariableMayNotBeInitialized")
    public static TaskExecutor instance;

    public static TaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    /**
     * Enqueues the specified task for execution.
     */
    public final synchronized void execute(Runnable task) {

        executor.execute(task);

    }

}
