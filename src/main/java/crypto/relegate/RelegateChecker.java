/*
 * Combines the registered RelegateCheck instances into one answer through a shared singleton:
 * relegation holds if no list is set or if any check asks for it.
 */
package crypto.relegate;

import android.util.Log;

import devicedata.DeviceInfo;

import java.util.ArrayList;

public final class RelegateChecker {
    public static final RelegateChecker instance = new RelegateChecker();

    public ArrayList<RelegateCheck> checkers;

    public final boolean isRelegated() {
        // With no list set, relegation is assumed, while an empty list yields false.
        if (checkers == null) {
            return true;
        }
        for (RelegateCheck check : checkers) {
            // The first check that fires ends the loop, so later checks are not asked; both
            // outcomes are logged only when DeviceInfo.appId has the fixed prefix.
            if (check.shouldRelegate()) {
                String logMessage = "Relegate : true, " + check.toString();
                if (DeviceInfo.appId != null && DeviceInfo.appId.startsWith("com.netease.epaysdk")) {
                    Log.i("crypto-proxy-Relegate", logMessage);
                }
                return true;
            }
        }
        if (DeviceInfo.appId != null && DeviceInfo.appId.startsWith("com.netease.epaysdk")) {
            Log.i("crypto-proxy-Relegate", "Relegate : false");
        }
        return false;
    }
}
