/*
 * Wraps the single Context a capability receives at setup and adds nothing to it.
 */
package com.netease.loginapi;

import android.content.Context;

/** What a capability gets when it is set up: the SDK's application context. */
public class URSdkEnv {
    private final Context context;

    public URSdkEnv(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
