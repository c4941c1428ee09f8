/*
 * Start page for Webank face verification. Camera permission is requested with code 1000, and
 * launchFileChooser with that code calls uploadIdentity, which posts upload_identity.data and
 * passes the reply to FaceBeginCallback. handleFaceError turns a Webank error into a retry dialog,
 * an error dialog or a server-side result query. fetchFaceResult asks fetch_face_result.data for
 * the final verdict, tracks it, and either dispatches 000000 or shows a dialog. Dialogs are added
 * with commitAllowingStateLoss, and the retry dialog's left button runs uploadIdentity again.
 */
package com.netease.epay.sdk.face.ui;

import app.core.StringUtils;

import android.Manifest;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import app.monitor.MonitorData;
import app.monitor.MonitorDataFactory;
import app.monitor.MonitorUploader;
import app.report.PacManReporter;
import app.report.ReportPayload;
import app.request.ResponseResult;

import com.netease.epay.brick.stface.fragment.RetryFragment;
import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.model.FaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import devicedata.DeviceInfo;
import errorcode.ErrorMessageUtils;
import service.PermissionRequestable;
import service.ServiceContainer;
import face.verify.FaceBeginCallback;
import facecheck.CameraHandler;
import facecheck.FaceFlowDispatcher;
import facecheck.SdkPermissionHandler;
import facecheck.ServerErrorRegistry;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaceBeginWebankActivity extends FaceBeginBaseActivity {
    public static final int requestFlag;
    public final CameraHandler faceStore;
    public final String themeName;
    public final boolean autoStart;
    public final boolean showSuccessHint;
    public final String certType;
    public final FaceVerifyStatus.Mode verifyMode;
    /**
     * Order number used when an unmapped Webank error with isOr false sends the flow to a
     * server-side result query.
     */
    public String pendingOrderNo;

    /**
     * All configuration fields are final and get fixed values here: theme black, auto start on,
     * success hint on, idCard and GRADE mode.
     */
    public FaceBeginWebankActivity() {
        themeName = "black";
        autoStart = true;
        showSuccessHint = true;
        certType = "idCard";
        verifyMode = FaceVerifyStatus.Mode.GRADE;
        faceStore =  new CameraHandler();
    }

    /**
     * Decides what a Webank error leads to. Code 41000 is ignored. A code found in
     * ServerErrorRegistry is reported and shown as a retry or error dialog. Otherwise, including a
     * null result, isOr chooses between a local FC0101 dialog and a server query with
     * pendingOrderNo.
     */
    public static void handleFaceError(FaceBeginWebankActivity activity, WbFaceError result, boolean isOr) {
        if (result == null || !"41000".equals(result.getCode())) {

            // A null result goes to the unmapped branch here, so the registry lookup never sees a
            // null result.
            if (result == null || ServerErrorRegistry.messagesByCode.get(result.getCode()) == null) {

                if (!isOr) {
                    activity.fetchFaceResult(activity.pendingOrderNo);
                } else {
                    // Reached only when isOr is true; a null result shows 未知错误, whereas a null
                    // result with isOr false queries the server instead.
                    String orMsg = result == null ? "未知错误" : result.getDesc();
                    activity.showErrorDialog("FC0101", orMsg);
                }
            } else {
                ServerErrorRegistry.ErrorInfo info = (ServerErrorRegistry.ErrorInfo) ServerErrorRegistry.messagesByCode.get(result.getCode());
                // The PacMan code tells the two paths apart, -300060 with isOr and -300061
                // without; the message carries the Webank code, description and reason.
                String errorCode = isOr ? "-300060" : "-300061";
                String orMsg = "WebankErrorCode : " + result.getCode() + ", Desc : " + result.getDesc() + ", Reason : " + result.getReason();
                ReportPayload.ActionParams actionParams = new ReportPayload.ActionParams();
                actionParams.eventId = "EPayFaceError";
                actionParams.code = errorCode;
                actionParams.message = orMsg;
                PacManReporter.report(new ReportPayload(actionParams));

                // The monitoring range is "3" only for mapped code FC01a3 and "1" for every other
                // mapped code.
                String range = "FC01a3".equals(info.code) ? "3" : "1";
                String code = info.code;
                String message = info.message;
                MonitorData data = MonitorDataFactory.createWithDetails("webank", range, code, message);
                MonitorUploader.getInstance().upload(data, null);
                // The registry entry decides whether the user is offered a retry.
                if (info.retryable) {
                    activity.showRetryDialog(code, message);
                } else {
                    activity.showErrorDialog(code, message);
                }
            }
        }
    }

    @Override
    public final void onPermissionDenied(int requestCode, String permission) {
        //未授予相关权限
        if (1000 == requestCode) {
            // Other request codes are ignored here.
            showErrorDialog("FC01a1", "未获取到相机权限");
        }
    }

    @Override
    public final void launchFileChooser(int requestCode) {
        // 1000 matches the camera request in setupPermissions; other codes do nothing.
        if (1000 == requestCode) {
            uploadIdentity();
        }

    }

    @Override
    public final void setupPermissions() {
        ServiceContainer serviceContainer = ServiceContainer.Holder.INSTANCE;
        serviceContainer.register(PermissionRequestable.class, new SdkPermissionHandler());
        serviceContainer.get(PermissionRequestable.class)
                .requestPermission(
                        1000,
                        this,
                        Manifest.permission.CAMERA
                );
    }


    /**
     * Records the order number as the face controller's verifyId, then asks the server for the
     * verdict using the controller's uuid. Without a controller, verifyId is not set and uuid
     * stays null.
     */
    public final void fetchFaceResult(String rnOrderNo) {
        FaceController faceController = (FaceController) ControllerRegistry.getController("face");
        String uuid = null;
        if (faceController != null) {
            faceController.verifyId = rnOrderNo;
            uuid = faceController.uuid;
        }

        BaseResult<?> callback = new BaseResult<FaceVerifyResult>() {
            @Override
            public void onUnhandledFail(FragmentActivity activity, ResponseResult result) {
                // The failure is tracked with errorSource "after", the server's code and message,
                // and the request id.
                HashMap<String, String> data = StringUtils.toMap("result", "FAILED", "errorSource", "after");
                data.put("errorCode", result.operationResp);
                data.put("errorMsg", result.detailMsg);
                data.put("frid", clientRequestId);
                FaceBeginWebankActivity.this.trackVerifyResult(null, "faceResult", "callResult", data);
                String message = result.detailMsg;
                String syntheticCode = result.operationResp;

                MonitorData data1 = MonitorDataFactory.createWithDetails(
                        "webank",
                        "1",
                        syntheticCode,
                        message
                );

                MonitorUploader.getInstance().upload(data1, null);

                // Server codes listed in ServerErrorRegistry.codes can be retried; all other codes
                // end in the error dialog.
                if (ServerErrorRegistry.codes.contains(syntheticCode)) {
                    FaceBeginWebankActivity.this.showRetryDialog(syntheticCode, result.detailMsg);
                } else {
                    FaceBeginWebankActivity.this.showErrorDialog(syntheticCode, result.detailMsg);
                }
            }

            @Override
            public void success(FragmentActivity activity, FaceVerifyResult info) {

                HashMap<String, String> data = new HashMap<>();
                data.put("result", "SUCCESS");
                data.put("frid", clientRequestId);
                FaceBeginWebankActivity.this.trackVerifyResult(null, "faceResult", "callResult", data);
                // The success monitor record carries only the channel name and no code.
                MonitorUploader.getInstance().upload(MonitorDataFactory.create("webank"), null);
                FaceFlowDispatcher.dispatchResult(
                        FaceBeginWebankActivity.this,
                        "000000",
                        FaceBeginWebankActivity.this.getResources().getString(R.string.epaysdk_face_succ)
                );

            }
        };


        JSONObject params = FaceController.buildFaceParams();
        JsonUtil.put("uuid", uuid, params);
        JsonUtil.put("orderNo", rnOrderNo, params);
        HttpClient.requestWithOptionalLoading(
                "fetch_face_result.data",
                params,
                false,
                this,
                callback,
                true
        );

    }

    /**
     * The title uses the message mapped from the code, while the right button dispatches the
     * original code and message unchanged.
     */
    public final void showRetryDialog(String code, String message) {
        String mappedMsg = ErrorMessageUtils.reportErrorCode(code, message);
        RetryFragment.RetryCallback callback = new RetryFragment.RetryCallback() {
            @Override
            public void onLeft() {
                int flag = FaceBeginWebankActivity.requestFlag;
                // A retry starts again from uploadIdentity, which sends a fresh identity request.
                FaceBeginWebankActivity.this.uploadIdentity();
            }

            @Override
            public void onRight() {
                // Ends the face flow with the error that caused this dialog.
                FaceFlowDispatcher.dispatchResult(FaceBeginWebankActivity.this, code, message);
            }

            @Override
            public String getLeft() {
                return FaceBeginWebankActivity.this.getString(R.string.epaystface_cancel);
            }

            @Override
            public String getRight() {
                return FaceBeginWebankActivity.this.getString(R.string.epaystface_nextFail);
            }
        };
        Fragment dialog = new RetryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", mappedMsg);
        // The callback is static on RetryFragment and is set before the dialog is added, so the
        // most recently shown retry dialog's callback is the one in effect.
        RetryFragment.callback = callback;
        dialog.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "DialogFragment");
        // Allows the commit after the activity state has been saved, at the cost that the dialog
        // may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    public final void showErrorDialog(String code, String message) {
        // A single button labelled 确定, with no action passed.
        OnlyMessageFragment dialog = OnlyMessageFragment.newInstance(code, message, "确定", null);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "DialogFragment");
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void trackVerifyResult(String executor, String eventId, String eventParam, Map<String, String> data) {
        FaceController ctrl = (FaceController) ControllerRegistry.getController("face");
        // Nothing is logged unless a face controller exists and it resolves a scene.
        if (ctrl != null && ctrl.resolveScene() != null) {
            if (data == null) {
                // A null map is replaced with a new one. A map passed in is changed in place, so
                // the caller's map gains isRealName and bizType.
                data = new HashMap<>();
            }

            data.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));
            data.put("bizType", ctrl.resolveScene());
            TrackLogger.trackEvent("faceDetect", "verifyResult", null, eventId, eventParam, data);
        }
    }

    /**
     * Sends the face controller's bizType and the current orderId, and FaceBeginCallback handles
     * the reply. Without a controller, faceDetectBizType is passed as null.
     */
    public final void uploadIdentity() {
        FaceController controller = (FaceController) ControllerRegistry.getController("face");
        String biz = null;
        if (controller != null) {
            biz = controller.bizType;
        }
        String id = DeviceInfo.getCustomerDataBus().orderId;
        FaceBeginCallback callback = new FaceBeginCallback(this);
        JSONObject params = FaceController.buildFaceParams();
        JsonUtil.put("faceDetectBizType", biz, params);
        JsonUtil.put("orderId", id, params);
        HttpClient.requestWithOptionalLoading(
                "upload_identity.data",
                params,
                false,
                this,
                callback,
                true
        );
    }

    static {
        requestFlag = 0;
    }
}
