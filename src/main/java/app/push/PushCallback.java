/*
 * A receiver interface for push events: clicked notifications, newly received registration ids and
 * pass-through messages, each tagged with its channel.
 */
package app.push;

import android.content.Context;

public interface PushCallback {
  void onNotificationClicked(Context context, String channel, String message);
  void onRegistrationIdReceived(Context context, String channel, String registrationId);
  void onPassThroughMessageReceived(Context context, String channel, String message);
}
