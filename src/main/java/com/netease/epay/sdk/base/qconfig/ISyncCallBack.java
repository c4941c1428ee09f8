/*
 * Callback handed the resulting config object once a sync succeeds.
 */
package com.netease.epay.sdk.base.qconfig;

import androidx.annotation.Keep;

import config.KaolaConfig;

@Keep
public interface ISyncCallBack {
    void success(KaolaConfig config);
}
