/*
 * Receives Huawei HMS push callbacks and forwards them to PushManager2 under channel CHANNEL_HW. A
 * new token becomes the registration id, and a data message is passed on as a received message
 * flagged false.
 */
package com.netease.push.newpush.service;

import android.os.Bundle;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.netease.epay.sdk.base.datacoll.TrackLogger;

import app.push.PushManager2;

public class PushHWService extends HmsMessageService {

    @Override
    public final void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);

        TrackLogger.logInfo("PushHWService", "onReceivePushId -> HWPushId = " + token);
        PushManager2.getInstance().handleRegistrationId("CHANNEL_HW", token);
    }


    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // A null message is logged and dropped before any of its fields are read.
        if (message == null) {
            TrackLogger.logInfo("PushHWService", "Received message entity is null!");
            return;
        }
        // Log the fields of the received message
        TrackLogger.logInfo("PushHWService", "[getData: " + message.getData() +
                ", getFrom: " + message.getFrom() +
                ", getTo: " + message.getTo() + ", getMessageId: " + message.getMessageId() +
                ", getSendTime: " + message.getSentTime() + ", getDataMap: " + message.getDataOfMap() +
                ", getMessageType: " + message.getMessageType() + ", getTtl: " + message.getTtl() +
                ", getToken: " + message.getToken() + " ]");

        // Only the data string is forwarded. The other fields appear only in the log above.
        String data = message.getData();
        PushManager2.getInstance().handleReceivedMessage("CHANNEL_HW", data, false);
    }

}
