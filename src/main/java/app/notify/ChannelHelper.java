/*
 * Registers the app's default notification channel with the system NotificationManager.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public final class ChannelHelper {
    public static boolean createDefaultChannel(ChannelHelper helper, Context context, String channelName) {
        if (context != null) {
            Object sdk = context.getSystemService("notification");
            NotificationManager mgr = ((NotificationManager)sdk);
            if (mgr != null) {
                // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT; NotificationChannel
                // needs API level 26 or higher.
                NotificationChannel channel = new NotificationChannel("Heytap PUSH", ((CharSequence)channelName), 3);
                mgr.createNotificationChannel(channel);
                return true;
            }
        }
        // Reached when there is no context or no notification manager.
        return false;
    }
}
