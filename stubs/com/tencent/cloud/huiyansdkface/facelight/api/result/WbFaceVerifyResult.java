/* Stand-in for the Tencent Cloud (WeBank) face SDK's WbFaceVerifyResult (vendor SDK, not served): only the members called. */
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public final class WbFaceVerifyResult {
    private final boolean success;
    private final String orderNo;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, String orderNo, WbFaceError error) {
        this.success = success;
        this.orderNo = orderNo;
        this.error = error;
    }

    public boolean isSuccess() { return success; }
    public String getOrderNo() { return orderNo; }
    public WbFaceError getError() { return error; }
}
