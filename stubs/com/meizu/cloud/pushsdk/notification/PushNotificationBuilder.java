// Stand-in for the Meizu push SDK's notification builder (com.meizu.cloud.pushsdk.notification.PushNotificationBuilder),
// which is not served: it only keeps the status-bar icon it is given.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int statusBarIcon;

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }

    public int getStatusBarIcon() {
        return statusBarIcon;
    }
}
