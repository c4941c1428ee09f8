/*
 * Keeps a one-slot queue of pre-built WebViews per namespace, creates new NTESWebView instances,
 * and empties a namespace's queue on recycle. pool creates queues on demand under the pools lock;
 * PoolRefillTask fills them and recycle drains them.
 */
package client;

import android.content.Context;
import android.text.TextUtils;

import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.view.WebViewContainer;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import webapi.WebViewInterface;

/**
 * Creates the container's WebViews and keeps the pre-created ones, one queue per namespace
 * ("common" when none is given; InitService makes that one).
 */
public final class WebViewFactory {

    /** The object that asks the factory for WebViews (WebViewContainer). */
    public interface FactoryListener {
    }

    /**
     * Guarded by synchronizing on the map itself in pool and recycle, because HashMap alone is not
     * thread-safe.
     */
    public static final HashMap<String, LinkedBlockingQueue<WebViewInterface>> pools = new HashMap<>();

    private WebViewFactory() {
    }

    /** The queue of pre-created WebViews for poolKey, made (one place) when it doesn't exist yet. */
    public static LinkedBlockingQueue<WebViewInterface> pool(String poolKey) {
        synchronized (pools) {
            LinkedBlockingQueue<WebViewInterface> pool = pools.get(poolKey);
            if (pool == null) {
                // Capacity 1: offer fails once a view is waiting, so at most one pre-built view
                // exists per key.
                pool = new LinkedBlockingQueue<>(1);
                pools.put(poolKey, pool);
            }
            return pool;
        }
    }

    public static WebViewInterface create(Context context, WebViewInterface.WebViewListener listener, String nameSpace) {
        NTESWebView webView = new NTESWebView(context);
        // A null listener leaves the view without one.
        if (listener != null) {
            webView.setWebViewListener(listener);
        }
        return webView;
    }

    /**
     * Drops the pre-created WebViews of the container's namespace, so the next one it takes is
     * made fresh.
     */
    public static void recycle(WebViewContainer container, String nameSpace, Context context, boolean force) {
        // An empty or null namespace maps to "common".
        String poolKey = TextUtils.isEmpty(nameSpace) ? "common" : nameSpace;
        LinkedBlockingQueue<WebViewInterface> pool;
        synchronized (pools) {
            pool = pools.get(poolKey);
        }
        // If there is no queue yet, or the queue is empty and force is false, the method returns
        // at once.
        if (pool == null || (!force && pool.isEmpty())) {
            return;
        }
        WebViewInterface pooled;
        // Drains until poll gives null, destroying each view it takes.
        while ((pooled = pool.poll()) != null) {
            pooled.destroy();
        }
    }
}
