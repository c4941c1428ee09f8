/*
 * Thread pool that keeps ThreadPoolManager.runningTasks in step with what its workers run. Before
 * a Task runs it is stored in the map under its task id, and after it finishes its id is removed;
 * each step is logged at level 3 under the Core-ThreadPoolManager tag. Runnables that are not Task
 * are only logged, with the thread name before they run and plainly after. The constructor
 * forwards its arguments; its PriorityBlockingQueue orders waiting tasks by that queue's
 * comparator.
 */
package app.threadpool;

import com.netease.cm.core.module.task.internal.base.Task;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import logging.CoreLog;
import logging.Logger;

/**
 * 记录正在执行的任务并输出执行日志的线程池。
 */
public final class TaskThreadPoolExecutor extends ThreadPoolExecutor {
    public TaskThreadPoolExecutor(int corePoolSize,
                                  int maximumPoolSize,
                                  long keepAliveTime,
                                  TimeUnit unit,
                                  PriorityBlockingQueue workQueue,
                                  NamedThreadFactory threadFactory,
                                  RejectedTaskHandler handler) {
        super(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                threadFactory,
                handler
        );
    }

    /**
     * Runs on the worker thread after run returns or throws; throwable goes to super but is not
     * logged here.
     */
    @Override
    public final void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        if (runnable instanceof Task) {
            final Task params = (Task) runnable;
            final ConcurrentHashMap runningTasks = ThreadPoolManager.runningTasks;
            // The entry is removed by id alone, whichever Task object was stored under that id.
            Task param = runningTasks.containsKey(params.getTaskId()) ? params : null;
            if (param != null) {
                Long l = params.getTaskId();
                runningTasks.remove(l);
            }

            Logger logger = CoreLog.logger;
            // For a task with id 42 and priority 5 this logs "afterExecute Acme Thread @42 *5".
            logger.log(logger.target, 3, "Core-ThreadPoolManager", new StringBuilder().append("afterExecute Acme Thread @").append(params.getTaskId()).append(" *").append(params.getPriority()).toString());
        } else {
            Logger logger = CoreLog.logger;
            logger.log(logger.target, 3, "Core-ThreadPoolManager", "afterExecute Acme Thread");
        }
    }

    /**
     * Runs on the worker thread just before the runnable's run.
     */
    @Override
    public final void beforeExecute(Thread paramThread, Runnable paramRunnable) {
        super.beforeExecute(paramThread, paramRunnable);
        if (paramRunnable instanceof Task) {
            Task params = (Task) paramRunnable;
            final ConcurrentHashMap runningTasks = ThreadPoolManager.runningTasks;
            Long l = params.getTaskId();
            // Only the first task seen with a given id is stored; a later task with the same id
            // leaves the entry as it is.
            if (!runningTasks.containsKey(l)) {
                Task task = params;
                l = params.getTaskId();
                runningTasks.put(l, task);
            }
            Logger logger = CoreLog.logger;
            // With NamedThreadFactory threads this reads, for example, "beforeExecute Acme Thread
            // #3 @42 *5".
            logger.log(logger.target, 3, "Core-ThreadPoolManager", new StringBuilder().append("beforeExecute ").append(paramThread.getName()).append(" @").append(params.getTaskId()).append(" *").append(params.getPriority()).toString());
        } else {
            Logger logger = CoreLog.logger;
            logger.log(logger.target, 3, "Core-ThreadPoolManager", new StringBuilder().append("beforeExecute ").append(paramThread.getName()).toString());
        }
    }

}
