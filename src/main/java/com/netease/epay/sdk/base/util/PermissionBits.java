/*
 * A static map from permission name to flag bit, filled once when the class loads. The bits are
 * distinct powers of two, so several can be OR-ed into one int. For example, both permissions
 * together give 3.
 */
package com.netease.epay.sdk.base.util;

import android.Manifest;

import androidx.collection.SimpleArrayMap;

/**
 * The permission bits the SDK stores under "epaysdk_request_permissions" (see
 * SdkActivity.requestSDKPermission): camera 1, storage 2.
 */
public final class PermissionBits {
    public static final SimpleArrayMap<String, Integer> BITS = new SimpleArrayMap<>();

    static {
        BITS.put(Manifest.permission.CAMERA, 1);
        BITS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1 << 1);
    }
}
