/*
 * Bridge handler that receives the JS reply to a native message and decides how the hosting
 * DefaultWebView reacts to a back request. The wrapped SchemeHandler must be a
 * DefaultWebViewCallback, because both branches cast to it. A successful reply lets the back
 * action go ahead unless JS returned allow as false. A failed or empty reply is logged, and the
 * back action goes ahead regardless.
 */
package com.netease.sdk.view;

import com.netease.sdk.h5default.ContainerSyncTask;
import com.netease.sdk.h5default.ContainerUpdateTask;
import com.netease.sdk.h5default.DefaultWebView;
import com.netease.sdk.h5default.DefaultWebViewCallback;
import com.netease.sdk.web.scheme.model.NEResponseMessage;

import java.util.Map;

import logging.Logger2;
import bridge.BridgeEventHandler;
import oblaza.SchemeCallback;
import scheme.SchemeHandler;

/**
 * Bridge 的结果处理类
 */
public final class ResponseCallback implements BridgeEventHandler {
    /**
     * The feedback handler given to WebViewContainer.sendMessage. It is only read, through a cast,
     * inside handle.
     */
    public final SchemeHandler callback;

    public ResponseCallback(SchemeHandler schemeHandler) {
        this.callback = schemeHandler;
    }

    // js 回调结果
    @Override
    public final void handle(Object data, SchemeCallback schemeCallback) {
        NEResponseMessage.ResultBean result = (NEResponseMessage.ResultBean) data;
        if (result != null && result.getData() != null) {
            Object resultData = result.getData();
            DefaultWebViewCallback pageCallback = (DefaultWebViewCallback) callback;
            // The reply data is treated as a Map. When allow is present it must be a Boolean,
            // since it is cast before being read.
            Map map = (Map) resultData;
            // 仅当 js 明确返回 allow 为 false 时才拦截返回
            if (map == null || map.get("allow") == null || ((Boolean) map.get("allow")).booleanValue()) {
                DefaultWebView view = pageCallback.webView;
                // Both branches make the same three-way choice: enabled finishes the page;
                // otherwise a view that can go back posts a task onto its UI thread; otherwise the
                // page finishes.
                if (pageCallback.enabled) {
                    view.finishWebView();
                } else if (view.cangoback) {
                    view.post(new ContainerSyncTask(pageCallback));
                } else {
                    view.finishWebView();
                }
            }
        } else {
            // Fallback text used when no result bean arrived at all. A present bean replaces it
            // with its own error message.
            String errorMsg = "回调失败";
            if (result != null) {
                errorMsg = result.getErrorMsg();
            }
            DefaultWebViewCallback pageCallback = (DefaultWebViewCallback) callback;
            Logger2.error("DefaultWebView", "handlePageBackcallback onError " + errorMsg);
            DefaultWebView view = pageCallback.webView;
            if (pageCallback.enabled) {
                view.finishWebView();
            } else if (view.cangoback) {
                // The error path posts ContainerUpdateTask where the success path posts
                // ContainerSyncTask.
                view.post(new ContainerUpdateTask(pageCallback));
            } else {
                view.finishWebView();
            }
        }
    }

    //js 返回的数据类型
    @Override
    public final Class paramType() {
        return NEResponseMessage.ResultBean.class;
    }
}
