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

import engine.EngineManager;
import logging.Logger2;
import web.client.WebProtocolRouter;
import util.FileUtils;
import webclient.WebViewClientInterface;
import webclient.WebViewInterface;
import webclientimpl.WebClientImp;
import webcore.WebEngine;

public final class NTESWebViewClient extends WebViewClient {

    public final NTESWebView ntesWebView;
    public String lastUrl = "";

    @Override
    public final void onLoadResource(WebView webView, String url) {
        if (this.ntesWebView.c != null && ((WebClientImp) this.ntesWebView.c).listener != null) {
            String tag = "WebViewContainer";
            Logger2.info(tag, NTESWebView.l(this.ntesWebView) + " 加载资源:" + url);
        }
        super.onLoadResource(webView, url);
    }

    public NTESWebViewClient(NTESWebView nTESWebView) {
        this.ntesWebView = nTESWebView;
    }

    @Override
    @RequiresApi(api = 26)
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        Logger2.info("NTESWebView", NTESWebView.l(this.ntesWebView) + " onRenderProcessGone didCrash:" + renderProcessGoneDetail.didCrash());
        if (this.ntesWebView.c != null && !renderProcessGoneDetail.didCrash()) {
            WebEngine engine = EngineManager.engine;
            if (engine == null) {
                Logger2.error("NEWebCore", "NEEngine is null!");
            } else {
                engine.notifyRenderProcessGone();
            }
        }
        return false;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        boolean engineReady = false;
        this.ntesWebView.t = 0;
        this.ntesWebView.u = "";
        this.ntesWebView.o = 1;
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.l(this.ntesWebView) + " onPageStarted: " + url + " progress:" + this.ntesWebView.getProgress());
        if (this.ntesWebView.c != null) {
            WebClientImp webClientImp = (WebClientImp) this.ntesWebView.c;
            WebViewClientInterface.Listener listener = webClientImp.listener;
            if (listener != null) {
                WebViewContainer container = (WebViewContainer) listener;
                container.o = false;
                if (container.s == 2) {
                    container.m = this.ntesWebView.getProgress();
                }
                if (container.c != null) {
                    container.c.onPageStarted(this.ntesWebView, url);
                    container.c.setProgress(container.m);
                    container.c.setProgressVisibility(0);
                    container.c.setProgressAlpha(1.0F);
                }
                container.s = 1;
            }
            WebEngine engine = EngineManager.engine;
            if (engine == null) {
                Logger2.error("NEWebCore", "NEEngine is null!");
            } else {
                engine.notifyPageStarted();
                engineReady = true;
            }
            WebProtocolRouter router = webClientImp.router;
            if (router != null) {
                router.engineReady = engineReady;
            }
        }
        if ((URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) && !TextUtils.isEmpty(this.lastUrl) && !TextUtils.equals(url, this.lastUrl)) {
            this.ntesWebView.n(this.ntesWebView.f);
        }
        this.lastUrl = url;
    }

    @Override
    public final void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        super.onFormResubmission(webView, dontResend, resend);
        Logger2.info("NTESWebView", NTESWebView.l(this.ntesWebView) + " onFormResubmission " + dontResend);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        this.ntesWebView.t = errorCode;
        this.ntesWebView.u = failingUrl == null ? "" : failingUrl;
        String tag = "NTESWebView";
        Logger2.error(tag, NTESWebView.l(this.ntesWebView) + " errorCode:" + errorCode + " onReceivedError:" + description + " failingUrl:" + failingUrl + " originUrl:" + webView.getOriginalUrl() + " getUrl:" + webView.getUrl());
        // Ignore errors of sub resources and errors that do not break the page
        if (!TextUtils.isEmpty(webView.getUrl()) && !TextUtils.isEmpty(webView.getOriginalUrl()) && failingUrl != null
                && !failingUrl.equals(webView.getUrl()) && !failingUrl.equals(webView.getOriginalUrl())
                || failingUrl == null && errorCode != -12
                || errorCode == -1 && !"net::ERR_HTTP2_PROTOCOL_ERROR".equals(description)) {
            return;
        }
        if (!TextUtils.isEmpty(failingUrl) && (TextUtils.isEmpty(webView.getUrl()) || failingUrl.equals(webView.getUrl()))) {
            this.ntesWebView.m = true;
            if (this.ntesWebView.c != null) {
                WebViewClientInterface.Listener listener = ((WebClientImp) this.ntesWebView.c).listener;
                if (listener != null) {
                    ((WebViewContainer) listener).e(this.ntesWebView, errorCode, description, failingUrl);
                }
                this.ntesWebView.setFailCode("1004");
            }
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        this.ntesWebView.o = 2;
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.l(this.ntesWebView) + " onPageFinished: " + url + " progress:" + this.ntesWebView.getProgress());
        if (this.ntesWebView.c != null) {
            WebViewClientInterface.Listener listener = ((WebClientImp) this.ntesWebView.c).listener;
            if (listener != null) {
                WebViewContainer container = (WebViewContainer) listener;
                container.s = 2;
                container.j = url;
                if (container.c != null) {
                    boolean finished = !container.k && this.ntesWebView.getProgress() == 100;
                    if (this.ntesWebView.getProgress() == 100) {
                        container.G.removeCallbacks(container.H);
                        container.c.setProgressVisibility(8);
                    }
                    container.c.onPageFinished(this.ntesWebView, url, finished);
                }
            }
        }
        this.ntesWebView.f.pageFinished(url);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        OffLineResManager.d().g.getClass();
        WebViewInterface view = this.ntesWebView;
        Logger2.info("OffLineResImp", NTESWebView.l(view) + " 监听原始url: " + url);
        System.currentTimeMillis();
        String path = Uri.parse(url).getPath();
        String resourceUrl = Uri.parse(url).getScheme() + "://" + Uri.parse(url).getHost() + path;
        OfflineResource resource = null;
        if (!TextUtils.isEmpty(path)) {
            int lastIndexOf = path.lastIndexOf(".");
            if (lastIndexOf != -1) {
                String extension = path.substring(lastIndexOf + 1);
                try {
                    OffLineResManager.d().getClass();
                    WebEngine engine = EngineManager.engine;
                    boolean enabled;
                    if (engine == null) {
                        Logger2.error("NEWebCore", "NEEngine is null!");
                        enabled = false;
                    } else {
                        engine.checkOfflineEnabled();
                        enabled = true;
                    }
                    if (enabled) {
                        // Only js, css and html are served from the offline cache
                        String mimeType = "";
                        OffLineResManager.a_2 type;
                        if (TextUtils.equals(extension, "js")) {
                            mimeType = "application/x-javascript";
                            type = OffLineResManager.a_2.JS;
                        } else if (TextUtils.equals(extension, "css")) {
                            mimeType = "text/css";
                            type = OffLineResManager.a_2.CSS;
                        } else if (!TextUtils.equals(extension, "png") && !TextUtils.equals(extension, "jpg")
                                && !TextUtils.equals(extension, "xml") && !TextUtils.equals(extension, "mp3")
                                && !TextUtils.equals(extension, "ico") && !TextUtils.equals(extension, "mp4")
                                && !TextUtils.equals(extension, "jpeg")) {
                            mimeType = "text/html";
                            type = OffLineResManager.a_2.HTML;
                        } else {
                            type = null;
                        }
                        if (!TextUtils.isEmpty(mimeType)) {
                            String filePath = OffLineResManager.d().a(resourceUrl, type);
                            Logger2.info("OffLineResImp", NTESWebView.l(view) + " 监听url: " + resourceUrl);
                            if (!TextUtils.isEmpty(filePath)) {
                                view.getTracker().updateUrlOffline(url, true);
                                Logger2.info("OffLineResImp",
                                        NTESWebView.l(view) + " 已拦截url: " + resourceUrl
                                        + " 文件路径: " + filePath + " 本地 MD5: "
                                        + FileUtils.md5(new File(filePath)));
                                OfflineResource offlineResource = new OfflineResource();
                                offlineResource.file = new File(filePath);
                                offlineResource.encoding = "UTF-8";
                                offlineResource.mimeType = mimeType;
                                resource = offlineResource;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.exception("OffLineResImp", NTESWebView.l(view) + " " + resourceUrl, e);
                }
            }
        }
        if (resource == null) {
            return super.shouldInterceptRequest(webView, url);
        }
        try {
            return new WebResourceResponse(resource.mimeType, resource.encoding, new FileInputStream(resource.file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return super.shouldInterceptRequest(webView, url);
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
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
            if (TextUtils.equals(currentUrl, sb.toString())) {
                nTESWebView.m = true;
                if (nTESWebView.c != null) {
                    int statusCode = webResourceResponse.getStatusCode();
                    String reasonPhrase = webResourceResponse.getReasonPhrase();
                    String failingUrl = String.valueOf(url);
                    WebViewClientInterface.Listener listener = ((WebClientImp) nTESWebView.c).listener;
                    if (listener != null) {
                        ((WebViewContainer) listener).e(nTESWebView, statusCode, reasonPhrase, failingUrl);
                    }
                    nTESWebView.setFailCode("1004");
                }
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (this.ntesWebView.c != null) {
            WebClientImp webClientImp = (WebClientImp) this.ntesWebView.c;
            boolean handled;
            try {
                WebProtocolRouter router = webClientImp.router;
                handled = router != null && router.handleUrl(this.ntesWebView, url);
            } catch (Exception e) {
                String tag = "WebClientImp";
                Logger2.error(tag, NTESWebView.l(this.ntesWebView) + " url decode error: " + url);
                handled = false;
            }
            if (handled) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
