/*
 * Keeps an EpayPolicy result adapter as a PayListener and offers a static setter that stores a
 * host-given image cache path in SdkConfig.customUrl.
 */
package com.netease.epay.sdk.core;

import androidx.annotation.Keep;

import app.pay.action.PayListener;

import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.nepaggregate.sdk.epay.EpayPolicy;

public class EpayHelper {

    public final PayListener policy;

    public EpayHelper(EpayPolicy.ResultAdapter policy) {
        this.policy = policy;
    }

    @Keep
    public static void initImageCachePath(String path) {
        SdkConfig.customUrl = path;
    }
}
