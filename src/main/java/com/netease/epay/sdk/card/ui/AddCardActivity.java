/*
 * Hosts the add-bank-card flow. On start it listens for a local finish broadcast and chooses the
 * first page. It opens the card-number fragment at once when the intent marks a forgotten-password
 * flow or the "card" controller already holds a short pay password. Otherwise it fetches account
 * info and then either shows that fragment or opens the "setPwd" flow. Outcomes go back through
 * the controller's deal: onError and dispatchFailure report failures, and onPwdEntered broadcasts
 * the new quickPayId, saves any pending short password and reports success before finishing.
 */
package com.netease.epay.sdk.card.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.RequestParamsBuilder;
import app.addcard.OneKeyAddCardHandler;
import app.addcard.QuickPayRequest;
import bridge.HandlerRegistry;
import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import app.model.ConfigProvider;
import app.model.ItemConfig;
import app.request.ResponseResult;
import app.setpwd.SetPasswordCallback;
import app.track.DataTracker;
import app.card.EmptyCallback;
import app.card.RiskInfoProvider;

import addcard.AddCardNumFragment;

import config.ConfigManager;

import verify.FaceVerifyParams;

import suggest.SuggestActionListener;

import result.PayResult;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.BaseSuggestHandler;
import com.netease.epay.sdk.base.util.PageActionCallback;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;

import org.json.JSONObject;

public class AddCardActivity extends FragmentLayoutActivity implements ConfigProvider, PageActionCallback, SuggestActionListener {

