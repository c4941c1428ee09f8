/*
 * Abstract handle on a connection instance that exposes its context and options. getInstance looks
 * up the default instance in the holder's shared map while holding the holder's lock.
 */
package app.config3;

import android.content.Context;
import android.util.Log;

import registry.ConfigHolder;

public abstract class ConnectInstance {

    public ConnectInstance()
    {
    }

    public abstract Context getContext();

    public abstract ConnectOptions getOptions();

    public static ConnectInstance getInstance() {
        synchronized (ConfigHolder.LOCK) {
            ConnectInstance connectinstance = (ConnectInstance)ConfigHolder.INSTANCES.get("DEFAULT_INSTANCE");
            // Returns null after logging a warning when no default instance has been registered
            // yet.
            if(connectinstance == null)
                Log.w("AGConnectInstance", "please call `initialize()` first");
            return connectinstance;
        }
    }
}
