/*
 * Process-wide set-up of the web container. One lazily built instance holds plain fields, while
 * the host bridge and the init flag are static volatile so any thread sees the latest value. The
 * static helpers read the host once, and they do nothing or return null while it is unset.
 */
package webcore;

import android.content.Context;
import android.widget.ImageView;

import com.netease.sdk.request.RequestTask;

import app.webview.WebPageHost;
import webrequest.RequestExecutor;

/**
 * Engine set-up of the web container (NEWebCore): the application context, the host app's bridge
 * (engine), the offline-package list URL, the H5 cache directory, the app name sent to pages and the
 * H5 host. AppInitializer fills it once, on the first activity.
 */
public final class EngineManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile EngineManager instance;

    /** True once AppInitializer finished the engine set-up. */
    public static volatile boolean inited;

    /** The host app's side of the container (page reports, images, requests, cache). */
    public static volatile WebPageHost engine;

    public Context context;
    public String offlineListUrl;
    public String cachePath;
    public String appName;
    public boolean offlineEnabled;
    public String hostUrl;

    /** Owner of the page data cache (webcache); pages' extra data is cached only while it is set. */
    public Object appEngine;

    /** When false, containers not marked preInit create their WebView instead of taking a pooled one. */
    public boolean enabled = true;

    private EngineManager() {
    }

    /** The host's executor for a page request; null without an engine. */
    public static RequestExecutor findExecutor(RequestTask task) {
        // Read once into a local so the null check and the call use the same host even if another
        // thread swaps engine in between.
        WebPageHost host = engine;
        return host == null ? null : host.createRequest(task);
    }

    /** Loads url into the view through the host, with defaultRes as placeholder. */
    public static void loadImage(ImageView imageView, String url, int defaultRes) {
        WebPageHost host = engine;
        if (host != null) {
            host.loadImage(imageView, url, defaultRes);
        }
    }

    /** Warms the host's image cache with url (WebPageHost.setUrl preloads it). */
    public static void preload(String url) {
        WebPageHost host = engine;
        if (host != null) {
            host.setUrl(url);
        }
    }

    public static EngineManager getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // keeps two threads from both building one.
        if (instance == null) {
            synchronized (EngineManager.class) {
                if (instance == null) {
                    instance = new EngineManager();
                }
            }
        }
        return instance;
    }
}
