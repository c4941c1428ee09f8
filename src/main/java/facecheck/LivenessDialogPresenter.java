/*
 * Shows the liveness screen's dialogs, and translates each SDK result code through
 * ErrorCodes.errorCodes first, keeping the original code when there is no mapping. Retry dialogs
 * get their text from ErrorMessageUtils.reportErrorCode. Message dialogs wrap the dismiss Runnable
 * in MessageDismissCallback, and the exit dialog is driven by a LivenessExitDialogListener.
 */
package facecheck;

import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogPresenter;

import com.netease.epay.brick.stface.MotionLivenessActivity;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.TitleMsg2BtnFragment;

import errorcode.ErrorMessageUtils;

public final class LivenessDialogPresenter extends DialogPresenter {
    public LivenessDialogPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void showRetryWithStatus(String resultCode, String message,
                                    MotionLivenessActivity.RetryLeftAction onRetry, MotionLivenessActivity.RetryRightAction onReset) {
        // For example, the key text of STID_E_TIMEOUT maps to "FC01AF", while an unknown code such
        // as a server error passes through unchanged.
        String mapped = (String) ErrorCodes.errorCodes.get(resultCode);
        showRetryDialog(ErrorMessageUtils.reportErrorCode(mapped != null ? mapped : resultCode, message), onRetry, onReset);
    }

    @Override
    public void showOnlyMessageDialog(String errCode, String errMsg, String userMsg, Runnable onDismiss) {
        String mapped = (String) ErrorCodes.errorCodes.get(errCode);
        String code = mapped != null ? mapped : errCode;
        OnlyMessageFragment fragment = OnlyMessageFragment.newInstance(code, errMsg, userMsg, new MessageDismissCallback(onDismiss));
        showDialog(fragment);
    }

    @Override
    public void showTitleMsg2BtnDialog(MotionLivenessActivity.ExitCancelAction onCancel, MotionLivenessActivity.ExitConfirmAction onConfirm) {
        // dialogParams is a static field that the fragment reads, so it must be set before
        // showDialog; each new exit dialog replaces the previous listener.
        TitleMsg2BtnFragment.dialogParams = new LivenessExitDialogListener(onConfirm, onCancel);
        showDialog(new TitleMsg2BtnFragment());
    }
}
