/*
 * Carries the two exit actions for the two-button exit dialog as Runnables, together with a fixed
 * message and a null title. The constructor takes confirm first, then cancel.
 */
package app.dialog;

import com.netease.epay.brick.stface.MotionLivenessActivity;
import com.netease.epay.brick.stface.fragment.TitleMsg2BtnFragment;

public final class TitleMsgCallback extends TitleMsg2BtnFragment.TitleMsg2BtnCallback {
    public final Runnable onConfirm;
    public final Runnable onCancel;
    public final String message;
    public final String title;

    public TitleMsgCallback(MotionLivenessActivity.ExitConfirmAction onConfirm,
                            MotionLivenessActivity.ExitCancelAction onCancel) {
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.message = "当前操作会退出人脸识别流程，是否确定？";
        this.title = null;
    }
}
