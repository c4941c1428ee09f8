/*
 * Keeps one pool, which getInstance replaces when the pool or its service has been cleared.
 */
package executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The picker's shared background pool (album scan, thumbnail loads, photo crop). The picker shuts
 * it down and clears instance when it closes; the next getInstance makes a new one.
 */
public final class ExecutorHolder {
    public static ExecutorHolder instance;
    public ThreadPoolExecutor service;

    public ExecutorHolder() {
        // At least two threads: 2 on a 1-core device, 8 on an 8-core one.
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        // Core size equals maximum size and the queue is unbounded, so the pool never grows past
        // threads and extra tasks wait in the queue.
        service = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static synchronized ExecutorHolder getInstance() {
        if (instance == null || instance.service == null) {
            instance = new ExecutorHolder();
        }
        return instance;
    }
}
