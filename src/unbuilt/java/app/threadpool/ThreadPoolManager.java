/*
 * Builds a TaskThreadPoolExecutor sized from the CPU count, with a shared priority work queue,
 * numbered threads and the logging rejection handler. It also owns the static runningTasks map
 * that the executor fills and empties around each Task. The sizes, queue and map are static, so
 * every ThreadPoolManager instance shares one queue and one map.
 */
package app.threadpool;

import com.netease.cm.core.module.task.internal.base.Task;

import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager implements TaskExecutor {
    /**
     * Number of CPUs minus one, clamped to 2..4: 8 CPUs give 4, and 2 CPUs give max(2, 1) = 2.
     */
    public static final int corePoolSize;

    /**
     * Twice the CPU count plus one: 8 CPUs give 17.
     */
    public static final int maxPoolSize;

    /**
     * Maps task id to the running Task; TaskThreadPoolExecutor adds and removes entries around
     * each run.
     */
    public static final ConcurrentHashMap runningTasks = new ConcurrentHashMap<Long, Task>();

    public final TaskThreadPoolExecutor executor;
    /**
     * A PriorityBlockingQueue never reports full, so waiting tasks queue up rather than the pool
     * growing past its core size.
     */
    public static final PriorityBlockingQueue workQueue;

    /**
     * 优先级高的任务排在前面，优先级相同时 id 小的排在前面。
     */
    public static final class TaskPriorityComparator<T extends Task> implements Comparator {

        @Override
        public final int compare(Object param1, Object param2) {
            Task a = (Task) param1;
            Task b = (Task) param2;
            // A negative result puts a first: a with priority 5 and b with 3 give -2, so a runs
            // first.
            int result = b.getPriority() - a.getPriority();
            if (result == 0) {
                // On equal priority the smaller id runs first, for example id 7 before id 9; this
                // branch never returns 0.
                result = b.getTaskId() > a.getTaskId() ? -1 : 1;
            }
            return result;
        }
    }

    public ThreadPoolManager(int poolSize, int max, int timeout) {

        // Math.max lets the arguments only raise the computed sizes, for example poolSize 1 with
        // corePoolSize 4 gives 4; the keep-alive is at least 100 seconds.
        this.executor =
                new TaskThreadPoolExecutor(
                        Math.max(corePoolSize, poolSize),
                        Math.max(maxPoolSize, max),
                        Math.max(100, timeout),
                        TimeUnit.SECONDS,
                        workQueue,
                        new NamedThreadFactory(),
                        new RejectedTaskHandler());



        // Core threads also exit after the keep-alive period, so an idle pool holds no threads.
        this.executor.allowCoreThreadTimeOut(true);
    }

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        corePoolSize = Math.max(2, Math.min(availableProcessors - 1, 4));
        int doubledProcessors = availableProcessors * 2;
        maxPoolSize = doubledProcessors + 1;
        TaskPriorityComparator<Task> comparator = new TaskPriorityComparator<>();
        // The shift sets only the queue's initial capacity: 4 CPUs give 1 << 8 = 256.
        workQueue = new PriorityBlockingQueue(1 << doubledProcessors, (Comparator) comparator);
    }

}
