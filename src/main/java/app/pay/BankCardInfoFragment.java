/*
 * Drives the card-binding step where the user enters bank card details and a phone number.
 * onCreate creates a BankCardPresenter, logs an enter event and registers a local receiver for
 * bank-change broadcasts. onViewCreated wires the views, prefills the phone, loads pay-gate info
 * for the bank id argument and checks card support, requesting bank deductions when the card is
 * supported. Each pay-gate reply, and each failed pay-gate request, updates needCvv2 and
 * showPeriod and then asks the presenter to refresh the inputs. A bank-change broadcast rewrites
 * the presenter's bank fields and reloads the pay-gate info, and the next button ends in
 * presenter.checkCardSupport.
 */
package app.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cardmodel.BankCardDraft;
import model.PayGateResponse;
import model.PayParams;
import app.config.RequestParamsBuilder;
import com.netease.epay.sdk.pay.PayController;
import app.cardpay.BankCardPresenter;
import app.cardpay.CardInfoRecommendHandler;
import app.cardpay.CardInputListener;
import app.cardpay.CouponDiscountCallback;
import app.cardpay.HintHideTextWatcher;
import app.cardpay.MobileDescClickListener;
import app.cardpay.ModifyCardNameDialog;
import app.cardpay.TitleBarViews;
import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import app.payment.model.PaySupportInfo;
import app.request.ResponseResult;
import app.session.SessionState;
import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.CryptoUtil;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.AgreementTextView;
import com.netease.epay.sdk.base.view.actionsheet.CustomActionSheet;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.base.view.bankinput.InputLayout;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.card.CardPayActivity;

import devicedata.DeviceConstants;
import devicedata.DeviceInfo;

import ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑卡第二步，录入银行信息
 */
public class BankCardInfoFragment extends FullSdkFragment implements View.OnClickListener {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    public InputLayout inputLayout;
    public InputItemLayout phoneInput;
    public Button nextButton;
    public AgreementTextView agreementView;

    public CheckBox agreeCheckBox;

    /**
     * nextButton is still null when this field initializer runs, so the helper's button is
     * replaced with the real view in onViewCreated.
     */
    public final EditTextCollector buttonStateHelper = new EditTextCollector(nextButton);

    public View discountView;

    public TitleBarViews extraHolder;

    public BankCardPresenter presenter;

    public PayParams payParams = new PayParams();

    /**
     * Defaults used until a pay-gate reply arrives. A failed pay-gate request forces needCvv2 to
     * true, and a successful reply overwrites both flags.
     */
    public boolean needCvv2 = false;
    public boolean showPeriod = true;

    public ViewStub discountStub;

    /** The last-used mobile's suggestion (CardInfoRecommendHandler), hidden once the user types. */
    public View rootView3;

    /**
     * Returns true only when it dismissed a showing agreement action sheet, meaning the back press
     * was consumed. Otherwise it returns false and leaves the press to the caller.
     */
    public boolean onBackPressed() {
        if (agreementView != null) {
            CustomActionSheet actionSheet = agreementView.actionSheet;
            if (actionSheet != null && actionSheet.showing) {
                actionSheet.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackClick(View v) {
        super.onBackClick(v);
        trackCardInputEvent("topNavigationBar", "back", "click", null);
    }

    /**
     * Rebuilds the selected bank from the broadcast extras and pushes it into the presenter. If
     * the presenter is null, only the tracking event is logged.
     */
    public final BroadcastReceiver bankChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.netease.epaysdk.addcard.change.bank".equals(intent.getAction())) {
                BankCardDraft draft = new BankCardDraft();
                draft.cardType = intent.getStringExtra("addcard_card_type");
                draft.bankId = intent.getStringExtra("addcard_bank_id");
                draft.bankName = intent.getStringExtra("addcard_bank_name");
                trackCardInputEvent("cardInfoInput", "cardTypeConfirm", "click", null);
                if (presenter != null) {
                    // Only the exact card type "credit" counts as credit. For example, "credit"
                    // yields the bank name followed by " 信用卡", while any other value, including
                    // null, yields " 储蓄卡".
                    presenter.isCredit = "credit".equals(draft.cardType);
                    String cardTypeDesc = draft.bankName + (presenter.isCredit ? " 信用卡" : " 储蓄卡");
                    String bankId = presenter.bankId = draft.bankId;
                    presenter.cardTypeDesc = cardTypeDesc;
                    // The bank id is stored on the presenter before the reload, so later clicks on
                    // the next button check support for the new bank.
                    presenter.fragment.loadPayGateInfo(bankId);
                }
            }

        }
    };

