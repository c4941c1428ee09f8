/*
 * Stand-in for the Tencent Cloud (WeBank) face SDK (com.tencent.cloud.huiyansdkface, vendor SDK, not served): only the
 * members the payment SDK calls. initSdk checks the InputData it is given (face id, order, app id, nonce, user, sign
 * and licence all set) and logs in or fails with the SDK's parameter error; startWbFaceVerifySdk runs no camera
 * detection: it finishes with the logged-in order as verified when the page holds the camera permission, else with the
 * SDK's camera error.
 */
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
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
    private InputData loggedIn;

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
                && !TextUtils.isEmpty(in.openApiUserId) && !TextUtils.isEmpty(in.openApiSign)
                && !TextUtils.isEmpty(in.keyLicence);
        main.post(() -> {
            if (complete) {
                loggedIn = in;
                listener.onLoginSuccess();
            } else {
                loggedIn = null;
                listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "传入参数有误", "inputData incomplete"));
            }
        });
    }

    public void startWbFaceVerifySdk(Context context, final WbCloudFaceVerifyResultListener listener) {
        final InputData in = loggedIn;
        final boolean camera = context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        main.post(() -> {
            if (in == null) {
                listener.onFinish(new WbFaceVerifyResult(false, null, new WbFaceError("WBFaceErrorDomainParams", "未登录", "initSdk not done")));
            } else if (!camera) {
                listener.onFinish(new WbFaceVerifyResult(false, in.agreementNo, new WbFaceError("41002", "相机权限未开启", "no camera permission")));
            } else {
                listener.onFinish(new WbFaceVerifyResult(true, in.agreementNo, null));
            }
        });
    }
}
