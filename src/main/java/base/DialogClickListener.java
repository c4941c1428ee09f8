/*
 * Runnable given to the liveness error dialog; when run, it ends the held page with the error code
 * and message captured at construction.
 */
package base;

import com.netease.epay.brick.stface.MotionLivenessActivity;

/** A liveness error dialog's confirm: the liveness page ends with the error's code and message. */
public final class DialogClickListener implements Runnable {
    public final MotionLivenessActivity activity;
    public final String errorCode;
    public final String errorMsg;

    public DialogClickListener(MotionLivenessActivity activity, String errorCode, String errorMsg) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        activity.finishWithResult(errorCode, errorMsg);
    }
}
