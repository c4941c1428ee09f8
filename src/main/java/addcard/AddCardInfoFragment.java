/*
 * Second page of the card-binding flow, where the user enters holder details and a phone number
 * once the bank is known. onCreate reads the step config from the host activity, picks a presenter
 * by its count and registers a local broadcast receiver for bank changes. onViewCreated wires the
 * views, queries the pay gate for the bank id in the arguments, and asks the presenter to load a
 * prefilled mobile. The pay-gate reply sets cvv2Required, showPeriod and the agreement list, and
 * the presenter then refreshes the inputs. A bank-change broadcast updates the presenter and
 * repeats the pay-gate query, and trackEvent reports user actions.
 */
package addcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.addcard.BankUpgradeChecker;
import app.addcard.CardInfoInputListener;
import app.addcard.CardInfoInputPresenter;
import app.addcard.ClearErrorTextWatcher;
import app.addcard.MobileDescClickListener;
import app.addcard.MobilePrefillHelper;

import app.model.ConfigProvider;
import app.model.ItemConfig;
import app.controller.ControllerRegistry;

import app.flow.BaseResult;

import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.AgreementTextView;
import com.netease.epay.sdk.base.view.actionsheet.CustomActionSheet;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.base.view.bankinput.InputLayout;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;

import devicedata.DeviceInfo;
import app.request.ResponseResult;
import result.PayResult;
import ui.ToastUtil;
import app.config.RequestParamsBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import cardmodel.BankCardDraft;
import model.PayGateInfo;
import model.PayGateResponse;

/**
 * 绑卡流程页面：第二页，填写用户信息
 */
