/*
 * FrameLayout that owns one WebView at a time and wires it to a chrome client, a web-view client,
 * a native JS bridge router and an optional UIUpdater that receives progress, error and ready
 * events. The constructor reads the preInit and preInitType attributes and calls initWebView.
 * initWebView either creates a fresh WebView or takes one from WebViewFactory's per-namespace
 * pool, merges bridge registrations, adds the WebView as a child and registers render and gesture
 * handlers. reloadPage, recycleWebView, resetWebView and the retry task replace or reload the
 * WebView. A timeout task on mainHandler reports error 10001 when a load stalls. sendMessage
 * pushes JSON to page JS and can register a ResponseCallback for the reply.
 */
package com.netease.sdk.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.collection.ArraySet;
import androidx.viewpager.widget.ViewPager;

import com.netease.sdk.event.weview.NEGestureBean;
import com.netease.sdk.h5default.bean.UpdateWebViewState;
import com.netease.sdk.idInterface.IPatchBean;
import com.netease.sdk.web.R;
import com.netease.sdk.web.scheme.model.NEResponseMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import kotlinx.coroutines.b2_2;

import webcore.EngineManager;
import logging.Logger2;
import web.client.WebProtocolRouter;
import util.JsonUtils;
import client.ChromeClient;
import client.DownloadCallback;
import client.PoolRefillTask;
import webcore.BaseWebViewClient;
import client.WebViewFactory;
import bridge.DownloadListener;
import webview.bridge.RenderHandler;
import scheme.SchemeHandler;
import oblaza.SchemeTransfer;
import oblaza.OblaZaJsBridge;
import webapi.ScrollChangeListener;
import webapi.WebViewClientInterface;
import webapi.WebViewInterface;

/**
 * 承载 WebView 的容器
 */