    /**
     * An empty or null bankId sends no request and refreshes the inputs with the current needCvv2
     * and showPeriod. Otherwise the request body nests the bank id in a payGateInfo object and
     * sets bizType to "order".
     */
    public void loadPayGateInfo(String bankId) {
        if (!TextUtils.isEmpty(bankId)) {
            JSONObject requestBody = new RequestParamsBuilder().build(null);
            JSONObject payGateInfo = new JSONObject();
            JsonUtil.put("bankId", bankId, payGateInfo);
            JsonUtil.put("payGateInfo", payGateInfo, requestBody);
            JsonUtil.put("bizType", "order", requestBody);

            HttpClient.requestWithLoading("get_payGate_info_by_bank.htm", requestBody, false, getActivity(), new BaseResult<PayGateResponse>() {
                @Override
                public boolean parseFailureBySelf(ResponseResult result) {
                    // On failure the CVV2 requirement falls back to true before the inputs are
                    // refreshed.
                    needCvv2 = true;
                    // The reply can arrive after the fragment is detached, so the refresh only
                    // runs while the fragment is still added.
                    if (isAdded() && presenter != null)
                        presenter.refreshCardInputs();
                    return false;
                }

                @Override
                public void success(FragmentActivity activity, PayGateResponse response) {
                    needCvv2 = response.payGateInfo.isNeedCvv2;
                    showPeriod = response.payGateInfo.showPeriod;
                    // The agreement list is set before the isAdded check. It relies on
                    // agreementView having been bound in onViewCreated.
                    agreementView.setAgreementList(response.signAgreementInfos);
                    if (isAdded() && presenter != null)
                        presenter.refreshCardInputs();
                }
            });
        } else {
            if (presenter != null)
                presenter.refreshCardInputs();
        }
    }

