// Stand-in for the push SDK's vendor channel base (pushchannel.PushChannel). The channel classes wrap
// vendor push SDKs (Getui, Xiaomi, Huawei, OPPO, vivo) that are not served, so no channel can start here.
package pushchannel;

import android.content.Context;

public abstract class PushChannel {
    protected final Context context;

    protected PushChannel(Context context) {
        this.context = context;
    }

    /** Starts the vendor push service; the stand-ins have no vendor service to start. */
    public abstract void startPush();
}
