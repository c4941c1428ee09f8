/* Stand-in for the Tencent Cloud (WeBank) face SDK's WbFaceError (vendor SDK, not served): only the members called. */
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public final class WbFaceError {
    private final String code;
    private final String desc;
    private final String reason;

    public WbFaceError(String code, String desc, String reason) {
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getCode() { return code; }
    public String getDesc() { return desc; }
    public String getReason() { return reason; }
}
