/*
 * Stateless helpers that escape non-printable characters, build the app's user-agent string, read
 * the system status bar height, and assemble a trace id from thread time, device id and a start
 * time.
 */
package com.netease.core.util

import android.content.Context
import android.os.Build
import android.os.SystemClock
import analytics.events.DeviceIdentity
import config.AppHolder

object CommonUtils {
    @JvmStatic
    fun escapeUnicode(str: String): String {
        val sb = StringBuffer()
        var i = 0
        val len = str.length
        while (i < len) {
            val c = str[i]
            if (c.code > 31 && c.code < 127) {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.code))
            }
            ++i
        }
        return sb.toString()
    }

    @JvmStatic
    fun getUserAgent(): String {
        val ua = "DaXueApp/" + AppHolder.versionName + " Android/" + Build.VERSION.SDK_INT +
            " (" + Build.BRAND + "/" + Build.MODEL + ")"
        // The first pass only emits printable ASCII, so the second pass returns its input
        // unchanged.
        return escapeUnicode(escapeUnicode(ua))
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // getIdentifier returns 0 when the platform dimen is not found, and then the method
        // returns 0 instead of throwing.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    @JvmStatic
    fun createTraceId(startTime: Long?): String {
        // The result has the form "<threadTimeMs>_<deviceId>_<startTime>", where the first part is
        // the thread's CPU time, not wall time. A missing device id leaves that field empty,
        // startTime 0 leaves the last field empty (e.g. "1234_abc_"), and a null startTime is
        // written as "null".
        val traceId = StringBuffer(SystemClock.currentThreadTimeMillis().toString() + "")
        if (!DeviceIdentity.getDeviceId(AppHolder.application).isNullOrEmpty()) {
            traceId.append("_")
            traceId.append(DeviceIdentity.getDeviceId(AppHolder.application))
        } else {
            traceId.append("_")
        }
        if (null == startTime || 0L != startTime) {
            traceId.append("_")
            traceId.append(startTime)
        } else {
            traceId.append("_")
        }
        return traceId.toString()
    }
}
