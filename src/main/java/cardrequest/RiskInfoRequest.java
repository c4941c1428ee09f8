package cardrequest;

import android.app.Activity;

import org.json.JSONObject;

import app.config.RequestParamsBuilder;
import app.request.JsonSource;
import com.netease.epay.sdk.base.util.JsonUtil;
import devicedata.DeviceInfo;

/** The body of upload_risk_info.htm: the session's params with the device's info as risk info. */
public final class RiskInfoRequest implements JsonSource {
    public final Activity activity;

    public RiskInfoRequest(Activity activity) {
        this.activity = activity;
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = new RequestParamsBuilder().build(null);
        JSONObject riskInfo = DeviceInfo.getDeviceInfo();
        JsonUtil.put("type", "DeviceExtraInfo", riskInfo);
        JsonUtil.put("riskInfo", riskInfo, json);
        return json;
    }
}
