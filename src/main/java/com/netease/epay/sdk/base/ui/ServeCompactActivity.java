/*
 * Activity that shows an agreement page in a BaseWebView. initPage inflates the layout and applies
 * the hybrid settings. It titles the bar from the "agreementTitle" extra, loads "agreementAddress"
 * when it is not empty, and installs a plain WebViewClient. onDestroy detaches and destroys the
 * web view.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.view.BaseWebView;
import com.netease.epay.sdk.base.view.TitleBarListener;

public class ServeCompactActivity extends SdkActivity {
    public static final int defaultFlag;
    public BaseWebView webView;

    public ServeCompactActivity() {
    }

    @Override
    public final boolean shouldTintNavBar() {
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The web view is removed from its parent before destroy, so a destroyed view is no longer
        // attached to the layout.
        if (this.webView != null) {
            ViewGroup parent = (ViewGroup)this.webView.getParent();
            parent.removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.destroy();
        }

    }

    @Override
    public final void initPage(Bundle savedInstanceState) {
        this.setContentView(R.layout.epaysdk_actv_serve_pact);
        this.webView = this.findViewById(R.id.webView);
        this.webView.setHyBridConfigs();
        TitleBarListener atb = this.findViewById(R.id.atb);
        if (this.getIntent() != null) {
            String title = this.getIntent().getStringExtra("agreementTitle");
            // Titles longer than ten characters are cut: a 14-character title becomes its first 10
            // characters followed by "...".
            if (title.length() > 10) {
                title = title.substring(0, 10) + "...";
            }

            atb.setTitle(title);
            String url = this.getIntent().getStringExtra("agreementAddress");
            if (!TextUtils.isEmpty(url)) {
                this.webView.loadUrl(url);
            }
        }

        // A plain WebViewClient makes link taps load inside this web view instead of leaving to
        // another app.
        this.webView.setWebViewClient(new WebViewClient());
    }

    static {
        defaultFlag = 0;
    }
}
