package app.webview;

import android.webkit.WebView;
import android.widget.ImageView;

import app.net.RequestHandler;

import com.netease.sdk.event.weview.ReportInfo;
import com.netease.sdk.request.RequestTask;

/**
 * Callbacks a web page container implements for lifecycle, loading state, image loading and
 * request creation.
 */
public interface WebPageHost {
    ReportInfo getReportInfo();

    void loadImage(ImageView imageView, String url, int placeholderRes);

    RequestHandler createRequest(RequestTask request);

    void onCreate();

    void onDestroy();

    void onResult(Object result);

    void refresh();

    void setUrl(String url);

    void showLoading();

    void hideLoading();

    Object getExtra();

    void attachWebView(WebView webView);

    void onPause();
}
