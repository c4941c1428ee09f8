/*
 * Sets a fixed notification channel id on a builder, to be called before the notification is
 * built.
 */
package push;

import android.app.Notification;

public final class PushChannelHelper {
    //区分渠道 区分推送消息
    public static void applyChannelId(Notification.Builder builder) {
        builder.setChannelId("HwPushChannelID");
    }
}
