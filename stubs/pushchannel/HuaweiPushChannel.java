// Stand-in for the push SDK's Huawei channel (pushchannel.HuaweiPushChannel); the Huawei push SDK is not served,
// so starting it does nothing and no registration id is ever delivered.
package pushchannel;

import android.content.Context;

public class HuaweiPushChannel extends PushChannel {
    public HuaweiPushChannel(Context context) {
        super(context);
    }

    @Override
    public void startPush() {
    }
}
