/*
 * Runs after the set-password step of a card payment. It forwards the stored response, along with
 * whether the password was set, to QuickPayHelper.dealQuickPay.
 */
package app.addcard;

import androidx.fragment.app.FragmentActivity;
import app.request.ResponseResult;
import app.setpwd.SetPasswordCallback;

public final class CardPayCallback extends SetPasswordCallback {

    public final FragmentActivity activity;
    public final QuickPayHelper helper;
    public final ResponseResult params;

    /**
     * The first activity goes to the superclass; the second is the one later passed to
     * dealQuickPay.
     */
    public CardPayCallback(QuickPayHelper quickPayHelper, FragmentActivity activity, FragmentActivity fragmentActivity, ResponseResult params) {
        super(activity);
        this.helper = quickPayHelper;
        this.activity = fragmentActivity;
        this.params = params;
    }

    @Override
    public void onSetPasswordResult(boolean pwdSuc) {
        // pwdSuc becomes the autoSign flag of the QuickPayRequest built from params.
        QuickPayHelper.dealQuickPay(activity, params, pwdSuc);
    }
}
