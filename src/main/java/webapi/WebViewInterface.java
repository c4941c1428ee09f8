/*
 * Declares what the container calls on one of its WebViews while holding only this type. One group
 * is the container's own contract: a listener back to the host, script evaluation, URL loading
 * with timing and session tracking, a preload flag, a fail code, render reporting and adding a JS
 * bridge under a name. The other group repeats the platform WebView and View calls the container
 * makes. These cover URL and progress queries, reload and history moves, pause and resume, touch,
 * long-click and download listeners, hit testing and JavaScript interfaces, so callers can drive
 * the view through the interface alone.
 */
package webapi;

import android.content.Context;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.netease.sdk.event.weview.NEEventTracker;
import com.netease.sdk.event.weview.NERenderBean;
import com.netease.sdk.web.webinterface.IWebSettings;

import oblaza.OblaZaJsBridge;

/**
 * A WebView of the container (implemented by NTESWebView): loading with session tracking, the JS
 * bridge, render/fail reporting, plus the WebView calls the container makes on it.
 */
public interface WebViewInterface {

    /** The container that hosts the WebView. */
    interface WebViewListener {
        String getReadyData();
    }

    void setWebViewListener(WebViewListener webViewListener);

    void evaluateScript(String script);

    boolean isPageFinished();

    void markEndTime();

    void setIsPreload(boolean preload);

    void setFailCode(String failCode);

    void trackAndLoadUrl(String url);

    void setNativeLoadTime(long time);

    void setScrollChange(ScrollChangeListener scrollListener);

    void destroy();

    boolean isDestroyed();

    void render(NERenderBean bean);

    void addJsBridge(OblaZaJsBridge jsBridge, String name);

    void reportRender();

    void loadUrl(String url, long counter);

    IWebSettings getISettings();

    WebViewClientInterface getIWebViewClient();

    void setIWebChromeClient(WebChromeClientInterface iWebChromeClient);

    View getWebView();

    void setEventTrackerStart(long loadTime);

    NEEventTracker getTracker();

    String getSessionId();

    boolean isLoadFailed();

    int getWebViewSep();

    // WebView / View calls made through this interface
    String getUrl();

    String getOriginalUrl();

    int getProgress();

    void stopLoading();

    void reload();

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void clearView();

    void clearHistory();

    void removeAllViews();

    void destroyDrawingCache();

    void onPause();

    void onResume();

    Context getContext();

    boolean post(Runnable action);

    void setBackgroundColor(int color);

    void setOnTouchListener(View.OnTouchListener listener);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setDownloadListener(DownloadListener listener);

    WebView.HitTestResult getHitTestResult();

    void addJavascriptInterface(Object object, String name);
}
