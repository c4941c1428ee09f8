/*
 * Every dialog method forwards to a delegate presenter when one is set, and otherwise builds the
 * dialog here. Without a delegate, the message and exit dialogs get their callbacks through static
 * fields of the fragment classes. They are then shown through the inherited showDialog guard.
 */
package app.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.brick.stface.MotionLivenessActivity;
import com.netease.epay.brick.stface.fragment.OnlyMessageFragment;
import com.netease.epay.brick.stface.fragment.TitleMsg2BtnFragment;

import base.DialogClickListener;

public final class RemoteDialogPresenter extends DialogPresenter {
    /**
     * Read on every call, so setting or clearing it takes effect from the next dialog on.
     */
    public DialogPresenter delegate;

    public RemoteDialogPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final void showRetryDialog(String title, Runnable left, Runnable right) {
        if (delegate != null) delegate.showRetryDialog(title, left, right);
        else super.showRetryDialog(title, left, right);
    }

    @Override
    public final void showRetryWithStatus(String title, String msg,
                                          MotionLivenessActivity.RetryLeftAction l,
                                          MotionLivenessActivity.RetryRightAction r) {
        if (delegate != null) delegate.showRetryWithStatus(title, msg, l, r);
        else showRetryDialog(msg, l, r);
    }

    @Override
    public final void showOnlyMessageDialog(String code, String msg, String btnText,
                                            Runnable action) {
        if (delegate != null) delegate.showOnlyMessageDialog(code, msg, btnText, action);
        else {
            OnlyMessageFragment.callback = new OnlyMessageCallback((DialogClickListener) action);
            OnlyMessageFragment dialog = new OnlyMessageFragment();
            Bundle bundle = new Bundle();
            // The bundle keys mix cases (code, MSG, BTN_TEXT) and are passed exactly as written.
            bundle.putString("code", code);
            bundle.putString("MSG", msg);
            bundle.putString("BTN_TEXT", btnText);
            dialog.setArguments(bundle);
            showDialog(dialog);
        }
    }

    @Override
    public final void showTitleMsg2BtnDialog(MotionLivenessActivity.ExitCancelAction onCancel,
                                             MotionLivenessActivity.ExitConfirmAction onConfirm) {
        if (delegate != null) delegate.showTitleMsg2BtnDialog(onCancel, onConfirm);
        else {
            // TitleMsgCallback takes confirm before cancel, the reverse of this method's order.
            // The fragment itself gets no arguments bundle.
            TitleMsg2BtnFragment.callback = new TitleMsgCallback(onConfirm, onCancel);
            showDialog(new TitleMsg2BtnFragment());
        }
    }
}
