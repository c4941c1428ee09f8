/*
 * Click handler for the card type field on the card info page. It tracks the click, then opens
 * ChooseCardBankFragment with the presenter's supported bank list and the current selection. It
 * shows a toast instead when there is no presenter or the list is empty.
 */
package app.addcard;

import android.text.TextUtils;
import android.view.View;

import com.netease.epay.sdk.base.ui.ChooseCardBankFragment;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.EpayLog;

import addcard.AddCardInfoFragment;
import ui.ToastUtil;

/**
 * 点击卡类型时打开银行选择页；银行列表为空时提示服务异常。
 */
public final class CardTypeClickListener implements View.OnClickListener {

    public final AddCardInfoFragment fragment;

    public CardTypeClickListener(AddCardInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AddCardInfoFragment f = fragment;
        f.trackEvent("cardInfoInput", "cardType", "click", null);
        CardInfoInputPresenter presenter = f.presenter;
        if (presenter == null) {
            ToastUtil.show(f.getActivity(), "出错了");
            return;
        }
        // The preselection is the card kind plus the bank id; for example, a credit card with
        // bankId "ABC" gives "credit,ABC". With no bankId, null is passed.
        String bankId = TextUtils.isEmpty(presenter.bankId) ? null
                : (presenter.isCredit ? "credit," : "debit,") + presenter.bankId;
        String bankList = presenter.supportBanks;
        // An empty list stops here with a toast and logs event EP0402, and no chooser is opened.
        if (TextUtils.isEmpty(bankList)) {
            ToastUtil.show(presenter.activity, "服务异常，请关闭重试");
            EpayLog.logEvent("EP0402");
            return;
        }
        SdkActivity activity = presenter.activity;
        // Only a FragmentLayoutActivity can host the chooser; with any other activity the click
        // ends after tracking.
        if (activity instanceof FragmentLayoutActivity) {
            ChooseCardBankFragment fragment = ChooseCardBankFragment.newInstance(bankList, bankId);
            ((FragmentLayoutActivity) activity).showContentFragment(fragment);
        }
    }
}
