/*
 * Holds the analytics state shared across the package: a volatile singleton carrying the session,
 * config and app identifiers, plus static event parameters, flags and the lifecycle observer.
 * Other classes check isInitialized before they touch instance.
 */
package analytics.events;

import android.os.Handler;

import com.netease.galaxy.ApplicationObserver;

import java.util.HashMap;

import lifecycle.ConfigProvider;
import dialog.DefaultFailHandler;

public final class GalaxyCore {
    public static volatile GalaxyCore instance;
    public final FlushTask flushTask;
    public final ConfigProvider config;
    public final Session session;
    public boolean isDebug;
    public final String appKey;
    public final String channel;
    public final String channelPreinstalled;
    public final long flushDelay;
    public String appVersion;
    public static Handler handler;
    public static final HashMap<String, Object> eventParams = new HashMap<>();
    public static boolean enabled = true;
    public static boolean isLogEnabled = true;
    public static final ApplicationObserver appObserver = new ApplicationObserver();

    /**
     * The config provider is queried with DefaultFailHandler.appContext, so that context must
     * already be set; the static enabled flag is overwritten with isDebug on every construction.
     */
    public GalaxyCore(boolean isDebug, ConfigProvider config) {
        this.flushTask = new FlushTask();
        this.session = new Session();
        this.config = config;
        this.isDebug = isDebug;
        enabled = isDebug;
        this.appKey = config.getConfig(DefaultFailHandler.appContext, "APPKEY");
        this.channel = config.getConfig(DefaultFailHandler.appContext, "Channel");
        this.channelPreinstalled = config.getConfig(DefaultFailHandler.appContext, "Channel_preinstalled");
        this.flushDelay = 500L;
    }

    public static boolean isInitialized() {
        return instance != null;
    }
}
