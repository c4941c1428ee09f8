// Stand-in for the push SDK's Oppo channel (pushchannel.OppoPushChannel); the Oppo push SDK is not served,
// so starting it does nothing and no registration id is ever delivered.
package pushchannel;

import android.content.Context;

public class OppoPushChannel extends PushChannel {
    public OppoPushChannel(Context context) {
        super(context);
    }

    @Override
    public void startPush() {
    }
}