public class WebViewContainer extends FrameLayout implements ChromeClient.ChromeListener,
        WebViewClientInterface.WebViewClientListener,
        WebViewFactory.FactoryListener, WebViewInterface.WebViewListener {

    /**
     * webView 加载失败
     */
    public boolean hasError = false;

    /**
     * Second argument to loadUrl when reloadPage has no WebView URL to reload and falls back to
     * currentUrl.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Kept so that initWebView can re-apply it to each replacement WebView when sendEvent is true.
     */
    public View.OnTouchListener touchListener;


    /**
     * Callbacks into the hosting UI. Every use in this class checks it for null, and destroy sets
     * it to null.
     */
    public interface UIUpdater extends IPatchBean {

        void setProgress(int newProgress);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onReceivedTitle(String title);

        void onPageStarted(WebViewInterface webView, String url);

        void onPageFinished(WebViewInterface webView, String url, boolean isSuccess);

        void onUpdateBackForward(int tabIndex, boolean canGoBack);

        void setProgressAlpha(float alpha);

        void setProgressVisibility(int visibility);

        void onReady(WebViewInterface currentWebView);

        void onReceivedRightGestureEnable(boolean isReceive);

        void onUIHideCustomView();

        void onUIShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    }

    public interface FileChooser {

    }


    public interface WebViewLongClickCallback {
    }

    /**
     * Page URL used by the timeout, retry and recycle paths. initWebView overwrites it with the
     * WebView's URL when that URL is non-empty.
     */
    public String currentUrl;

    /**
     * 重试机制
     */
    public boolean retrying = false;

    /**
     * 获取当前的webview
     *
     * @return 当前的webview
     */
    public WebViewInterface getWebView() {
        return webView;
    }

    /**
     * Assigned in initWebView. resetWebView sets it to null only briefly, just before initWebView
     * assigns a new one.
     */
    public WebViewInterface webView;

    /**
     * Comes from the preInitType attribute and may be null. Pool keys and bridge keys then use
     * "common".
     */
    public final String nameSpace;

    public String pendingMessage = "";

    /**
     * 进度条动画相关逻辑
     */
    public int progress;
    /**
     * Cancelled by reloadPage and by destroy.
     */
    public ObjectAnimator progressAnimator;
    /**
     * Cleared by ProgressAnimationEndListener when the animation ends.
     */
    public boolean progressAnimating = false;
    public boolean loading = false;
    /**
     * 是否需要使用预加载的容器，由布局属性 preInit 指定
     */
    public final boolean preInit;

    /**
     * Callback ids copied from the new WebView's own router in initWebView. They are used to move
     * that router's registrations into the container's router, and destroy clears them.
     */
    public ArraySet registeredNames;
    public boolean initialized = false;

    public ChromeClient chromeClient;
    /**
     * The container's bridge router. It survives WebView replacement, and the client of each later
     * WebView is pointed at it.
     */
    public WebProtocolRouter nativeBridge;
    public WebViewClientInterface webViewClient;
    public UIUpdater uiUpdater;

    /**
     * 页面是不是需要透明，为true时容器及webView背景都透明
     */
    public boolean transparent;

    /**
     * Reset to 0 by reloadPage along with progress.
     */
    public int progressStart = 0;
    /**
     * 父控件拦截触摸事件的状态，-1: 允许拦截， 0: 初始状态， 1: 禁止拦截；
     */
    public int interceptState = 0;

    public float scrollOffset = 0;
    /**
     * Kept so that initWebView can re-apply it to each replacement WebView.
     */
    public ScrollChangeListener scrollChangeListener;
    /**
     * Returned by getReadyData for the client interfaces.
     */
    public String readyData = "";

    public boolean dataSuccess = false;

    /**
     * Forwarded by GestureListener to the UI updater when a gesture bean's isRight() is false. It
     * defaults to false.
     */
    public boolean rightGestureAllowed;
    /**
     * Set by GestureListener on each gesture event. PageChangeListener nulls it when the pager
     * settles.
     */
    public NEGestureBean gestureBean;
    /**
     * Returned directly by getViewPager when set, which skips the ancestor search.
     */
    public ViewPager viewPager;
    /**
     * PageChangeListener sets it to true on every scroll callback and to false once the pager is
     * idle or settling.
     */
    public boolean scrolling;

    /**
     * Bound to the main looper, so the timeout, retry and recycle runnables run on the UI thread.
     * destroy removes the timeout and retry tasks from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 15000 ms after reloadPage. If progress has not reached 100 by then, it stops the load
     * and reports error 10001 through handleReceivedError.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            if (webView.getProgress() != 100) {
                Logger2.error("WebViewContainer", NTESWebView.describeSession(webView) + " time out");
                // stopLoading is guarded so that an exception inside it cannot skip the error
                // report below.
                try {
                    webView.stopLoading();
                } catch (Exception e) {
                    Logger2.error("WebViewContainer", NTESWebView.describeSession(webView) + " webview 内部崩溃!");
                }
                handleReceivedError(
                        webView,
                        10001,
                        "The connection to the server was timeout.",
                        currentUrl);
            }
        }
    };
    /**
     * Static, so the value is shared by all containers.
     */
    public static long retryDelay = 0;
    /**
     * Runs only when no retry has started yet (this class never resets retrying) and the tracker's
     * fail type is "2001". It then recycles the WebView, rebuilds it through resetWebView and
     * loads currentUrl again with retryDelay.
     */
    public final Runnable retryTask = new Runnable() {
        @Override
        public final void run() {
            if (!retrying && webView != null && "2001".equals(webView.getTracker().getFailType())) {
                retrying = true;
                WebViewFactory.recycle(
                        WebViewContainer.this, nameSpace, getContext(), true);
                resetWebView();
                webView.loadUrl(currentUrl, retryDelay);
                Logger2.info("WebViewContainer", NTESWebView.describeSession(webView) + " retry webView, delay time:" + retryDelay);
            }
        }
    };
    /**
     * Attached to each replacement WebView together with pendingUrl, but only when both are set
     * and sendEvent is true.
     */
    public OblaZaJsBridge pageHandler;
    public String pendingUrl;

    /** URL whose load failed while offline; reported with fail code 1005 on the next load. */
    public String offlineUrl;
    /** Set once an offline-package page had its preparation delay. */
    public boolean offlineReady;
    /** Delay before offlineRunnable runs (set by DefaultWebView.loadUrl). */
    public static long offlineDelay;
    public final Runnable offlineRunnable = new Runnable() {
        @Override
        public final void run() {
            offlineReady = true;
        }
    };
    public int reloadCount;
    /** True between a touch's UP/CANCEL and the next DOWN on the WebView. */
    public boolean touchEnded;
    /** False from the start of a load until the page finished. */
    public boolean loadFinished;

    /**
     * Returns true when the WebView handled back by going back in its history. Otherwise it marks
     * the WebView's end time and returns false, so the caller handles back itself.
     */
    public final boolean handleBackPressed() {
        Logger2.info("WebViewContainer", NTESWebView.describeSession(webView) + " back pressed");
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            if (webView != null) {
                webView.markEndTime();
            }
        }
        return false;
    }

    /**
     * Removes the pending timeout and retry tasks first, so neither can run against a destroyed
     * WebView. With no WebView attached, only those removals happen, and the bridge, animator and
     * updater are left unchanged.
     */
    public final void destroy() {
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.removeCallbacks(retryTask);
        if (this.webView != null) {
            // Render data is reported before the WebView is destroyed.
            webView.reportRender();
            Logger2.info("WebViewContainer", NTESWebView.describeSession(webView) + " destroy");
            this.removeView(webView.getWebView());
            webView.destroy();
            // Empties the router's handler tables and pending callbacks. No registered handler,
            // several of which reference this container, outlives it.
            if (nativeBridge != null) {
                nativeBridge.protocolRegistry.handlers.clear();
                nativeBridge.domainRouter.handlers.clear();
                SchemeTransfer transfer = nativeBridge.transferRouter;
                transfer.pendingCallbacks.clear();
                transfer.callbackIds.clear();
            }
            if (registeredNames != null) {
                registeredNames.clear();
            }
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            registeredNames = null;
            nativeBridge = null;
            webViewClient = null;
            uiUpdater = null;
        }
    }

    /**
     * Maps true to state 1 and false to -1. requestDisallowInterceptTouchEvent is called only when
     * the state changes, so repeating the same value does nothing, while the first call from state
     * 0 always goes through. The lock is the class object, which all containers share, including
     * resetWebView.
     */
    public final void setInterceptDisallowed(boolean interceptDisallowed) {
        synchronized (WebViewContainer.class) {
            int newInterceptState = interceptDisallowed ? 1 : -1;
            if (newInterceptState != this.interceptState) {
                this.requestDisallowInterceptTouchEvent(interceptDisallowed);
                this.interceptState = newInterceptState;
            }
        }
    }

    /**
     * Without preInit and with the engine manager disabled, a new WebView is created directly.
     * Otherwise one is taken from the namespace pool, or created wrapped, and a pool refill is
     * scheduled. The constructor passes sendEvent false and resetWebView passes true.
     */
    public final void initWebView(Context context, boolean sendEvent) {
        long startTime = System.currentTimeMillis();
        long interval;
        String logString;
        if (!preInit && !EngineManager.getInstance().enabled) {
            this.webView = WebViewFactory.create(context, this, nameSpace);
        } else {
            String nameSpace = this.nameSpace;

            long startTime_Init = System.currentTimeMillis();
            // An empty or null namespace shares the "common" pool.
            String poolKey = TextUtils.isEmpty(nameSpace) ? "common" : nameSpace;
            HashMap<String, LinkedBlockingQueue<WebViewInterface>> transMap = WebViewFactory.pools;
            LinkedBlockingQueue<WebViewInterface> transPool = transMap.get(poolKey);
            if (transPool == null) {
                // Capacity 1, so each pool key holds at most one spare WebView.
                transPool = new LinkedBlockingQueue<>(1);
                transMap.put(poolKey, transPool);
            }
            WebViewInterface transWebView;
            if (transPool.size() == 0) {
                // Wrapped in a MutableContextWrapper so that its base context can be swapped
                // below, like a pooled one.
                transWebView = WebViewFactory.create(new MutableContextWrapper(context), this, nameSpace);
            } else {
                transWebView = transPool.poll();
            }

            // Schedules PoolRefillTask for the same key 500 ms later, on the calling thread's
            // looper.
            new Handler().postDelayed(
                    new PoolRefillTask(
                            context,
                            this,
                            poolKey
                    ),
                    500
            );

            Logger2.debug("WebViewFactory",
                    NTESWebView.describeSession(transWebView) + " 初始化耗时: " + (System.currentTimeMillis() - startTime_Init));

            // Rebinds the wrapper's base context to the context passed in, so the WebView works
            // against the current host whichever path produced it.
            if (transWebView.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper wrapper = ((MutableContextWrapper) transWebView.getContext());
                wrapper.setBaseContext(context);
                Logger2.debug("WebViewFactory",
                        NTESWebView.describeSession(transWebView) + " 替换掉 baseContext: " + (System.currentTimeMillis() - startTime_Init));
            }

            this.webView = transWebView;
            // Gives the WebView full-display bounds before it is added to this container.
            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
            this.webView.getWebView().layout(0, 0, width, height);
        }

        // Re-applies the container's state to the replacement WebView (bridge, transparency, touch
        // and scroll listeners), clears hasError and reports a successful page finish to the
        // updater.
        if (sendEvent) {
            this.hasError = false;
            if (this.uiUpdater != null && webView != null) {
                this.uiUpdater.onPageFinished(this.webView, webView.getUrl(), true);
            }

            if (webView != null && this.pageHandler != null && !TextUtils.isEmpty(pendingUrl)) {
                (this.webView).addJsBridge(this.pageHandler, this.pendingUrl);
            }

            if (this.transparent) {
                (this.webView).setBackgroundColor(Color.TRANSPARENT);
            }

            this.webView.setOnTouchListener(this.touchListener);
            this.webView.setScrollChange(this.scrollChangeListener);
        }

        // A WebView taken from the pool may already hold a page. Its URL becomes currentUrl, and
        // if that page has finished, reloadPage(false) reloads it in place and arms the timeout.
        if (!TextUtils.isEmpty(this.webView.getUrl())) {
            this.currentUrl = this.webView.getUrl();

            if (this.webView.isPageFinished()) {
                this.reloadPage(false);
            }
        }

        logString = NTESWebView.describeSession(webView) + " 目前使用的webview";
        Logger2.info("WebViewContainer", logString);
        b2_2.c(webView);
        this.webView.setWebViewListener(this);

        // Uses the same isLoadFailed check that setUIUpdate uses before calling onReady.
        if (this.webView.isLoadFailed() && this.uiUpdater != null) {
            this.uiUpdater.onReady(this.webView);
        }

        this.webView.setEventTrackerStart(startTime);
        this.webViewClient = this.webView.getIWebViewClient();
        // The router that belongs to the new WebView's own client.
        WebProtocolRouter transHandler = ((BaseWebViewClient) this.webViewClient).protocolHandler.router;
        this.registeredNames = new ArraySet(transHandler.transferRouter.callbackIds);

        // A container that already has a router keeps it. Entries under the new client's names are
        // removed from it, the client's registrations are merged in, and the client is switched to
        // the container's router, so container-level handlers survive WebView replacement. On the
        // first init, the client's own router becomes the container's.
        if (nativeBridge != null) {
            String ns = getNameSpace();
            Iterator nameIter = this.registeredNames.iterator();
            WebProtocolRouter transRouter = nativeBridge;

            while (nameIter.hasNext()) {
                String name = (String) nameIter.next();
                // Example: a null namespace and the name "render" give the key "common/render".
                String nsKey = (TextUtils.isEmpty(ns) ? "common" : ns) + "/" + name;
                SchemeTransfer transfer = transRouter.transferRouter;

                if (!TextUtils.isEmpty(nsKey)) {
                    transfer.pendingCallbacks.remove(nsKey);
                }
            }

            (nativeBridge.transferRouter.callbackIds).removeAll(this.registeredNames);
            SchemeTransfer newTransfer = nativeBridge.transferRouter;
            SchemeTransfer targetTransfer = transHandler.transferRouter;

            if (targetTransfer != null) {
                (newTransfer.pendingCallbacks).putAll(targetTransfer.pendingCallbacks);
                (newTransfer.callbackIds).addAll(targetTransfer.callbackIds);
            }

            // Marks the container's router ready before the client starts using it.
            nativeBridge.ready = true;
            BaseWebViewClient clientImpl = (BaseWebViewClient) this.webViewClient;
            clientImpl.protocolHandler.router = nativeBridge;
        } else {
            nativeBridge = transHandler;
        }

        // The WebView fills the whole container.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(webView.getWebView(), params);
        ((BaseWebViewClient) this.webViewClient).container = this;

        this.webView.setDownloadListener(new DownloadListener(this));
        this.webView.setOnLongClickListener(new ContainerLongClickListener(this));
        // chromeClient must already exist here, which is why the constructor creates it before
        // calling initWebView.
        this.chromeClient.container = this;
        this.webView.setIWebChromeClient(this.chromeClient);

        // Registered after the router choice above, so both handlers land on the router the client
        // now uses.
        this.nativeBridge.registerHandler("render", this.getNameSpace(), new RenderHandler(this));
        this.nativeBridge.registerHandler("gesture", this.getNameSpace(), new GestureListener(this));

        interval = System.currentTimeMillis() - startTime;
        this.webView.setNativeLoadTime(interval);
        interval = System.currentTimeMillis() - startTime;
        logString = NTESWebView.describeSession(webView) + " container init cost" + interval + "ms";
        Logger2.info("WebViewContainer", logString);
    }

    /**
     * 加载错误
     *
     * @param view        WebViewInterface
     * @param errorCode   错误码
     * @param description 描述
     * @param failingUrl  当前url
     */
    public final void handleReceivedError(WebViewInterface view, int errorCode, String description, String failingUrl) {
        String logString = NTESWebView.describeSession(webView) + " onReceivedError code:" + errorCode + " message:" + description;
        Logger2.error("WebViewContainer", logString);
        // Cancels the pending timeout, because an error has now been reported for this load.
        mainHandler.removeCallbacks(timeoutTask);
        if (this.uiUpdater != null) {
            this.uiUpdater.onReceivedError(errorCode, description, failingUrl);
        }
        if (view != null) {
            // Every error that reaches this method is recorded as fail code 1004, including the
            // 10001 timeout path. setUIUpdate reads hasError when it replays a finish.
            view.setFailCode("1004");
        }
        this.hasError = true;
    }

    /**
     * Posts a task on the main thread that runs after delay ms. The task returns the WebView to
     * the factory, builds a fresh one through resetWebView and loads currentUrl, passing the same
     * delay to loadUrl. reloadPage(true) uses a delay of 0.
     */
    public final void recycleWebView(long delay) {
        String logString = NTESWebView.describeSession(this.webView) + " recycleWebView, delay time:" + delay;
        Logger2.info("WebViewContainer", logString);
        Runnable mWebViewRefreshChecker = new Runnable() {
            @Override
            public final void run() {
                WebViewFactory.recycle(WebViewContainer.this, nameSpace, WebViewContainer.this.getContext(), true);
                resetWebView();
                webView.loadUrl(currentUrl, delay);
            }
        };
        mainHandler.postDelayed(mWebViewRefreshChecker, delay);
    }

    /**
     * Resets progress and shows an empty, fully opaque bar. It then either recycles the WebView
     * (recycle true) or reloads it in place, and in both cases clears hasError and re-arms the 15
     * s timeout. Without a WebView, only the progress state is reset.
     */
    public final void reloadPage(boolean recycle) {
        this.progress = 0;
        if (this.progressAnimator != null) {
            progressAnimator.cancel();
        }
        this.progressStart = 0;
        this.loading = false;

        /** 更新进度条 */
        if (this.uiUpdater != null) {
            this.uiUpdater.setProgress(this.progress);
            this.uiUpdater.setProgressVisibility(View.VISIBLE);
            this.uiUpdater.setProgressAlpha(1.0F);
        }

        if (this.webView != null) {
            webView.stopLoading();
            if (this.webView != null) {
                if (recycle) {
                    webView.reportRender();
                    recycleWebView(0);
                } else {
                    // reload needs a URL on the WebView. Without one, currentUrl is loaded from
                    // scratch.
                    if (!TextUtils.isEmpty(webView.getUrl())) {
                        webView.reload();
                    } else {
                        webView.loadUrl(currentUrl, DEFAULT_VALUE);
                    }
                }
            }
            this.hasError = false;
            // The timeout is removed before it is posted, so one reload leaves only one timeout
            // pending.
            synchronized (this) {
                mainHandler.removeCallbacks(timeoutTask);
                mainHandler.postDelayed(timeoutTask, 15000);
            }
        }
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public UIUpdater getProgressBar() {
        return uiUpdater;
    }

    @Override
    public String getReadyData() {
        return readyData;
    }

    public String getUrl() {
        return currentUrl;
    }

    /**
     * Walks up from the WebView to the nearest ViewPager ancestor. The result is not cached, so
     * each call repeats the walk unless viewPager is set.
     */
    public ViewPager getViewPager() {
        if (this.viewPager != null) {
            return viewPager;
        }
        if (webView == null) {
            return null;
        } else {
            ViewParent parent = (((View) webView).getParent());
            while (parent instanceof View) {
                if (parent instanceof ViewPager) {
                    return ((ViewPager) parent);
                }
                parent = parent.getParent();
            }
            return null;
        }
    }

    /**
     * Tears down the current WebView: stops it, clears it, disables JavaScript, clears history,
     * removes it from this container and destroys it. It then always calls initWebView with
     * sendEvent true, so a WebView is obtained even when none existed before.
     */
    public final void resetWebView() {
        synchronized (WebViewContainer.class) {
            String logString = NTESWebView.describeSession(webView) + " resetWebView before";
            Logger2.info("WebViewContainer", logString);

            if (webView != null) {
                webView.stopLoading();
                webView.clearView();
                ((NTESWebView.WebSettings) webView.getISettings()).outer.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                removeView(webView.getWebView());

                // A failing destroy is printed, and the replacement below still goes ahead.
                try {
                    webView.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView = null;
            }

            initWebView(getContext(), true);
            logString = NTESWebView.describeSession(webView) + " resetWebView after";
            Logger2.info("WebViewContainer", logString);
        }
    }

    /**
     * Builds an NEResponseMessage named callbackName with message as its params, serializes it to
     * JSON and evaluates javascript:handleMessageFromNative(json) in the WebView. With feedback,
     * the message carries the id callbackName_millis (for example "pageBack_12345") and a
     * ResponseCallback is registered under that id, so the JS reply reaches feedback.
     */
    public final <T, C> void sendMessage(String callbackName, T message, SchemeHandler<C> feedback) {
        String responseId = String.valueOf(System.currentTimeMillis());
        NEResponseMessage<T> response = new NEResponseMessage<>();
        String callbackId = callbackName + "_" + responseId;
        response.setName(callbackName);
        if (feedback != null) {
            response.setCallbackId(callbackId);
            String ns = getNameSpace();
            ResponseCallback handler = new ResponseCallback(feedback);
            // Without a router, the callback id is still sent, but no handler receives the reply.
            if (nativeBridge != null) {
                nativeBridge.registerHandler(callbackId, ns, handler);
            }
        }

        response.setParams(message);
        String jsonPayload = JsonUtils.toJson(response);
        String logMessage = "sendMessage:" + jsonPayload;
        Logger2.info("WebViewContainer", logMessage);
        String script = String.format("javascript:handleMessageFromNative(%s)", jsonPayload);
        WebViewInterface targetView = this.webView;

        if (targetView != null) {
            targetView.evaluateScript(script);
        }
    }

    /**
     * 更新 webviewState
     *
     * @param state      状态
     * @param isRefresh  是否期望刷新
     */
    public final void updateWebViewState(String state, boolean isRefresh) {
        // Sent without feedback, so no callback id is attached and no reply is handled.
        UpdateWebViewState bean = new UpdateWebViewState();
        bean.setState(state);
        bean.setRefreshingExpected(isRefresh);
        sendMessage("updateWebViewState", bean, null);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setDataSuccess(boolean dataSuccess) {
        this.dataSuccess = dataSuccess;
    }

    public void setDownloadListener(DownloadCallback downloadListener) {
    }


    public void setFileChooser(FileChooser fileHandler) {
    }

    /**
     * Sends changeTheme with {"theme": "night"} or {"theme": "light"}, and expects no reply.
     */
    public void setNight(boolean isNightMode) {
        String darkOrLight = isNightMode ? "night" : "light";
        b2_2.c(webView);
        HashMap<String, String> map = new HashMap<>(1);
        map.put("theme", darkOrLight);
        sendMessage("changeTheme", map, null);
    }

    /**
     * Applies the listener to both the container and the current WebView, and stores it so
     * initWebView re-applies it after a replacement.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void setOnTouchListener(View.OnTouchListener l) {
        super.setOnTouchListener(l);
        touchListener = l;
        if (webView != null) {
            webView.setOnTouchListener(l);
        }
    }

    public void setReadyData(String data) {
        this.readyData = data;
    }

    /**
     * Stored so that a later WebView from initWebView receives the same listener.
     */
    public void setScrollChange(ScrollChangeListener scrollListener) {
        this.scrollChangeListener = scrollListener;
        (webView).setScrollChange(scrollListener);
    }

    /**
     * Replays events to an updater that is attached late, based on getWebViewSep(). A value above
     * 0 sends onPageStarted, and a value above 1 also sends onPageFinished. For example, 2 with
     * progress 100 and no hasError reports a successful finish, while progress 80 reports an
     * unsuccessful one.
     */
    public void setUIUpdate(UIUpdater uiUpdater) {
        this.uiUpdater = uiUpdater;
        if (uiUpdater != null && webView != null && !webView.isDestroyed()) {
            if (webView.getWebViewSep() > 0) {
                this.uiUpdater.onPageStarted(webView, currentUrl);
            }
            if (webView.isLoadFailed()) {
                this.uiUpdater.onReady(webView);
            }
            if (webView.getWebViewSep() > 1) {
                this.uiUpdater.onPageFinished(
                        webView,
                        currentUrl,
                        !hasError && webView.getProgress() == 100);
            }
        }
    }

    public void setWebViewOnLongClickListener(WebViewLongClickCallback longClickCallback) {
    }

    /**
     * Sets transparent so that initWebView also makes each later WebView transparent.
     */
    public void setWebViewTransparent() {
        this.setBackgroundColor(0);
        (webView).setBackgroundColor(Color.TRANSPARENT);
        this.transparent = true;
    }

    public WebViewContainer(Context ctx) {
        this(ctx, (AttributeSet) null);
    }

    public WebViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads preInit and preInitType from the layout attributes and inflates the container layout.
     * It creates the ChromeClient before initWebView, because initWebView assigns the ChromeClient
     * to the new WebView.
     */
    public WebViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebViewContainer);
        this.preInit = a.getBoolean(R.styleable.WebViewContainer_preInit, false);
        this.nameSpace = a.getString(R.styleable.WebViewContainer_preInitType);
        a.recycle();
        LayoutInflater.from(this.getContext()).inflate(R.layout.neweb_sdk_webview_container, this);
        this.chromeClient = new ChromeClient();

        initWebView(context, false);
    }
}
