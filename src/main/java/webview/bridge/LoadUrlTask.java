/*
 * Runnable that requests a URL load by sending an in-process LocalBroadcastManager broadcast with
 * the URL as an extra. Only receivers registered in the same process for that action string
 * receive it.
 */
package webview.bridge;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.sdk.view.WebViewContainer;

public final class LoadUrlTask implements Runnable {
    public final WebViewContainer container;
    public final String url;

    public LoadUrlTask(WebViewContainer container, String url) {
        this.container = container;
        this.url = url;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setAction("com.netease.sdk.web.LOAD_URL_ACTION");
        intent.putExtra("LOAD_URL_KEY", url);
        // The container is used only for its Context, which selects the process-wide
        // LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(container.getContext()).sendBroadcast(intent);
    }
}
