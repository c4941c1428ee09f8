/*
 * Holds the HTTP layer's process-wide state in static fields: a factory that must be set first, an
 * instance created lazily by init, and a main-thread scheduler. getInstance and getContext both
 * call init, so either throws IllegalStateException when no factory has been set; otherwise they
 * read the factory's builder and context. Scheduler and ScheduledTask wrap a main-looper Handler
 * so scheduled work is posted to the main thread.
 */
package http;

import android.app.Application;
import android.content.Context;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * Process-wide entry of the HTTP layer shared by the SDKs: the client factory set by
 * AppInitializer, the application context it was made with, and the clients registered by name.
 */
public final class HttpClientFactory {
    /** Set once at start-up (AppInitializer); init() needs it. */
    public static volatile OkHttpClientFactory factory;

    /** Created by init(). */
    public static volatile HttpClientFactory instance;

    /** Clients registered by their owner's name. */
    public final Map<String, Object> clients = new ConcurrentHashMap<>();

    private HttpClientFactory() {
    }

    /** Creates the instance on first call; later calls keep it. */
    public static void init() {
        if (instance == null) {
            synchronized (HttpClientFactory.class) {
                // Checked again inside the lock so two threads racing past the first check create
                // only one instance; volatile makes the published instance visible to both.
                if (instance == null) {
                    if (factory == null) {
                        throw new IllegalStateException("HttpClientFactory.factory must be set before init()");
                    }
                    instance = new HttpClientFactory();
                }
            }
        }
    }

    /** The shared client builder; an interceptor added here applies to clients built after it. */
    public static OkHttpClient.Builder getInstance() {
        init();
        // The same builder object is returned each time, so an interceptor added by one caller is
        // shared with everyone who builds from it later.
        return factory.builder;
    }

    public static Context getContext() {
        init();
        return factory.context;
    }

    public static Application getApplication() {
        // Throws ClassCastException when the stored context is not an Application.
        return (Application) getContext();
    }

    private static final Scheduler MAIN_SCHEDULER = new Scheduler(new Handler(Looper.getMainLooper()));

    /** Runs scheduled work on the main thread. */
    public static Scheduler scheduler() {
        return MAIN_SCHEDULER;
    }

    public static final class Scheduler {
        private final Handler handler;

        Scheduler(Handler handler) {
            this.handler = handler;
        }

        public ScheduledTask schedule(Runnable runnable) {
            return new ScheduledTask(handler, runnable);
        }
    }

    public static final class ScheduledTask {
        private final Handler handler;
        private final Runnable runnable;

        ScheduledTask(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        /** Posts the work to the scheduler's thread. */
        public void execute() {
            // The work is always posted and never run inline, so even a call from the main thread
            // runs it on a later pass of the main looper.
            handler.post(runnable);
        }
    }
}
