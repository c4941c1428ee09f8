/*
 * Drives the card-number page of a new-card pay. Once bankInfo and gateSignBanks are stored,
 * refreshView lays out the one-click bank list and the support-bank tip. checkCardTail looks the
 * number up and opens BankCardInfoFragment with the card in its arguments. The Bundle keys written
 * here are the ones BankCardPresenter reads in its constructor, so both sides must change
 * together.
 */
package app.cardpay;

import android.os.Bundle;
import android.view.View;

import com.netease.epay.sdk.base.ui.SdkActivity;


import app.pay.AddCardFragment;
import app.pay.BankCardInfoFragment;
import app.pay.MoreBankCardLayout;
import devicedata.DeviceInfo;
import model.BankInfoResponse;
import signbank.SignBankListResponse;

/**
 * The card-number page's logic in the new-card pay: the banks a card can be added from
 * (query_bank_info.htm) tell the card's bank by its number's prefix; a known card goes on to the
 * card-info page (BankCardInfoFragment), a number no bank has is refused on the page.
 */
public class ParentPresenter {
    public final AddCardFragment fragment;
    public final SdkActivity activity;
    /** The bank answers (bank info, gate sign-bank list) arrived so far; the form shows at 2. */
    public int loadCount;
    /**
     * refreshView skips the support-bank tip while this is null.
     */
    public BankInfoResponse bankInfo;
    public SignBankListResponse gateSignBanks;

    public ParentPresenter(AddCardFragment fragment) {
        this.fragment = fragment;
        this.activity = (SdkActivity) fragment.getActivity();
    }

    /** Both bank answers are in: the banks that sign through their own page in the one-click list, the banks the card may come from under the field. */
    public void refreshView() {
        if (gateSignBanks != null && gateSignBanks.bankList != null && !gateSignBanks.bankList.isEmpty()
                && fragment.oneClickAddCard != null) {
            MoreBankCardLayout bankLayout = new MoreBankCardLayout(activity);
            bankLayout.setBankList(gateSignBanks.bankList);
            // Old children are removed first, so a second refresh swaps the list instead of adding
            // another.
            fragment.oneClickAddCard.removeAllViews();
            fragment.oneClickAddCard.addView(bankLayout, bankLayout.getAddCardLayoutParams());
        }
        if (bankInfo == null || bankInfo.bankInfos == null || fragment.supportBankInfosView == null) {
            return;
        }
        // The banks' names open the whole list of supported banks (BankCardClickListener).
        bankInfo.showSupportBanks(fragment.supportBankInfosView, new BankCardClickListener(fragment,
                fragment.getResources().getColor(com.netease.epay.sdk.base.R.color.epaysdk_text_link), bankInfo.supportBanks()));
    }

    /** The card's bank by its number's prefix; a number no bank has is refused here. */
    public void checkCardTail(String content) {
        BankInfoResponse.BankInfo bank = BankInfoResponse.findBank(bankInfo, content);
        // The button is re-enabled before the branch, so both refusal and success leave it usable.
        fragment.nextButton.setEnabled(true);
        if (bank == null) {
            fragment.supportBankTipView.setText("暂不支持该银行卡，请核对卡号或更换银行卡");
            fragment.supportBankTipView.setVisibility(View.VISIBLE);
            return;
        }
        fragment.supportBankTipView.setVisibility(View.GONE);
        Bundle args = new Bundle();
        args.putString("addcard_bank_id", bank.bankId);
        args.putString("addcard_bank_name", bank.bankName);
        args.putString("addcard_card_number", content);
        args.putString("addcard_card_type", bank.cardType);
        // Only the exact type "credit" sets the flag; a "debit" card gets false, which
        // BankCardPresenter turns into the 储蓄卡 suffix and a debit support check.
        args.putBoolean("addcard_is_credit", "credit".equals(bank.cardType));
        // An empty real name here makes BankCardPresenter add the name and ID fields to the form.
        args.putString("addcard_account_name", DeviceInfo.realName);
        args.putString("addcard_support_banks", bankInfo.supportBanks());
        BankCardInfoFragment next = new BankCardInfoFragment();
        next.setArguments(args);
        fragment.addFragment(next);
    }

}
