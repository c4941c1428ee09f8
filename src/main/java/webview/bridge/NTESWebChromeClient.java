/*
 * Routes WebView chrome events to the surrounding WebViewContainer and its UIUpdater, and logs
 * them per session. Every UI hook reaches the container through the ChromeClient in
 * ntesWebView.webChromeClient. It skips quietly when that client, its container or the updater is
 * absent. onProgressChanged drives the progress bar through the container's progress,
 * progressStart, progressAnimating and loadFinished fields, which NTESWebViewClient also writes on
 * page start and finish. onReceivedTitle reads the errorCode and errorUrl recorded by
 * NTESWebViewClient.onReceivedError to catch a failed main page that that method let through.
 */
package webview.bridge;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.view.WebViewContainer;
import com.netease.sdk.web.R;

import java.util.Arrays;

import webcore.EngineManager;
import http.HttpClientFactory;
import logging.Logger2;
import webapi.WebViewClientInterface;
import client.ChromeClient;
import webcore.BaseWebViewClient;
import app.webview.WebPageHost;

public final class NTESWebChromeClient extends WebChromeClient {

    public final NTESWebView ntesWebView;

    public NTESWebChromeClient(NTESWebView nTESWebView) {
        this.ntesWebView = nTESWebView;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.describeSession(this.ntesWebView) + " h5 console: " + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // Each dialog result is added to ntesWebView.jsResults before the default handling, so the
        // view keeps a reference to every prompt, alert and confirm result it was handed.
        this.ntesWebView.jsResults.add(jsPromptResult);
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        this.ntesWebView.jsResults.add(jsResult);
        this.ntesWebView.getContext();
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.describeSession(this.ntesWebView) + " onJsAlert 使用系统自定义alert:false");
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        this.ntesWebView.jsResults.add(jsResult);
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    @Override
    public final void onHideCustomView() {
        // The updater is told after the default handling. The offset saved in onShowCustomView is
        // put back 400 ms later rather than at once. Only the vertical part is restored; the
        // current horizontal offset is kept.
        super.onHideCustomView();
        if (this.ntesWebView.webChromeClient != null) {
            ChromeClient.ChromeListener webViewListener = ((ChromeClient) this.ntesWebView.webChromeClient).container;
            if (webViewListener != null) {
                WebViewContainer.UIUpdater uIUpdater = ((WebViewContainer) webViewListener).uiUpdater;
                if (uIUpdater != null) {
                    uIUpdater.onUIHideCustomView();
                }
            }
        }
        // Restore the scroll position saved when the custom view was shown
        this.ntesWebView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                NTESWebChromeClient.this.ntesWebView.scrollTo(NTESWebChromeClient.this.ntesWebView.getScrollX(), NTESWebChromeClient.this.ntesWebView.savedScrollY);
            }
        }, 400L);
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // The offset is read first, before super or the updater run, so onHideCustomView restores
        // the position the page had when the custom view was requested.
        this.ntesWebView.savedScrollY = this.ntesWebView.getScrollY();
        super.onShowCustomView(view, customViewCallback);
        if (this.ntesWebView.webChromeClient != null) {
            ChromeClient.ChromeListener webViewListener = ((ChromeClient) this.ntesWebView.webChromeClient).container;
            if (webViewListener != null) {
                WebViewContainer.UIUpdater uIUpdater = ((WebViewContainer) webViewListener).uiUpdater;
                if (uIUpdater != null) {
                    uIUpdater.onUIShowCustomView(view, customViewCallback);
                }
            }
        }
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // The platform poster is used when it exists; otherwise the bundled drawable is decoded
        // from the application resources.
        Bitmap defaultVideoPoster = super.getDefaultVideoPoster();
        if (defaultVideoPoster != null) {
            return defaultVideoPoster;
        }
        return BitmapFactory.decodeResource(HttpClientFactory.getContext().getResources(), R.drawable.biz_ic_media_video_poster);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Without a ChromeClient the default chooser handling applies. With a ChromeClient but no
        // container, false is returned and valueCallback is left untouched. With a container, the
        // callback receives null at once and true is returned, so the page sees the chooser closed
        // with nothing selected.
        if (this.ntesWebView.webChromeClient == null) {
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        ChromeClient chromeClientImp = (ChromeClient) this.ntesWebView.webChromeClient;
        Logger2.info("WebChromeClientImp", "openFileChooser acceptType:" + Arrays.toString(acceptTypes));
        if (chromeClientImp.container == null) {
            return false;
        }
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        return true;
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (this.ntesWebView.webChromeClient != null) {
            ChromeClient.ChromeListener webViewListener = ((ChromeClient) this.ntesWebView.webChromeClient).container;
            if (webViewListener != null) {
                WebViewContainer.UIUpdater uIUpdater = ((WebViewContainer) webViewListener).uiUpdater;
                if (uIUpdater != null) {
                    uIUpdater.onReceivedTitle(title);
                }
            }
        }
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.describeSession(this.ntesWebView) + " title:" + title);
        // The fixed error title counts as a load failure only when the last onReceivedError
        // recorded code -1 for the URL now shown. That method records code and URL but returns
        // early for most -1 errors, so this is where such a failure reaches the container, with
        // fixed text and fail code 1004.
        if ("网页无法打开".equals(title) && this.ntesWebView.errorCode == -1 && TextUtils.equals(this.ntesWebView.errorUrl, this.ntesWebView.getUrl())) {
            this.ntesWebView.loadFailed = true;
            if (this.ntesWebView.webViewClient != null) {
                WebViewClientInterface.WebViewClientListener clientListener = ((BaseWebViewClient) this.ntesWebView.webViewClient).container;
                if (clientListener != null) {
                    ((WebViewContainer) clientListener).handleReceivedError(this.ntesWebView, this.ntesWebView.errorCode, "未知错误", this.ntesWebView.getUrl());
                }
                this.ntesWebView.setFailCode("1004");
            }
        }
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Location access is always refused, and retain false means the refusal is not stored for
        // the origin.
        callback.invoke(origin, false, false);
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // The engine is notified of every change, even when no container is attached.
        WebPageHost engine = EngineManager.engine;
        if (engine == null) {
            Logger2.error("NEWebCore", "NEEngine is null!");
        } else {
            engine.notifyProgressChanged();
        }
        if (this.ntesWebView.webChromeClient != null) {
            ChromeClient.ChromeListener webViewListener = ((ChromeClient) this.ntesWebView.webChromeClient).container;
            if (webViewListener != null) {
                WebViewContainer webViewContainer = (WebViewContainer) webViewListener;
                if (webViewContainer.uiUpdater != null && webViewContainer.webView != null) {
                    // Index 0 carries canGoBack and index 1 canGoForward. They are refreshed on
                    // every progress tick so the buttons follow the history.
                    webViewContainer.uiUpdater.onUpdateBackForward(0, webViewContainer.webView.canGoBack());
                    webViewContainer.uiUpdater.onUpdateBackForward(1, webViewContainer.webView.canGoForward());
                }
                // The WebView's own progress is preferred over the callback argument when the
                // container has a view.
                int progress = webViewContainer.webView != null ? webViewContainer.webView.getProgress() : newProgress;
                if (!webViewContainer.initialized) {
                    String tag = "WebViewContainer";
                    Logger2.info(tag, "updateLoadingProgress progress: " + progress);
                    webViewContainer.initialized = true;
                }
                // The bar only moves forward: a value at or below the stored progress is ignored.
                // Once onPageFinished has set progressStart to 2, a repeated 100 is also ignored
                // while the fade runs, so the fade is not restarted.
                if (webViewContainer.progress < progress && (webViewContainer.progressStart != 2 || progress != 100 || !webViewContainer.progressAnimating)) {
                    if (webViewContainer.uiUpdater != null) {
                        // The first 100 starts a 1.5 s fade of ProgressAlpha from 1 to 0, and the
                        // listeners get the progress from before this tick. loadFinished prevents
                        // a second fade. progressAnimating, which onPageStarted clears again,
                        // feeds the check above.
                        if (progress >= 100 && !webViewContainer.loadFinished) {
                            // Fade the progress bar out once loading completes
                            webViewContainer.loadFinished = true;
                            webViewContainer.uiUpdater.setProgress(progress);
                            int previousProgress = webViewContainer.progress;
                            webViewContainer.progressAnimator = ObjectAnimator.ofFloat(webViewContainer.uiUpdater, "ProgressAlpha", new float[]{1.0f, 0.0f});
                            webViewContainer.progressAnimator.setDuration(1500L);
                            webViewContainer.progressAnimator.setInterpolator(new DecelerateInterpolator());
                            webViewContainer.progressAnimator.addUpdateListener(new com.netease.sdk.view.ProgressAnimatorListener(webViewContainer, previousProgress));
                            webViewContainer.progressAnimator.addListener(new com.netease.sdk.view.ProgressAnimationEndListener(webViewContainer));
                            webViewContainer.progressAnimator.start();
                            webViewContainer.progressAnimating = true;
                        } else {
                            // Reached below 100, and also for 100 once loadFinished is set. The
                            // bar is shown and animated over 300 ms from the stored value to the
                            // new one. For example, stored 30 and new 60 animate Progress from 30
                            // to 60, then 60 is stored below.
                            webViewContainer.uiUpdater.setProgressVisibility(0);
                            ObjectAnimator ofInt = ObjectAnimator.ofInt(webViewContainer.uiUpdater, "Progress", new int[]{webViewContainer.progress, progress});
                            ofInt.setDuration(300L);
                            ofInt.setInterpolator(new DecelerateInterpolator());
                            ofInt.start();
                        }
                    }
                    // The stored value advances even without an updater, so later ticks compare
                    // against it.
                    webViewContainer.progress = progress;
                }
            }
        }
    }
}
