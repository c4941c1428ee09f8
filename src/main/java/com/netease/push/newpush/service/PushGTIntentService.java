/*
 * Receives Getui SDK callbacks in an intent service and routes them to PushManager2 under channel
 * CHANNEL_GT. A client id is handed on as the registration id. A transmitted payload goes on as a
 * received message flagged true, a notification arrival goes on flagged false, and a notification
 * click goes to the click handler. Online state, command results and the service pid are only
 * logged. Every override is final, so a subclass cannot change this routing.
 */
package com.netease.push.newpush.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.netease.epay.sdk.base.datacoll.TrackLogger;

import app.push.PushManager2;

public class PushGTIntentService extends GTIntentService {

    /**
     * activity启动cid后，会返回cid
     *
     * @param context  上下文
     * @param clientId 唯一标识
     */
    @Override
    public final void onReceiveClientId(Context context, String clientId) {
        String tag = "com.netease.push.newpush.service.PushGTIntentService";
        TrackLogger.logInfo(tag, "onReceivePushId -> GTPushId = " + clientId);
        PushManager2.getInstance().handleRegistrationId("CHANNEL_GT", clientId);

    }

    /**
     * 收到透传消息
     *
     * @param context
     * @param gtTransmitMessage
     */
    @Override
    public final void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String tag = "com.netease.push.newpush.service.PushGTIntentService";
        // The log line records an empty msg; the payload itself is never written to the log.
        TrackLogger.logInfo(tag, "onReceivePushMsg -> " + "msg = " + "");
        byte[] payload = gtTransmitMessage.getPayload();
        // A null payload is dropped. Otherwise the bytes are decoded with the platform default
        // charset and forwarded, with true marking the message as pass-through.
        if (payload != null) {
            String data = new String(payload);
            PushManager2.getInstance().handleReceivedMessage("CHANNEL_GT", data, true);
        }
    }

    /**
     * 通知消息到达
     *
     * @param context       上下文
     * @param notificationMessage 消息体内容
     */
    @Override
    public final void onNotificationMessageArrived(Context context, GTNotificationMessage notificationMessage) {
        String tag = "com.netease.push.newpush.service.PushGTIntentService";
        TrackLogger.logInfo(tag, "onNotificationMessageArrived -> " + (notificationMessage == null ? "null" : notificationMessage.getContent()));
        // The log above already handles null by printing the word null, so this check guards only
        // the forward.
        if (notificationMessage != null) {
            PushManager2.getInstance().handleReceivedMessage("CHANNEL_GT", notificationMessage.getContent(), false);
        }
    }

    /**
     * 通知消息点击法
     *
     * @param context          上下文
     * @param notificationMessage 消息内容
     */
    @Override
    public final void onNotificationMessageClicked(Context context, GTNotificationMessage notificationMessage) {
        String tag = "com.netease.push.newpush.service.PushGTIntentService";
        TrackLogger.logInfo(tag, "onNotificationMessageClicked -> "
                + (notificationMessage == null ? "null" : notificationMessage.getContent()));
        // A null click message is logged but not forwarded.
        if (notificationMessage != null) {
            String body = notificationMessage.getContent();
            PushManager2.getInstance().handleNotificationClick("CHANNEL_GT", body);
        }
    }

    @Override
    public final void onReceiveOnlineState(Context context, boolean b) {
        String tag = "com.netease.push.newpush.service.PushGTIntentService";
        // The boolean is turned into online or offline text only for the log; no state is kept.
        TrackLogger.logInfo(tag, "onReceiveOnlineState -> " + (b ? "online" : "offline"));
    }

    @Override
    public final void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        String tag = "com.netease.push.newpush.service.PushGTIntentService";
        TrackLogger.logInfo(tag, "onReceiveCommandResult -> " + gtCmdMessage);
    }

    @Override
    public final void onReceiveServicePid(Context context, int pid) {
        String tag = "com.netease.push.newpush.service.PushGTIntentService";
        TrackLogger.logInfo(tag, "onReceiveServicePid -> " + pid);
    }

}
