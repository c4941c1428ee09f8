/*
 * Handles the signing response: failures take no action, and a successful signing passes its
 * quick-pay id to the page activity's onPwdEntered.
 */
package bankcard;

import androidx.fragment.app.FragmentActivity;

import app.request.ResponseResult;
import app.request.ResultCallback;

import com.netease.epay.sdk.base.util.PageActionCallback;
import sign.SignResult;

/**
 * 签约成功的callback
 */
public final class SignSuccessCallback extends ResultCallback<SignResult> {
    public final BankDetailState state;

    public SignSuccessCallback(BankDetailState state) {
        super();
        this.state = state;
    }

    /**
     * Left empty, so an unhandled failure does nothing beyond what ResultCallback itself does.
     */
    @Override
    public void onUnhandledFail(FragmentActivity activity, ResponseResult responseResult) {
    }

    @Override
    public void success(FragmentActivity activity, SignResult signResult) {
        // Only a successful signing notifies. The page's activity must implement
        // PageActionCallback, or the cast throws.
        if (signResult != null && signResult.isSignSuccess) {
            ((PageActionCallback) state.bankPresenter.activity).onPwdEntered(signResult.quickPayId);
        }
    }
}