    /**
     * Other screens can close this activity by sending "action_one_key_add_card_finish" locally.
     * It is registered in initPage and unregistered in onDestroy.
     */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AddCardActivity.this.finish();
        }
    };

    /**
     * Suggest checks and actions are delegated to this router, which maps page codes to
     * AddCardNumFragment.
     */
    public final BaseSuggestHandler router = new FragmentRouter(this);
    public ItemConfig pageConfig;
    public static final int defaultCode = 0;

    @Override
    public void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter("action_one_key_add_card_finish");
        // LocalBroadcastManager.getInstance returns one manager per application, so unregistering
        // in onDestroy with the activity context removes this same registration.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(finishReceiver, intentFilter);

        // The forgot-password entry skips the account lookup, and the return stops any request
        // from being sent.
        if (getIntent() != null && getIntent().getBooleanExtra("intent_AddCard_isforgetPwd", false)) {
            AddCardNumFragment addCardNumFragment = new AddCardNumFragment();
            replaceFragment(addCardNumFragment);
            return;
        }

        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
        // A password already held by the controller is saved later in onPwdEntered, so the card
        // page can open without asking the server.
        if (controller != null && !TextUtils.isEmpty(controller.shortPayPwd)) {
            AddCardNumFragment addCardNumFragment = new AddCardNumFragment();
            replaceFragment(addCardNumFragment);
        } else {
            HttpClient.requestWithLoading("get_account_info.htm", new RequestParamsBuilder().build(null), false, this, new BaseResult<AccountInfoDto>() {
                @Override
                public void onResponseArrived() {
                    super.onResponseArrived();
                    // Risk info is uploaded whenever a response arrives, whether it succeeded or
                    // failed. The only exception is when the remote switch is exactly "OFF", so a
                    // missing value still uploads.
                    boolean isRiskSwitchOff = "OFF".equals(ConfigManager.instance.getValue("epaysdk_aos_risk_info_switch"));
                    if (!isRiskSwitchOff) {
                        HttpClient.requestWithData("upload_risk_info.htm", new RiskInfoProvider(AddCardActivity.this), false,
                                null, new EmptyCallback(), 1);
                    }
                }

                @Override
                public boolean parseFailureBySelf(ResponseResult responseResult) {
                    // Server failures go to the card controller instead of the default handling.
                    // Returning true marks them as handled.
                    dispatchFailure(responseResult.operationResp, responseResult.detailMsg);
                    return true;
                }

                @Override
                public void success(FragmentActivity activity, AccountInfoDto accountInfo) {
                    AccountInfoDto.Info info = accountInfo.accountInfo;
                    // If the response has no info block, no page is opened.
                    if (info != null) {
                        if (info.hasShortPwd) {
                            replaceFragment(new AddCardNumFragment());
                        } else {
                            // With no short password, the user must first set one through the
                            // "setPwd" flow. The callback receives this activity.
                            ControllerRegistry.open("setPwd", AddCardActivity.this,
                                    FaceVerifyParams.build(true, false), new CardVerifyCallback(AddCardActivity.this));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // 启动页面前先触发 oneKeyAddCardResult 事件
        HandlerRegistry.register(OneKeyAddCardHandler.class, "oneKeyAddCardResult");
        super.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    public ItemConfig getConfig() {
        // The config is built once and cached, so later reads ignore any change to the intent.
        if (pageConfig == null) {
            // type defaults to 3 when there is no intent or extra. Values 6, 7 and 5 choose the
            // set-password, forgot-password and identity wording with the flag true. Any other
            // value, including 3, uses the add-card wording and overrides label and title.
            int type = 3;
            Intent intent = getIntent();
            if (intent != null) {
                type = intent.getIntExtra("type", 3);
            }
            if (type == 6) {
                pageConfig = new ItemConfig("设置支付密码", "请添加持卡人本人的银行卡以设置密码", true);
            } else if (type == 7) {
                pageConfig = new ItemConfig("忘记支付密码", "请添加持卡人本人的银行卡以找回密码", true);
            } else if (type == 5) {
                pageConfig = new ItemConfig("身份验证", "请添加持卡人本人的银行卡以验证身份信息", true);
            } else {
                pageConfig = new ItemConfig("添加银行卡", "请添加持卡人本人的银行卡", false);
                pageConfig.label = "填写银行卡信息";
                pageConfig.title = "填写验证码";
            }
            // The chosen type is stored in count; for example, type 7 gives count 7.
            pageConfig.count = type;
        }
        return pageConfig;
    }

    public boolean isCloseable() {
        return false;
    }

    @Override
    public String getQuitWarningText() {
        return getString(R.string.epaysdk_quit_addcard_warming);
    }

    @Override
    public String getExitText() {
        return getString(R.string.epaysdk_exit);
    }

    @Override
    public String getGoAheadButtonText() {
        return getString(R.string.epaysdk_go_ahead_bind_card);
    }

    @Override
    public Fragment createFragment() {
        return null;
    }

    @Override
    public boolean shouldSuggest(final String targetPage) {
        return router.shouldSuggest(targetPage);
    }

    @Override
    public void triggerSuggestAction(String buttonStyle, String trackName) {
        DataTracker.reportSuggestAction("triggerSuggestAction", buttonStyle, trackName);
        router.triggerSuggestAction(buttonStyle, trackName);
    }

    @Override
    public void onQuitClicked() {
        // Only the card-number fragment in fragment_content gets the cancel-dialog tracking, but
        // quit runs whatever fragment is shown.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (currentFragment instanceof AddCardNumFragment) {
            ((AddCardNumFragment) currentFragment).trackEvent("cancelPop", "quitButton", "click", null);
        }
        quit();
    }

    @Override
    public void onContinueClicked() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Continue only records tracking, with no other action here.
        if (currentFragment instanceof AddCardNumFragment) {
            ((AddCardNumFragment) currentFragment).trackEvent("cancelPop", "continueButton", "click", null);
        }
    }

    @Override
    public void onError(ErrorConstant.CUSTOM_CODE customCode) {
        // With no controller registered, the error is dropped and the activity stays open.
        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
        if (controller != null) {
            PayResult result = new PayResult(customCode, this);
            controller.deal(result);
        }
    }

    public final void dispatchFailure(String resultCode, String resultMsg) {
        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
        if (controller != null) {
            PayResult result = new PayResult(this, resultCode, resultMsg);
            controller.deal(result);
        } else {
            // With no controller to receive the failure, the screen simply closes.
            this.finish();
        }
    }

    @Override
    public final void onPwdEntered(final String quickPayId) {
        // A null or empty quickPayId skips the broadcast, but the result is still reported below.
        if (!TextUtils.isEmpty(quickPayId)) {
            Intent intent = new Intent("com.netease.epay.sdk.add.card.suc");
            intent.putExtra("quickPayId", quickPayId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        final AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
        if (controller != null) {
            // A password held here was chosen before any card existed, so it is saved on the
            // server now that a card is bound.
            String pwd = controller.shortPayPwd;
            //同时设置pwd
            if (!TextUtils.isEmpty(pwd)) {
                RequestParamsBuilder builder = new RequestParamsBuilder();
                JSONObject params = builder.build(null);

                JsonUtil.put("shortPayPwd", pwd, params);
                // The encode factor is derived from the key registered under "realname_popo".
                JsonUtil.put("shortPwdEncodeFactor", JsonUtil.getEncodeFactor(ControllerRegistry.getKey("realname_popo")), params);
                HttpClient.requestWithLoading("set_short_pay_pwd.htm", params, false, this, new SetPasswordCallback(this) {
                    @Override
                    public final void onSetPasswordResult(boolean isAutoSign) {
                        // Success is reported only after the server answers the password request,
                        // and autoSign is taken from that answer.
                        QuickPayRequest payRequest = new QuickPayRequest();
                        payRequest.quickPayId = quickPayId;
                        payRequest.autoSign = isAutoSign;
                        // "000000" is the success code given to the controller, and obj carries
                        // the quickPayId and the autoSign flag.
                        PayResult payResult = new PayResult(AddCardActivity.this, "000000", "");
                        payResult.obj = payRequest;
                        controller.deal(payResult);
                        AddCardActivity.this.finish();
                    }
                });
            } else {
                QuickPayRequest payRequest = new QuickPayRequest();
                payRequest.quickPayId = quickPayId;
                // No password was set, so autoSign is always false on this path.
                payRequest.autoSign = false;
                PayResult payResult = new PayResult(this, "000000", "");
                payResult.obj = payRequest;
                controller.deal(payResult);
                finish();
            }
        } else {
            // With no controller, there is nowhere to report to, so the screen just closes.
            finish();
        }
    }
}
