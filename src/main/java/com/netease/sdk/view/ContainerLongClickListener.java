/*
 * Long-press handler for the container's WebView that checks the hit-test result for image targets
 * and returns false on every path, so the long press is never reported as consumed.
 */
package com.netease.sdk.view;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView 长按监听
 */
public final class ContainerLongClickListener implements View.OnLongClickListener {
    public final WebViewContainer container;

    public ContainerLongClickListener(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public final boolean onLongClick(View view) {
        WebView.HitTestResult result = container.webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String imageUrl = result.getExtra();
            // Matches only inline data:image URLs whose header, the text before the last comma,
            // ends in base64, such as data:image/png;base64,<payload>.
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains(",") && imageUrl.startsWith("data:image/")
                    && imageUrl.substring(0, imageUrl.lastIndexOf(",")).endsWith("base64")) {
                imageUrl.replaceAll("%0([aADd])", "");
            }
        }
        return false;
    }
}
