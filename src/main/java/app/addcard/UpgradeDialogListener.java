/*
 * Confirm listener for BankUpgradeChecker's warning dialog; confirming sends the sign verification
 * code with the checker's next-step callback only when signAllowed is true.
 */
package app.addcard;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;

/**
 * 提示框回调：允许签约时继续发送签约验证码。
 */
public final class UpgradeDialogListener implements OnlyMessageFragment.OnConfirmListener {

    public final BankUpgradeChecker owner;

    public UpgradeDialogListener(BankUpgradeChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm(String code, String msg) {
        BankUpgradeChecker owner = this.owner;
        // When signing is not allowed, confirming does nothing here.
        if (owner.signAllowed) {
            owner.sendSignAuthCode(owner.nextStepCallback);
        }
    }
}
