/*
 * WebView that couples page loading with an NEEventTracker, reports one render flow per instance,
 * hosts an OblaZaJsBridge and coordinates touch and scroll handling with its owner. Each
 * constructor calls initWebView, which installs the chrome and view clients and a
 * BaseWebViewClient with a ProtocolHandler as webViewClient, and registers the bridge as "extra".
 * loadUrl records the first URL in the tracker. render, reload and reportRender then call
 * reportRenderFlow, which the reporting flag limits to one report. webViewListener is cast to
 * WebViewContainer and scrollListener to ScrollChangeListenerImpl. destroy sets destroyed, which
 * evaluateScript and loadUrl check, and drops the shared references.
 */
package com.netease.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.netease.sdk.event.weview.NEEventTracker;
import com.netease.sdk.event.weview.NEGestureBean;
import com.netease.sdk.event.weview.NERenderBean;
import com.netease.sdk.event.weview.NERenderFlow;
import com.netease.sdk.h5default.DefaultWebView;
import com.netease.sdk.h5default.ScrollChangeListenerImpl;
import com.netease.sdk.web.webinterface.IWebSettings;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import webview.bridge.JsResultCallback;
import webview.bridge.NTESWebChromeClient;
import webview.bridge.NTESWebViewClient;

import webcore.EngineManager;

import app.webview.WebPageHost;

import http.HttpClientFactory;

import web.client.WebProtocolRouter;
import oblaza.OblaZaJsBridge;

import logging.Logger2;

import web.client.IntentUrlHandler;
import protocol.ProtocolHandler;

import report.RenderFlowRequest;

import util.JsonUtils;

import webapi.BackForwardListener;
import webapi.ScrollChangeListener;
import webapi.WebChromeClientInterface;
import webapi.WebViewClientInterface;
import webapi.WebViewInterface;

import webcore.BaseWebViewClient;

/**
 * 带事件统计和JS桥的WebView
 * {@link NTESWebView#initWebView()} 是初始化方法
 */
public class NTESWebView extends WebView implements WebViewInterface, OblaZaJsBridge.JsBridgeHost {

    private static final String TAG = "NTESWebView";
    public WebViewListener webViewListener;
    public String userAgent;
    /**
     * Holds the session id, timestamps, fail type and load URL; loadUrl only tracks a URL while
     * the tracker's load URL is still empty.
     */
    public final NEEventTracker tracker = new NEEventTracker();
    public WebChromeClientInterface webChromeClient;
    public WebViewClientInterface webViewClient;
    public OblaZaJsBridge jsBridge;
    public NERenderBean renderBean;
    public ScrollChangeListener scrollListener;
    public boolean isPreload = false;
    public boolean loadFailed = false;
    public boolean destroyed;
    /**
     * Raw list whose entries destroy casts to JsResult and cancels, so it may hold only JsResult
     * objects or nulls.
     */
    public final ArrayList jsResults = new ArrayList();
    // 标记渲染流程是否已经上报
    public volatile boolean reporting = false;
    public boolean pageFinished;
    public boolean controlTheme;
    /**
     * Reset to 0 by reload and loadUrl and read back through getWebViewSep.
     */
    public int webViewSep = 0;
    public int sessionSeq = 0;
    public int loadCounter = 0;
    public String lastLoadUrl;
    public String tag = "";
    /** Set when the page reports it is ready (JS-bridge "pageReady"). */
    public boolean pageReady;
    /** Last load error of the main frame (-1 for a generic failure), and its URL. */
    public int errorCode;
    public String errorUrl = "";
    /** Scroll position kept while a custom (full-screen) view is shown. */
    public int savedScrollY;


    public NTESWebView(Context context) {
        super(context);
        initWebView();
    }

    public NTESWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public NTESWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * Log prefix built from the tracker session id; a null view gives "webViewSessionId:null"
     * instead of failing.
     */
    public static String describeSession(WebViewInterface webView) {
        if (webView == null) {
            return "webViewSessionId:null";
        } else {
            return "webViewSessionId:" + webView.getSessionId();
        }
    }

