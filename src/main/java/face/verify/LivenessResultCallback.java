/*
 * Handles the server reply to a liveness validation request made from FaceRecognizeStActivity.
 * While the body is parsed, it looks for a livenessId, stores it on the face controller, and sends
 * the saved image request to the upload endpoint; the parsed body becomes LivenessInfo. Success
 * and failure each record a faceResult tracking event tagged with clientRequestId and upload
 * monitor data. Then, if the activity is still alive, they end the flow or show a dialog chosen by
 * the error code. Both request objects are kept so a retry can resend validation with a fresh
 * callback.
 */
package face.verify;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import app.monitor.MonitorData;
import app.monitor.MonitorDataFactory;
import app.monitor.MonitorUploader;
import app.request.ResponseResult;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.model.LivenessInfo;
import com.netease.epay.sdk.face.ui.FaceRecognizeStActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.StringUtils;
import base.DialogClickListener;

public final class LivenessResultCallback extends BaseResult {
    public final FaceRecognizeStActivity activity;
    /**
     * Carries the captured images. onBodyJson adds livenessId to it and sends it to the
     * image-upload endpoint.
     */
    public final JSONObject livenessRequest;
    /**
     * The validation body, resent unchanged when the user retries after codes 090107 to 090109.
     */
    public final JSONObject validateRequest;

    public LivenessResultCallback(FaceRecognizeStActivity faceRecognizeStActivity, JSONObject jSONObject, JSONObject jSONObject2) {
        this.activity = faceRecognizeStActivity;
        this.livenessRequest = jSONObject;
        this.validateRequest = jSONObject2;
    }

    @Override // app.flow.BaseResult
    public final Object onBodyJson(String str) {
        JSONObject jSONObject = this.livenessRequest;
        try {
            // A missing or empty livenessId skips the upload. A malformed body is logged, and
            // parsing still continues in the base class.
            String optString = new JSONObject(str).optString("livenessId");
            if (!TextUtils.isEmpty(optString)) {
                ((FaceController) ControllerRegistry.get("face")).verifyId = optString;
                JsonUtil.put("livenessId", optString, jSONObject);
                FaceRecognizeStActivity faceRecognizeStActivity = this.activity;
                faceRecognizeStActivity.getClass();
                // The upload's response is discarded by NoopCallback, so it never affects this
                // flow's outcome.
                HttpClient.requestWithLoading("liveness_img_upload.data", jSONObject, false, null, new NoopCallback());
            }
        } catch (JSONException e) {
            EpayLog.error("", e);
        }
        // The return value always comes from base-class parsing, whether or not the upload was
        // sent.
        return (LivenessInfo) super.onBodyJson(str);
    }

    @Override // app.flow.BaseResult
    public final void onUnhandledFail(FragmentActivity fragmentActivity, final ResponseResult responseResult) {
        // The failure event carries result FAILED, errorSource "after", the server code and
        // message, and the request id under "frid".
        HashMap map = StringUtils.toMap("result", "FAILED", "errorSource", "after");
        map.put("errorCode", responseResult.operationResp);
        map.put("errorMsg", responseResult.detailMsg);
        map.put("frid", this.clientRequestId);
        FaceRecognizeStActivity faceRecognizeStActivity = this.activity;
        faceRecognizeStActivity.trackEvent(null, "faceResult", "callResult", map);
        MonitorData createWithDetails = MonitorDataFactory.createWithDetails("", "1", responseResult.operationResp, responseResult.detailMsg);
        MonitorUploader.getInstance().upload(createWithDetails, null);
        // Tracking and monitor upload happen even when the activity is gone; only the dialogs are
        // skipped.
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }
        String str = responseResult.operationResp;
        // A null error code throws here, before the switch.
        str.getClass();
        final String str2 = responseResult.detailMsg;
        FaceRecognizeStActivity faceRecognizeStActivity2 = this.activity;
        switch (str) {
            // Retry codes: confirm resends validateRequest with a new callback built from the same
            // two requests, so a second failure is handled the same way. Cancel exits with the
            // code and message.
            case "090107":
            case "090108":
            case "090109":
                faceRecognizeStActivity2.dialogHelper.showConfirmDialog(responseResult.detailMsg, new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        LivenessResultCallback livenessResultCallback = LivenessResultCallback.this;
                        FaceRecognizeStActivity faceRecognizeStActivity3 = livenessResultCallback.activity;
                        faceRecognizeStActivity3.getClass();
                        JSONObject jSONObject = livenessResultCallback.livenessRequest;
                        JSONObject jSONObject2 = livenessResultCallback.validateRequest;
                        HttpClient.requestWithLoading("validate_liveness_info_v2.data", jSONObject2, false, faceRecognizeStActivity3, new LivenessResultCallback(faceRecognizeStActivity3, jSONObject, jSONObject2));
                    }
                }, new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        LivenessResultCallback.this.activity.exitWithResult(responseResult.operationResp, str2);
                    }
                });
                return;
            // These two codes use the "known" button label, while the default case uses "ok". Both
            // close through DialogClickListener with the code and message.
            case "090083":
            case "090084":
                String string = faceRecognizeStActivity2.getString(R.string.epaysdk_known);
                faceRecognizeStActivity2.dialogHelper.showMessageDialog(str, str2, string, new DialogClickListener(faceRecognizeStActivity2, str, str2));
                return;
            // 090082 offers to restart detection on the same screen instead of resending the
            // request; declining exits with the code and message.
            case "090082":
                faceRecognizeStActivity2.dialogHelper.showConfirmDialog(str2, new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        LivenessResultCallback.this.activity.restartDetect();
                    }
                }, new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        LivenessResultCallback.this.activity.exitWithResult(responseResult.operationResp, str2);
                    }
                });
                return;
            default:
                String string2 = faceRecognizeStActivity2.getString(R.string.epaysdk_ok);
                faceRecognizeStActivity2.dialogHelper.showMessageDialog(str, str2, string2, new DialogClickListener(faceRecognizeStActivity2, str, str2));
                return;
        }
    }

    @Override // app.flow.BaseResult
    public final void success(FragmentActivity fragmentActivity, Object obj) {
        LivenessInfo livenessInfo = (LivenessInfo) obj;
        // The success event carries result SUCCESS and the request id.
        HashMap singleEntryMap = androidx.compose.animation.e_2.b("result", "SUCCESS");
        singleEntryMap.put("frid", this.clientRequestId);
        FaceRecognizeStActivity faceRecognizeStActivity = this.activity;
        faceRecognizeStActivity.trackEvent(null, "faceResult", "callResult", singleEntryMap);
        MonitorUploader.getInstance().upload(MonitorDataFactory.create(""), null);
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }
        // "000000" is the success code handed to exitWithResult, together with the localized
        // success text.
        faceRecognizeStActivity.exitWithResult("000000", faceRecognizeStActivity.getResources().getString(R.string.epaysdk_face_succ));
    }
}
