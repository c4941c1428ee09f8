/*
 * Process-wide singleton over a cached thread pool. submit only wraps the Runnable, and nothing
 * runs until start hands it to the pool.
 */
package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background runner of the web SDK's small tasks (offline pre-requests): submit(...).start().
 */
public final class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();
    /**
     * A cached pool reuses idle threads and creates new ones when all are busy, with no upper
     * limit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskDispatcher() {
    }

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public Submitted submit(Runnable runnable) {
        return new Submitted(runnable);
    }

    public final class Submitted {
        private final Runnable runnable;

        Submitted(Runnable runnable) {
            this.runnable = runnable;
        }

        /**
         * Each call hands the same runnable to the pool again, on whichever thread the pool picks.
         */
        public void start() {
            executor.execute(runnable);
        }
    }
}
