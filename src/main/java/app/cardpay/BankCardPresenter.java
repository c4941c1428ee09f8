/*
 * Backs the card-info page of a new-card pay with the card the number page passed in its
 * arguments: bank id and name, credit flag, number, holder name and support-bank list.
 * refreshCardInputs rebuilds the form's fields for that card. checkCardSupport asks whether the
 * bank pays the order, and supportCallback calls bindCard only for a supported bank. bindCard
 * reads the fields back by the same item numbers the form added them under, and its answer opens
 * CardSmsFragment.
 */
package app.cardpay;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base_pay.model.AddCardInfoPay;

import org.json.JSONObject;

import app.config.RequestParamsBuilder;
import app.flow.BaseResult;
import app.pay.BankCardInfoFragment;
import app.pay.CardSmsFragment;
import app.payment.model.PaySupportInfo;
import inputfield.InputFieldState;
import ui.ToastUtil;

/**
 * The card-info step of the new-card pay (BankCardInfoFragment): holds the card the number page
 * found (its bank, kind and number), builds the fields the card's gate asks for, checks that the
 * bank pays this order and sends the card with its holder's details for the sign-and-pay SMS
 * (send_sign_pay_authcode.htm); the SMS page (CardSmsFragment) follows.
 */
public final class BankCardPresenter {
    public final BankCardInfoFragment fragment;
    public final SdkActivity activity;

    public String bankId;
    public String bankName;
    public boolean isCredit;
    /** The chosen bank and kind, e.g. "招商银行 储蓄卡". */
    public String cardTypeDesc;
    public String cardNo;
    public String accountName;
    /** The banks the card kind can be chosen from (JSON), for ChooseCardBankFragment. */
    public String bankListUrl;
    /** The validity the date picker gave ("yyyyMM"). */
    public String expiry;

    /** The answer of the support check on Next: a supported bank goes on to the SMS. */
    public final BaseResult<PaySupportInfo> supportCallback = new BaseResult<PaySupportInfo>() {
        @Override
        public void success(FragmentActivity activity, PaySupportInfo result) {
            // A null answer counts as unsupported and gets the same toast as a refusal.
            if (result != null && result.isSupport) {
                bindCard();
            } else {
                ToastUtil.show(activity, "该银行卡暂不支持本次支付，请更换银行卡");
            }
        }
    };

    public BankCardPresenter(BankCardInfoFragment fragment) {
        this.fragment = fragment;
        this.activity = (SdkActivity) fragment.getActivity();
        Bundle args = fragment.getArguments();
        // Without arguments every card field stays null or false.
        if (args == null) {
            return;
        }
        bankId = args.getString("addcard_bank_id");
        bankName = args.getString("addcard_bank_name");
        isCredit = args.getBoolean("addcard_is_credit", false);
        cardNo = args.getString("addcard_card_number");
        accountName = args.getString("addcard_account_name");
        bankListUrl = args.getString("addcard_support_banks");
        // Built once here from bankName and isCredit; refreshCardInputs shows whatever value it
        // holds then.
        cardTypeDesc = bankName + (isCredit ? " 信用卡" : " 储蓄卡");
    }

    /** Whether the bank pays this order (query_pay_support.htm). */
    public void checkCardSupport(String bankId, BaseResult<PaySupportInfo> callback) {
        JSONObject params = new RequestParamsBuilder().build(null);
        JsonUtil.put("bankId", bankId, params);
        // The card kind goes as "credit" or "debit", from isCredit alone.
        JsonUtil.put("cardType", isCredit ? "credit" : "debit", params);
        HttpClient.requestWithLoading("query_pay_support.htm", params, false, activity, callback);
    }

