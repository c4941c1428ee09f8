/*
 * Runs EventReporter work in order on one named HandlerThread owned by the singleton instance;
 * post creates that thread on first use, so reporters posted from any thread run one at a time.
 */
package analytics.events;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundHandler {
    public static HandlerThread thread;
    public static final BackgroundHandler instance = new BackgroundHandler();
    public Handler handler;

    public static void post(EventReporter reporter) {
        instance.getHandler().post(reporter);
    }

    public final synchronized Handler getHandler() {
        if (instance.handler == null) {
            instance.restartThread();
        }
        return instance.handler;
    }

    /**
     * Any earlier thread is quit before a new one replaces it, and both methods synchronize on the
     * instance.
     */
    public final synchronized void restartThread() {
        if (thread != null) {
            try {
                thread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        thread = new HandlerThread("Netease Galaxy");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }
}
