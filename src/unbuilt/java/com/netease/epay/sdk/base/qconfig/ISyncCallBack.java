package com.netease.epay.sdk.base.qconfig;

import androidx.annotation.Keep;

import config.RemoteConfig;

@Keep
public interface ISyncCallBack {
    void success(RemoteConfig config);
}