    /** Rebuilds the fields: card kind, the holder's name and ID when not known, a credit card's CVV2 and validity. */
    public void refreshCardInputs() {
        // Both the items and the button helper's inputs are cleared first, so fields from an
        // earlier build no longer count toward enabling the button.
        fragment.inputLayout.clearItems();
        fragment.buttonStateHelper.inputViews.clear();
        // The phone field is not one of the rebuilt items, but it is always among the inputs that
        // enable the button.
        fragment.buttonStateHelper.addInput(fragment.phoneInput.getEditText());
        InputFieldState type = fragment.inputLayout.createParams(3);
        type.text = cardTypeDesc;
        type.clickListener = new CardTypeClickListener(fragment);
        fragment.inputLayout.addItemLayout(type, null);
        // The name and ID items are added only when no holder name came in, e.g. an empty
        // DeviceInfo.realName on the number page.
        if (TextUtils.isEmpty(accountName)) {
            fragment.inputLayout.addItem(4, null);
            fragment.inputLayout.addItem(2, null);
        }
        // The CVV2 and validity items appear only for a credit card, and only when the fragment's
        // needCvv2 and showPeriod flags ask for them.
        if (isCredit) {
            if (fragment.needCvv2) {
                fragment.inputLayout.addItem(5, null);
            }
            if (fragment.showPeriod) {
                InputFieldState period = fragment.inputLayout.createParams(6);
                period.clickListener = new CardExpiryClickListener(fragment);
                fragment.inputLayout.addItemLayout(period, null);
            }
        }
        // Layout, then collecting the edit texts, then the button update: the update has to see
        // every field just added.
        fragment.inputLayout.layoutItems();
        fragment.inputLayout.collectEditTexts(fragment.buttonStateHelper);
        fragment.buttonStateHelper.updateButtonState();
        // Newly built views get the current light or dark styling.
        fragment.applyLightDarkMode(fragment.getView());
    }

    /** Sends the card for the sign-and-pay SMS; its answer opens the SMS page. */
    public void bindCard() {
        JSONObject params = new RequestParamsBuilder().build(null);
        JsonUtil.put("bizType", "order", params);
        JsonUtil.put("bankId", bankId, params);
        JsonUtil.put("cardNo", cardNo, params);
        final String mobile = fragment.phoneInput.getContent();
        JsonUtil.put("mobilePhone", mobile, params);
        // The name typed into item 4 is used only when no name came with the arguments.
        JsonUtil.put("cardAccountName", TextUtils.isEmpty(accountName) ? fragment.inputLayout.getItemContent(4) : accountName, params);
        JsonUtil.put("certNo", fragment.inputLayout.getItemContent(2), params);
        if (isCredit) {
            JsonUtil.put("validDate", expiry, params);
            JsonUtil.put("cvv2", fragment.inputLayout.getItemContent(5), params);
        }
        if (fragment.payParams != null) {
            JsonUtil.put("phoneType", fragment.payParams.phoneType, params);
            JsonUtil.put("prefillQuickPayId", fragment.payParams.quickPayId, params);
        }
        TitleBarViews discounts = fragment.extraHolder;
        if (discounts != null) {
            // the discounts of the bank the user kept chosen (CouponDiscountCallback)
            JsonUtil.put("voucherId", discounts.subtitleVisible ? discounts.title : null, params);
            JsonUtil.put("promotionId", discounts.subtitleVisible ? discounts.subtitle : null, params);
            JsonUtil.put("hongbaoIds", discounts.subtitleVisible ? discounts.buttonText : null, params);
        }
        // The request is kept as its JSON string before sending, so the SMS page can resend the
        // same request for a new code.
        final String resend = params.toString();
        HttpClient.requestWithLoading("send_sign_pay_authcode.htm", params, false, activity, new BaseResult<AddCardInfoPay>() {
            @Override
            public void success(FragmentActivity activity, AddCardInfoPay result) {
                // The SMS page gets the ids, attach and amount from this answer, the phone typed
                // here and the saved request.
                Bundle args = new Bundle();
                args.putInt("AddCard3SmsActivity_biz_mode", 1);
                args.putString("addcard_phone", mobile);
                args.putString("addcard_quickPayId", result.quickPayId);
                args.putString("addcard_chargeId", result.chargeId);
                args.putString("addcard_sms_attach", result.attach);
                args.putParcelable("pay_order_amount", result.amount);
                args.putString("reSendSmsJsonString", resend);
                args.putString("paySchemaId", result.paySchemaId);
                CardSmsFragment sms = new CardSmsFragment();
                sms.setArguments(args);
                fragment.addFragment(sms);
            }
        });
    }
}
