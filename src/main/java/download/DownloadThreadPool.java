/*
 * Holds one shared thread pool for download work. It keeps 2 core threads, grows to at most 6, and
 * stops extra idle threads after 3 seconds. Waiting tasks sit in a queue capped at 56. Threads are
 * named "DLTask #1", "DLTask #2", and so on.
 */
package download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadThreadPool {
    /**
     * ThreadPoolExecutor adds threads beyond the 2 core ones only when this queue is full. With 6
     * busy threads and 56 queued tasks, the default policy throws RejectedExecutionException on
     * the next submit.
     */
    private static final int LINKED_BLOCKING_CAPACITY = 56;

    public static final ThreadPoolExecutor executor;

    static {
        final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(
                LINKED_BLOCKING_CAPACITY);

        ThreadFactory threadFactory = new ThreadFactory() {
            // The counter starts at 1 and is atomic, so threads created at the same time still get
            // distinct numbers.
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "DLTask #" + threadCounter.getAndIncrement());
            }
        };

        executor = new ThreadPoolExecutor(2, 6, 3, TimeUnit.SECONDS, queue,
                threadFactory) {
            // This override only calls the base class, so no per-task work runs after each task.
            @Override
            public final void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
            }
        };
    }

    public static DownloadThreadPool instance;

}
