/*
 * Receives device-info strings through InfoCallback and hands each one, unchanged, to
 * PrivacyStrategyManager.INSTANCE.reportDeviceInfo.
 */
package com.netease.daxue.manager.privacy;

import privacy.InfoCallback;

public final class PrivacyLogSink implements InfoCallback {
    @Override
    public final void onInfo(String deviceInfo) {
        PrivacyStrategyManager.INSTANCE.reportDeviceInfo(deviceInfo);
    }
}
