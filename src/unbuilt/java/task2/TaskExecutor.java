/*
 * Wraps an AsyncCallable in a CallableTask, checks its priority and submits the task's future
 * directly to the ThreadPoolManager's executor. It follows BaseTask's execution steps: reject a
 * running or finished task, mark it running, give the worker empty parameters, log pool
 * statistics, register the future under its key, then execute it. The settings field is kept for
 * CallableTask, which reaches it through the PriorityTask's executor.
 */
package task2;

import androidx.annotation.NonNull;

import com.netease.cm.core.module.task.internal.base.BaseTask;
import com.netease.cm.core.module.task.internal.base.Task;
import com.netease.cm.core.module.task.internal.base.TaskException;
import com.netease.core.util.FileUtils;

import java.util.concurrent.ThreadPoolExecutor;

import log.LogHolder;
import log.Logger;

import task.PriorityTask.AsyncCallable;

import threadpool.PoolManager;
import app.threadpool.ThreadPoolManager;

@Deprecated
public final class TaskExecutor {
    public final PoolManager poolManager;
    public final FileUtils settings;

    public TaskExecutor(ThreadPoolManager poolManager, FileUtils settings) {
        this.poolManager = poolManager;
        this.settings = settings;
    }

    public final CallableTask execute(@NonNull AsyncCallable asyncCallable, int priority) throws TaskException {
        // Valid priorities run from 1 through VENTI inclusive; for example, 0 throws TaskException
        // before any task is built.
        if (priority < 1 || priority > Task.Priority.VENTI) {
            throw new TaskException("Runnable Priority Value from SHORT to VENTI");
        }
        CallableTask task = new CallableTask(poolManager, asyncCallable);
        task.priority = priority;
        Object[] params = new Object[0];
        // RUNNING or FINISHED throws; any other non-pending status falls through.
        if (task.status != Task.Status.PENDING) {
            switch (task.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        task.status = Task.Status.RUNNING;
        BaseTask.WorkerRunnable worker = task.worker;
        if (worker != null) {
            // The callable takes no arguments, so the worker receives an empty array.
            worker.params = params;
        }
        // When the future is null, the task is returned marked running without being submitted.
        BaseTask.TaskFuture future = task.future;
        if (future != null) {
            // The cast relies on the pool manager given to CallableTask being the
            // ThreadPoolManager passed to this executor's constructor.
            ThreadPoolManager manager = (ThreadPoolManager) task.poolManager;
            StringBuilder builder = new StringBuilder("core pool:");
            ThreadPoolExecutor threadPool = manager.threadPool;
            String s = builder.append(threadPool.getCorePoolSize()).append(", maximum pool:").append(threadPool.getMaximumPoolSize())
                    .append(", work queue:")
                    .append(threadPool.getQueue() != null ? Integer.valueOf(threadPool.getQueue().size()) : "null")
                    .append(", active count:").append(threadPool.getActiveCount()).toString();
            Logger logger = LogHolder.logger;
            logger.log(logger.logConfig, 4, "Core-ThreadPoolManager", s);
            // The future is registered under its key before it is queued, so it can be looked up
            // as soon as it starts.
            ThreadPoolManager.taskMap.put(future.outer.key, future);
            threadPool.execute(future);
        }
        return task;
    }
}