    /**
     * The passed map is filled in place. cardType is included only once a presenter exists, and
     * bankId is null without arguments.
     */
    public void trackCardInputEvent(String page, String button, String action, Map<String, String> properties) {
        if (properties == null)
            properties = new HashMap<>();
        properties.put("bankId", getArguments() != null ? getArguments().getString("addcard_bank_id") : null);
        if (presenter != null)
            properties.put("cardType", presenter.isCredit ? "credit" : "debit");
        properties.put("bizNo", DeviceInfo.getCustomerDataBus().orderId);
        properties.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));
        // Every call logs under the "cardBind" category and the "cardInfoInput" page, with page,
        // button and action passed through.
        TrackLogger.trackEvent("cardBind", "cardInfoInput", page, button, action, properties);
    }

    @Override
    public void onClick(View v) {
        // Checks run in this order: the agreement box first, which shows a toast if unticked, then
        // the presenter, then the bank id. An empty bank id only logs an event and gives the user
        // no feedback.
        if (v.getId() == R.id.btn_next) {
            if (agreeCheckBox.isChecked()) {
                if (presenter != null) {
                    BankCardInfoFragment fragment = presenter.fragment;
                    fragment.trackCardInputEvent("cardInfoInput", "nextButton", "click", null);
                    if (TextUtils.isEmpty(presenter.bankId)) {
                        EpayLog.logEvent("EP1934_P");
                    } else {
                        // For this bank id, the content of input item 4 is checked with
                        // JsonUtil.hasNameDot. A match opens the ModifyCardNameDialog and stops
                        // before the support check.
                        if ("5006".equals(presenter.bankId)) {
                            String name = fragment.inputLayout.getItemContent(4);
                            if (JsonUtil.hasNameDot(name)) {
                                TwoButtonMessageFragment.newInstance(new ModifyCardNameDialog(presenter, name))
                                        .show(fragment.getFragmentManager(), "nameWarning");
                                return;
                            }
                        }
                        // The result is handled by presenter.supportCallback.
                        presenter.checkCardSupport(presenter.bankId, presenter.supportCallback);
                    }
                } else {
                    EpayLog.logEvent("EP1923_P");
                    ToastUtil.show(getActivity(), "出错了");
                }

            } else {
                ToastUtil.show(getActivity(), "请阅读并同意服务协议");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the enter event is logged, so that event already carries
        // a cardType, which is debit while isCredit is false.
        presenter = new BankCardPresenter(this);
        trackCardInputEvent(null, null, "enter", null);
        //注册switchBank的广播receiver
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bankChangeReceiver, new IntentFilter("com.netease.epaysdk.addcard.change.bank"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epaysdk_actv_addcard_pay_2nd, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when an activity is still attached. The same
        // LocalBroadcastManager instance is used as for registration.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bankChangeReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findView(R.id.tv_addcard_top_guide)).setText("填写银行卡信息");
        inputLayout = (InputLayout) findView(R.id.inputLayout);
        phoneInput = (InputItemLayout) findView(R.id.input_phone);
        agreementView = (AgreementTextView) findView(R.id.tvAgreement);
        nextButton = (Button) findView(R.id.btn_next);
        discountStub = (ViewStub) findView(R.id.vs_discount);

        nextButton.setOnClickListener(this);
        // Replaces the null button captured at construction with the real next button.
        buttonStateHelper.button = nextButton;
        agreeCheckBox = (CheckBox) findView(R.id.cb_addcard_agree_pact);
        // The checkbox starts from DeviceInfo.agreementChecked. updateButtonState then syncs the
        // button with the initial checkbox and input state.
        agreeCheckBox.setChecked(DeviceInfo.agreementChecked);
        buttonStateHelper.checkBox = agreeCheckBox;
        if (agreeCheckBox != null) {
            agreeCheckBox.setOnCheckedChangeListener(buttonStateHelper);
        }
        buttonStateHelper.updateButtonState();

        //打点labelCId
        inputLayout.setTag(DeviceConstants.labelTagId, "acInfo");
        phoneInput.setTag(DeviceConstants.labelTagId, "acInfo");
        EditText etContent = phoneInput.findViewById(R.id.etContent);
        // HintHideTextWatcher watches the phone field's inner EditText, found by id inside the
        // input item.
        etContent.addTextChangedListener(new HintHideTextWatcher(this));
        buttonStateHelper.listener = new CardInputListener(this);
        phoneInput.getTipsView().setOuterClickListener(new MobileDescClickListener(this));
        // The phone is taken straight from the selected card only when all of these hold: the
        // activity is a CardPayActivity with cardType 8, payParams exists, and the session's
        // imageLoader is a Card. In every other case the prefill number is requested from the
        // server and handled by CardInfoRecommendHandler.
        if (getActivity() instanceof CardPayActivity && ((CardPayActivity) getActivity()).cardType == 8
                && payParams != null && SessionState.imageLoader instanceof Card) {
            Card card = (Card) SessionState.imageLoader;
            payParams.mobilePhone = card.getMobilePhone();
            payParams.phoneType = "QuickPay";
            payParams.quickPayId = card.getBankQuickPayId();

            String phone = card.getMobilePhone();
            // A phone the user has already typed is not overwritten.
            if (phoneInput != null && TextUtils.isEmpty(phoneInput.getContent())) {
                phoneInput.setContent(phone);
            }
        } else {
            HttpClient.requestWithOptionalLoading("get_prefill_mobile_phone.htm", new RequestParamsBuilder().build(null),
                    false, getActivity(), new CardInfoRecommendHandler(this), false);
        }
        if (getArguments() != null) {
            // Runs even when the bank id argument is empty, in which case it only refreshes the
            // inputs.
            loadPayGateInfo(getArguments().getString("addcard_bank_id"));
            if (!TextUtils.isEmpty((getArguments().getString("addcard_bank_id")))) {
                String bankId = getArguments().getString("addcard_bank_id");
                presenter.checkCardSupport(bankId, new BaseResult<PaySupportInfo>() {
                    @Override
                    public void success(FragmentActivity activity, PaySupportInfo paySupportInfo) {

                        // Nothing happens when the card is not supported. The deduction request is
                        // sent only for supported cards with a live presenter.
                        boolean isSupport = paySupportInfo.isSupport;

                        if (isSupport) {
                            if (presenter != null) {
                                JSONObject requestBody = new RequestParamsBuilder().build(null);
                                JsonUtil.put("bankId", bankId, requestBody);
                                JsonUtil.put("orderId", ((PayController) ControllerRegistry.getController("pay")).orderId, requestBody);
                                CustomerDataBus bus = ControllerRegistry.getCustomerDataBus();
                                String cardNo = presenter.cardNo;
                                // encrypted is true only when the encryption result differs from
                                // the input. If encrypt returns the number unchanged, the plain
                                // number is sent with encrypted set to false.
                                String encryptedCardNo = CryptoUtil.encrypt(cardNo, ControllerRegistry.getKey());
                                boolean encrypted = !TextUtils.equals(encryptedCardNo, cardNo);
                                JsonUtil.put("cardNo", encrypted ? encryptedCardNo : cardNo, requestBody);
                                JsonUtil.put("encrypted", encrypted, requestBody);
                                // CouponDiscountCallback receives the presenter, and the deduction
                                // reply is handled there.
                                CouponDiscountCallback callback = new CouponDiscountCallback(presenter);
                                HttpClient.requestWithLoading("get_deduction_by_bank.htm", requestBody, false, presenter.activity, callback);
                            }
                        }
                    }
                });
            }
        }
    }

}
