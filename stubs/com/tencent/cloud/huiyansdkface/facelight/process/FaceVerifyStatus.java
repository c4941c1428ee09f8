/* Stand-in for the Tencent Cloud (WeBank) face SDK's FaceVerifyStatus (vendor SDK, not served): only the members called. */
package com.tencent.cloud.huiyansdkface.facelight.process;

public final class FaceVerifyStatus {
    public enum Mode { REFLECTION, ACT, GRADE }
}
