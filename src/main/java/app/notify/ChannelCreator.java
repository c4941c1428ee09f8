/*
 * Creates the default notification channel, recording success in the push_channel preferences so
 * runs after a success return early.
 */
package app.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pushsdk.R;

public final class ChannelCreator implements Runnable {
    public final ChannelHelper channelHelper;
    public final Context context;

    public ChannelCreator(ChannelHelper channelHelper, Context context) {
        this.channelHelper = channelHelper;
        this.context = context;
    }

    @Override
    public final void run() {
        SharedPreferences prefs = context.getSharedPreferences("push_channel", Context.MODE_PRIVATE);
        // A missing preferences object counts as not yet created.
        boolean hasCreated = prefs != null ? prefs.getBoolean("hasDefaultChannelCreated", false) : false;
        if (hasCreated) return;

        String defaultName = this.context.getString(R.string.system_default_channel);
        // A fixed English name is used when the string resource is empty.
        String channelName = TextUtils.isEmpty(defaultName) ? "System Default Channel" : defaultName;

        boolean created = ChannelHelper.createDefaultChannel(channelHelper, context, channelName);

        SharedPreferences pref = context.getSharedPreferences("push_channel", Context.MODE_PRIVATE);
        if (pref != null) {
            // Stores the actual result, so a failed attempt stays false and is retried next run;
            // commit writes synchronously.
            pref.edit().putBoolean("hasDefaultChannelCreated", created).commit();
        }
    }
}
