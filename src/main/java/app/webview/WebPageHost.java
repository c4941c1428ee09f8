/*
 * Contract between a web page container and the host that drives it. Implementations provide
 * report info, image loading, request executors, lifecycle and loading-indicator handling, URL
 * changes, refresh, result delivery and WebView attachment, while the last five methods have empty
 * defaults.
 */
package app.webview;

import android.webkit.WebView;
import android.widget.ImageView;

import com.netease.sdk.event.weview.ReportInfo;
import com.netease.sdk.request.RequestTask;

import webrequest.RequestExecutor;

public interface WebPageHost {
    ReportInfo getReportInfo();

    void loadImage(ImageView imageView, String url, int placeholderRes);

    RequestExecutor createRequest(RequestTask request);

    void onCreate();

    void onDestroy();

    void onResult(Object result);

    void refresh();

    void setUrl(String url);

    void showLoading();

    void hideLoading();

    Object getExtra();

    void attachWebView(WebView webView);

    void onResume();

    // Engine notifications from the container; the host does nothing with them unless it
    // overrides them.
    default void prepare() {
    }

    default void notifyPageStarted() {
    }

    default void notifyProgressChanged() {
    }

    default void notifyRenderProcessGone() {
    }

    default void checkOfflineEnabled() {
    }
}
