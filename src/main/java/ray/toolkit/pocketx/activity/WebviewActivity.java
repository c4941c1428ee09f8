/*
 * Shows a web page whose address and heading come from the launching Intent's "url" and "title"
 * extras. The back key and the left title-bar button both step back through the WebView history
 * first. Only when no history is left does the back key defer to the default behaviour and the
 * button call finish. Page links are intercepted: sms links go to a messaging app, and all others
 * load in the same view.
 */
package ray.toolkit.pocketx.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Objects;

import ray.toolkit.pocketx.R;

public class WebviewActivity extends Activity {
    public WebView webView;

    @Override
    public void onBackPressed() {
        // webView is assigned in onCreate, so this relies on onCreate having completed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        findViewById(R.id.layout_titlebar_menu_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
        String url = getIntent().getExtras().getString("url");
        String title = getIntent().getExtras().getString("title");
        // With no title extra, the title view keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.qr_text_title)).setText(title);
        }
        webView = (WebView) findViewById(R.id.urs_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Pages are loaded without using the cache, even though app cache and DOM storage are
        // turned on above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Blocks HTTP resources on HTTPS pages.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Takes the text after the last slash; for "sms:/123" lastIndexOf gives 4, so the
                // result is "123". With no slash the index is -1 and the whole URL is kept.
                String phoneNumber = url.substring(url.lastIndexOf("/") + 1);

                Uri uri = Uri.parse(phoneNumber);
                // Matches "sms:" anywhere in the URL, not only as its scheme.
                if (url.contains("sms:")) {
                    Objects.requireNonNull(WebviewActivity.this).startActivity(
                            new Intent(Intent.ACTION_SENDTO, uri));
                } else {
                    view.loadUrl(url);
                }

                // Always true, so the WebView never navigates by itself; every non-sms link is
                // loaded explicitly through loadUrl above.
                return true;
            }
        });

        webView.loadUrl(url);
    }
}
