package app.addcard;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;

final class ConditionalCloseListener implements OnlyMessageFragment.OnConfirmListener {
    private final boolean closeOnDismiss;
    private final BankUpgradeCallback presenter;

    ConditionalCloseListener(BankUpgradeCallback presenter, boolean closeOnDismiss) {
        this.closeOnDismiss = closeOnDismiss;
        this.presenter = presenter;
    }

    /**
     * Both arguments are ignored. The bank form follows only if closeOnDismiss (the bank still
     * signs a plain card) was set at construction.
     */
    @Override
    public void onConfirm(String result, String msg) {
        if (closeOnDismiss) {
            presenter.presenter.routeBankForm();
        }
    }
}
