/*
 * Handles the upgrade-permission reply for BankDetailHandler. It re-enables the next button when a
 * response arrives and routes to the bank form when upgrade is allowed. Otherwise it shows the
 * server's unSupportDesc in a warning dialog, whose ConditionalCloseListener is given the
 * isAllowSign flag.
 */
package app.addcard;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.sign.SignPermission;
import bankcard2.BankFormQuery;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;

/**
 * 升级权限查询结果：允许升级则进入下一步，否则弹出提示框。
 */
public final class BankUpgradeCallback extends BaseResult<SignPermission> {

    public final BankDetailHandler presenter;

    public BankUpgradeCallback(BankDetailHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResponseArrived() {
        // Undoes the disable that BankDetailHandler.start applied before sending the request.
        presenter.fragment.nextButton.setEnabled(true);
    }

    @Override
    public final void success(FragmentActivity activity, SignPermission permission) {
        boolean isAllowUpgrade = permission.isAllowUpgrade;
        BankFormQuery presenter = this.presenter;

        if (isAllowUpgrade) {
            presenter.routeBankForm();
        } else {
            // isAllowSign is read now and handed to the dialog's listener together with this
            // callback.
            boolean isAllowSign = permission.isAllowSign;
            OnlyMessageFragment warningFragment = OnlyMessageFragment.newInstance(
                    "code",
                    permission.unSupportDesc,
                    null,
                    new ConditionalCloseListener(this, isAllowSign));
            warningFragment.show(
                    presenter.activity.getSupportFragmentManager(), "WarningFragment");
        }
    }
}
