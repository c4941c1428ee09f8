/*
 * Drives the card-information form of the add-card flow. It reads the card's bank, type, number
 * and holder from the fragment arguments and rebuilds the input rows to fit the card.
 * loadPrefillMobile offers a previously used mobile number and keeps the returned PayParams, whose
 * phoneType and quickPayId go into the later request. onNextClicked may ask for confirmation
 * first, then sendSignAuthCode posts the form with nextStepCallback, which opens the SMS step or
 * handles failures.
 */
package app.addcard;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.JsonUtil;
import app.config.RequestParamsBuilder;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.card.R;

import addcard.AddCardInfoFragment;
import app.flow.BaseResult;
import devicedata.DeviceInfo;
import model.PayParams;
import inputfield.InputFieldState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CardInfoInputPresenter {

    /**
     * One shared handler for every sign-auth-code request; the face-verification retry reuses it,
     * so retried requests report results the same way.
     */
    public final NextStepCallback nextStepCallback = new NextStepCallback(this);

    public final SdkActivity activity;
    public final AddCardInfoFragment fragment;

    public String supportBanks;
    public String bankId;
    public boolean isCredit;
    public String cardType;
    /** The chosen bank and kind, e.g. "招商银行 储蓄卡" (bank change). */
    public String cardDesc;
    public String accountName;
    public String cardNumber;

    public String validDate;
    /**
     * Starts as an empty PayParams so sendSignAuthCode can read phoneType and quickPayId before,
     * or without, a successful prefill lookup.
     */
    public PayParams prefillInfo = new PayParams();

    public CardInfoInputPresenter(AddCardInfoFragment fragment) {
        this.fragment = fragment;
        this.activity = (SdkActivity) fragment.getActivity();
        BaseBundle args = fragment.getArguments();
        // Without arguments every card field keeps its default, null or false, and those defaults
        // are what the request later sends.
        if (args == null) return;
        cardType = args.getString("addcard_card_type");
        isCredit = args.getBoolean("addcard_is_credit", false);
        cardNumber = args.getString("addcard_card_number");
        bankId = args.getString("addcard_bank_id");
        accountName = args.getString("addcard_account_name");

        supportBanks = args.getString("addcard_support_banks");
        TextUtils.isEmpty(supportBanks);
    }

    /**
     * Merges the base parameters from RequestParamsBuilder with the typed values: name from row 4,
     * certificate number from row 2 and phone from phoneInput. validDate and cvv2 (row 5) are
     * added only for credit cards, and the response goes to the given callback.
     */
    public final void sendSignAuthCode(NextStepCallback nextStepCallback) {
        JSONObject jsonObject = new RequestParamsBuilder().build(null);
        Map<String, Object> params = new HashMap<>();
        params.put("cardNo", cardNumber);
        params.put("mobilePhone", fragment.phoneInput.getContent());
        params.put("cardAccountName", fragment.inputLayout.getItemContent(4));
        params.put("certNo", fragment.inputLayout.getItemContent(2));
        if (isCredit) {
            params.put("validDate", validDate);
            params.put("cvv2", fragment.inputLayout.getItemContent(5));
        }
        JsonUtil.putAll(jsonObject, params);
        JsonUtil.put("bankId", bankId, jsonObject);
        JsonUtil.put("setedShortPwd", true, jsonObject);
        JsonUtil.put("phoneType", prefillInfo.phoneType, jsonObject);
        JsonUtil.put("prefillQuickPayId", prefillInfo.quickPayId, jsonObject);
        HttpClient.requestWithLoading("send_sign_authcode.htm", jsonObject, false, activity, nextStepCallback);
    }


    /**
     * Records the click, then sends the request. Only for bankId 5006 with a name that
     * JsonUtil.hasNameDot flags is a two-button dialog shown first; confirming sends, cancelling
     * sends nothing.
     */
    public void onNextClicked() {
        fragment.trackEvent("cardInfoInput", "nextButton", "click", null);
        if ("5006".equals(bankId)) {
            String name = fragment.inputLayout.getItemContent(4);
            if (JsonUtil.hasNameDot(name)) {
                JsonUtil.showDialog(TwoButtonMessageFragment.newInstance(new TwoButtonMessageFragment.ButtonCallbackBase() {
                    @Override
                    public String getCancelText() {
                        return fragment.getString(R.string.epaysdk_base_back_modify);
                    }

                    @Override
                    public String getSubtitle() {
                        return fragment.getString(R.string.epaysdk_base_cmb_name_warming, name);
                    }

                    @Override
                    public String getConfirmText() {
                        return fragment.getString(R.string.epaysdk_base_confirm_commit);
                    }

                    @Override
                    public void onConfirm() {
                        sendSignAuthCode(nextStepCallback);
                    }
                }), activity);
            } else {
                sendSignAuthCode(nextStepCallback);
            }
        } else {
            sendSignAuthCode(nextStepCallback);
        }
    }

    public void loadPrefillMobile() {
        JSONObject jsonObject = new RequestParamsBuilder().build(null);

        HttpClient.requestWithOptionalLoading("get_prefill_mobile_phone.htm", jsonObject, false, fragment.getActivity(), new BaseResult<PayParams>() {
            @Override
            public void success(FragmentActivity activity, PayParams result) {
                // Ignored once the fragment is no longer visible. Otherwise the result is kept
                // even when mobilePhone is empty, so its phoneType and quickPayId still reach the
                // request.
                if (fragment != null && fragment.isVisible()) {
                    prefillInfo = result;
                    if (!TextUtils.isEmpty(result.mobilePhone)) {
                        fragment.trackEvent("cardInfoInput", "lastUseMobile", "exposure", null);
                        String mobilePhone = prefillInfo.mobilePhone;
                        fragment.maskView = fragment.findView(R.id.llRecommendPhoneNoRoot);
                        // The bubble is tinted with a theme-dependent color looked up through
                        // LightDarkSupport.
                        int bubbleColor = LightDarkSupport.getColor(fragment.getContext(), "epaysdk_alert_bg",
                                R.color.epaysdk_v2_bubble_window_bg);
                        LightDarkSupport.handleSuffixTint(fragment.maskView, bubbleColor);
                        fragment.maskView.setVisibility(View.VISIBLE);
                        ((TextView) fragment.maskView.findViewById(R.id.tvRecommendPhoneNo))
                                .setText(fragment.getString(com.netease.epay.sdk.base.R.string.epaysdk_recommand_phone_no,
                                        mobilePhone));
                        // Tapping use hands the number to LastUseMobileClickListener together with
                        // this fragment.
                        fragment.maskView.findViewById(R.id.tvUse)
                                .setOnClickListener(new LastUseMobileClickListener(fragment, mobilePhone));
                    }
                }
            }

            @Override
            public void onResponseArrived() {

            }
        }, false);
    }

    /**
     * Rebuilds the form from scratch. Rows and the collector's inputs are cleared first so
     * repeated calls do not stack duplicates. Rows are then added in display order and laid out,
     * and their edit texts are collected after the phone input.
     */
    public final void updateInputState() {
        boolean needCertNo = !TextUtils.isEmpty(cardType) && isCredit;
        String requestType = cardType;

        fragment.inputLayout.clearItems();
        EditTextCollector editTextCollector = fragment.agreeHelper;
        editTextCollector.inputViews.clear();
        editTextCollector.addInput(fragment.phoneInput.getEditText());
        {
            // Row 3 shows the card type, and taps on it go to CardTypeClickListener.
            InputFieldState it = fragment.inputLayout.createParams(3);
            it.text = requestType;
            it.clickListener = new CardTypeClickListener(fragment);
            fragment.inputLayout.addItemLayout(it, null);
        }
        // Name and certificate rows appear when step.selected is set or no account name came in;
        // for example, an empty accountName shows both rows with a fill-in warning under the name
        // row.
        boolean showIdentityFields = fragment.step.selected || TextUtils.isEmpty(accountName);
        if (showIdentityFields) {
            String warning = null;
            if (TextUtils.isEmpty(accountName)) {
                warning = fragment.getString(com.netease.epay.sdk.base.R.string.epaysdk_please_fill_bankinfo);
            }
            {
                InputFieldState it = fragment.inputLayout.createParams(4);

                // With an empty realName, the name field keeps its default hint.
                if (!TextUtils.isEmpty(DeviceInfo.realName)) {
                    String realName = DeviceInfo.realName;
                    // masked hint showing only the last character
                    it.hint = String.format("*%s\uff08\u8bf7\u8f93\u5165\u5b8c\u6574\u59d3\u540d\uff09", realName.substring(realName.length() - 1));
                }
                fragment.inputLayout.addItemLayout(it, warning);
            }
            fragment.inputLayout.addItem(2, null);
        }
        // The cvv2 and validity rows need both a credit card and a non-empty cardType, and each
        // row also depends on its own fragment flag.
        if (needCertNo) {
            if (fragment.cvv2Required) {
                fragment.inputLayout.addItem(5, null);
            }
            if (fragment.showPeriod) {
                InputFieldState it = fragment.inputLayout.createParams(6);
                // Taps on the validity row go to DatePickClickListener.
                it.clickListener = new DatePickClickListener(fragment);
                fragment.inputLayout.addItemLayout(it, null);
            }
        }
        fragment.inputLayout.layoutItems();
        fragment.inputLayout.collectEditTexts(editTextCollector);

        // Theme colors are applied again because the rows were just recreated.
        fragment.applyLightDarkMode(fragment.getView());
    }
}
