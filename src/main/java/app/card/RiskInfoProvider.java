/*
 * Builds request JSON from the common parameters that RequestParamsBuilder produces with no body,
 * adding the device risk info collected from the held activity under "riskInfo".
 */
package app.card;

import android.app.Activity;

import com.netease.epay.sdk.base.risk_info.RiskInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.RequestParamsBuilder;
import app.request.JsonSource;

public final class RiskInfoProvider implements JsonSource {
    public final Activity activity;

    public RiskInfoProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public JSONObject getJson() {
        RiskInfo riskInfo = RiskInfo.createRiskInfo(activity);
        JSONObject jsonObject = new RequestParamsBuilder().build(null);

        try {
            JSONObject riskInfoJson = riskInfo.toJson();
            // When toJson returns null, the common parameters are returned without a riskInfo
            // entry; a JSONException is only printed and the partly filled object is still
            // returned.
            if (riskInfoJson != null) {
                riskInfoJson.put("type", "DeviceExtraInfo");
                jsonObject.put("riskInfo", riskInfoJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
