/*
 * Runs an interactive, motion-based face liveness check with InteractiveLivenessApi on an Android
 * screen. onCreate reads difficulty, motion sequence and timeout from the Intent, turns the
 * sequence into StepBean rows in a MotionStepControlFragment, sizes the preview and overlay, then
 * inits the SDK with livenessListener and starts it. The listener's callbacks drive the tip text,
 * step states and voice prompts. They pass encrypted results and frame images to
 * onLivenessSuccess, or pass failures to showError. The fields running, motionSet, currentStep,
 * soundOn and finishing are shared by the callbacks, the dialogs and restartLiveness. finishing
 * keeps a second exit or error dialog from stacking up until the user chooses to restart.
 */
package com.netease.epay.brick.stface;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.animation.e_2;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.RemoteDialogPresenter;

import com.netease.epay.brick.stface.fragment.MotionStepControlFragment;
import com.netease.epay.brick.stface.type.StepBean;
import com.netease.epay.brick.stface.util.LivenessFileUtil;
import com.netease.epay.brick.stface.util.ResultMessages;
import com.netease.epay.brick.stface.util.VoicePlayer;
import com.netease.epay.brick.stface.view.AbstractOverlayView;
import com.netease.epay.brick.stface.view.SenseCameraPreview;
import com.sensetime.senseid.sdk.liveness.interactive.CloudInfo;
import com.sensetime.senseid.sdk.liveness.interactive.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.sensetime.senseid.sdk.liveness.interactive.LivenessResult;
import com.sensetime.senseid.sdk.liveness.interactive.OnAdvancedLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.VerifiedFrame;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import base.CameraErrorHandler;
import base.DialogClickListener;

import camera.CameraController;

/**
 * Subclasses supply showLoading and finishWithResult, which this class calls at each state change
 * and at every exit path.
 */
public abstract class MotionLivenessActivity extends CameraErrorHandler {
    /**
     * Set true once an exit or error dialog is up; onBackPressed and showError return early while
     * it is set. Only the restart choices set it back to false.
     */
    public boolean finishing = false;
    /**
     * Assigned near the end of onCreate; handleError, onBackPressed and showError all show their
     * dialogs through it.
     */
    public RemoteDialogPresenter dialogHelper;

