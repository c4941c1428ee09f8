/*
 * Thread factory that names each new thread with a running number starting at 1 and logs that name
 * at debug level.
 */
package app.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import android.util.Log;

/**
 * 按序号命名线程的线程工厂。
 */
public final class NamedThreadFactory implements ThreadFactory {


    /**
     * Atomic so that concurrent newThread calls never share a number; the first thread is named
     * "Acme Thread #1".
     */
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        String name = "Acme Thread #" + threadCounter.getAndIncrement();
        Log.d("Core-ThreadPoolManager", name);
        return new Thread(runnable, name);
    }
}
