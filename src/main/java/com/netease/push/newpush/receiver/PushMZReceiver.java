/*
 * Connects the push SDK's MzPushMessageReceiver callbacks to PushManager2. Notifications that
 * arrive are forwarded as CHANNEL_MZ messages, and a successful registration's push id is
 * forwarded as the CHANNEL_MZ registration id. onUpdateNotificationBuilder sets the status bar
 * icon from the MEIZU_APP_ICON integer in the app's meta-data, using the Context held by
 * PushManager2; if that context is null, no icon is set. The other callbacks are empty and ignore
 * their events.
 */
package com.netease.push.newpush.receiver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import app.push.PushManager2;

import com.netease.epay.sdk.base.datacoll.TrackLogger;

/**
 * 魅族Receiver
 *
 */
public class PushMZReceiver extends MzPushMessageReceiver {

    public static final String TAG = PushMZReceiver.class.getSimpleName();

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        // The super call runs first so the SDK's own handling is kept; a null message is then
        // ignored.
        super.onNotificationArrived(context, message);
        if (null != message) {
            TrackLogger.logInfo(TAG, "onNotificationArrived,data  -> " + message.getSelfDefineContentString());
            // Logs the self-defined content string but hands getContent to PushManager2.
            PushManager2.getInstance().handleReceivedMessage("CHANNEL_MZ", message.getContent(), false);
        }
    }

    // 从应用 meta-data 的 MEIZU_APP_ICON 读取状态栏小图标
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        super.onUpdateNotificationBuilder(pushNotificationBuilder);
        try {
            // Stays empty unless the meta-data read succeeds, so a null context or a missing
            // package makes parseInt below throw NumberFormatException, which the outer catch
            // handles, and no icon is set.
            String pkName = "";
            Context context = PushManager2.getInstance().context;
            if (context != null) {
                try {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    // Bundle.getInt returns 0 for a missing key, so an absent MEIZU_APP_ICON gives
                    // 0; a null metaData bundle throws NullPointerException, which is caught
                    // below.
                    pkName = String.valueOf(appInfo.metaData.getInt("MEIZU_APP_ICON"));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // The int goes through a string and back, so the value is unchanged; for example, 42
            // becomes "42" and then 42.
            int flymeNotificationId = Integer.parseInt(pkName);
            pushNotificationBuilder.setStatusBarIcon(flymeNotificationId);
        } catch (Throwable e) {
            TrackLogger.logInfo(TAG, "通知栏小图标资源解析错误或设置错误");
            e.printStackTrace();
        }
    }

    /**
     * Empty; the push id is taken from onRegisterStatus instead.
     */
    @Override
    public void onRegister(Context context, String pushId) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }


    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // Only a non-null status with a non-empty push id reaches PushManager2; other statuses are
        // dropped without a log.
        if (registerStatus != null && !TextUtils.isEmpty(registerStatus.getPushId())) {
            String pushId = registerStatus.getPushId();
            TrackLogger.logInfo(TAG, "onReceivePushId -> MZPushId = " + pushId);
            PushManager2.getInstance().handleRegistrationId("CHANNEL_MZ", pushId);
        }
    }
}
