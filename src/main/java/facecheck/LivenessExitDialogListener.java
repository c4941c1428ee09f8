/*
 * Supplies the exit confirmation dialog with its text and callbacks. The confirm and cancel
 * actions are stored as Runnables, and the message asks whether to leave the face recognition
 * flow.
 */
package facecheck;

import com.netease.epay.brick.stface.MotionLivenessActivity;
import com.netease.epay.sdk.base.ui.TitleMsg2BtnFragment;

public final class LivenessExitDialogListener implements TitleMsg2BtnFragment.DialogParams {
    public final Runnable onConfirm;
    public final Runnable onCancel;
    public final String message;
    public final String title;

    public LivenessExitDialogListener(MotionLivenessActivity.ExitConfirmAction confirmCallback, MotionLivenessActivity.ExitCancelAction cancelCallback) {
        this.onConfirm = confirmCallback;
        this.onCancel = cancelCallback;
        this.message = "当前操作会退出人脸识别流程，是否确定？";
        // With no title, the dialog shows only the message and its two buttons.
        this.title = null;
    }
}
