/*
 * Process-wide holder, through INSTANCE, of a background thread pool and of the main-thread
 * executor taken from ExecutorDefaults. Tasks submits work to the pool and dispatches completion
 * listeners through the main executor.
 */
package app.tasks;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import taskimpl.ExecutorDefaults;

/**
BackgroundExecutors这个类，意思是后台线程，
主要负责程序中一些耗时操作，不能阻塞主线程操作的实现。
*/
public final class BackgroundExecutors {
    public static final BackgroundExecutors INSTANCE = new BackgroundExecutors();

    /**
     * 得到使用在执行耗时操作的线程池
     */
    public final ThreadPoolExecutor executor;

    /**
     * 用于分发回调的执行器
     */
    public final ExecutorDefaults.MainThreadExecutor mainExecutor;

    public BackgroundExecutors() {
        ExecutorDefaults config = ExecutorDefaults.instance;
        // With an unbounded LinkedBlockingQueue, extra tasks wait in the queue instead of starting
        // threads beyond corePoolSize.
        executor = new ThreadPoolExecutor(
                /* corePoolSize= */ ExecutorDefaults.corePoolSize,
                /* maximumPoolSize= */ ExecutorDefaults.maxPoolSize,
                /* keepAliveTime= */ 1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue());
        // Core threads also exit after one idle second, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        mainExecutor = ExecutorDefaults.instance.mainExecutor;
    }
}
