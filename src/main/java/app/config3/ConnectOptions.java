/*
 * Read-only view of app settings: app id, config strings by key, context and level.
 */
package app.config3;

import android.content.Context;

public interface ConnectOptions {

    String getAppId();

    String getConfigString(String s);

    Context getContext();

    Level getLevel();
}
