/*
 * Builds the reply sent back to the web page after a bridge call. An integer error number is
 * mapped to a code and message pair, which can be extended with native detail text. The pair is
 * stored with the handler name, a source context and optional JSON data.
 */
package hybrid.bridge;

import com.netease.epay.sdk.base.model.CustomerDataBus;

import devicedata.DeviceInfo;

import org.json.JSONObject;

public final class HybridResponse {
    /**
     * Both factories leave source and data null and differ only in whether detail text is passed.
     */
    public static HybridResponse forCode(int errorCode, String handlerName) {
        return new HybridResponse(errorCode, null, handlerName, null, null);
    }

    public static HybridResponse forMessage(int errorCode, String nativeErrorMsg, String handlerName) {
        return new HybridResponse(errorCode, nativeErrorMsg, handlerName, null, null);
    }

    /**
     * Every other constructor chains here, and errorMessage is only assigned here, so it is null
     * on every instance.
     */
    public HybridResponse() {
        CustomerDataBus customerData = DeviceInfo.customerData;
        this.errorMessage = null;
    }

    public HybridResponse(int error, String nativeErrorMsg, String handlerName, String context, JSONObject data) {
        this();
        String code;
        String msg;
        // Numbers 0 through 8 each map to a fixed code and message; any other number leaves both
        // null.
        switch (error) {
            case 0:
                code = "0000";
                msg = "";
                break;
            case 1:
                code = "";
                msg = "";
                break;
            case 2:
                code = "";
                msg = "";
                break;
            case 3:
                code = "";
                msg = "";
                break;
            case 4:
                code = "";
                msg = "";
                break;
            case 5:
                code = "";
                msg = "";
                break;
            case 6:
                code = "";
                msg = "";
                break;
            case 7:
                code = "";
                msg = "";
                break;
            case 8:
                code = "";
                msg = "";
                break;
            default:
                code = null;
                msg = null;
        }
        // Only non-null detail text is appended, so a null one keeps the mapped message as it is.
        if (nativeErrorMsg != null) {
            msg = msg + "" + nativeErrorMsg;
        }
        this.handler = handlerName;
        this.source = context;
        this.code = code;
        this.message = msg;
        this.data = data;
    }

    public String handler;
    public String source;
    public String code;
    public String message;
    public final String errorMessage;
    public JSONObject data;
}
