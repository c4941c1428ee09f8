// Stand-in for the push SDK's Xiaomi channel (pushchannel.XiaomiPushChannel); the Xiaomi push SDK is not served,
// so starting it does nothing and no registration id is ever delivered.
package pushchannel;

import android.content.Context;

public class XiaomiPushChannel extends PushChannel {
    public XiaomiPushChannel(Context context) {
        super(context);
    }

    @Override
    public void startPush() {
    }
}
