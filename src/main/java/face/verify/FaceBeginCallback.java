/*
 * Receives the server reply that carries face-SDK parameters and, on success, launches the cloud
 * face-verify SDK (WbCloudFaceVerifySdk) for the activity. On failure, the error code and detail
 * message go to FaceFlowDispatcher. On success, it stores the order number on the activity and
 * shows a loading indicator. It then packs the SDK input and display options into a Bundle,
 * switches Bugly reporting off, and calls initSdk with a FaceLoginListener that carries the flow
 * on.
 */
package face.verify;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.request.LoadingManager;
import app.request.ResponseResult;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.face.model.FaceSdkParams;
import com.netease.epay.sdk.face.ui.FaceBeginWebankActivity;
import com.tencent.bugly.idasc.crashreport.CrashReport;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;

import java.lang.reflect.Field;

import facecheck.FaceFlowDispatcher;

public final class FaceBeginCallback extends BaseResult<FaceSdkParams> {
    public final FaceBeginWebankActivity activity;

    public FaceBeginCallback(FaceBeginWebankActivity faceBeginWebankActivity) {
        this.activity = faceBeginWebankActivity;
    }

    @Override // app.flow.BaseResult
    public final void onUnhandledFail(FragmentActivity fragmentActivity, ResponseResult responseResult) {
        // Base-class failure handling runs first; the face flow is dispatched only afterwards,
        // with the server code and detail message.
        super.onUnhandledFail(fragmentActivity, responseResult);
        String str = responseResult.operationResp;
        String str2 = responseResult.detailMsg;
        FaceBeginWebankActivity faceBeginWebankActivity = this.activity;
        // getClass() only forces a NullPointerException here if activity is null, so dispatch
        // never receives a null activity.
        faceBeginWebankActivity.getClass();
        FaceFlowDispatcher.dispatchResult(faceBeginWebankActivity, str, str2);
    }

    @Override // app.flow.BaseResult
    public final void success(FragmentActivity fragmentActivity, FaceSdkParams obj) {
        FaceSdkParams faceSdkParams = (FaceSdkParams) obj;
        String str = faceSdkParams.orderNo;
        FaceBeginWebankActivity faceBeginWebankActivity = this.activity;
        // pendingOrderNo is set before InputData is built, because InputData reads the order
        // number back from the activity.
        faceBeginWebankActivity.pendingOrderNo = str;
        // The loading indicator stays up until FaceLoginListener calls
        // LoadingManager.scheduleRestart on either login outcome.
        LoadingManager.getInstance().showLoading(null, 0L, faceBeginWebankActivity);
        Bundle bundle = new Bundle();
        // InputData is positional: faceId, order number, appId, the fixed version "1.0.0", nonce,
        // userId, sign, the activity's verifyMode, license.
        bundle.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(faceSdkParams.faceId, faceBeginWebankActivity.pendingOrderNo, faceSdkParams.appId, "1.0.0", faceSdkParams.nonce, faceSdkParams.userId, faceSdkParams.sign, faceBeginWebankActivity.verifyMode, faceSdkParams.license));
        // The SDK's own result pages are turned off, so results reach the app only through the
        // listeners.
        bundle.putBoolean("showSuccessPage", false);
        bundle.putBoolean("showFailPage", false);
        bundle.putString("colorMode", faceBeginWebankActivity.themeName);
        // The activity's autoStart field drives "videoUpload" and showSuccessHint drives
        // "playVoice", so renaming or repurposing those fields changes these SDK options.
        bundle.putBoolean("videoUpload", faceBeginWebankActivity.autoStart);
        bundle.putBoolean("playVoice", faceBeginWebankActivity.showSuccessHint);
        bundle.putString("compareType", faceBeginWebankActivity.certType);
        CrashReport.enableBugly(false);
        try {
            // Sets a static flag inside Bugly via reflection
            Field declaredField = com.tencent.bugly.idasc.b_2.class.getDeclaredField("");
            declaredField.setAccessible(true);
            // A null target works only because the field is static; any exception is logged and
            // initSdk still runs.
            declaredField.set(null, Boolean.TRUE);
        } catch (Exception e) {
            EpayLog.error("", e);
        }
        // The login outcome is delivered to FaceLoginListener, which holds the same activity.
        WbCloudFaceVerifySdk.getInstance().initSdk(faceBeginWebankActivity, bundle, new FaceLoginListener(faceBeginWebankActivity));
    }
}
