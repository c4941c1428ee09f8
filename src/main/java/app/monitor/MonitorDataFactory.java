/*
 * Builds MonitorData stamped with the current local time and a subGate made of the app id and
 * device model joined by $, so abc and M1 give abc$M1.
 */
package app.monitor;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

import devicedata.DeviceInfo;

public final class MonitorDataFactory {
    public static MonitorData create(String payGate) {
        String subGate = DeviceInfo.appId + "$" + Build.MODEL;
        String bizDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return new MonitorData(true, payGate, subGate, bizDateTime);
    }

    /**
     * Failure variant, where bizSuccess is false and the three error fields are filled in after
     * construction.
     */
    public static MonitorData createWithDetails(String payGate, String bizErrorLevel, String errorCode, String errorMsg) {
        String subGate = DeviceInfo.appId + "$" + Build.MODEL;
        String bizDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        MonitorData data = new MonitorData(false, payGate, subGate, bizDateTime);
        data.bizErrorLevel = bizErrorLevel;
        data.errorCode = errorCode;
        data.errorMsg = errorMsg;
        return data;
    }
}
