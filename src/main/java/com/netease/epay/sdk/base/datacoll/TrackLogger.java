/*
 * Writes log lines under a fixed tag, gated by PushManager2's lastState. It also records platform
 * tracking events, which are logged and queued for batched upload.
 */
package com.netease.epay.sdk.base.datacoll;

import android.util.Log;

import com.netease.epay.sdk.base.util.DebugLog;

import app.push.PushManager2;

import java.util.Map;

public final class TrackLogger {

    /**
     * Each method prints only while lastState is below its own threshold: 4 for info, 3 for debug
     * and 6 for error. For example, lastState 4 silences info and debug but keeps errors.
     */
    public static void logInfo(String tag, String message) {
        if (PushManager2.getInstance().lastState < 4) {
            Log.i("NTESPushSDK", "[" + tag + "] " + message);
        }
    }

    public static void logDebug(String message) {
        if (PushManager2.getInstance().lastState < 3) {
            Log.d("NTESPushSDK", "[com.netease.push.newpush.service.PushNewGTCoreService] ".concat(message));
        }
    }

    public static void logError(String tag, String message) {
        if (PushManager2.getInstance().lastState < 6) {
            Log.e("NTESPushSDK", "[" + tag + "] " + message);
        }
    }

    public static void trackEvent(String category, String page, String module, String position, String eventId, Map attributes) {
        DataPointV1 point = new PlatformDataPointBuilder().platformPoint;
        point.category = category;
        point.page = page;
        point.module = module;
        point.position = position;
        point.eventId = eventId;
        point.attributes.putAll(attributes);
        DebugLog.print(Log.DEBUG, "DaTrackV1", point.toJson().toString());
        // The point is sent once the batcher's buffer reaches batchSize.
        DataPointBatcher.enqueue(point);
    }
}
