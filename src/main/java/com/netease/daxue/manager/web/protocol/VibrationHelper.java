/*
 * Builds a one-shot vibration of the given length; VibrationEffect requires API 26 or higher.
 */
package com.netease.daxue.manager.web.protocol;

import android.os.VibrationEffect;

public final class VibrationHelper {
    // -1 selects the device's default amplitude
    public static VibrationEffect createOneShot(long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, -1);
    }
}
