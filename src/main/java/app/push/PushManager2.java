/*
 * A process-wide hub that logs push events from any channel and forwards them, with the stored
 * context, to the single registered PushCallback. Notification clicks that arrive before a
 * callback is set are queued as CallbackMessage objects, and setCallback replays from that queue.
 * Received messages and registration ids are only logged when no callback is set.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.netease.epay.sdk.base.datacoll.TrackLogger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import pushchannel.PushChannel;

public final class PushManager2 {

    /**
     * The field is volatile, so the double-checked locking in getInstance sees a fully built
     * instance without taking the lock on every call.
     */
    public static volatile PushManager2 instance;
    public Context context;
    public SharedPreferences prefs;
    public volatile PushCallback pushCallback;
    public int lastState = -1;
    /**
     * A thread-safe queue of clicks that arrived while pushCallback was null;
     * handleNotificationClick fills it and setCallback drains it.
     */
    public final ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();
    public ArrayList<PushChannel> pendingList;

    // 单例模式
    public static PushManager2 getInstance() {
        if (instance == null) {
            synchronized (PushManager2.class) {
                if (instance == null) {
                    instance = new PushManager2();
                }
            }
        }
        return instance;
    }

    public static final class CallbackMessage {
        public final String pushChannel;
        public final String pushMessage;

        public CallbackMessage(String pushChannel, String pushMessage) {
            this.pushChannel = pushChannel;
            this.pushMessage = pushMessage;
        }

        @Override
        public final String toString() {
            StringBuilder builder = (new StringBuilder("CallbackMessage{pushChannel='")).append(this.pushChannel).append('\'');
            builder.append(", pushMessage='").append(this.pushMessage).append('\'');
            return builder.append('}').toString();
        }
    }

    public final void setCallback(PushCallback callback) {
        // A null argument is ignored, and the previous callback stays in place.
        if (callback != null) {
            this.pushCallback = callback;
            // Each call replays at most one click: poll removes the oldest, and any later clicks
            // stay queued until the next setCallback. poll can still return null if another thread
            // empties the queue after the isEmpty check.
            if (!pendingQueue.isEmpty()) {
                CallbackMessage message = (CallbackMessage) pendingQueue.poll();
                if (message != null && pushCallback != null) {
                    TrackLogger.logInfo("b", "pending callback execute: " + message);
                    pushCallback.onNotificationClicked
                            (context, message.pushChannel, message.pushMessage);
                }
            }
        }
    }

    public static boolean hasMaskedFlag(int flags) {
        // Tests the flags against the mask 0xda. For example, flags 0x02 gives 0x02 & 0xda = 0x02,
        // so true, while 0x01 or 0x04 gives 0, so false.
        return (flags & 0xda) != 0;
    }

    public final void handleNotificationClick(String channel, String message) {
        CallbackMessage callbackMessage;
        TrackLogger.logInfo("b", "点击通知栏Push, channel=" + channel + ", message=" + message);

        Bundle bundle = new Bundle();
        bundle.putString("args_channel", channel);
        bundle.putString("args_message", message);
        // With a callback set, the click is delivered at once; otherwise it is wrapped and queued
        // so setCallback can replay it later.
        if (pushCallback != null) {
            pushCallback.onNotificationClicked(context, channel, message);
        } else {
            callbackMessage = new CallbackMessage(channel, message);
            TrackLogger.logInfo("b", "PushCallback is null, add to PendingQueue: " + callbackMessage);
            pendingQueue.offer(callbackMessage);
        }
    }

    public final void handleReceivedMessage(String channel, String message, boolean isPassThrough) {
        // Both pass-through and notification-bar messages go to onPassThroughMessageReceived;
        // isPassThrough only changes the log prefix.
        String prefix = isPassThrough ? "收到透传Push" : "收到通知栏Push";
        TrackLogger.logInfo("b", prefix + ", channel=" + channel + ", message=" + message);

        Bundle bundle = new Bundle();
        bundle.putString("args_channel", channel);
        bundle.putString("args_message", message);
        // Unlike clicks, a message received while no callback is set is not queued and only its
        // log line remains.
        if (pushCallback != null) {
            pushCallback.onPassThroughMessageReceived(context, channel, message);
        }
    }

    public final void handleRegistrationId(String channel, String id) {
        TrackLogger.logInfo("b", "收到PushId, channel=" + channel + ", id=" + id);
        Bundle bundle = new Bundle();
        bundle.putString("args_channel", channel);
        bundle.putString("args_registration_id", id);
        // Registration ids are not queued either; without a callback they are only logged.
        if (pushCallback != null) {
            pushCallback.onRegistrationIdReceived(context, channel, id);
        }
    }

}
