/*
 * Extends the Getui core push service only to add debug log lines at creation, start, bind and
 * destroy. Each override calls the superclass and returns its start mode and binder unchanged, and
 * onLowMemory adds nothing. Because these lifecycle methods are final, no further subclass can
 * override them.
 */
package com.netease.push.newpush.service;

import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.PushService;
import com.netease.epay.sdk.base.datacoll.TrackLogger;

public class PushNewGTCoreService extends PushService {

    @Override
    public final void onCreate() {
        TrackLogger.logDebug("com.netease.push.newpush.service.PushNewGTCoreService call -> onCreate -------");
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        TrackLogger.logDebug("com.netease.push.newpush.service.PushNewGTCoreService call -> onStartCommand -------");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        TrackLogger.logDebug("onBind -------");
        return super.onBind(intent);
    }

    @Override
    public final void onDestroy() {
        TrackLogger.logDebug("onDestroy -------");
        super.onDestroy();
    }

}
