/*
 * Opens the given URL in WebViewActivity with its back button hidden, started for a result with
 * request code 1001. A missing URL or activity only logs an event.
 */
package app.cardpay;

import com.netease.epay.sdk.base.util.EpayLog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.WebViewActivity;

/**
 * View.OnClickListener for opening URLs in WebView
 *
 * Handles clicks that open web URLs within in-app WebView.
 * Validates URL before launching WebView.
 */
public final class UrlOpenClickListener implements View.OnClickListener {
    public final String url;
    public FragmentActivity activity;

    public UrlOpenClickListener(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be a FragmentActivity itself, or the cast fails. The activity is
        // stored in the field again on each click.
        activity = (FragmentActivity) v.getContext();

        // Both the URL and the activity are checked before launching; an empty string counts the
        // same as null.
        if (activity != null && !TextUtils.isEmpty(url)) {
            Intent webViewIntent = new Intent(activity, WebViewActivity.class);
            webViewIntent.putExtra("url", url);
            webViewIntent.putExtra("epaysdk_hide_back_button_flag", true);
            activity.startActivityForResult(webViewIntent, 1001);
        } else {
            EpayLog.logEvent("EP1913_P");
        }
    }
}
