/*
 * Immutable holder: bizId is set once in the constructor and only read afterwards.
 */
package com.netease.urs.android.sfl;

/** The one-click login's set-up: the carrier SDK's business id. */
public class OnePassSdkConfig {
    private final String bizId;

    public OnePassSdkConfig(String bizId) {
        this.bizId = bizId;
    }

    public String getBizId() {
        return bizId;
    }
}
