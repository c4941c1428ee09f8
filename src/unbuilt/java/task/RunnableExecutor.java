/*
 * Adapts a Runnable into a NORMAL-priority PriorityTask on the shared PoolTaskExecutor and returns
 * it wrapped in a TaskFuture with a new Scheduler; every submit builds fresh objects.
 */
package task;

import com.netease.cm.core.call.Priority;

import java.util.concurrent.Callable;

import call.Task2;
import call.TaskFuture;

import schedule.Scheduler;

import task2.PoolTaskExecutor;

public final class RunnableExecutor implements Submitter {

    public final PoolTaskExecutor executor;

    public RunnableExecutor(PoolTaskExecutor executor) {
        this.executor = executor;
    }

    @Override
    public final Task2<Void> submit(Runnable runnable) {
        final RunnableCallable callable = new RunnableCallable(runnable);
        final Priority priority = Priority.NORMAL;
        //noinspection unchecked
        PriorityTask task = new PriorityTask(callable, priority, executor);
        return new TaskFuture<Void>(new Scheduler(), task);
    }

    public static final class RunnableCallable implements Callable {

        public final Runnable runnable;

        public RunnableCallable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public final Object call() throws Exception {
            // The Runnable returns nothing, so call always returns null, and any unchecked
            // exception from run propagates to the caller of call.
            runnable.run();
            return null;
        }
    }
}
