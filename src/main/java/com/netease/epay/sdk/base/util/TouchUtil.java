/*
 * Gathers device signals. recordTouchPosition appends the label and screen position of each
 * touch-down on a labelled view to the shared DeviceInfo.antiSpamArray. getBatteryLevel reports
 * the battery charge as a two-decimal fraction.
 */
package com.netease.epay.sdk.base.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.netease.epay.sdk.base.ui.SdkActivity;

import devicedata.DeviceConstants;
import devicedata.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TouchUtil {

    /**
     * 记录触摸位置和label
     */
    public static void recordTouchPosition(View view, MotionEvent event) {
        Object obj = view.getTag(DeviceConstants.labelTagId);
        // A missing, non-string or empty label means the touch is ignored, as is every action
        // other than ACTION_DOWN.
        String label = (obj instanceof String) ? (String) obj : null;
        if (event.getAction() == MotionEvent.ACTION_DOWN && !TextUtils.isEmpty(label)) {
            JSONObject gt = new JSONObject();
            try {
                gt.put("l", label);
                // Raw coordinates are screen-relative rather than view-relative and are truncated
                // to whole pixels.
                gt.put("x", (int) event.getRawX());
                gt.put("y", (int) event.getRawY());
                // The array is created on first use and grows by one entry per recorded touch;
                // nothing here clears it.
                if (DeviceInfo.antiSpamArray == null) {
                    DeviceInfo.antiSpamArray = new JSONArray();
                }
                DeviceInfo.antiSpamArray.put(gt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getBatteryLevel(SdkActivity activity) {
        if (activity == null) {
            return "0.00";
        }

        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver only returns the last sticky battery broadcast, so no
            // receiver needs unregistering. A null result throws below and ends in "0.00".
            Intent batteryStatus = activity.registerReceiver(null, ifilter);
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

            if (scale != 0) {
                // The level is divided by the scale, e.g. 45 over 100 gives "0.45"; a zero scale
                // skips the division and falls through to "0.00".
                return String.format("%.2f", (double) level / scale);
            }
        } catch (Exception e) {
            EpayLog.reportError("EP01C9", e);
        }
        return "0.00";
    }

}
