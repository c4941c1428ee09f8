/*
 * Bridge handler for the gesture event sent by JS. It stores the received bean on the container.
 * When that bean's isRight() is false, it forwards the container's rightGestureAllowed flag to the
 * UI updater.
 */
package com.netease.sdk.view;

import com.netease.sdk.event.weview.NEGestureBean;

import bridge.BridgeEventHandler;
import oblaza.SchemeCallback;

/**
 * 处理 js 发来的 gesture 事件
 */
public final class GestureListener implements BridgeEventHandler {
    public final WebViewContainer container;

    public GestureListener(WebViewContainer container) {
        super();
        this.container = container;
    }

    @Override
    public final void handle(Object data, SchemeCallback schemeCallback) {
        NEGestureBean gestureBean = (NEGestureBean) data;
        // Stored even when null. PageChangeListener clears it again once the pager settles.
        container.gestureBean = gestureBean;

        if (container.uiUpdater != null && gestureBean != null) {
            if (!gestureBean.isRight()) {
                if (!container.rightGestureAllowed) {
                    container.uiUpdater.onReceivedRightGestureEnable(false);
                }
                else {
                    container.uiUpdater.onReceivedRightGestureEnable(true);
                }
            }
        }
    }

    @Override
    public final Class paramType() {
        // Tells the bridge to deserialize the payload as NEGestureBean, which is the type handle
        // casts to.
        return NEGestureBean.class;
    }
}
