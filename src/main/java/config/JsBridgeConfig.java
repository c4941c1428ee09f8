/*
 * Reads web-bridge settings from a JSON object: a monitor switch with a max count and blocked API
 * names, and two bridge scripts stored in Base64. parse handles the "NEJRMonitor" and
 * "NEJRBridge_js" objects independently and returns the same instance.
 */
package config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import com.netease.epay.sdk.base.util.EpayLog;

import com.netease.epay.brick.shareid.crypto.Base64Codec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsBridgeConfig implements ConfigParser {
    public String bridgeReadyScript;
    public String bridgeScript;

    public boolean monitorEnabled;
    public ArrayList blockedApis;
    /**
     * optInt gives 0 when "max_count" is missing.
     */
    public int maxCount;

    public JsBridgeConfig() {
    }

    @Override
    public final ConfigParser parse(JSONObject json) {
        try {
            JSONObject nerjMonitor = json.optJSONObject("NEJRMonitor");
            if (nerjMonitor != null) {
                monitorEnabled = nerjMonitor.optBoolean("isEnable");
                maxCount = nerjMonitor.optInt("max_count");
                JSONArray blockArr = nerjMonitor.optJSONArray("blockedApi");
                // Blocked APIs are only collected when monitoring is enabled; otherwise
                // blockedApis keeps its previous value.
                if (monitorEnabled && blockArr != null) {
                    blockedApis = new ArrayList();
                    for (int i = 0; i < blockArr.length(); i++) {
                        String block = blockArr.optString(i);
                        blockedApis.add(block);
                    }
                }
            }
            JSONObject nerjBridge = json.optJSONObject("NEJRBridge_js");
            // The scripts are decoded only when the bridge object has "isEnable" set to true.
            if (nerjBridge != null && nerjBridge.optBoolean("isEnable")) {
                String __bridge__ready__ = nerjBridge.optString("__bridge__ready__");
                byte[] readyBytes = Base64Codec.decode(__bridge__ready__);
                bridgeReadyScript = new String(readyBytes, StandardCharsets.UTF_8);

                String __bridge__ = nerjBridge.optString("__bridge__");
                byte[] bridgeBytes = Base64Codec.decode(__bridge__);
                // If decoding the second script throws, bridgeReadyScript is already set while
                // bridgeScript keeps its old value; the error is logged below.
                bridgeScript = new String(bridgeBytes, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            EpayLog.logException("EP01F3", e);
        }
        return this;
    }

}
