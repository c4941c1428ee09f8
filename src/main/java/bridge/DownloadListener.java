/*
 * Forwards WebView downloads, through the container's context, to whichever app can view the URL.
 */
package bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.sdk.view.WebViewContainer;

/**
 * Downloads started in a container's WebView are handed to the system (ACTION_VIEW of the URL).
 */
public final class DownloadListener implements android.webkit.DownloadListener {
    private final WebViewContainer container;

    public DownloadListener(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Context context = container.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
