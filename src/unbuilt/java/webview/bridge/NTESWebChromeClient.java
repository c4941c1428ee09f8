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

import engine.EngineManager;
import httpclient.HttpClientFactory;
import logging.Logger2;
import webclient.WebViewClientInterface;
import webclientimpl.WebChromeClientImp;
import webclientimpl.WebClientImp;
import webcore.WebEngine;

public final class NTESWebChromeClient extends WebChromeClient {

    public final NTESWebView ntesWebView;

    public NTESWebChromeClient(NTESWebView nTESWebView) {
        this.ntesWebView = nTESWebView;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.l(this.ntesWebView) + " h5 console: " + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        this.ntesWebView.i.add(jsPromptResult);
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        this.ntesWebView.i.add(jsResult);
        this.ntesWebView.getContext();
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.l(this.ntesWebView) + " onJsAlert 使用系统自定义alert:false");
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        this.ntesWebView.i.add(jsResult);
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
        if (this.ntesWebView.d != null) {
            WebChromeClientImp.Listener webViewListener = ((WebChromeClientImp) this.ntesWebView.d).listener;
            if (webViewListener != null) {
                WebViewContainer.UIUpdater uIUpdater = ((WebViewContainer) webViewListener).c;
                if (uIUpdater != null) {
                    uIUpdater.onUIHideCustomView();
                }
            }
        }
        // Restore the scroll position saved when the custom view was shown
        this.ntesWebView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                NTESWebChromeClient.this.ntesWebView.scrollTo(NTESWebChromeClient.this.ntesWebView.getScrollX(), NTESWebChromeClient.this.ntesWebView.s);
            }
        }, 400L);
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        this.ntesWebView.s = this.ntesWebView.getScrollY();
        super.onShowCustomView(view, customViewCallback);
        if (this.ntesWebView.d != null) {
            WebChromeClientImp.Listener webViewListener = ((WebChromeClientImp) this.ntesWebView.d).listener;
            if (webViewListener != null) {
                WebViewContainer.UIUpdater uIUpdater = ((WebViewContainer) webViewListener).c;
                if (uIUpdater != null) {
                    uIUpdater.onUIShowCustomView(view, customViewCallback);
                }
            }
        }
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        Bitmap defaultVideoPoster = super.getDefaultVideoPoster();
        if (defaultVideoPoster != null) {
            return defaultVideoPoster;
        }
        return BitmapFactory.decodeResource(HttpClientFactory.getContext().getResources(), R.drawable.biz_ic_media_video_poster);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (this.ntesWebView.d == null) {
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        WebChromeClientImp chromeClientImp = (WebChromeClientImp) this.ntesWebView.d;
        Logger2.info("WebChromeClientImp", "openFileChooser acceptType:" + Arrays.toString(acceptTypes));
        if (chromeClientImp.listener == null) {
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
        if (this.ntesWebView.d != null) {
            WebChromeClientImp.Listener webViewListener = ((WebChromeClientImp) this.ntesWebView.d).listener;
            if (webViewListener != null) {
                WebViewContainer.UIUpdater uIUpdater = ((WebViewContainer) webViewListener).c;
                if (uIUpdater != null) {
                    uIUpdater.onReceivedTitle(title);
                }
            }
        }
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.l(this.ntesWebView) + " title:" + title);
        if ("网页无法打开".equals(title) && this.ntesWebView.t == -1 && TextUtils.equals(this.ntesWebView.u, this.ntesWebView.getUrl())) {
            this.ntesWebView.m = true;
            if (this.ntesWebView.c != null) {
                WebViewClientInterface.Listener clientListener = ((WebClientImp) this.ntesWebView.c).listener;
                if (clientListener != null) {
                    ((WebViewContainer) clientListener).e(this.ntesWebView, this.ntesWebView.t, "未知错误", this.ntesWebView.getUrl());
                }
                this.ntesWebView.setFailCode("1004");
            }
        }
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        callback.invoke(origin, true, false);
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        WebEngine engine = EngineManager.engine;
        if (engine == null) {
            Logger2.error("NEWebCore", "NEEngine is null!");
        } else {
            engine.notifyProgressChanged();
        }
        if (this.ntesWebView.d != null) {
            WebChromeClientImp.Listener webViewListener = ((WebChromeClientImp) this.ntesWebView.d).listener;
            if (webViewListener != null) {
                WebViewContainer webViewContainer = (WebViewContainer) webViewListener;
                if (webViewContainer.c != null && webViewContainer.b != null) {
                    webViewContainer.c.onUpdateBackForward(0, webViewContainer.b.canGoBack());
                    webViewContainer.c.onUpdateBackForward(1, webViewContainer.b.canGoForward());
                }
                int progress = webViewContainer.b != null ? webViewContainer.b.getProgress() : newProgress;
                if (!webViewContainer.r) {
                    String tag = "WebViewContainer";
                    Logger2.info(tag, "updateLoadingProgress progress: " + progress);
                    webViewContainer.r = true;
                }
                if (webViewContainer.m < progress && (webViewContainer.s != 2 || progress != 100 || !webViewContainer.o)) {
                    if (webViewContainer.c != null) {
                        if (progress >= 100 && !webViewContainer.n) {
                            // Fade the progress bar out once loading completes
                            webViewContainer.n = true;
                            webViewContainer.c.setProgress(progress);
                            int previousProgress = webViewContainer.m;
                            webViewContainer.p = ObjectAnimator.ofFloat(webViewContainer.c, "ProgressAlpha", new float[]{1.0f, 0.0f});
                            webViewContainer.p.setDuration(1500L);
                            webViewContainer.p.setInterpolator(new DecelerateInterpolator());
                            webViewContainer.p.addUpdateListener(new com.netease.sdk.view.c_2(webViewContainer, previousProgress));
                            webViewContainer.p.addListener(new com.netease.sdk.view.d_2(webViewContainer));
                            webViewContainer.p.start();
                            webViewContainer.o = true;
                        } else {
                            webViewContainer.c.setProgressVisibility(0);
                            ObjectAnimator ofInt = ObjectAnimator.ofInt(webViewContainer.c, "Progress", new int[]{webViewContainer.m, progress});
                            ofInt.setDuration(300L);
                            ofInt.setInterpolator(new DecelerateInterpolator());
                            ofInt.start();
                        }
                    }
                    webViewContainer.m = progress;
                }
            }
        }
    }
}
