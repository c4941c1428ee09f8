/*
 * Receives vivo push callbacks and hands them to the PushManager2 singleton under channel
 * CHANNEL_VIVO. A tapped notification passes on its message content, and a new registration id is
 * passed on as this channel's push id.
 */
package com.netease.push.newpush.receiver;

import android.content.Context;

import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.PushManager2;

public class PushVivoReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = PushVivoReceiver.class.getSimpleName();

    public PushVivoReceiver() {
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // A null message becomes an empty string, so the log and the click handler still run
        // instead of being skipped.
        String content = msg == null ? "" : msg.getContent();
        TrackLogger.logInfo(TAG, "onNotificationClicked, message=" + content);
        PushManager2.getInstance().handleNotificationClick("CHANNEL_VIVO", content);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        TrackLogger.logInfo(TAG, "onReceiveRegId: VivoPushId=" + regId);
        PushManager2.getInstance().handleRegistrationId("CHANNEL_VIVO", regId);
    }
}
