package facecheck;

import com.netease.epay.brick.stface.MotionLivenessActivity$c;
import com.netease.epay.brick.stface.MotionLivenessActivity$d;
import com.netease.epay.sdk.base.ui.TitleMsg2BtnFragment;

public final class LivenessExitDialogListener implements TitleMsg2BtnFragment.a_2 {
    public final Runnable onConfirm;
    public final Runnable onCancel;
    public final String message;
    public final String title;

    /**
     * Confirm comes before cancel here, which is the reverse of showTitleMsg2BtnDialog's
     * arguments. The title is always null and the prompt text is fixed.
     */
    public LivenessExitDialogListener(MotionLivenessActivity$d confirmCallback, MotionLivenessActivity$c cancelCallback) {
        this.onConfirm = confirmCallback;
        this.onCancel = cancelCallback;
        this.message = "当前操作会退出人脸识别流程，是否确定？";
        this.title = null;
    }
}
