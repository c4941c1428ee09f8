/*
 * Handles the face SDK's login outcome for one activity. Either outcome first calls
 * LoadingManager.scheduleRestart on the activity. A failed login goes to handleFaceError with the
 * flag true. A successful login starts verification and routes its result: success fetches the
 * result by order number, an error goes to handleFaceError with false, and a null result shows an
 * error dialog.
 */
package face.verify;

import app.request.LoadingManager;
import com.netease.epay.sdk.face.ui.FaceBeginWebankActivity;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

public final class FaceLoginListener implements WbCloudFaceVerifyLoginListener {
    public final FaceBeginWebankActivity activity;

    public FaceLoginListener(FaceBeginWebankActivity faceBeginWebankActivity) {
        this.activity = faceBeginWebankActivity;
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
    public final void onLoginFailed(WbFaceError wbFaceError) {
        FaceBeginWebankActivity faceBeginWebankActivity = this.activity;
        faceBeginWebankActivity.getClass();
        LoadingManager.getInstance().scheduleRestart(faceBeginWebankActivity);
        // Login errors pass true here, while verification errors in onFinish pass false; that flag
        // is the only difference between the two calls.
        FaceBeginWebankActivity.handleFaceError(faceBeginWebankActivity, wbFaceError, true);
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
    public final void onLoginSuccess() {
        FaceBeginWebankActivity faceBeginWebankActivity = this.activity;
        faceBeginWebankActivity.getClass();
        LoadingManager.getInstance().scheduleRestart(faceBeginWebankActivity);
        // Verification starts only after a successful login; the anonymous listener reaches the
        // activity through the outer FaceLoginListener instance.
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(faceBeginWebankActivity, new WbCloudFaceVerifyResultListener() {
            @Override // com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener
            public final void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                // A null result has neither a success state nor an error to read, so it drops
                // through to a generic error dialog.
                if (wbFaceVerifyResult != null) {
                    if (wbFaceVerifyResult.isSuccess()) {
                        // The order number is taken from the SDK result, not from the activity's
                        // pendingOrderNo.
                        FaceLoginListener.this.activity.fetchFaceResult(wbFaceVerifyResult.getOrderNo());
                        return;
                    } else {
                        FaceBeginWebankActivity.handleFaceError(FaceLoginListener.this.activity, wbFaceVerifyResult.getError(), false);
                        return;
                    }
                }
                FaceBeginWebankActivity faceBeginWebankActivity2 = FaceLoginListener.this.activity;
                faceBeginWebankActivity2.showErrorDialog("", "");
            }
        });
    }
}
