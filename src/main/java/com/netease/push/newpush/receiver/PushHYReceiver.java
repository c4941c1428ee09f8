/*
 * Takes a broadcast carrying topic and message string extras and passes the message to
 * PushManager2 on the CHANNEL_HY channel. Both extras must be non-empty, and the topic,
 * lowercased, must end with broadcast or attachment. All other broadcasts are dropped after the
 * entry log.
 */
package com.netease.push.newpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;

import app.push.PushManager2;

import com.netease.epay.sdk.base.datacoll.TrackLogger;

public class PushHYReceiver extends BroadcastReceiver {

    public static final String TAG = PushHYReceiver.class.getName();

    public void onReceive(Context context, Intent intent) {
        TrackLogger.logInfo(TAG, "onReceive");
        if (intent == null) {
            return;
        }
        String topic = intent.getStringExtra("topic");
        String message = intent.getStringExtra("message");
        if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(message)) {
            // Lowercasing makes the suffix test case-insensitive; a topic ending in Broadcast
            // still matches.
            String realTopic = topic.toLowerCase(Locale.getDefault());
            if (realTopic.endsWith("broadcast") || realTopic.endsWith("attachment")) {
                TrackLogger.logInfo(TAG, "message=" + message);
                // The third argument is true here, while PushMZReceiver passes false for its
                // notifications.
                PushManager2.getInstance().handleReceivedMessage("CHANNEL_HY", message, true);
            }
        }
    }
}