    /**
     * Passed to InteractiveLivenessApi.init in onCreate; each callback reads and updates this
     * activity's shared fields.
     */
    public final OnAdvancedLivenessListener livenessListener = new OnAdvancedLivenessListener() {
        // SystemClock.elapsedRealtime value in milliseconds of the last tip change, used by the
        // 300 ms throttle in onStatusUpdate.
        private long lastUpdateTime = 0; // 状态更新的时间

        @Override
        public final void onInitialized() { // 初始化完成时
            // Marks detection as running before showLoading is called.
            running = true;
            Map map = new HashMap();
            map.put("result","success");
            showLoading();
        }

        @Override
        public final void onStatusUpdate(int result, FaceOcclusion occlusion, int faceDistance, int lightingStatus) {
            // Only non-zero results that arrive before a motion is set and within 300 ms of the
            // last change are dropped. With a change at 1000 ms, an error at 1200 ms is skipped
            // and one at 1350 ms is shown. Result 0 and any update after onMotionSet always pass.
            if(!motionSet && SystemClock.elapsedRealtime() - lastUpdateTime < 300 && result != 0){//如果动作未设置，则状态更新过于频繁，尝试做优化（只更新过仅300ms有错误时才更新UI）
                return;
            }
            // The first matching case wins, in this order: distance (-1 too close, 1 too far),
            // result 2, lighting (-1 dark, 1 bright), occlusion, result 0, then any other result.
            if(faceDistance == -1){
                tipsView.setText(R.string.epaystface_common_face_too_close);
            }else if(faceDistance == 1){
                tipsView.setText(R.string.epaystface_common_face_too_far);
            }else if (result == 2) { // 没有找到人脸
                tipsView.setText(R.string.epaystface_common_tracking_missed);
            }else if(lightingStatus == -1){
                tipsView.setText(R.string.epaystface_common_face_light_dark_align);
            }else if(lightingStatus == 1){
                tipsView.setText(R.string.epaystface_common_face_light_bright_align);
            }else if(occlusion != null && occlusion.isOcclusion()){
                // Collects the parts whose status is 2. The "、" separator goes only before nose
                // and mouth, and only when an earlier part was appended.
                StringBuffer faceOccusion = new StringBuffer();
                boolean occluded = false;

                if(occlusion.getBrowOcclusionStatus() == 2){
                    faceOccusion.append(getString(R.string.epaystface_common_covered_brow));
                    occluded = true;
                }
                if(occlusion.getEyeOcclusionStatus() == 2){
                    faceOccusion.append(getString(R.string.epaystface_common_covered_eye));
                    occluded = true;
                }
                if(occlusion.getNoseOcclusionStatus() == 2){
                    faceOccusion.append(occluded ? "、" : "");
                    faceOccusion.append(getString(R.string.epaystface_common_covered_nose));
                    occluded = true;
                }
                if(occlusion.getMouthOcclusionStatus() == 2){
                    faceOccusion.append(occluded ? "、" : "");
                    faceOccusion.append(getString(R.string.epaystface_common_covered_mouth));
                }
                tipsView.setText(getString(R.string.epaystface_common_face_covered, faceOccusion.toString()));
            }
            else if (result == 0) { // 正常
                // Once motions have started, the normal state shows the tip for the current step;
                // before that it shows the detecting text.
                tipsView.setText(motionSet ? getMotionTip(sequence[currentStep]) : getString(R.string.epaystface_common_detecting));
            } else { // 其他提示信息，比如正在跟丢，请把人脸移回框内
                tipsView.setText(R.string.epaystface_common_tracking_missed);
            }
            // Reached only when a tip was set, so dropped updates do not move the throttle window.
            lastUpdateTime =
                SystemClock.elapsedRealtime(); // 上次更新时间（lastUpdateTime）为当前时间（毫秒）
        }

        @Override
        public final void onAligned() { // 人脸已对齐时
            // On alignment the mask turns yellow and the tip is cleared. The start call here
            // passes sequence, unlike the start calls in onCreate and restartLiveness, which pass
            // null.
            AbstractOverlayView overlayView = MotionLivenessActivity.this.overlayView;
            overlayView.setMaskPathColor(
                overlayView.getResources().getColor(R.color.epaystface_common_interaction_ginger_yellow));
            tipsView.setText((String)null); // 去除中间提示信息
            InteractiveLivenessApi.start(sequence, difficulty); // 开始跟踪
        }

        @Override
        public final void onMotionSet(int currentStep, int totalStep) {
            // currentStep indexes sequence. For step 2, row 2 becomes current and row 1 completed;
            // step 0 has no previous row to update.
            MotionLivenessActivity.this.currentStep = currentStep;
            stepFragment.updateStepState(currentStep, StepBean.StepState.STEP_CURRENT);
            if (currentStep > 0) {
                stepFragment.updateStepState(currentStep-1,
                        StepBean.StepState.STEP_COMPLETED);
            }
            tipsView.setText(getMotionTip(sequence[currentStep]));
            motionSet = true;
            // The voice prompt is chosen from sequence at the step just stored.
            if(soundOn){
                VoicePlayer.InstanceHolder.INSTANCE.playNotice(sequence[MotionLivenessActivity.this.currentStep], MotionLivenessActivity.this);
            }
        }

        @Override
        public final void onSuccess(LivenessResult result, CloudInfo cloudInfo) {
            // running is cleared first, so the result is handled with detection marked as stopped.
            // requestId stays null when cloudInfo is absent.
            running = false;
            String requestId = null;
            if (cloudInfo != null) {
                requestId = cloudInfo.getRequestId();
            }
            // A null result goes to showError with a null code, which shows the generic
            // description and no retry.
            if (result == null) {
                showError(null, requestId);
                return;
            }

            // Success needs both ResultCode.OK and protobuf data; otherwise the code goes to
            // showError.
            if (ResultCode.OK == result.getResultCode() && result.getProtobufData() != null) {
                byte[] encryptedData = result.getProtobufData().getContent();
                // The protobuf content and signature go to onLivenessSuccess unchanged, with the
                // frame images in list order; an empty or null frame list gives an empty list.
                String algorithm = result.getProtobufData().getSignature();
                ArrayList<byte[]> frames = new ArrayList<>();
                if (result.getFrameList() != null && !result.getFrameList().isEmpty()) {
                    for (VerifiedFrame frame : result.getFrameList()) {
                        frames.add(frame.getImage().getContent());
                    }
                }
                onLivenessSuccess(encryptedData, algorithm, frames);
            } else {
                showError(result.getResultCode(), requestId);
            }
        }

        // 计算处理失败时
        @Override
        public final void onFailure(LivenessResult livenessResult, CloudInfo cloudInfo) {
            // Both arguments may be null; showError falls back to the generic description and no
            // retry when the code is null.
            running = false;
            showError(livenessResult != null ? livenessResult.getResultCode() : null,
                cloudInfo != null ? cloudInfo.getRequestId() : null);
        }

        @Override
        public final void onOnlineCheckBegin() {
            // Marks detection as stopped, and releases the voice player only when sound is on.
            running = false;

            if(soundOn){
                VoicePlayer.InstanceHolder.INSTANCE.release();
            }
        }
    };

