/*
 * Runnable run after a jump to a bank app by schema. It clears the helper's schemaJumped flag and
 * marks the payment as pending. It calls checkPayPending at once only when the fragment is
 * resumed.
 */
package app.cardpay;

import androidx.fragment.app.Fragment;

import app.pay.EbankJumpHelper;

public final class DelayedResumeTask implements Runnable {
    public final EbankJumpHelper owner;
    public DelayedResumeTask(EbankJumpHelper ebankJumpHelper) {
        this.owner = ebankJumpHelper;
    }

    @Override
    public final void run() {
        boolean z;
        EbankJumpHelper ebankJumpHelper = this.owner;
        ebankJumpHelper.schemaJumped = false;
        Fragment fragment = ebankJumpHelper.fragment;
        // A detached fragment returns here, with schemaJumped already cleared and payPending left
        // as it was.
        if (fragment.isDetached()) {
            return;
        }
        if (fragment.isResumed()) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            ebankJumpHelper.payPending = true;
            ebankJumpHelper.checkPayPending(fragment.getActivity());
        } else {
            // A fragment that is attached but not resumed only gets the pending flag, with no
            // check from this task.
            ebankJumpHelper.payPending = true;
        }
    }
}