public class AddCardInfoFragment extends FullSdkFragment implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;
    /**
     * Set from the pay-gate reply, and forced to true when that request fails, before the
     * presenter's updateInputState runs.
     */
    public boolean cvv2Required = false; // 默认为false

    /**
     * 信用卡填写期限
     */
    public boolean showPeriod = true;

    // UI Components
    public InputLayout inputLayout;
    public InputItemLayout phoneInput;
    public CheckBox agreeCheck;
    public AgreementTextView agreementView;
    public Button nextButton;

    /**
     * Hidden when onClick receives a view with the etContent id. It is null-checked because
     * nothing in this class assigns it.
     */
    public View maskView;
    // 逻辑委托
    public CardInfoInputPresenter presenter;
    /**
     * Created while nextButton is still null, because field initializers run before any view
     * exists. onViewCreated later sets the collector's button, check box and listener.
     */
    public final EditTextCollector agreeHelper = new EditTextCollector(nextButton);
    /**
     * 绑卡流程必传参数
     */
    public ItemConfig step = null;


    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epaysdk_actv_addcard_second, null);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a step, onCreate has already reported an error and created no presenter, so the
        // views stay unwired. The pay-gate query below still runs.
        if (step != null) {
            //添加标题，inputLayout
            TextView tvGuide = (TextView) findView(R.id.tv_addcard_top_guide);
            tvGuide.setText(step.label);

            inputLayout = (InputLayout) findView(R.id.inputLayout);

            // 电话输入模块
            phoneInput = (InputItemLayout) findView(R.id.input_phone);
            ((EditText) phoneInput.findViewById(R.id.etContent)).addTextChangedListener(new ClearErrorTextWatcher(this));
            agreementView = (AgreementTextView) findView(R.id.tvAgreement);


            nextButton = (Button) findView(R.id.btn_next);
            nextButton.setOnClickListener(this);


            // UI事件监听
            EditTextCollector collector = agreeHelper;
            // The collector was built before the view existed, so the real button is attached
            // here, before updateButtonState runs.
            collector.button = nextButton;
            agreeCheck = (CheckBox) findView(R.id.cb_addcard_agree_pact);
            // The initial tick comes from the shared DeviceInfo flag, not from saved state.
            agreeCheck.setChecked(DeviceInfo.agreementChecked);
            collector.checkBox = agreeCheck;
            if (agreeCheck != null) {
                agreeCheck.setOnCheckedChangeListener(collector);
            }
            // Brings the button in line with the preset check state before any user input.
            collector.updateButtonState();
            collector.listener = new CardInfoInputListener(this);

            phoneInput.getTipsView().setOuterClickListener(new MobileDescClickListener(this));
        }

        // 查询支付渠道信息
        if (getArguments() != null) {
            // The bank chosen on the previous page arrives as the addcard_bank_id argument. A
            // missing key gives null, which queryPayGate treats as empty.
            queryPayGate(getArguments().getString("addcard_bank_id"));
        }
        if (presenter != null) {
            presenter.loadPrefillMobile();
        }
    }

    /**
     * 查询银行对应的支付渠道信息
     *
     * @param bankId bankId
     */
    public final void queryPayGate(String bankId) {
        // With no bank id, no request is made and the inputs are refreshed with the current
        // cvv2Required and showPeriod values.
        if (TextUtils.isEmpty(bankId)) {
            if (presenter != null) {
                presenter.updateInputState();
            }
        } else {
            // The request body is the common parameters plus a payGateInfo object holding only
            // bankId, e.g. {..., payGateInfo: {bankId: "B1"}}.
            JSONObject params = new RequestParamsBuilder().build(null);
            JSONObject payGateInfo = new JSONObject();
            JsonUtil.put("bankId", bankId, payGateInfo);
            JsonUtil.put("payGateInfo", payGateInfo, params);
            HttpClient.requestWithOptionalLoading("get_payGate_info_by_bank.htm", params, false, getActivity(),
                    new BaseResult<PayGateResponse>() {
                        @Override
                        public final void success(FragmentActivity activity, PayGateResponse data) {
                            PayGateInfo gateInfo = data.payGateInfo;
                            cvv2Required = gateInfo.isNeedCvv2;
                            showPeriod = gateInfo.showPeriod;
                            if (agreementView != null) {
                                agreementView.setAgreementList(data.signAgreementInfos);
                            }
                            // The reply can arrive after the fragment is detached. The flags above
                            // are updated either way, but the presenter is refreshed only while
                            // the fragment is still added.
                            if (AddCardInfoFragment.this.isAdded()) {
                                if (presenter != null) {
                                    presenter.updateInputState();
                                }
                            }
                        }

                        @Override
                        public final boolean parseFailureBySelf(ResponseResult response) {
                            // When the gate cannot be read, the form asks for CVV2, and showPeriod
                            // keeps its previous value.
                            cvv2Required = true;
                            if (AddCardInfoFragment.this.isAdded()) {
                                if (presenter != null) {
                                    presenter.updateInputState();
                                }
                            }

                            return false;
                        }
                    },
                    false
            );
        }
    }

    /**
     * 点击下一步
     *
     * @param v v
     */
    @Override
    public final void onClick(View v) {
        // Next is blocked until the agreement box is ticked; only then does the presenter take
        // over submission.
        if (v.getId() == R.id.btn_next) {
            //判断协议
            if (!agreeCheck.isChecked()) {
                ToastUtil.show(getActivity(), "请阅读并同意服务协议");
                return;
            }
            if (presenter != null) {
                presenter.onNextClicked();
            } else {
                ToastUtil.show(getActivity(), "出错了");
                EpayLog.logEvent("EP0404_P");
            }
        } else if (v.getId() == R.id.etContent) {
            if (maskView != null) {
                maskView.setVisibility(View.GONE);
            }
        }
    }

    // 银行变更广播接收器
    public final BankChangeReceiver bankChangeReceiver = new BankChangeReceiver();

    /**
     * Handles the bank-change broadcast registered in onCreate: it rebuilds the presenter's bank
     * id, card kind and description from the intent extras, then re-queries the pay gate for the
     * new bank. Example: extras credit, B1 and ABC give isCredit true and cardDesc "ABC 信用卡". Any
     * other card type, including a missing one, gives the " 储蓄卡" suffix instead.
     */
    private class BankChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("com.netease.epaysdk.addcard.change.bank".equals(intent.getAction())) {
                trackEvent("cardInfoInput", "cardTypeConfirm", "click", null);
                BankCardDraft draft = new BankCardDraft();
                draft.cardType = intent.getStringExtra("addcard_card_type");
                draft.bankId = intent.getStringExtra("addcard_bank_id");
                draft.bankName = intent.getStringExtra("addcard_bank_name");
                CardInfoInputPresenter presenter = AddCardInfoFragment.this.presenter;
                if (presenter != null) {
                    presenter.isCredit = "credit".equals(draft.cardType);
                    String cardDesc = draft.bankName + (presenter.isCredit ? " 信用卡" : " 储蓄卡");
                    String bankId = presenter.bankId = draft.bankId;
                    presenter.cardDesc = cardDesc;
                    // Goes through the presenter's fragment reference, so the new bank's CVV2,
                    // period and agreement data replace the old ones.
                    presenter.fragment.queryPayGate(bankId);
                }
            }
        }
    }

    /**
     * The config count selects the presenter: 4 gives BankUpgradeChecker, 8 gives
     * MobilePrefillHelper, and any other value gives the base CardInfoInputPresenter. With no
     * config, the card controller, if registered, ends the flow with code FC0503, and no receiver
     * is registered.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ConfigProvider) {
            step = ((ConfigProvider) activity).getConfig();
        }

        // 按绑卡配置类型选择处理逻辑
        if (step != null) {
            int count = step.count;
            if (count == 4) {
                presenter = new BankUpgradeChecker(this);
            } else if (count == 8) {
                presenter = new MobilePrefillHelper(this);
            } else {
                presenter = new CardInfoInputPresenter(this);
            }

            // 注册广播接收器
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    bankChangeReceiver,
                    new IntentFilter("com.netease.epaysdk.addcard.change.bank")
            );

            // Tracked after the presenter exists, so the enter event carries cardType.
            trackEvent(null, null, "enter", null);
            return;
        }
        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
        if (controller != null) {
            controller.deal(new PayResult(getActivity(), "FC0503", "SDK内部出现错误退出"));
        }
    }

    /**
     * Unregisters even when onCreate skipped registration; LocalBroadcastManager ignores a
     * receiver it does not hold.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bankChangeReceiver);
        }
    }

    /**
     * Fills the given map, or a new one, with bankId from the arguments, cardType from the
     * presenter when present, bizNo from the card controller's card only in count-8 mode, and
     * isRealName. The event is reported under cardBind / cardInfoInput.
     */
    public final void trackEvent(String curPosition, String targetPostion, String event, Map<String, String> trackParams) {
        if (trackParams == null) {
            trackParams = new HashMap<>();
        }

        // The bank id is the argument value, or null when the arguments or the key are absent.
        trackParams.put("bankId", getArguments() != null ? getArguments().getString("addcard_bank_id") : null);

        if (presenter != null) {
            trackParams.put("cardType", presenter.isCredit ? "credit" : "debit");
        }

        if (step != null && step.count == 8) {
            AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
            if (controller != null) {
                Card card = controller.card;
                if (card != null) {
                    trackParams.put("bizNo", card.getBankQuickPayId());
                }
            }
        }

        trackParams.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));

        TrackLogger.trackEvent("cardBind", "cardInfoInput", curPosition, targetPostion, event, trackParams);
    }

    // 协议弹窗展示时，返回键先关闭弹窗
    @Override
    public final boolean hasTransparentTitleBar() {
        // Returns true only after dismissing an agreement sheet that is showing; otherwise returns
        // false.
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
    public final void onBackClick(View v) {
        super.onBackClick(v);
        trackEvent("topNavigationBar", "back", "click", null);
    }


}
