/*
 * Runs Runnables on the main thread through one lazily created Handler and groups delayed tasks
 * under a tag so they can be cancelled together. postDelayedWithTag records a weak reference to
 * the task under its tag and then posts it. cancelByTag removes each task that is still reachable
 * from the handler queue and forgets the tag. The handler and the tag map are static and shared by
 * all callers; cancelByTag does nothing until one of the posting methods has created the handler.
 */
package com.netease.epay.sdk.base.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Description:用于tag标记的handler
 */

public final class FragmentTracker {
    /**
     * Main-looper handler shared by every method; it is created on the first post.
     */
    public static Handler mainHandler;
    /**
     * Maps each tag to its tasks. Weak references let a task be garbage-collected while its tag is
     * still recorded.
     */
    public static final HashMap<Object, List<WeakReference<Runnable>>> pendingTasks = new HashMap<>();

    /**
     * 通过tag移除handler消息
     */
    public static void cancelByTag(@NonNull Object tag) {
        if (mainHandler == null) {
            return;
        }

        if (!pendingTasks.containsKey(tag)) {
            return;
        }

        List<WeakReference<Runnable>> list = pendingTasks.get(tag);
        if (list == null || list.isEmpty()) {
            return;
        }

        for (Iterator<WeakReference<Runnable>> iterator = list.iterator(); iterator.hasNext(); ) {
            WeakReference<Runnable> runnableWeakReference = iterator.next();
            // A task that has already been collected cannot still be queued, so it is skipped.
            if (runnableWeakReference.get() == null) {
                continue;
            }
            mainHandler.removeCallbacks(runnableWeakReference.get());
        }
        // The tag is dropped even though its tasks may already have run, so a second cancel with
        // that tag finds nothing.
        pendingTasks.remove(tag);
    }

    /**
     * 持有runnable
     */
    public static void addTaggedTask(@NonNull Runnable runnable, @Nullable Object tag) {
        // A null tag means the task is not tracked; postDelayedWithTag still posts it, but it can
        // never be cancelled by tag.
        if (tag == null) {
            return;
        }

        List<WeakReference<Runnable>> list;
        if (!pendingTasks.containsKey(tag)) {
            list = new ArrayList<>();
            pendingTasks.put(tag, list);
        } else {
            list = pendingTasks.get(tag);
        }

        if (list != null) {
            list.add(new WeakReference<>(runnable));
        }
    }

    /**
     * 此方法处理当前外部为主线程，runnable中代码直接执行。
     * 需要当前外部执行线程立即得到执行结果，
     */
    public static void runOnLooper(@NonNull Runnable runnable, @Nullable Looper looper) {
        // A null looper or the current thread's own looper runs the task synchronously. The main
        // looper from another thread gets a post. Any other looper neither runs nor posts the
        // task.
        if (looper == null || looper.getThread() == Thread.currentThread()) {
            runnable.run();
        } else if (Looper.getMainLooper() == looper) {
            if (mainHandler == null) {
                synchronized (FragmentTracker.class) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(runnable);
        }
    }

    /**
     * handler中post并持有runnable
     */
    public static void postDelayedWithTag(@Nullable Object tag, @NonNull Runnable runnable, int ms) {
        if (mainHandler == null) {
            synchronized (FragmentTracker.class) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }

        addTaggedTask(runnable, tag);
        mainHandler.postDelayed(runnable, ms);
    }

    /**
     * 通过主线程handler post runnable
     */
    public static void postToMainThread(@NonNull Runnable runnable) {
        if (mainHandler == null) {
            synchronized (FragmentTracker.class) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
