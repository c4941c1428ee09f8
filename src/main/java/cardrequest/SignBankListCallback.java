/*
 * Result handler of the sign-bank-list request: success and unhandled failure both swap in a new
 * AddCardFragment on the card-pay page.
 */
package cardrequest;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.pay.AddCardFragment;
import app.request.ResponseResult;
import com.netease.epay.sdk.pay.ui.card.CardPayActivity;

/** The answer of query_gate_sign_bank_list.htm: the add-card page follows, with or without the list. */
public final class SignBankListCallback extends BaseResult<Object> {
    public final CardPayActivity activity;

    public SignBankListCallback(CardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(FragmentActivity context, Object result) {
        // The answer itself is not read here.
        activity.replaceFragment(new AddCardFragment());
    }

    @Override
    public void onUnhandledFail(FragmentActivity context, ResponseResult result) {
        // The default failure handling runs first, and then the page still moves on to adding a
        // card.
        super.onUnhandledFail(context, result);
        activity.replaceFragment(new AddCardFragment());
    }
}
