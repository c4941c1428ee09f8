/*
 * Connects WebView page-loading events to NTESWebView state, the WebViewContainer reached through
 * its BaseWebViewClient, the global engine and the offline resource cache. onPageStarted clears
 * the error record and resets progress state. onReceivedError and onReceivedHttpError mark
 * main-page failures and report them to the container with fail code 1004, and onPageFinished
 * marks the container finished and stops its timeout. shouldInterceptRequest serves js, css and
 * html from files found by OffLineResManager. shouldOverrideUrlLoading lets the protocol router
 * claim URLs before the WebView loads them.
 */
package webview.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.view.WebViewContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import webcore.EngineManager;
import logging.Logger2;
import web.client.WebProtocolRouter;
import webapi.WebViewClientInterface;
import webapi.WebViewInterface;
import webcore.BaseWebViewClient;
import app.webview.WebPageHost;

public final class NTESWebViewClient extends WebViewClient {

    public final NTESWebView ntesWebView;
    /**
     * Holds the previous URL given to onPageStarted. Starting empty keeps the first load from
     * reporting a render flow.
     */
    public String lastUrl = "";

    @Override
    public final void onLoadResource(WebView webView, String url) {
        // Resource loads are logged only while a container is attached.
        if (this.ntesWebView.webViewClient != null && ((BaseWebViewClient) this.ntesWebView.webViewClient).container != null) {
            String tag = "WebViewContainer";
            Logger2.info(tag, NTESWebView.describeSession(this.ntesWebView) + " 加载资源:" + url);
        }
        super.onLoadResource(webView, url);
    }

    public NTESWebViewClient(NTESWebView nTESWebView) {
        this.ntesWebView = nTESWebView;
    }

    @Override
    @RequiresApi(api = 26)
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        Logger2.info("NTESWebView", NTESWebView.describeSession(this.ntesWebView) + " onRenderProcessGone didCrash:" + renderProcessGoneDetail.didCrash());
        // True is returned only when the render process went away without crashing and an engine
        // exists to be notified. Otherwise false keeps Android's default handling, under which the
        // system terminates the app process.
        if (this.ntesWebView.webViewClient != null && !renderProcessGoneDetail.didCrash()) {
            WebPageHost engine = EngineManager.engine;
            if (engine == null) {
                Logger2.error("NEWebCore", "NEEngine is null!");
            } else {
                engine.notifyRenderProcessGone();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        boolean engineReady = false;
        // The error record is cleared for the new page, so a stale errorCode or errorUrl cannot
        // make onReceivedTitle report a failure. webViewSep 1 marks the start, against 2 set in
        // onPageFinished.
        this.ntesWebView.errorCode = 0;
        this.ntesWebView.errorUrl = "";
        this.ntesWebView.webViewSep = 1;
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.describeSession(this.ntesWebView) + " onPageStarted: " + url + " progress:" + this.ntesWebView.getProgress());
        if (this.ntesWebView.webViewClient != null) {
            BaseWebViewClient webClientImp = (BaseWebViewClient) this.ntesWebView.webViewClient;
            WebViewClientInterface.WebViewClientListener listener = webClientImp.container;
            if (listener != null) {
                WebViewContainer container = (WebViewContainer) listener;
                container.progressAnimating = false;
                // If the previous page had finished, the stored progress restarts from the view's
                // current value. The bar is then shown fully opaque, undoing any fade, and
                // progressStart returns to 1.
                if (container.progressStart == 2) {
                    container.progress = this.ntesWebView.getProgress();
                }
                if (container.uiUpdater != null) {
                    container.uiUpdater.onPageStarted(this.ntesWebView, url);
                    container.uiUpdater.setProgress(container.progress);
                    container.uiUpdater.setProgressVisibility(0);
                    container.uiUpdater.setProgressAlpha(1.0F);
                }
                container.progressStart = 1;
            }
            WebPageHost engine = EngineManager.engine;
            if (engine == null) {
                Logger2.error("NEWebCore", "NEEngine is null!");
            } else {
                engine.notifyPageStarted();
                engineReady = true;
            }
            // The router learns whether an engine was present for this page start; engineReady
            // stays false when there is none.
            WebProtocolRouter router = webClientImp.protocolHandler.router;
            if (router != null) {
                router.engineReady = engineReady;
            }
        }
        // A render flow is reported only for http or https pages when a previous URL exists and
        // differs, so neither the first load nor a reload of the same URL reports. lastUrl is
        // updated on every start, other schemes included.
        if ((URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) && !TextUtils.isEmpty(this.lastUrl) && !TextUtils.equals(url, this.lastUrl)) {
            this.ntesWebView.reportRenderFlow(this.ntesWebView.tracker);
        }
        this.lastUrl = url;
    }

