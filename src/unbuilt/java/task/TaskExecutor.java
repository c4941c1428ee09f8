/*
 * A Submitter that builds its real RunnableExecutor on the first submit, checking for null again
 * inside a lock on itself before creating it, and forwards every submit to that delegate.
 */
package task;

import com.netease.core.util.TaskLogger;

import call.Task2;

import singleton.SingletonHolder;

import task2.PoolTaskExecutor;

import app.threadpool.ThreadPoolManager;

public final class TaskExecutor extends SingletonHolder<Submitter, TaskConfig> implements Submitter {

    public TaskExecutor() {
        super(new TaskConfig(new TaskConfig.Options2()));
    }

    @Override
    public final Task2<Void> submit(Runnable runnable) {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = createDelegate(config);
                }
            }
        }

        return ((Submitter) instance).submit(runnable);
    }

    public final Object createDelegate(Object state) {
        ThreadPoolManager manager;
        // A null state sizes the ThreadPoolManager from its corePoolSize and maxPoolSize
        // constants; any other state passes all zeros.
        if (state == null) {
            manager = new ThreadPoolManager(ThreadPoolManager.corePoolSize, ThreadPoolManager.maxPoolSize,
                    100);
        } else {
            manager = new ThreadPoolManager(0, 0, 0);
        }
        return new RunnableExecutor(new PoolTaskExecutor(manager, new TaskLogger()));
    }
}
