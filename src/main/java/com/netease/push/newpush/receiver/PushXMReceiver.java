/*
 * Bridges Xiaomi MiPush broadcasts into PushManager2 under channel CHANNEL_XM. When a notification
 * arrives or is tapped, its content is passed on, and arrivals carry false for the last flag.
 * Pass-through messages and command results are received but do nothing. A registration id is
 * passed on only from a successful register result.
 */
package com.netease.push.newpush.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.push.PushManager2;

import java.util.List;

public class PushXMReceiver extends PushMessageReceiver {

    public static final String TAG = PushXMReceiver.class.getSimpleName();

    public PushXMReceiver() {
    }

    /**
     * 透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /**
     * 接收到一条推送消息（通知栏）
     *
     * @param context 上下文
     * @param message 推送消息的内容
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        TrackLogger.logInfo(TAG, "onNotificationMessageArrived");
        // A null message is dropped here: its content is not logged and PushManager2 is not
        // called.
        if (message != null) {
            String json = message.getContent();
            TrackLogger.logInfo(TAG, "onNotificationMessageArrived msg=" + json);
            PushManager2.getInstance().handleReceivedMessage("CHANNEL_XM", json, false);
        }
    }

    /**
     * 点击推送消息（通知栏）
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (message != null) {
            String json = message.getContent();
            PushManager2.getInstance().handleNotificationClick("CHANNEL_XM", json);
        }
    }

    /**
     * 注册推送服务及注销推送服
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        TrackLogger.logInfo(TAG, "onReceiveRegisterResult");

        // The reason text is logged only when it is non-empty.
        if (!TextUtils.isEmpty(message.getReason())) {
            TrackLogger.logInfo(TAG, message.getReason());
        }
        String command = message.getCommand();    // 获取返回结果的命令
        List<String> arguments = message.getCommandArguments();    // 获取返回的参数

        String cmdArg = null;    //获取命令参数
        // Only the first command argument is used; if the list is null or empty, cmdArg stays
        // null.
        if (arguments != null && arguments.size() > 0) {
            cmdArg = arguments.get(0);
        }
        //小米推送号成功返回的命令类别register, 申请推送id的操作成功
        if ("register".equals(command) && message.getResultCode() == 0L) {
            // Reached only when the command is register and the result code is 0. Any other
            // command or a non-zero code ends the method without notifying PushManager2, and
            // cmdArg may still be null here.
            TrackLogger.logInfo(TAG, "onReceivePushId -> XMPushId = " + cmdArg);
            PushManager2.getInstance().handleRegistrationId("CHANNEL_XM", cmdArg);
        }
    }
}
