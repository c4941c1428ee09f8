/*
 * Refills one WebView pool: when the keyed queue is empty, it builds a new WebView for that key
 * and offers it to the queue.
 */
package client;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.netease.sdk.view.WebViewContainer;

import java.util.concurrent.LinkedBlockingQueue;

import webapi.WebViewInterface;

/**
 * Puts a new WebView into the pool of poolKey after the container took the pooled one.
 */
public final class PoolRefillTask implements Runnable {
    private final Context context;
    private final WebViewContainer container;
    private final String poolKey;

    public PoolRefillTask(Context context, WebViewContainer container, String poolKey) {
        this.context = context;
        this.container = container;
        this.poolKey = poolKey;
    }

    @Override
    public void run() {
        LinkedBlockingQueue<WebViewInterface> pool = WebViewFactory.pool(poolKey);
        if (pool.isEmpty()) {
            // The view is built on the application context inside a MutableContextWrapper, so the
            // pooled view does not hold an Activity and its base can be swapped later.
            Context base = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            WebViewInterface webView = WebViewFactory.create(new MutableContextWrapper(base), null, poolKey);
            // The queue holds one view; if another thread filled it since the check, the offer
            // fails and the extra view is destroyed.
            if (!pool.offer(webView)) {
                webView.destroy();
            }
        }
    }
}
