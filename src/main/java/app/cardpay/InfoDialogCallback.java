/*
 * Result callback that passes a fetched title and description to the add-card fragment's showInfo.
 * A failure that reaches onUnhandledFail calls showInfo with two nulls, so the fragment gets a
 * call in both cases and must accept null text.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.pay.AddCardFragment;
import app.payment.model.TitleDescInfo;
import app.request.ResponseResult;

public final class InfoDialogCallback extends BaseResult<TitleDescInfo> {
    public final AddCardFragment fragment;
    public InfoDialogCallback(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }

    @Override
    public final void onUnhandledFail(FragmentActivity fragmentActivity, ResponseResult responseResult) {
        AddCardFragment addCardFragment = this.fragment;
        addCardFragment.showInfo(null, null);
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, TitleDescInfo titleDescInfo) {
        String str = titleDescInfo.title;
        String str2 = titleDescInfo.desc;
        AddCardFragment addCardFragment = this.fragment;
        addCardFragment.showInfo(str, str2);
    }
}
