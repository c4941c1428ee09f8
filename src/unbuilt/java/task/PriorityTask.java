/*
 * Runs a callable on a PoolTaskExecutor at a mapped priority. runTask wraps the callback in an
 * AsyncCallable and submits it, and a TaskException from submission becomes a Failure for the
 * callback. start runs with no callback, isCancelled always reports false, and token is always
 * null.
 */
package task;

import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.task.internal.base.TaskException;

import java.util.concurrent.Callable;

import call.Task2;
import call.TaskCallback;

import task2.AsyncResult;
import task2.PoolTaskExecutor;

public final class PriorityTask<T> implements Task2<T> {
    public final Callable<T> callable;
    public final Priority priority;
    public final PoolTaskExecutor executor;

    public final Object token;

    public PriorityTask(RunnableExecutor.RunnableCallable callable, Priority priority, PoolTaskExecutor executor) {
        this.callable = (Callable<T>) callable;
        this.priority = priority;
        this.executor = executor;

        token = null;
    }

    @Override
    public final void start() {
        runTask(null);
    }

    @Override
    public final void runTask(TaskCallback<T> callback) {
        PoolTaskExecutor threadPool = executor;
        try {
            // Dereferencing settings throws NullPointerException when the pool has none; that is
            // not a TaskException, so it reaches the caller without the callback being called.
            threadPool.settings.getClass();

            // A new result holder is created and submitted on every run; CallableTask runs the
            // callable through it and answers callback.
            AsyncCallable asyncResult = new AsyncCallable(callback);
            // 1 = LOW, 2 = NORMAL, 3 = HIGH, 4 = IMMEDIATE
            threadPool.submit(asyncResult, priority == Priority.LOW ? 1 :
                    priority == Priority.NORMAL ? 2 :
                            priority == Priority.HIGH ? 3 :
                                    priority == Priority.IMMEDIATE ? 4 : 2);
        } catch (TaskException e) {
            e.printStackTrace();
            // A null callback, as from start, means a failed submission is only printed.
            if (callback != null) {
                callback.onFailure(new Failure(e));
            }
            threadPool.settings.getClass();
        }
    }

    /** What CallableTask runs: this task's callable, the callback it answers, and whether it failed. */
    public final class AsyncCallable implements AsyncResult<T> {
        public final PriorityTask<T> outer = PriorityTask.this;
        public final TaskCallback<T> callback;
        public boolean failed;

        public AsyncCallable(TaskCallback<T> callback) {
            this.callback = callback;
        }
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }
}
