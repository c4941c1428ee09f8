/*
 * Gives the SDK one shared holder whose context is read from pacman.Stomach.provider on each call.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;



/** The host application's context as the SDK last saw it. */
public final class SdkContext {
    private static final SdkContext instance = new SdkContext();

    public static SdkContext getInstance() {
        return instance;
    }

    public Context getContext() {
        // Returns null whenever the provider is not an AppContextHolder, so callers must check
        // before using it.
        return pacman.Stomach.provider instanceof app.report.AppContextHolder ? ((app.report.AppContextHolder) pacman.Stomach.provider).context : null;
    }
}