    @Override
    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * Scripts from other threads are posted to this view's queue, so evaluateJavascript runs on
     * the main thread. destroyed is checked when the script actually runs, so a script posted just
     * before destroy is dropped. Results go to a JsResultCallback holding this view and the
     * script.
     */
    @Override
    public final void evaluateScript(final String script) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (destroyed) {
                return;
            }
            if (!destroyed) {
                evaluateJavascript(script, new JsResultCallback(this, script));
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    if (!destroyed) {
                        evaluateJavascript(script, new JsResultCallback(NTESWebView.this, script));
                    }
                }
            });
        }
    }

    @Override
    public final boolean isPageFinished() {
        return pageFinished;
    }

    @Override
    public final void markEndTime() {
        tracker.setEndTimeStamp(System.currentTimeMillis());
    }

    @Override
    public void setIsPreload(boolean preload) {
        this.isPreload = preload;
    }


    @Override
    public void setFailCode(String failCode) {
        tracker.setFailType(failCode);
    }

    /**
     * Only records the URL and never loads it. The fail type starts as "2001" and stays until
     * render clears it, so any report made before a render carries that code.
     */
    @Override
    public final void trackAndLoadUrl(String url) {
        Logger2.info(TAG, describeSession(this) + " event tracker loadUrl:" + url);
        if (!TextUtils.isEmpty(url)) {
            lastLoadUrl = url;
            tracker.loadUrl(url);
            tracker.setFailType("2001");
        }
    }

    @Override
    public void setNativeLoadTime(long time) {
        tracker.setWebViewLoadTime(time);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Content height in pixels (content height times scale) is compared with the visible
        // bottom; a gap under 1 pixel counts as scrolled to the bottom.
        float webViewContentHeight = (float) getContentHeight()
                * getScale();//webview的内容高度
        float currentBottom = (float) (getHeight() + getScrollY());
        ScrollChangeListener listener = scrollListener;
        if (null != listener) {
            DefaultWebView view = ((ScrollChangeListenerImpl) listener).defaultWebView;
            if (view.mScroll) {
                // The new top t is compared with the old value still in view.scrollY before t is
                // stored. With a threshold of 200, moving from 150 to 260 shows the lite nav bar
                // and moving from 260 to 180 hides it. Toggling happens only while view.mScroll is
                // set, but scrollY is updated either way.
                float scrollY = t;
                if (scrollY >= view.mLiteBarChangeHeight && view.scrollY < view.mLiteBarChangeHeight) {
                    view.updateLiteNavBarShow(true);
                }
                if (scrollY <= view.mLiteBarChangeHeight && view.scrollY > view.mLiteBarChangeHeight) {
                    view.updateLiteNavBarShow(false);
                }
            }
            view.scrollY = t;
            if (Math.abs(webViewContentHeight - currentBottom) < 1.0F) {
                // 已滚动到底部，无需处理
            } else if (getScrollY() == 0) {
                ((ScrollChangeListenerImpl) listener).defaultWebView.scrollY = 0.0F;
            }
        }
    }

    @Override
    public void setScrollChange(ScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    /**
     * destroyed is set first so queued scripts and later loads stop. Pending JsResults are
     * cancelled before the WebView itself is destroyed. Then the bridge's back reference, the
     * listeners, the clients and the render bean are cleared so they no longer tie up this view.
     */
    @Override
    public final void destroy() {
        Logger2.info(TAG, describeSession(this) + " webView destroy");
        destroyed = true;
        for (Object jsResult : jsResults) {
            if (null != jsResult) {
                ((JsResult) jsResult).cancel();
            }
        }
        jsResults.clear();
        super.destroy();
        if (jsBridge != null) {
            jsBridge.host = null;
        }
        jsBridge = null;
        webViewListener = null;
        webViewClient = null;
        webChromeClient = null;
        renderBean = null;
        scrollListener = null;
    }

    @Override
    public final boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (controlTheme) {
            EngineManager.getInstance();
        }
    }

    public void setControlTheme(boolean controlTheme) {
        this.controlTheme = controlTheme;
        //主题变化需要刷新
        invalidate();
    }

    /**
     * 记录渲染时间点并上报渲染流程
     */
    @Override
    public final synchronized void render(NERenderBean bean) {
        // Synchronized on the instance, while reportRenderFlow locks the class. A null bean is
        // replaced with one stamped with the current time, so a render is always recorded; the
        // fail type is cleared first so the report made next carries none.
        Logger2.info(TAG, describeSession(this) + " render");
        tracker.resentRender();
        tracker.setFailType("");
        if (null != bean) {
            tracker.render(bean);
            tracker.setCostList(bean.getCostList()); // cost
        } else {
            bean = new NERenderBean();
            NERenderBean.TimeStamp timeStamp = new NERenderBean.TimeStamp();
            timeStamp.setRender(System.currentTimeMillis());
            bean.setTimestamp(timeStamp);
            tracker.render(bean);
        }
        reportRenderFlow(tracker);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public final void addJsBridge(OblaZaJsBridge jsBridge, String name) {
        // The previous bridge's host is cleared so only the current bridge points back to this
        // view; the new host is set after registration under name.
        if (null != this.jsBridge) {
            this.jsBridge.host = null;
        }
        this.jsBridge = jsBridge;
        super.addJavascriptInterface(jsBridge, name);
        jsBridge.host = this;
    }

    @Override
    public final void reportRender() {
        reportRenderFlow(tracker);
    }


    public void setOnBackForwardListener(BackForwardListener l) {

    }

    @Override
    public final void goForward() {
        canGoForward();
        super.goForward();
    }

    @Override
    public final void goBack() {
        canGoBack();
        super.goBack();
    }

    @Override
    public final void goBackOrForward(int steps) {
        canGoBackOrForward(steps);
        super.goBackOrForward(steps);
    }

    /**
     * The reportRenderFlow call here has an effect only if this instance has not reported yet.
     */
    @Override
    public final void reload() {
        super.reload();
        webViewSep = 0;
        Logger2.info(TAG, describeSession(this) + " reload");
        reportRenderFlow(tracker);
    }

    /**
     * Only the first URL reaches the tracker: once its load URL is set, later calls just reset
     * webViewSep and pageFinished and then load. Tracking and the counter are recorded even on a
     * destroyed view, but the load itself is skipped.
     */
    @Override
    public final void loadUrl(String url, long counter) {
        webViewSep = 0;
        pageFinished = false;
        if (TextUtils.isEmpty(tracker.getLoadUrl())) {
            trackAndLoadUrl(url);
            loadFailed = false;
            tracker.setRetryEventTime(counter);
        }
        if (destroyed) {
            return;
        }
        super.loadUrl(url);
    }

    @Override
    public IWebSettings getISettings() {
        // A new wrapper on each call; it only holds this view.
        return new WebSettings(this);
    }

    /** The settings view of this WebView; outer gives the WebView itself. */
    public static final class WebSettings implements IWebSettings {
        public final NTESWebView outer;

        public WebSettings(NTESWebView outer) {
            this.outer = outer;
        }
    }

    public void setIWebViewClient(WebViewClientInterface iWebViewClient) {
        this.webViewClient = iWebViewClient;
    }

    @Override
    public WebViewClientInterface getIWebViewClient() {
        return webViewClient;
    }

    @Override
    public void setIWebChromeClient(WebChromeClientInterface iWebChromeClient) {
        this.webChromeClient = iWebChromeClient;
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            // Only the missing-provider failure is swallowed and logged; any other exception is
            // rethrown.
            if (e.getMessage() != null && e.getMessage().contains("Failed to load WebView provider: No WebView installed")) {
                Logger2.debug(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void setNERenderBean(NERenderBean renderBean) {
        this.renderBean = renderBean;
    }

    public NERenderBean getNERenderBean() {
        return renderBean;
    }

    @Override
    public View getWebView() {
        return this;
    }

    @Override
    public void setEventTrackerStart(long loadTime) {
        Logger2.info(TAG, describeSession(this) + " event tracker start");
        tracker.start(loadTime);
    }

    @Override
    public NEEventTracker getTracker() {
        return tracker;
    }

    @Override
    public String getSessionId() {
        return tracker.getSessionId();
    }

    @Override
    public final boolean isLoadFailed() {
        return loadFailed;
    }

    @Override
    public String getStagedPreloadData() {
        if (null != webViewListener) {
            return webViewListener.getReadyData();
        }
        return "";
    }

    /**
     * Rebuilds the JSON of the router's callback ids only when apiJsonDirty is set and caches it
     * in the handler. Returns "[]" when there is no client or handler. webViewClient must be a
     * BaseWebViewClient.
     */
    @Override
    public String getSupportedWebViewAPI() {
        WebViewClientInterface client = webViewClient;
        if (client != null) {
            ProtocolHandler handler = ((BaseWebViewClient) client).protocolHandler;
            if (handler != null) {
                // 支持的API列表变化后重新生成JSON
                if (handler.apiJsonDirty) {
                    handler.supportedApiJson = JsonUtils.toJson(handler.router.transferRouter.callbackIds);
                    handler.apiJsonDirty = false;
                }
                return handler.supportedApiJson;
            }
        }
        return "[]";
    }

    public final void initWebView() {
        // Color 0 is fully transparent, so the view shows what lies behind it until content draws.
        setBackgroundColor(0);
        setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        setWebChromeClient(new NTESWebChromeClient(this));
        NTESWebViewClient client = new NTESWebViewClient(this);
        WebPageHost instance = EngineManager.engine;
        if (null != instance) {
            instance.attachWebView(this);
        }
        Logger2.error("NEWebCore", "NEEngine is null!  Or  sEngine.setWebViewClient = false");
        setWebViewClient(client);
        // The user agent is read once, here during construction.
        userAgent = getSettings().getUserAgentString();
        // 初始化基础协议
        BaseWebViewClient base = new BaseWebViewClient();
        // webViewClient is a separate BaseWebViewClient from the NTESWebViewClient passed to
        // setWebViewClient; protocol routing in getSupportedWebViewAPI and callJsCallback uses
        // this one.
        webViewClient = base;
        base.protocolHandler = new ProtocolHandler(new IntentUrlHandler());
        final OblaZaJsBridge iJsScheme = new OblaZaJsBridge();
        addJsBridge(iJsScheme, "extra");
    }

    /**
     * 上报渲染流程，每个实例只上报一次；失败时读取页面标题
     *
     * @param tracker 事件统计
     */
    public final void reportRenderFlow(NEEventTracker tracker) {
        // Locks on the class, so reports from all instances are serialized. The reporting flag is
        // set under that lock and not cleared in this method, so each instance reports at most
        // once.
        synchronized (NTESWebView.class) {
            if (!reporting) {
                reporting = true;
            } else {
                return;
            }
            final NERenderFlow flow = new NERenderFlow();
            flow.setIsPreload(isPreload);
            boolean dataSuccess = false;
            if (null != webViewListener) {
                // A listener must be a WebViewContainer; without one, dataSuccess is reported as
                // false.
                dataSuccess = ((WebViewContainer) webViewListener).dataSuccess;
            }
            flow.setDataSuccess(dataSuccess);
            // The offline state comes from this view's own tracker, while the events come from the
            // tracker argument.
            flow.setOffline(this.tracker.isOffline());
            flow.initEvent(tracker);
            // fail has title check
            String failType = tracker.getFailType();
            // On a failure the page title is requested; its result goes to the JsResultCallback,
            // not into this flow.
            if (!TextUtils.isEmpty(failType)) {
                evaluateScript("javascript:(function(){return document.title;})();");
            }
            new RenderFlowRequest(flow).execute();
            Logger2.info(TAG, describeSession(this) + " mRenderFlow " + flow.toString());
        }
    }

    /**
     * Parses json for its name, params, callbackId, responseId and result keys, with missing keys
     * giving empty strings. These go to the transfer router with jsCallbackID and the handler's
     * supportedDomain flag. Malformed JSON, or a missing client or handler, drops the message.
     */
    public final void callJsCallback(String jsCallbackID, String json) {
        WebViewClientInterface client = webViewClient;
        if (client != null && ((BaseWebViewClient) client).protocolHandler != null) {
            ProtocolHandler handler = ((BaseWebViewClient) client).protocolHandler;
            boolean supportedDomain = handler.supportedDomain;
            WebProtocolRouter protocolRouter = handler.router;
            try {
                JSONObject object = new JSONObject(json);
                String name = object.optString("name");
                String params = object.optString("params");
                String callbackId = object.optString("callbackId");
                protocolRouter.transferRouter.handleCall(this, name, object.optString("responseId"), jsCallbackID, params,
                        callbackId, object.optString("result"), supportedDomain);
            } catch (JSONException e) {
                // 无法解析的消息直接忽略
            }
        }
    }

    @Override
    public int getWebViewSep() {
        return webViewSep;
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    // 菜单资源缺失时改用空回调
    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback, int type) {
        try {
            return super.startActionMode(callback, type);
        } catch (Exception e) {
            Logger2.warn(TAG, "resources not found exception res/menu/select_action_menu.xml", e);
            // Retries with a callback that builds no menu and aborts the mode, so the failure on
            // the first attempt does not propagate.
            return super.startActionMode(new EmptyActionModeCallback(), type);
        }
    }

    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback) {
        try {
            return super.startActionMode(callback);
        } catch (Exception e) {
            Log.e(TAG, "resources not found exception res/menu/select_action_menu.xml", e);
            return super.startActionMode(new EmptyActionModeCallbackFallback());
        }
    }

    /**
     * Before the base handler runs, ACTION_DOWN resets the container's touch state, intercept flag
     * and gesture, and UP or CANCEL marks the touch as ended, so code reacting during
     * super.onTouchEvent sees the current state.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (null != webViewListener) {
            WebViewContainer container = (WebViewContainer) webViewListener;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                container.touchEnded = false;
                container.setInterceptDisallowed(false);
                container.gestureBean = null;
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                container.touchEnded = true;
            }
        }
        boolean isTouch = super.onTouchEvent(event);
        if (null != webViewListener) {
            WebViewContainer container = (WebViewContainer) webViewListener;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    container.scrollOffset = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    NEGestureBean gestureBean = container.gestureBean;
                    if (gestureBean != null) {
                        // A gesture that is not leftward keeps the parent from intercepting.
                        if (!gestureBean.isLeft()) {
                            container.setInterceptDisallowed(true);
                        } else {
                            // 向左手势时，ViewPager能继续滑动才拦截
                            ViewPager viewPager = container.viewPager;
                            // The direction follows the finger: if the last x was 100 and it is
                            // now 120, the pager is asked about direction 1. Only if it can scroll
                            // that way does the WebView keep the gesture from the parent.
                            if (viewPager != null
                                    && viewPager.canScrollHorizontally(event.getX() > container.scrollOffset ? 1 : -1)) {
                                container.setInterceptDisallowed(true);
                            } else {
                                container.setInterceptDisallowed(false);
                            }
                        }
                    }
                    container.scrollOffset = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // If the container is not scrolling, the parent may intercept again,
                    // onReceivedRightGestureEnable(true) is sent and the gesture is forgotten.
                    container.scrollOffset = 0.0F;
                    if (!container.scrolling) {
                        container.setInterceptDisallowed(false);
                        WebViewContainer.UIUpdater uiUpdater = container.uiUpdater;
                        if (uiUpdater != null) {
                            uiUpdater.onReceivedRightGestureEnable(true);
                        }
                        container.gestureBean = null;
                    }
                    break;
                default:
                    break;
            }
        }
        return isTouch;
    }

}
