package app.addcard;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;

final class ConditionalCloseListener implements OnlyMessageFragment.a_2 {
    private final boolean closeOnDismiss;
    private final BankUpgradeCallback presenter;

    ConditionalCloseListener(BankUpgradeCallback presenter, boolean closeOnDismiss) {
        this.closeOnDismiss = closeOnDismiss;
        this.presenter = presenter;
    }

    /**
     * Both arguments are ignored. The presenter closes only if closeOnDismiss was set at
     * construction.
     */
    @Override
    public void a(String result, String msg) {
        if (closeOnDismiss) {
            presenter.presenter.close();
        }
    }
}
