/*
 * Counts started activities through the Application lifecycle callbacks to tell whether the app is
 * in the background, and relays each start and stop to the registered ForegroundListeners. Only
 * start and stop events are acted on; the other callbacks are empty.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    // true once every started activity has been stopped
    public boolean inBackground;

    // 前后台监听
    public final CopyOnWriteArraySet<ForegroundListener> listeners = new CopyOnWriteArraySet<>();

    public static ActivityLifecycleTracker instance;

    /**
     * Net count of started activities: A starts (1), B starts (2), A stops (1, still foreground),
     * B stops (0, inBackground becomes true).
     */
    public int startedCount = 0;

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount += 1;
        if (inBackground) {
            inBackground = false;
        }
        // Iterating the CopyOnWriteArraySet walks a snapshot, so listeners may register or
        // unregister during the callback.
        Set<ForegroundListener> iterableListeners = listeners;
        boolean isEmpty = iterableListeners == null || iterableListeners.isEmpty();
        if (isEmpty) {
            return;
        }
        // onForeground fires on every activity start, not only when the app leaves the background.
        for (ForegroundListener listener : iterableListeners) {
            boolean isNull = listener == null;
            if (isNull) {
                continue;
            }
            listener.onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Do nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount -= 1;
        inBackground = startedCount == 0;
        Set<ForegroundListener> iterableListeners = listeners;
        boolean isEmpty = iterableListeners == null || iterableListeners.isEmpty();
        if (isEmpty) {
            return;
        }
        // onBackground fires on every stop, even while other activities remain started; listeners
        // can check inBackground to tell the cases apart.
        for (ForegroundListener listener : iterableListeners) {
            boolean isNull2 = listener == null;
            if (isNull2) {
                continue;
            }
            listener.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Do nothing
    }
}
