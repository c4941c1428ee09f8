/*
 * Result of a request: operationResp, detailMsg and quickPayId are bound to same-named JSON keys
 * through Gson annotations, alongside a code, url, typed data payload and the client and server
 * request ids.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public final class ResponseResult<T> {
    @SerializedName("operationResp")
    public String operationResp;
    @SerializedName("detailMsg")
    public String detailMsg;

    @SerializedName("quickPayId")
    public String quickPayId;

    public String code;

    public String url;

    public T data;

    /** The request ids of the call that got this result (set by HttpClient). */
    public String clientRequestId;
    public String serverRequestId;


    public ResponseResult(String operationResp, String detailMsg) {
        this.operationResp = operationResp;
        this.detailMsg = detailMsg;
    }

    public ResponseResult() {

    }

    @Override
    public String toString() {
        // Null fields print as "null", so a default-constructed result shows "null&null".
        return "" + operationResp + '&' + detailMsg;
    }
}