    @Override
    public final void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        super.onFormResubmission(webView, dontResend, resend);
        Logger2.info("NTESWebView", NTESWebView.describeSession(this.ntesWebView) + " onFormResubmission " + dontResend);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // Code and URL are recorded before the filter below, so errors the filter skips are still
        // visible to onReceivedTitle.
        this.ntesWebView.errorCode = errorCode;
        this.ntesWebView.errorUrl = failingUrl == null ? "" : failingUrl;
        String tag = "NTESWebView";
        Logger2.error(tag, NTESWebView.describeSession(this.ntesWebView) + " errorCode:" + errorCode + " onReceivedError:" + description + " failingUrl:" + failingUrl + " originUrl:" + webView.getOriginalUrl() + " getUrl:" + webView.getUrl());
        // Ignore errors of sub resources and errors that do not break the page
        if (!TextUtils.isEmpty(webView.getUrl()) && !TextUtils.isEmpty(webView.getOriginalUrl()) && failingUrl != null
                && !failingUrl.equals(webView.getUrl()) && !failingUrl.equals(webView.getOriginalUrl())
                || failingUrl == null && errorCode != -12
                || errorCode == -1 && !"net::ERR_HTTP2_PROTOCOL_ERROR".equals(description)) {
            // Three cases are skipped. The first is a failing URL that differs from both the
            // current and the original URL when both are known. The second is a null failing URL
            // unless the code is -12. The third is any -1 error other than the HTTP/2 protocol
            // error. For example, code -2 with a failing URL equal to the current URL passes all
            // three checks.
            return;
        }
        // Of what passes, only a non-empty failing URL that equals the current URL, or arrives
        // before any URL is shown, marks the load failed. The fail code is set whenever
        // webViewClient exists, even without a container.
        if (!TextUtils.isEmpty(failingUrl) && (TextUtils.isEmpty(webView.getUrl()) || failingUrl.equals(webView.getUrl()))) {
            this.ntesWebView.loadFailed = true;
            if (this.ntesWebView.webViewClient != null) {
                WebViewClientInterface.WebViewClientListener listener = ((BaseWebViewClient) this.ntesWebView.webViewClient).container;
                if (listener != null) {
                    ((WebViewContainer) listener).handleReceivedError(this.ntesWebView, errorCode, description, failingUrl);
                }
                this.ntesWebView.setFailCode("1004");
            }
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        this.ntesWebView.webViewSep = 2;
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.describeSession(this.ntesWebView) + " onPageFinished: " + url + " progress:" + this.ntesWebView.getProgress());
        if (this.ntesWebView.webViewClient != null) {
            WebViewClientInterface.WebViewClientListener listener = ((BaseWebViewClient) this.ntesWebView.webViewClient).container;
            if (listener != null) {
                WebViewContainer container = (WebViewContainer) listener;
                container.progressStart = 2;
                container.currentUrl = url;
                if (container.uiUpdater != null) {
                    // The page counts as finished only with no container error and progress at
                    // 100. At 100 the load timeout is cancelled and the bar is hidden (8 is
                    // View.GONE). Below 100 both stay as they are.
                    boolean finished = !container.hasError && this.ntesWebView.getProgress() == 100;
                    if (this.ntesWebView.getProgress() == 100) {
                        container.mainHandler.removeCallbacks(container.timeoutTask);
                        container.uiUpdater.setProgressVisibility(8);
                    }
                    container.uiUpdater.onPageFinished(this.ntesWebView, url, finished);
                }
            }
        }
        // The tracker is told of every finish, whether or not a container is attached.
        this.ntesWebView.tracker.pageFinished(url);
    }

    /** Hex MD5 of the file, for the log line of an intercepted request. */
    private static String md5Of(File file) throws IOException {
        // The whole file is read into memory to hash it. An IOException propagates into
        // shouldInterceptRequest, whose catch leaves the request to the network.
        try (okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(file))) {
            return source.readByteString().md5().hex();
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        OffLineResManager.getInstance().helper.getClass();
        WebViewInterface view = this.ntesWebView;
        Logger2.info("OffLineResImp", NTESWebView.describeSession(view) + " 监听原始url: " + url);
        System.currentTimeMillis();
        String path = Uri.parse(url).getPath();
        // The cache key keeps scheme, host and path only. Query, port and fragment are dropped, so
        // two URLs that differ only in their query resolve to the same file.
        String resourceUrl = Uri.parse(url).getScheme() + "://" + Uri.parse(url).getHost() + path;
        OfflineResource resource = null;
        if (!TextUtils.isEmpty(path)) {
            // The extension is the text after the last dot of the path, so a path without a dot is
            // never intercepted. A dot in a directory name makes the rest of the path, slashes
            // included, the extension.
            int lastIndexOf = path.lastIndexOf(".");
            if (lastIndexOf != -1) {
                String extension = path.substring(lastIndexOf + 1);
                try {
                    OffLineResManager.getInstance().getClass();
                    WebPageHost engine = EngineManager.engine;
                    boolean enabled;
                    if (engine == null) {
                        Logger2.error("NEWebCore", "NEEngine is null!");
                        enabled = false;
                    } else {
                        // The offline cache counts as enabled whenever the engine exists.
                        // checkOfflineEnabled is called, but the branch does not depend on any
                        // value from it.
                        engine.checkOfflineEnabled();
                        enabled = true;
                    }
                    if (enabled) {
                        // Only js, css and html are served from the offline cache
                        String mimeType = "";
                        OffLineResManager.ResourceType type;
                        if (TextUtils.equals(extension, "js")) {
                            mimeType = "application/x-javascript";
                            type = OffLineResManager.ResourceType.JS;
                        } else if (TextUtils.equals(extension, "css")) {
                            mimeType = "text/css";
                            type = OffLineResManager.ResourceType.CSS;
                        } else if (!TextUtils.equals(extension, "png") && !TextUtils.equals(extension, "jpg")
                                && !TextUtils.equals(extension, "xml") && !TextUtils.equals(extension, "mp3")
                                && !TextUtils.equals(extension, "ico") && !TextUtils.equals(extension, "mp4")
                                && !TextUtils.equals(extension, "jpeg")) {
                            // Reached for any extension other than js, css or the listed image,
                            // xml, audio, video and icon types, such as php.
                            mimeType = "text/html";
                            type = OffLineResManager.ResourceType.HTML;
                        } else {
                            type = null;
                        }
                        // Lookup happens only for js, css and html. An empty path from
                        // findResourcePath leaves the request to the network.
                        if (!TextUtils.isEmpty(mimeType)) {
                            String filePath = OffLineResManager.getInstance().findResourcePath(resourceUrl, type);
                            Logger2.info("OffLineResImp", NTESWebView.describeSession(view) + " 监听url: " + resourceUrl);
                            if (!TextUtils.isEmpty(filePath)) {
                                view.getTracker().updateUrlOffline(url, true);
                                Logger2.info("OffLineResImp",
                                        NTESWebView.describeSession(view) + " 已拦截url: " + resourceUrl
                                        + " 文件路径: " + filePath + " 本地 MD5: "
                                        + md5Of(new File(filePath)));
                                // The resource is built only after the hash has succeeded, so any
                                // exception in this block leaves resource null and the default
                                // handling applies.
                                OfflineResource offlineResource = new OfflineResource();
                                offlineResource.file = new File(filePath);
                                offlineResource.encoding = "UTF-8";
                                offlineResource.mimeType = mimeType;
                                resource = offlineResource;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure in lookup or hashing is logged with the resource URL, and the
                    // request falls through to the network.
                    Logger2.exception("OffLineResImp", NTESWebView.describeSession(view) + " " + resourceUrl, e);
                }
            }
        }
        if (resource == null) {
            return super.shouldInterceptRequest(webView, url);
        }
        try {
            // The file stream is opened here and handed to the WebView. If the file has gone since
            // the lookup, the default handling is used instead.
            return new WebResourceResponse(resource.mimeType, resource.encoding, new FileInputStream(resource.file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return super.shouldInterceptRequest(webView, url);
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The default handling decides the outcome; this override only adds a log line.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        Logger2.error("NTESWebView", "onReceivedSslError " + sslError);
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        if (webResourceRequest != null) {
            Uri url = webResourceRequest.getUrl();
            Logger2.error("NTESWebView", url + " " + webResourceResponse.getReasonPhrase() + " " + webResourceResponse.getStatusCode());
            NTESWebView nTESWebView = this.ntesWebView;
            String currentUrl = nTESWebView.getUrl();
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("");
            // Only an error for the URL the view currently shows counts. The HTTP status code is
            // passed as the error code, for example 404, and the fail code is 1004.
            if (TextUtils.equals(currentUrl, sb.toString())) {
                nTESWebView.loadFailed = true;
                if (nTESWebView.webViewClient != null) {
                    int statusCode = webResourceResponse.getStatusCode();
                    String reasonPhrase = webResourceResponse.getReasonPhrase();
                    String failingUrl = String.valueOf(url);
                    WebViewClientInterface.WebViewClientListener listener = ((BaseWebViewClient) nTESWebView.webViewClient).container;
                    if (listener != null) {
                        ((WebViewContainer) listener).handleReceivedError(nTESWebView, statusCode, reasonPhrase, failingUrl);
                    }
                    nTESWebView.setFailCode("1004");
                }
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The router is asked first, and true from it means the WebView must not load the URL. An
        // exception while checking is logged as a decode error, and the URL then loads normally.
        if (this.ntesWebView.webViewClient != null) {
            BaseWebViewClient webClientImp = (BaseWebViewClient) this.ntesWebView.webViewClient;
            boolean handled;
            try {
                WebProtocolRouter router = webClientImp.protocolHandler.router;
                handled = router != null && router.shouldIntercept(this.ntesWebView, url);
            } catch (Exception e) {
                String tag = "WebClientImp";
                Logger2.error(tag, NTESWebView.describeSession(this.ntesWebView) + " url decode error: " + url);
                handled = false;
            }
            if (handled) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
