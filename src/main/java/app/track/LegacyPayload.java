/*
 * Serializes one report into the older format: the report's JSON, or a placeholder object when
 * there is no report, is placed in a one-element JSONArray and encoded with JsonArrayEncoder. Any
 * failure while encoding is printed and yields an empty string.
 */
package app.track;

import android.os.Build;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import encoder.JsonArrayEncoder;
import app.report.ReportPayload;

/**
 * Older payload format: a single report wrapped in an encoded JSON array.
 */
@Deprecated
public final class LegacyPayload {

    public final ReportPayload point;

    public LegacyPayload(ReportPayload point) {
        this.point = point;
    }

    public final String toJsonString() {
        JSONObject jsonObj = null;
        if (point != null) {
            jsonObj = point.toJson();
        } else {
            jsonObj = new JSONObject();
            try {
                // org.json's put with a null value removes the key, so the placeholder ends up
                // holding only sysVer and deviceModel.
                jsonObj.put("orderPID", null);
                jsonObj.put("hostAppId", null);
                jsonObj.put("action", null);
                jsonObj.put("actionUrl", null);
                jsonObj.put("errorCode", null);
                jsonObj.put("errorDes", null);
                jsonObj.put("sessionId", null);
                jsonObj.put("sdkVer", null);
                jsonObj.put("sysVer", String.valueOf(Build.VERSION.SDK_INT));
                jsonObj.put("deviceModel", Build.MODEL);
                jsonObj.put("extraInfo", null);
                if (!TextUtils.isEmpty(null)) {
                    jsonObj.put("hostAppVer", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stays empty if building or encoding the array throws.
        String jsonStr = "";

        try {
            JSONArray jarray = new JSONArray();
            jarray.put(jsonObj);
            jsonStr = JsonArrayEncoder.encode(jarray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

}
