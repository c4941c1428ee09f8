/*
 * Runs after a bank scheme is opened. It clears schemeLaunched so a later success can launch
 * again. It then re-queries the form at once if the fragment is resumed, or else records
 * resumePending in the shared state.
 */
package bankcard;

import androidx.fragment.app.Fragment;

import bankcard2.BankFormCallback;
import bankcard2.BankFormQuery;

/*
  拉起银行后重新查询form的处理
 */
public final class DelayedResumeCheck implements Runnable {
    public final BankDetailState state;

    public DelayedResumeCheck(BankDetailState state) {
        this.state = state;
    }

    @Override
    public void run() {
        state.schemeLaunched = false;
        Fragment fragment = state.fragment;
        // A detached fragment gets neither a query nor a pending flag.
        if (fragment.isDetached()) return;
        // 如果在回调到来时检测到 已发生onResume、即界面已经显示的话，那么直接查询form
        if (fragment.isResumed()) {
            BankFormQuery bankPresenter = state.bankPresenter;
            bankPresenter.requestBankForm("BANK_FORM", new BankFormCallback(bankPresenter));
        } else {
            // 如果回调到来时onResume还没发生、即界面还没显示的话，那么等待界面显示后再查询form
            state.resumePending = true;
        }
    }
}
