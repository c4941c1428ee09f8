/*
 * Android service whose only start-time work is to make sure the shared WebViewFactory.pools map
 * has a "common" queue of capacity one; onBind returns null, so it can only be started, and the
 * start result comes from the base Service.
 */
package com.netease.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import webapi.WebViewInterface;

import client.WebViewFactory;

public class InitService extends Service {
    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        HashMap<String, LinkedBlockingQueue<WebViewInterface>> pools = WebViewFactory.pools;
        // 确保公共WebView队列存在
        if (pools.get("common") == null) {
            pools.put("common", new LinkedBlockingQueue<>(1));
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
