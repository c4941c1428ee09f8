/*
 * Shows the add-bank-card detail page: agreement text with a clickable span and a highlighted
 * span, a bank card chooser, an agreement checkbox and a next button. The arguments built by
 * withArguments carry the supported-banks JSON. onCreateView parses it into the presenter, a
 * BankFormQuery created in onCreate, and hands it to the chooser and the title bar. The next
 * button calls presenter.start only when the checkbox is ticked. onResume sends a sign-result
 * query when the presenter's BankDetailState marks one as pending.
 */
package com.netease.epay.sdk.base_card.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.GsonUtil;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base.view.AgreementTextView;
import com.netease.epay.sdk.base.view.actionsheet.CustomActionSheet;
import com.netease.epay.sdk.base_card.R;
import com.netease.epay.sdk.base_card.ui.view.BankCardChooseLayout;
import com.netease.epay.sdk.base.datacoll.TrackLogger;

import bankcard.BankDetailState;
import bankcard.SignSuccessCallback;
import bankcard2.BankFormQuery;
import devicedata.DeviceInfo;
import ui.ToastUtil;
import bankinfo.BankCardListInfo;
import listener.AgreementClickSpan;
import listener.ButtonStateListener;
import listener.ItemSelectedListener;
import listener.RightIconClickListener;

import java.util.HashMap;

import org.json.JSONObject;

public class CardBankDetailFragment extends FullSdkFragment implements View.OnClickListener {
    public BankCardChooseLayout bankChooseLayout;

    public AgreementTextView agreementText;
    public Button nextButton;
    public CheckBox agreeCheckBox;
    public BankFormQuery presenter;

    /**
     * Built during field initialisation, while nextButton is still null; onCreateView later
     * assigns the real button and checkbox to it.
     */
    public final EditTextCollector nextButtonState = new EditTextCollector(nextButton);

    public ActivityTitleBar titleBar;

