/*
 * Reports the device model from Build.MODEL.
 */
package com.netease.loginapi.util;

import android.os.Build;

/** The device's facts the SDK reports. */
public final class Devices {
    private Devices() {
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
