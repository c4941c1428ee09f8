/*
 * Confirm listener for the warning shown by BankUpgradeResultCallback. On confirm it resumes the
 * card submission with that callback's saved arguments when the helper's signAllowed is true, and
 * otherwise does nothing.
 */
package app.addcard;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;

/**
 * 提示框回调：允许签约时继续提交。
 */
public final class RetryDialogListener implements OnlyMessageFragment.OnConfirmListener {
    public final BankUpgradeResultCallback fragment;

    public RetryDialogListener(BankUpgradeResultCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(String code, String reason) {
        BankUpgradeResultCallback f = fragment;
        CardBankSubmitHelper h = f.owner;
        // The flag is read from the helper at confirm time, not copied when the listener is built.
        if (h.signAllowed) {
            CardBankSubmitHelper.submitSign(h, f.forceUpgrade, f.bankId, f.cardNumber, f.phone);
        }
    }
}
