// Stand-in for the push SDK's Getui channel (pushchannel.PushChannelGroupA); the Getui SDK is not
// served, so neither the guard config nor the start does anything and no client id is delivered.
package pushchannel;

import android.content.Context;

public class PushChannelGroupA extends PushChannel {
    public PushChannelGroupA(Context context) {
        super(context);
    }

    /** Getui's guard (keep-alive) configuration; nothing to configure without the SDK. */
    public void setGuardcfg() {
    }

    @Override
    public void startPush() {
    }
}