    /**
     * Fills the given fragment's arguments and returns that same fragment. The bank JSON is always
     * stored, while certNo and trueName are stored only when non-empty, so code that reads them
     * must expect those keys to be absent.
     */
    public static FullSdkFragment withArguments(CardBankDetailFragment fragment, String bankInfo, String trueName, String certNo) {
        Bundle bundle = new Bundle();
        bundle.putString("addcard_support_banks", bankInfo);
        if (!TextUtils.isEmpty(certNo)) {
            bundle.putString("addcard_realname_certNo", certNo);
        }
        if (!TextUtils.isEmpty(trueName)) {
            bundle.putString("addcard_realname_trueName", trueName);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBackClick(View v) {
        super.onBackClick(v);
        trackEvent("topNavigationBar", "back", "click", null);
    }

    @Override
    public boolean hasTransparentTitleBar() {
        // a visible agreement action sheet is closed first
        if (agreementText != null) {
            CustomActionSheet actionSheet = agreementText.actionSheet;
            if (actionSheet != null && actionSheet.showing) {
                actionSheet.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked before initPresenter runs, so on a first creation presenter is still null and no
        // bank fields are added.
        trackEvent(null, null, "enter", null);
        initPresenter();
    }

    public void initPresenter() {
        presenter = new BankFormQuery(this);
    }

    /**
     * Modifies and sends the caller's map, or a new one. bankId, bankName and cardType are added
     * only when presenter and its cardInfo exist, while isRealName is always added.
     */
    public final void trackEvent(String page, String element, String eventId, HashMap<String, String> extraMap) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }

        if (presenter != null) {
            if (presenter.cardInfo != null) {
                extraMap.put("bankId", presenter.cardInfo.bankId);
                extraMap.put("bankName", presenter.cardInfo.bankName);
                extraMap.put("cardType", presenter.cardInfo.cardType);
            }
        }
        extraMap.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));
        TrackLogger.trackEvent("cardBind", "noCardInputAddCard", page, element, eventId, extraMap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.epaysdk_addcard_detail, null);
        agreementText = (AgreementTextView) view.findViewById(R.id.tvAgreement);
        String aggText = agreementText.getText().toString();
        if (!TextUtils.isEmpty(aggText)) {
            // The link span runs from the start of 《服务协议》 to the end of the text.
            int pactStart = aggText.indexOf("《服务协议》");
            SpannableString spStr = new SpannableString(aggText);
            spStr.setSpan(new AgreementClickSpan(this, getResources().getColor(R.color.epaysdk_v2_text_link)), pactStart, aggText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 14 is the character count of this phrase, so only the phrase itself is recoloured.
            int tvToHighColorStart = aggText.indexOf("本人姓名、证件类型和证件号码");
            spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.epaysdk_v2_high_primary)), tvToHighColorStart, tvToHighColorStart + 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            agreementText.setText(spStr);
            // Link movement lets the span handle taps, and the transparent highlight removes the
            // tint drawn on a tapped span.
            agreementText.setOnClickListener(null);
            agreementText.setHighlightColor(Color.TRANSPARENT);
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        titleBar = (ActivityTitleBar) view.findViewById(R.id.atb);
        titleBar.setTitle("添加银行卡");
        titleBar.setRightIconClickListener(new RightIconClickListener(this));
        bankChooseLayout = (BankCardChooseLayout) view.findViewById(R.id.bankCardChooseLayout);
        bankChooseLayout.setOnItemSelectedListener(new ItemSelectedListener(this));
        nextButton = (Button) view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        nextButtonState.button = nextButton;
        agreeCheckBox = (CheckBox) view.findViewById(R.id.cb_addcard_agree_pact);

        // The checkbox starts from the shared DeviceInfo.agreementChecked flag.
        if (DeviceInfo.agreementChecked) {
            agreeCheckBox.setChecked(true);
        } else {
            agreeCheckBox.setChecked(false);
        }

        nextButtonState.checkBox = agreeCheckBox;

        if (agreeCheckBox != null) {
            agreeCheckBox.setOnCheckedChangeListener(nextButtonState);
        }

        // sets the initial enabled state of the next button
        nextButtonState.updateButtonState();
        nextButtonState.listener = new ButtonStateListener(this);

        // Relies on the presenter from onCreate, which runs before onCreateView. A missing
        // arguments bundle leaves the chooser empty and the title bar's right icon unchanged.
        Bundle arguments = presenter.fragment.getArguments();
        if (arguments != null) {
            presenter.supportBanksJson = arguments.getString("addcard_support_banks");
            arguments.getString("addcard_realname_certNo");
            arguments.getString("addcard_realname_trueName");
            // Gson parses the JSON into one BankCardListInfo; a null result skips both updates
            // below.
            presenter.bankInfo = GsonUtil.gson.fromJson(presenter.supportBanksJson, BankCardListInfo.class);
            if (presenter.bankInfo != null) {
                presenter.fragment.bankChooseLayout.showBankCards(presenter.bankInfo);
            }
            if (presenter.bankInfo != null) {
                // The right icon is shown only when the bank has a help address.
                presenter.fragment.titleBar.setRightShow(!TextUtils.isEmpty(presenter.bankInfo.helpAddress));
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the next button is handled here; an unchecked agreement blocks it with a toast and
        // sends no tracking event.
        if (i == R.id.btn_next) {
            if (!agreeCheckBox.isChecked()) {
                ToastUtil.show(getActivity(), "请阅读并同意服务协议");
            } else {
                if (presenter != null) {
                    trackEvent("cardTypeSelect", "nextButton", "click", null);
                    presenter.start();
                } else {
                    // Without a presenter, the press is logged under this event code and the user
                    // sees a generic error toast.
                    EpayLog.logEvent("EP1505");
                    ToastUtil.show(getActivity(), "出错了");
                }
            }
        }
    }

    // queries the sign result once the page is back in the foreground
    @Override
    public void onResume() {
        super.onResume();
        BankDetailState schemeHelper = presenter.schemeHelper;
        // resumePending is cleared once the request starts, so each return to the page sends at
        // most one query. presenter is created in onCreate and is expected here.
        if (schemeHelper.resumePending) {
            JSONObject params = presenter.buildBaseParams();
            // The request carries the base params plus the quickPayId held in the scheme state,
            // and SignSuccessCallback is given that same state.
            JsonUtil.put("quickPayId", schemeHelper.quickPayId, params);
            SignSuccessCallback callback = new SignSuccessCallback(schemeHelper);
            HttpClient.requestWithLoading("query_gate_sign_result.htm", params, false, schemeHelper.activity, callback);
            schemeHelper.resumePending = false;
        }
    }
}
