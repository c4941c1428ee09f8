/*
 * Handles a tap on the card-type field. It records the tap, then opens ChooseCardBankFragment with
 * the presenter's bank list URL and current selection. When the presenter or the URL is missing,
 * it shows an error toast instead.
 */
package app.cardpay;

import android.text.TextUtils;
import android.view.View;

import app.pay.BankCardInfoFragment;
import ui.ToastUtil;

import com.netease.epay.sdk.base.ui.ChooseCardBankFragment;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.EpayLog;

public final class CardTypeClickListener implements View.OnClickListener {
    public final BankCardInfoFragment page;

    public CardTypeClickListener(BankCardInfoFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.trackCardInputEvent("cardInfoInput", "cardType", "click", null);

        BankCardPresenter presenter = page.presenter;
        if (presenter != null) {
            // The current selection is encoded as type plus bank id: a credit card with bankId
            // "123" gives "credit,123". It is null when no bank is chosen.
            final String cardType = TextUtils.isEmpty(presenter.bankId) ? null : (presenter.isCredit ? "credit," : "debit,") + presenter.bankId;
            final String bankListUrl = presenter.bankListUrl;
            if (!TextUtils.isEmpty(bankListUrl)) {
                final SdkActivity activity = presenter.activity;
                // The chooser is shown only when the presenter's activity is a
                // FragmentLayoutActivity; otherwise the tap ends here.
                if (activity instanceof FragmentLayoutActivity) {
                    ChooseCardBankFragment chooseCardBankFragment = ChooseCardBankFragment.newInstance(bankListUrl, cardType);
                    ((FragmentLayoutActivity) activity).showContentFragment(chooseCardBankFragment);
                }
            } else {
                // A missing URL and a missing presenter log different event codes, so the two
                // failures can be told apart.
                EpayLog.logEvent("EP1933_P");
                ToastUtil.show(presenter.activity, "服务异常，请关闭重试");
            }
        } else {
            EpayLog.logEvent("EP1924_P");
            ToastUtil.show(page.getActivity(), "出错了");
        }
    }
}
