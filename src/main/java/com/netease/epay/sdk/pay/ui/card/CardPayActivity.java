/*
 * Runs the add-card step of a payment. initPage sets the layout, reads the card type, and listens
 * for a local broadcast that finishes the screen. It then either queries the signable bank list at
 * once, or first runs the setPwd flow and stores the returned password on the pay controller.
 * querySignBankList requests the bank list or shows AddCardFragment directly. onPwdEntered records
 * the quick pay id, sends any stored short password to the server and returns to PayingActivity.
 * Errors go through the pay controller's deal method, or the screen just finishes when no
 * controller exists.
 */
package com.netease.epay.sdk.pay.ui.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.cardpay.OneKeyAddCardHandler;
import bridge.HandlerRegistry;
import app.config.RequestParamsBuilder;
import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import app.pay.AddCardFragment;
import app.setpwd.SetPasswordCallback;
import app.track.DataTracker;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.PageActionCallback;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import config.ConfigManager;

import devicedata.DeviceInfo;

import app.card.EmptyCallback;
import app.card.RiskInfoProvider;
import cardrequest.SignBankListCallback;

import verify.FaceVerifyParams;

import suggest.SuggestActionListener;

import result.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPayActivity extends FragmentLayoutActivity implements PageActionCallback, SuggestActionListener {

    /**
     * Read from the type extra in initPage, and 0 (DEFAULT_TYPE) when that extra is absent.
     */
    public int cardType;
    public static final int DEFAULT_TYPE = 0;

    /**
     * shouldSuggest and triggerSuggestAction both delegate to this handler.
     */
    public final CardPayActivity$SuggestHandler suggestHandler = new CardPayActivity$SuggestHandler(this);

    @Override
    public final String getQuitWarningText() {
        return getString(R.string.epaysdk_quit_addcard_warming);
    }

    @Override
    public final String getGoAheadButtonText() {
        return getString(R.string.epaysdk_go_ahead_bind_card);
    }

    @Override
    public final Fragment createFragment() {
        return new AddCardFragment();
    }

    @Override
    public final String getExitText() {
        return getString(R.string.epaysdk_exit);
    }


    @Override
    public final void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_full_fragment);
        cardType = getIntent().getIntExtra("type", DEFAULT_TYPE);

        IntentFilter filter = new IntentFilter("action_one_key_add_card_finish");
        // Registered through the application context and removed in onDestroy.
        // LocalBroadcastManager.getInstance returns one shared instance for either context.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, filter);
        // When DeviceInfo is not initialized, the bank list query waits until the setPwd flow
        // succeeds.
        if (DeviceInfo.initialized) {
            querySignBankList();
        } else {
            ControllerRegistry.launch("setPwd", this, FaceVerifyParams.build(true, false), new Controller() {

                @Override
                public final void handle(ControllerResult data) {
                    if (data.isSuccess) {
                        try {
                            // getString throws JSONException when psw is missing, which is caught
                            // below. With no controller the password is not stored, but the query
                            // still runs.
                            PayController controller = (PayController) ControllerRegistry.getController("pay");
                            if (controller != null)
                                controller.shortPayPwd = data.otherParams.getString("psw");
                            querySignBankList();
                        } catch (JSONException jsonError) {
                            // A missing psw ends the flow with an error through the controller, or
                            // just finishes the screen when there is no controller.
                            EpayLog.recordException("EP1930_P", jsonError);
                            PayController controller = (PayController) ControllerRegistry.getController("pay");
                            if (controller != null) {
                                controller.deal(new PayResult(CardPayActivity.this,
                                        "FC1003",
                                        "SDK内部出现错误退出"));
                            } else {
                                CardPayActivity.this.finish();
                            }
                        }
                    } else {
                        // A failed setPwd result passes its own code and message on.
                        PayController controller = (PayController) ControllerRegistry.getController("pay");
                        if (controller != null) {
                            PayResult payResult = new PayResult(CardPayActivity.this, data.code, data.msg);
                            controller.deal(payResult);
                        } else {
                            CardPayActivity.this.finish();
                        }
                    }
                }
            });
        }

        // 风险信息上报开关未关闭时上报
        if (!"OFF".equals(ConfigManager.instance.getValue("epaysdk_aos_risk_info_switch"))) {
            HttpClient.requestWithData("upload_risk_info.htm",
                    new RiskInfoProvider(CardPayActivity.this), false, null, new EmptyCallback(),
                    1);

        }
    }

    /**
     * Initialized as a field, so it exists before initPage registers it.
     */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public final void startActivity(Intent intent) {
        // OneKeyAddCardHandler is registered under oneKeyAddCardResult before each activity
        // started from this screen.
        HandlerRegistry.register(OneKeyAddCardHandler.class, "oneKeyAddCardResult");
        super.startActivity(intent);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(CardPayActivity.this).unregisterReceiver(finishReceiver);
    }


    @Override
    public final void onQuitClicked() {
        // The cancel click is tracked only when AddCardFragment is the current fragment. quit runs
        // either way.
        Fragment target = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (target instanceof AddCardFragment)
            ((AddCardFragment) target).trackEvent("cancelPop", "quitButton", "click", null);
        quit();
    }

    @Override
    public final void onContinueClicked() {
        // Continuing only tracks the click, and the screen stays open.
        Fragment target = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (target instanceof AddCardFragment)
            ((AddCardFragment) target).trackEvent("cancelPop", "continueButton", "click", null);
    }

    @Override
    public final void onError(ErrorConstant.CUSTOM_CODE customCode) {
        // With no pay controller, the error is dropped.
        PayController controller = (PayController) ControllerRegistry.getController("pay");
        if (controller != null) {
            PayResult payResult = new PayResult(customCode, CardPayActivity.this);
            controller.deal(payResult);
        }
    }

    @Override
    public final boolean shouldSuggest(String eventType) {
        return suggestHandler.shouldSuggest(eventType);
    }

    @Override
    public final void triggerSuggestAction(String suggest, String errorCode) {
        // The suggest action is reported for tracking before the handler acts on it.
        DataTracker.reportSuggestAction("triggerSuggestAction", suggest, errorCode);
        suggestHandler.triggerSuggestAction(suggest, errorCode);
    }

    public final void querySignBankList() {
        PayController controller = (PayController) ControllerRegistry.getController("pay");
        // The bank list is queried only when the controller's queryGateSignBank flag is set. A
        // null controller or an unset flag shows AddCardFragment directly.
        if (controller != null && controller.queryGateSignBank) {
            RequestParamsBuilder builder = new RequestParamsBuilder();
            builder.prepare();
            HttpClient.requestWithLoading("query_gate_sign_bank_list.htm", builder.build(null), false, this, new SignBankListCallback(this));
        } else {
            replaceFragment(new AddCardFragment());
        }
    }

    @Override
    public final void onPwdEntered(String quickId) {
        // quickId is stored on the controller even when no short password exists. shortPayPwd
        // comes from the setPwd flow in initPage.
        String shortPayPwd = null;
        PayController controller = (PayController) ControllerRegistry.getController("pay");
        if (controller != null) {
            shortPayPwd = controller.shortPayPwd;
            controller.quickPayId = quickId;
        }
        if (!TextUtils.isEmpty(shortPayPwd)) {
            RequestParamsBuilder builder = new RequestParamsBuilder();
            JSONObject jsonObject = builder.build(null);
            JsonUtil.put("shortPayPwd", shortPayPwd, jsonObject);
            JsonUtil.put("shortPwdEncodeFactor", JsonUtil.encodeFactor(ControllerRegistry.findController("realname_popo")), jsonObject);
            HttpClient.requestWithLoading("set_short_pay_pwd.htm", jsonObject, false, this,
                    new SetPasswordCallback(this) {

                        // isSuccess is not checked: either way the flow returns to PayingActivity
                        // and this screen finishes.
                        @Override
                        public final void onSetPasswordResult(boolean isSuccess) {
                            PayingActivity.startPayingActivity(CardPayActivity.this);
                            CardPayActivity.this.finish();
                        }
                    });
        } else {
            // Without a short password no request is made, and the flow goes straight back to
            // PayingActivity.
            PayingActivity.startPayingActivity(this);
            finish();
        }
    }

}
