/*
 * Stand-in for the Tencent Cloud (WeBank) face SDK (com.tencent.cloud.huiyansdkface, vendor SDK, not served): only the
 * members the payment SDK calls. The vendor's licence check stays in force and can't be made here: initSdk checks the
 * InputData it is given (face id, order, app id, nonce, user and sign all set) and fails with the SDK's parameter
 * error, else refuses the licence (keyLicence, whatever it is) with the SDK's licence error 11001. So no login ever
 * succeeds, and startWbFaceVerifySdk finishes with that same licence error.
 */
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public final class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public static final class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public void initSdk(Context context, Bundle data, final WbCloudFaceVerifyLoginListener listener) {
        final InputData in = data == null ? null : (InputData) data.getSerializable("inputData");
        final boolean complete = in != null && !TextUtils.isEmpty(in.faceId) && !TextUtils.isEmpty(in.agreementNo)
                && !TextUtils.isEmpty(in.openApiAppId) && !TextUtils.isEmpty(in.openApiNonce)
                && !TextUtils.isEmpty(in.openApiUserId) && !TextUtils.isEmpty(in.openApiSign);
        main.post(() -> listener.onLoginFailed(complete ? licenceRefused()
                : new WbFaceError("WBFaceErrorDomainParams", "传入参数有误", "inputData incomplete")));
    }

    public void startWbFaceVerifySdk(Context context, final WbCloudFaceVerifyResultListener listener) {
        main.post(() -> listener.onFinish(new WbFaceVerifyResult(false, null, licenceRefused())));
    }

    private static WbFaceError licenceRefused() {
        return new WbFaceError("11001", "传入的keyLicence不可用", "licence not accepted");
    }
}
