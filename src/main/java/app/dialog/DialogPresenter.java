/*
 * Shows dialog fragments on a host activity and builds a two-button retry dialog. The retry
 * dialog's button actions reach the fragment through a static callback field. Every dialog goes
 * through showDialog, which first checks that the activity and its fragment manager are still
 * alive. showConfirmDialog and showMessageDialog only forward to showRetryDialog and
 * showOnlyMessageDialog, so a subclass that overrides those two also changes these.
 */
package app.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.netease.epay.brick.stface.MotionLivenessActivity;
import com.netease.epay.brick.stface.R;
import com.netease.epay.brick.stface.fragment.RetryFragment;

public class DialogPresenter {

    /**
     * May be null, in which case showDialog and showRetryDialog do nothing.
     */
    public final FragmentActivity activity;

    public DialogPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    public final void showDialog(DialogFragment dialogFragment) {
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            // If the activity or its fragment manager is already destroyed, the dialog is dropped
            // without any error.
            if (fm != null && !activity.isDestroyed() && !fm.isDestroyed()) {
                // The fragment tag is the simple class name, so two dialogs of the same class
                // share one tag.
                dialogFragment.show(fm, dialogFragment.getClass().getSimpleName());
            }
        }
    }

    public void showRetryDialog(String title, Runnable onNext, Runnable onFinish) {
        if (activity == null) return;
        // The left button runs onNext and the right runs onFinish, each skipped when null. Both
        // labels are read from the activity's strings whenever the fragment asks for them.
        RetryFragment.RetryCallback retryCallback = new RetryFragment.RetryCallback() {
            @Override
            public final void onLeft() {
                if (onNext != null) onNext.run();
            }

            @Override
            public final void onRight() {
                if (onFinish != null) onFinish.run();
            }

            @Override
            public final String getLeft() {
                return activity.getString(R.string.epaystface_cancel);
            }

            @Override
            public final String getRight() {
                return activity.getString(R.string.epaystface_nextFail);
            }
        };
        RetryFragment retryDialog = new RetryFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The callback goes into a static field rather than the bundle, so a retry fragment reads
        // whichever callback the latest call set.
        RetryFragment.callback = retryCallback;
        retryDialog.setArguments(bundle);
        showDialog(retryDialog);
    }

    /** A question with the retry dialog's two buttons: the left runs onConfirm, the right onCancel. */
    public void showConfirmDialog(String message, Runnable onConfirm, Runnable onCancel) {
        showRetryDialog(message, onConfirm, onCancel);
    }

    /** A message with one button, which runs action. */
    public void showMessageDialog(String code, String message, String btnText, Runnable action) {
        showOnlyMessageDialog(code, message, btnText, action);
    }

    public void showRetryWithStatus(String title, String msg, MotionLivenessActivity.RetryLeftAction l,
                                    MotionLivenessActivity.RetryRightAction r) {
        throw new NullPointerException();
    }

    public void showOnlyMessageDialog(String code, String msg, String btnText, Runnable action) {
        throw new NullPointerException();
    }

    public void showTitleMsg2BtnDialog(MotionLivenessActivity.ExitCancelAction onCancel,
                                       MotionLivenessActivity.ExitConfirmAction onConfirm) {
        throw new NullPointerException();
    }

}