    @Override
    public final void finish() {
        // finish runs at most once; onPause calls it, so the screen closes whenever it loses the
        // foreground.
        if (!isFinishing())
            super.finish();
    }

    /**
     * Resets the check to its state just after onCreate. The SDK is stopped, no motion is set,
     * currentStep is -1 (which the voice button treats as no step), every row is STEP_UNDO, the
     * tip is cleared, the mask is gray and voice is released. The SDK then starts again with a
     * null sequence. Callers set finishing back to false afterwards.
     */
    public final void restartLiveness() {
        running = false;

        InteractiveLivenessApi.stop();
        motionSet = false;
        currentStep = -1;
        ArrayList<StepBean> steps = stepFragment.steps;
        if (steps != null && !steps.isEmpty()) {
            for (int i = 0; i < steps.size(); i++) {
                stepFragment.updateStepState(i, StepBean.StepState.STEP_UNDO);
            }
        }
        tipsView.setText((String)null);
        overlayView.setMaskPathColor(overlayView.getResources().getColor(R.color.epaystface_common_interaction_light_gray));

        VoicePlayer.InstanceHolder.INSTANCE.release();



        cameraPreview.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
        InteractiveLivenessApi.start(null,difficulty);
        running = true;
    }

    @Override
    public void handleError(String errorCode, String errorMsg) {
        VoicePlayer.InstanceHolder.INSTANCE.release();
        if ("-200".equals(errorCode) || "手动取消".equals(errorMsg)) {
            if (!isFinishing()) {
                finishWithResult(errorCode, errorMsg);
            }
        } else {
            String confirmStr = getString(R.string.epaystface_confirm);
            dialogHelper.showOnlyMessageDialog(errorCode, errorMsg, confirmStr,
                new DialogClickListener(this, errorCode, errorMsg));
        }
    }

    @Override
    public final void onBackPressed() {
        // A second back press while a dialog is up does nothing.
        if(finishing){
            return;
        }
        showLoading();
        // Detection and voice stop before the dialog appears. Cancel restarts through
        // restartLiveness, and confirm goes through handleError as a user cancel to
        // finishWithResult.
        running = false;
        InteractiveLivenessApi.stop();
        VoicePlayer.InstanceHolder.INSTANCE.release();

        dialogHelper.showTitleMsg2BtnDialog(
                new ExitCancelAction() {
                    @Override
                    public void run() {
                        showLoading();
                        restartLiveness();
                        finishing = false;
                    }
                },
                new ExitConfirmAction() {
                    @Override
                    public void run() {
                        showLoading();
                        handleError("-200", "手动取消");
                    }
                });

        // Set after the dialog is shown; only the cancel choice clears it.
        finishing = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epaystface_activity_liveness_motion);

        // Without an Intent, the timeout stays 10 and difficulty keeps its current value. The
        // timeout extra is read as a long and cast to int.
        int detectTimeout = 10;
        int[] sequences = null;
        Intent intent = getIntent();
        if (intent != null) {
            difficulty = intent.getIntExtra("extra_difficulty", 2);
            sequences = intent.getIntArrayExtra("extra_sequences");
            detectTimeout = (int) intent.getLongExtra("extra_detectTimeout", 10);
        }

        // A null or empty sequence extra leaves sequence at its current value.
        if (sequences != null && sequences.length > 0) {
            sequence = sequences;
        }

