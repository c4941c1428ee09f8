/*
 * Keeps a pooled WebView ready: preCreate looks up the namespace's queue from WebViewFactory and
 * adds a newly created view when the queue is empty or force is set.
 */
package webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;

import client.WebViewFactory;
import webapi.WebViewInterface;

/**
 * Pre-creates one WebView of the container into the pool of its namespace ("common" when none is
 * given), so the first page opens without the WebView start-up cost.
 */
public final class WebPreCreator {
    private WebPreCreator() {
    }

    public static void preCreate(String nameSpace, WebViewInterface.WebViewListener listener,
                                 Context context, boolean force) {
        if (context == null) {
            return;
        }
        // The pool key falls back to common, but create below still gets the namespace as passed.
        String poolKey = TextUtils.isEmpty(nameSpace) ? "common" : nameSpace;
        LinkedBlockingQueue<WebViewInterface> pool = WebViewFactory.pool(poolKey);
        if (pool.isEmpty() || force) {
            WebViewInterface webView = WebViewFactory.create(new MutableContextWrapper(context), listener, nameSpace);
            // offer fails only when the queue is at capacity; the unused view is then destroyed
            // instead of being left alive.
            if (!pool.offer(webView)) {
                webView.destroy();
            }
        }
    }
}
