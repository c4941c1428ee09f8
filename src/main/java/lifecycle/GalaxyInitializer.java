/*
 * Starts or restarts the GalaxyCore analytics core on foreground events, acting as a
 * ForegroundListener, and offers a static helper that queues events to it. onForeground compares
 * the app key with the one the current core holds and returns early if they match. Otherwise it
 * discards the core and builds a new one with a ConfigProvider. It then registers the core's app
 * observer with the process lifecycle on the main thread, turns reporting on and records the app
 * version.
 */
package lifecycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import analytics.events.AppObserverRegistrar;
import analytics.events.BackgroundHandler;
import analytics.events.EventReporter;
import analytics.events.GalaxyCore;
import analytics.events.GalaxyEvent;
import config.AppHolder;
import com.netease.core.util.HclLogger;
import dialog.DefaultFailHandler;

public final class GalaxyInitializer implements ActivityLifecycleTracker.ForegroundListener {

    public static volatile GalaxyInitializer instance;

    public static void trackEvent(String name, String value) {
        // Events are queued only once the core is initialized and the name is non-empty; the log
        // line below is written either way.
        if (GalaxyCore.isInitialized() && !TextUtils.isEmpty(name)) {
            // The value travels as the event's tag.
            GalaxyEvent event = new GalaxyEvent(name);
            event.setTag(value);
            BackgroundHandler.post(new EventReporter(event));
        }
        HclLogger.INSTANCE.i("NRGalaxy", "send " + name + " " + value);
    }

    @Override
    public void onForeground() {
        String appKey;
        // TextUtils.isEmpty(null) is true, so this branch is always taken.
        if (TextUtils.isEmpty(null)) {
            AppHolder.getConfig().getAppKey();
            appKey = "YOUR_GALAXY_APP_KEY";
        } else {
            appKey = null;
        }

        try {
            boolean isInitialized = GalaxyCore.isInitialized();
            // Before initialization the previous key is null, so a non-empty key never matches and
            // setup proceeds; an exception here is logged and also falls through to setup.
            String previousKey = isInitialized ? GalaxyCore.instance.appKey : null;
            String appkey = appKey;
            boolean isEquals = TextUtils.equals(appkey, previousKey);
            if (isEquals) {
                return; //  already initialized
            }
        } catch (Exception e) {
            Log.e("NRGalaxy", e.toString());
        }

        if (GalaxyCore.instance != null) {
            GalaxyCore.instance = null;
        }

        Context context = AppHolder.getContext();
        // Release mode is the inverse of the debug flag.
        boolean isReleased = !AppHolder.getConfig().isDebug();
        ConfigProvider provider = new ConfigProvider(appKey);
        DefaultFailHandler.appContext = context.getApplicationContext();
        if (GalaxyCore.instance == null) {
            GalaxyCore.instance = new GalaxyCore(isReleased, provider);
            // the lifecycle observer has to be registered on the main thread
            if (Looper.myLooper() != Looper.getMainLooper()) {
                AppObserverRegistrar registrar = new AppObserverRegistrar();
                // The main-looper handler is shared through GalaxyCore and created only once.
                if (GalaxyCore.handler == null) {
                    GalaxyCore.handler = new Handler(Looper.getMainLooper());
                }
                Handler handler = GalaxyCore.handler;
                if (handler != null) {
                    if (handler == null) {
                        GalaxyCore.handler = new Handler(Looper.getMainLooper());
                    }
                    GalaxyCore.handler.post(registrar);
                }
            } else {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(GalaxyCore.appObserver);
            }
        }
        GalaxyCore.enabled = true;

        String appVer = AppHolder.getConfig().getAppVersion();
        if (GalaxyCore.isInitialized()) {
            GalaxyCore.instance.appVersion = appVer;
        }
    }

    @Override
    public void onBackground() {
        // Do nothing
    }
}
