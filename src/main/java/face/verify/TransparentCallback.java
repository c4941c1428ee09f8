/*
 * Handles the face configuration reply for FaceTransparentActivity. On success, it copies the
 * liveness settings and agreement info onto the activity and sets DeviceInfo.initialized to the
 * inverse of isNeedSetShortPwd. It then resolves identity in one of two ways. If the controller's
 * scene type says identity arrived in the parameters, it uses the controller's trueName. Otherwise
 * it requests identity info from the server with FaceVerifyResultHandler. On failure, it shows a
 * message fragment whose confirm exits the activity.
 */
package face.verify;

import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import app.request.ResponseResult;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.model.FaceConfig;
import com.netease.epay.sdk.face.ui.FaceTransparentActivity;
import devicedata.DeviceInfo;

public final class TransparentCallback extends BaseResult<FaceConfig> {
    public final FaceTransparentActivity activity;

    public TransparentCallback(FaceTransparentActivity faceTransparentActivity) {
        this.activity = faceTransparentActivity;
    }

    @Override // app.flow.BaseResult
    public final void onUnhandledFail(FragmentActivity fragmentActivity, ResponseResult responseResult) {
        String str = responseResult.detailMsg;
        JsonUtil.showFragment(OnlyMessageFragment.newInstance(responseResult.operationResp, str, null, new OnlyMessageFragment.OnConfirmListener() {
            @Override // com.netease.epay.sdk.base.ui.OnlyMessageFragment.OnConfirmListener
            public final void onConfirm(String str2, String str3) {
                // Exits with the code and message that the fragment passes to onConfirm, not
                // directly with responseResult.
                FaceTransparentActivity.exitWithResult(TransparentCallback.this.activity, str2, str3);
            }
        }), this.activity);
    }

    @Override // app.flow.BaseResult
    public final void success(FragmentActivity fragmentActivity, FaceConfig obj) {
        FaceConfig faceConfig = (FaceConfig) obj;
        boolean z = faceConfig.isNeedSetShortPwd;
        // i works as a boolean: 1 means the caller supplied the identity.
        int i = 1;
        // A static flag that is true only when no short password needs setting.
        DeviceInfo.initialized = !z;
        String str = faceConfig.suggestChannel;
        FaceTransparentActivity faceTransparentActivity = this.activity;
        faceTransparentActivity.suggestChannel = str;
        faceTransparentActivity.livenessSeq = faceConfig.livenessSeq;
        faceTransparentActivity.livenessLevel = faceConfig.livenessLevel;
        faceTransparentActivity.hackThreshold = faceConfig.hackThreshold;
        faceTransparentActivity.detectTimeout = faceConfig.detectTimeout;
        faceTransparentActivity.checkType = faceConfig.checkType;
        faceTransparentActivity.agreementInfo = faceConfig.agreementInfo;
        FaceController faceController = (FaceController) ControllerRegistry.get("face");
        if (faceController != null) {
            String str2 = faceController.sceneType;
            // Only these two scene types count as identity supplied in the parameters.
            if (!str2.equals("unverified_identityInParam") && !str2.equals("platform_identityInParam")) {
                i = 0;
            }
        } else {
            // Without a registered controller the server path is taken, which is why
            // faceController is never null when trueName is read below.
            i = 0;
        }
        // Identity passed in by the caller: skip fetching it from the server
        if (i != 0) {
            faceTransparentActivity.onIdentityResolved(faceController.trueName);
        } else {
            HttpClient.requestWithLoading("get_identity_info.htm", FaceController.buildFaceParams(), false, faceTransparentActivity, new FaceVerifyResultHandler(faceTransparentActivity));
        }
    }
}
