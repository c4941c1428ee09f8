/*
 * The SDK's web page fragment. onCreateView builds a vertical layout: an optional title bar, then
 * a BaseWebView that fills the rest of the space. JavaScript prompts go to the JsBridgeDispatcher
 * first and to SdkWebChromeClient only when the bridge doesn't take them. loadPage either posts
 * form data or loads the URL from the arguments. setPageTitle lets the page change the bar's
 * title. The web view is destroyed and dropped when the fragment's view goes.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.bridge.JsBridgeDispatcher;

import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base.view.BaseWebView;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's web page (WebViewActivity): the title bar (WebView_isNeedTitle, WebView_TitleName,
 * back) over a web view that loads WebView_postUrl, posting WebView_postFormData when it is set.
 */
public class WebViewFragment extends Fragment {
    public BaseWebView webView;
    public final JsBridgeDispatcher webBridge = new JsBridgeDispatcher();
    /** The title bar (null without WebView_isNeedTitle), and whether the page hid its left buttons (SetWebViewOptionHandler). */
    public ActivityTitleBar titleBar;
    public boolean leftButtonsHidden;
    /** The SDK's login cookie and its type for the page (CookieSyncCallback), set on the web view before it loads. */
    public String cookie, cookieType;
    public static int y;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The title bar is shown unless WebView_isNeedTitle is false. Without it, titleBar stays
        // null and setPageTitle does nothing.
        if (args.getBoolean("WebView_isNeedTitle", true)) {
            ActivityTitleBar titleBar = this.titleBar = new ActivityTitleBar(getContext());
            titleBar.setTitle(args.getString("WebView_TitleName"));
            // The back button is shown unless WebView_isNeedBack is false.
            titleBar.back.setVisibility(args.getBoolean("WebView_isNeedBack", true) ? View.VISIBLE : View.GONE);
            // Back goes through the activity's own back handling, not through the web view's
            // history.
            titleBar.setBackListener(v -> requireActivity().onBackPressed());
            root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        webView = new BaseWebView(getContext());
        webView.setHyBridConfigs();
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new SdkWebChromeClient(this) {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // A prompt the bridge handles never reaches the default chrome client.
                return webBridge.handlePrompt(view, message, defaultValue, result) || super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        // A height of 0 with weight 1 makes the web view take all the height the title bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        loadPage();
        return root;
    }

    /** Loads the page: WebView_postUrl, posting WebView_postFormData when it is set. */
    public void loadPage() {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String url = args.getString("WebView_postUrl");
        String postFormData = args.getString("WebView_postFormData");
        // Non-empty form data wins: the URL is posted with the data as UTF-8 bytes. For example,
        // "a=1&b=2" goes as the request body.
        if (!TextUtils.isEmpty(postFormData)) {
            webView.postUrl(url, postFormData.getBytes(StandardCharsets.UTF_8));
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** The title the page asks for (SetWebViewOptionHandler); none without a title bar. */
    public void setPageTitle(String title) {
        // Null or empty titles are ignored, so a page can't blank the bar.
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the web view with the fragment's view and drops the reference, so it isn't kept
        // past the view's life.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