        // Codes 0 to 3 get the blink, mouth, yaw and nod labels. Any other code still adds a
        // StepBean, with a null name.
        for(int step : sequence){
            String name = null;

            switch (step) {
                case 0:
                    name = getResources().getString(R.string.epaystface_common_blink_tag);
                    break;
                case 1:
                    name = getResources().getString(R.string.epaystface_common_mouth_tag);
                    break;
                case 2:
                    name = getResources().getString(R.string.epaystface_common_yaw_tag);
                    break;
                case 3:
                    name = getResources().getString(R.string.epaystface_common_nod_tag);
                    break;
            }
            beanList.add(new StepBean(name));
        }


        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MotionLivenessActivity.this.onBackPressed();
            }
        });

        final View btnVoice = findViewById(R.id.btn_voice);
        // The icon reflects soundOn at start. Each tap flips it and plays the current step's
        // prompt only when sound is on and currentStep is a valid index; otherwise it releases the
        // player.
        btnVoice.setBackgroundResource(soundOn ? R.drawable.epaystface_icon_sound_on : R.drawable.epaystface_icon_sound_off);
        btnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundOn = !soundOn;
                btnVoice.setBackgroundResource(soundOn ? R.drawable.epaystface_icon_sound_on : R.drawable.epaystface_icon_sound_off);
                if(soundOn && currentStep >= 0 && currentStep < sequence.length){
                    VoicePlayer.InstanceHolder.INSTANCE.playNotice(sequence[currentStep],MotionLivenessActivity.this);
                }else{
                    VoicePlayer.InstanceHolder.INSTANCE.release();
                }

            }
        });

        tipsView = (TextView) this.findViewById(R.id.tips);

        overlayView = (AbstractOverlayView) this.findViewById(R.id.overlay_interactive);
        cameraPreview = (SenseCameraPreview) this.findViewById(R.id.camera_preview);

        // Preview and overlay are both screen width wide and 4/3 of that tall (1080 gives 1440),
        // matching the 4:3 ratio of the 640x480 preview.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = overlayView.getLayoutParams();
        layoutParams.height = width * 4 / 3;
        layoutParams.width = width;
        overlayView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams cameraLayoutParams = cameraPreview.getLayoutParams();
        cameraLayoutParams.height = width * 4 / 3;
        cameraLayoutParams.width = width;
        cameraPreview.setLayoutParams(cameraLayoutParams);

        // The fragment's list is filled before the transaction, so the fragment starts with one
        // row per motion.
        stepFragment = new MotionStepControlFragment();
        ArrayList<StepBean> steps = stepFragment.steps;
        steps.clear();
        if (beanList != null && !beanList.isEmpty()) {
            steps.addAll(beanList);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_motion_steps, stepFragment, "MotionStep");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss does not throw when the activity's state has already been saved.
        transaction.commitAllowingStateLoss();


        // init must come before setDetectTimeout and start. It registers livenessListener for all
        // later callbacks.
        InteractiveLivenessApi.init(MotionLivenessActivity.this,
                LivenessFileUtil.cachePath,
                LivenessFileUtil.licensePath,
                LivenessFileUtil.modelPath,
                null,
                LivenessFileUtil.assetPath,
                livenessListener);


        InteractiveLivenessApi.setDetectTimeout(detectTimeout);

        // This first start passes a null sequence; the motion sequence is given only in onAligned.
        InteractiveLivenessApi.start(null,difficulty);

        // 前置摄像头，预览尺寸 640x480
        CameraController controller = new CameraController();
        controller.activity = this;
        controller.cameraFacing = 1;
        controller.previewWidth = 640;
        controller.previewHeight = 480;
        cameraController = controller;

        // running stays false until onInitialized sets it.
        running = false;
        dialogHelper = new RemoteDialogPresenter(this);
        showLoading();
    }

    @Override
    public final void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Always releases voice and builds the result description. Any call after the first dialog,
     * while finishing is set, then returns without showing another. eCode holds the value of
     * getErrorMessage, and the dialogs show it with resultCodeStr.
     */
    public void showError(ResultCode resultCode, String requestId) {
        VoicePlayer.InstanceHolder.INSTANCE.release();
        String resultCodeStr = ResultMessages.getErrorCode(resultCode);
        String eCode = ResultMessages.getErrorMessage(this, resultCode);
        String errorDesc;
        // Each listed code has its own description; a null or unlisted code uses "出现异常". The pair
        // is recorded as "code&description".
        if (resultCode != null) {
            switch (resultCode) {
                case STID_E_CHECK_CONFIG_FAIL:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_check_config_fail);
                    break;
                case STID_E_TIMEOUT:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_error_time_out);
                    break;
                case STID_E_NOFACE_DETECTED:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_action_over);
                    break;
                case STID_E_DETECT_FAIL:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_interactive_detection_fail);
                    break;
                case STID_E_HACK:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_detection_hack);
                    break;
                case STID_E_SERVER_ACCESS:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_error_server);
                    break;
                case STID_E_SERVER_TIMEOUT:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_server_timeout);
                    break;
                case STID_E_FACE_COVERED:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_face_covered);
                    break;
                case STID_E_CALL_API_IN_WRONG_STATE:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_wrong_state);
                    break;
                case STID_E_LICENSE_INVALID:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_check_license_fail);
                    break;
                case STID_E_MODEL_INVALID:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_check_model_fail);
                    break;
                case STID_E_LICENSE_FILE_NOT_FOUND:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_license_file_not_found);
                    break;
                case STID_E_LICENSE_BUNDLE_ID_INVALID:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_license_package_name_mismatch);
                    break;
                case STID_E_LICENSE_EXPIRE:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_license_expire);
                    break;
                case STID_E_LICENSE_VERSION_MISMATCH:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_sdk_not_match);
                    break;
                case STID_E_LICENSE_PLATFORM_NOT_SUPPORTED:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_platform_not_support);
                    break;
                case STID_E_MODEL_FILE_NOT_FOUND:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_model_file_not_found);
                    break;
                case STID_E_DETECTION_MODEL_FILE_NOT_FOUND:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_detection_model_not_found);
                    break;
                case STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_alignment_model_not_found);
                    break;
                case STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_frame_select_model_not_found);
                    break;
                case STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_anti_spoofing_model_not_found);
                    break;
                case STID_E_MODEL_EXPIRE:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_model_expire);
                    break;
                case STID_E_INVALID_ARGUMENTS:
                    errorDesc = getResources().getString(R.string.epaystface_common_error_invalid_arguments);
                    break;
                default:
                    errorDesc = "出现异常";
                    break;
            }
        } else {
            errorDesc = "出现异常";
        }
        e_2.b("result", "fail").put("resultdesc", resultCodeStr + "&" + errorDesc);
        showLoading();

        if (finishing) {
            return;
        }

        // Only eight codes offer a retry. STID_E_TIMEOUT gets the retry dialog, while
        // STID_E_LICENSE_EXPIRE or a null code gets a one-button message.
        boolean needRetry;
        if (resultCode != null) {
            switch (resultCode) {
                case STID_E_CHECK_CONFIG_FAIL:
                case STID_E_TIMEOUT:
                case STID_E_NOFACE_DETECTED:
                case STID_E_DETECT_FAIL:
                case STID_E_HACK:
                case STID_E_SERVER_ACCESS:
                case STID_E_SERVER_TIMEOUT:
                case STID_E_FACE_COVERED:
                    needRetry = true;
                    break;
                default:
                    needRetry = false;
                    break;
            }
        } else {
            needRetry = false;
        }

        if (needRetry) {
            // The left choice restarts detection and clears finishing; the right choice ends with
            // the same code and message.
            dialogHelper.showRetryWithStatus(resultCodeStr, eCode, new RetryLeftAction() {
                @Override
                public void run() {
                    Map<String, String> clickEvent = new HashMap<>();
                    clickEvent.put("state","2");
                    showLoading();
                    restartLiveness();
                    finishing = false;
                }
            }, new RetryRightAction() {
                @Override
                public void run() {
                    Map<String, String> clickEvent = new HashMap<>();
                    clickEvent.put("state","1");
                    showLoading();
                    finishWithResult(resultCodeStr, eCode);
                }
            });
        } else {
            String confirmStr = getString(R.string.epaystface_confirm);
            dialogHelper.showOnlyMessageDialog(resultCodeStr, eCode, confirmStr,
                new DialogClickListener(this, resultCodeStr, eCode));

        }

        // Set after either dialog, so the listener's later failures do not open a second one.
        finishing = true;
    }

    /**
     * Called at each state change: initialization, back press, errors, restart and every dialog
     * choice.
     */
    public abstract void showLoading();

    /** The exit question's cancel (go on with the liveness), confirm (leave), and the retry dialog's two choices. */
    public abstract class ExitCancelAction implements Runnable {
    }

    public abstract class ExitConfirmAction implements Runnable {
    }

    public abstract class RetryLeftAction implements Runnable {
    }

    public abstract class RetryRightAction implements Runnable {
    }

    /**
     * Called with the code and message to end the screen, both on a user cancel and on the retry
     * dialog's right choice.
     */
    public abstract void finishWithResult(String errorCodeStr, String errorMsg);
}
