// Stand-in for the push SDK's Vivo channel (pushchannel.VivoPushChannel); the Vivo push SDK is not served,
// so starting it does nothing and no registration id is ever delivered.
package pushchannel;

import android.content.Context;

public class VivoPushChannel extends PushChannel {
    public VivoPushChannel(Context context) {
        super(context);
    }

    @Override
    public void startPush() {
    }
}
