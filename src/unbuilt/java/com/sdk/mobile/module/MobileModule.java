/*
 * A generic module that hands its context and result callback, together with a new MobileConfig,
 * to BaseModule's constructor.
 */
package com.sdk.mobile.module;

import android.content.Context;

import com.sdk.base.framework.callback.ResultCallback;
import com.sdk.base.framework.facecheck.FrameworkConstants;
import com.sdk.base.module.core.BaseModule;
import com.sdk.mobile.config.MobileConfig;

public class MobileModule<T> extends BaseModule<T> {
    static {
        // Reads the constant so that FrameworkConstants is loaded before this module.
        String value = FrameworkConstants.VALUE;
    }
    public MobileModule(Context context, ResultCallback<T> resultCallback) {
        // Each instance builds its own MobileConfig, so no config object is shared between
        // modules.
        super(context, resultCallback, new MobileConfig());
    }
}
