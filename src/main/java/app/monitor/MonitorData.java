/*
 * Holds one monitoring record with a fixed outcome, gate names and timestamp, plus settable error
 * details and a signature, and flattens the signable fields into a key-sorted map.
 */
package app.monitor;

import java.util.TreeMap;

import org.json.JSONObject;

public final class MonitorData {
    public final boolean bizSuccess;
    public final String payGate;
    public final String subGate;
    public final String bizDateTime;
    public String bizErrorLevel;
    public String errorCode;
    public String errorMsg;
    public String bizSign;
    public final JSONObject extraParams;

    public MonitorData(boolean bizSuccess, String payGate, String subGate, String bizDateTime) {
        this.payGate = payGate;
        this.subGate = subGate;
        this.bizDateTime = bizDateTime;
        this.bizSuccess = bizSuccess;
        // Extra request parameters are built once here and later merged into the upload body
        // beside the signed fields.
        extraParams = new app.config.RequestParamsBuilder().build(null);
    }


    public TreeMap toMap() {
        // String-ordered keys keep serialization order stable; bizSign and extraParams are left
        // out, and unset error fields go in as null values.
        TreeMap map = new TreeMap(new StringKeyComparator());
        map.put("bizDateTime", bizDateTime);
        map.put("bizErrorLevel", bizErrorLevel);
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);
        map.put("isBizSuccess", bizSuccess);
        map.put("isCommunicateException", false);
        map.put("isSystemException", false);
        map.put("monitorBizType", "face");
        map.put("payGate", payGate);
        map.put("subGate", subGate);
        map.put("encryptType", "RSA2");
        return map;
    }
}
