package app.card;

import com.netease.epay.sdk.base.risk_info.RiskInfo;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.ui.AddCardActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.JsonSource;

public final class RiskInfoProvider implements JsonSource {
    public final AddCardActivity activity;

    public RiskInfoProvider(AddCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the card request body with device risk info under riskInfo, tagged DeviceExtraInfo.
     * Without risk info, or on a JSON error, the body comes back without it.
     */
    @Override
    public JSONObject getJson() {
        RiskInfo riskInfo = RiskInfo.createRiskInfo(activity);
        JSONObject jsonObject = AddOrVerifyCardController.getInstance().buildRequestJson(null);

        try {
            JSONObject riskInfoJson = riskInfo.toJson();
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
