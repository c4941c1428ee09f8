/*
 * Names each thread "BackgroundDispatcher #n", with n taken from an atomic counter starting at 1,
 * so concurrent calls still get distinct numbers such as #1 and #2.
 */
package com.netease.epay.sdk.base.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundThreadFactory implements ThreadFactory {

    public final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable,
                "BackgroundDispatcher #" + threadNumber.getAndIncrement());
        return thread;
    }
}
