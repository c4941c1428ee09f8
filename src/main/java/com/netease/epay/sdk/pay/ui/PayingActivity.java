/*
 * Drives the start of a payment. On first entry it may place a wallet sub-order, may launch an
 * account switch, and then either restores cached pay-method info or asks the server for pay
 * methods. Re-entry through onNewIntent passes isInitial false, so it repeats the sub-order step
 * but skips the account switch. State is shared through the pay controller (needSubOrder,
 * switchAccountStarted, cachedPayInfoJson, quickPayId, userCredentials) and through SessionState
 * flags. checkFingerprint updates those flags and then hands control to the PayFlowRouter created
 * in initPage.
 */
package com.netease.epay.sdk.pay.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.cardpay.PayFlowRouter;
import app.controller.ControllerRegistry;
import app.flow.FlowController;
import app.pay.PayFailDialogFragment;
import app.pay.PayResultFragment;
import paymethod.PayMethodContext;
import app.pay2.PayMethodQuery;
import app.payflow.AccountSwitchHandler;
import app.payment.model.CachedPayInfo;
import app.request.ResponseResult;
import app.session.SessionState;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FragmentDialogActivity;
import com.netease.epay.sdk.base.util.AppUtils;
import app.cardpay.ContextHolder;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.GsonUtil;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;

import config.ConfigManager;
import config.DependencyGovernConfig;
import config.RawJsonConfig;

import devicedata.DeviceInfo;
import devicedata.ErrorReporter;

import ui.ToastUtil;

import verify.FaceVerifyParams;

import result.PayResult;

import wallet.order.WalletSubOrderRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PayingActivity extends FragmentDialogActivity {

    public static final int DEFAULT_FLAG = 0;

    public final HashMap extraParams = new HashMap();
    /**
     * Set in initPage. checkFingerprint calls it without a null check, so initPage must run first.
     */
    public PayFlowRouter fingerprintHelper;


    /**
     * A null context is replaced by the one from ContextHolder. CLEAR_TOP removes activities above
     * an existing PayingActivity. NEW_TASK is required by Android when starting from a
     * non-Activity context, and it is added only when the intent does not already carry it.
     */
    public static void startPayingActivity(Context context) {
        if (context == null) {
            context = ContextHolder.getInstance().getContext();
        }
        Intent payingIntent = new Intent(context, PayingActivity.class);
        payingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(payingIntent))
            payingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(payingIntent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is acted on: it relaunches this activity with CLEAR_TOP. Any
        // other request code is ignored.
        if (requestCode == 1001) {
            startPayingActivity(this);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> list = manager.getFragments();
        // Each result dialog is dismissed and a new copy is shown in its place. For
        // PayResultFragment only the isClose flag is carried over, and it is false when there are
        // no arguments. PayFailDialogFragment gets its old arguments bundle back.
        int i = 0;
        // 配置变化后重新显示结果弹窗
        while (list != null && list.size() > i) {
            Fragment fragment = list.get(i);
            if (fragment instanceof PayResultFragment) {
                Bundle bundle = fragment.getArguments();
                boolean isClose = false;
                if (bundle != null) {
                    isClose = bundle.getBoolean("isClose");
                }
                ((PayResultFragment) fragment).dismissAllowingStateLoss();
                JsonUtil.showDialogFragment(PayResultFragment.newInstance(isClose), this);
            } else if (fragment instanceof PayFailDialogFragment) {
                Bundle bundle = fragment.getArguments();
                ((PayFailDialogFragment) fragment).dismissAllowingStateLoss();

                PayFailDialogFragment payFailDialogFragment = new PayFailDialogFragment();
                payFailDialogFragment.setArguments(bundle);
                JsonUtil.showDialogFragment(payFailDialogFragment, this);
            }

            i++;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkAccountSwitch(false);
    }


    @Override
    public final void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);

        fingerprintHelper = new PayFlowRouter(this);
        checkAccountSwitch(true);
    }

    /**
     * With no pay controller registered, this only logs a warning and returns, so no further step
     * follows.
     */
    public final void checkAccountSwitch(final boolean isInitial) {
        PayController controller = (PayController) ControllerRegistry.getController("pay");
        if (controller == null) {
            ErrorReporter.logWarning("FC1002", "SDK内部出现错误退出");
            return;
        }
        //获取切换账号的配置项
        final RawJsonConfig config = new RawJsonConfig();
        // Parsed once here and handed on. A null config.json later counts as the switch being
        // enabled.
        ConfigManager.instance.parseConfig("NEP_SwitchAccount_Config", config);
        final PayController finalController = controller;
        // When a sub-order is needed, handleSwitchResult runs only after the sub-order request
        // succeeds. A failure ends the flow through the controller with the server's code and
        // message.
        if (finalController.needSubOrder) {
            //先下子订单，成功后再继续
            new WalletSubOrderRequest() {
                @Override
                public final void onSuccess() {
                    // Clearing the flag makes a later onNewIntent skip the sub-order.
                    finalController.needSubOrder = false;//下单成功
                    handleSwitchResult(isInitial, config);
                }

                @Override
                public final void onFail(ResponseResult response) {
                    PayResult payResult = new PayResult(PayingActivity.this, response.operationResp, response.detailMsg);
                    finalController.deal(payResult);
                }
            }.addWalletSubOrder(this, finalController);
        } else {
            handleSwitchResult(isInitial, config);
        }

    }

    public final void handleSwitchResult(boolean isInitial, RawJsonConfig config) {
        PayController controller = (PayController) ControllerRegistry.getController("pay");
        // All five conditions must hold before the switch is launched: it has not started,
        // switchAccountHit is set, this is the first entry, the config is missing or has
        // enableQuickSwitch true, and urs login protection is not demoted. Otherwise the pay
        // methods are queried.
        if (!controller.switchAccountStarted
                && controller.switchAccountHit
                && isInitial//第一次进入支付主流程
                && (config.json == null || config.json.optBoolean("enableQuickSwitch"))//开关打开
                && !DependencyGovernConfig.isDemotedForSdk(DependencyGovernConfig.getInstance().ursLoginProtected)) {//没有降级
            // Set before the launch, so the switch starts at most once per controller.
            controller.switchAccountStarted = true;
            //拉起切换账号
            JSONObject jsonObject = new JSONObject();
            JsonUtil.put("mainAccountId", SessionState.merchantId, jsonObject);
            JsonUtil.put("businessType", 0, jsonObject);
            ControllerRegistry.launch("switchAccount", this, jsonObject, new AccountSwitchHandler(this));
        } else {
            queryPayMethods();
        }
    }

    public final void queryPayMethods() {
        PayMethodContext context = new PayMethodContext(this);
        if (context.controller == null) {
            EpayLog.record("EP1951_P");
            FlowController.finishWithError("FC1002", "SDK内部出现错误退出");
        } else {
            boolean canJump = false;
            // Cached pay info is used only once. After a successful parse the JSON is cleared,
            // bankJifenInfo is dropped, and the cache is restored with no network call. If parsing
            // yields null, the cache stays and the server query runs.
            if (!TextUtils.isEmpty(context.controller.cachedPayInfoJson)) {
                CachedPayInfo cachedPayInfo = (CachedPayInfo) GsonUtil.parseJson(CachedPayInfo.class, context.controller.cachedPayInfoJson);
                if (cachedPayInfo != null) {
                    context.controller.cachedPayInfoJson = null;
                    cachedPayInfo.bankJifenInfo = null;
                    context.restoreCachedPayInfo(context.activity, cachedPayInfo);
                    canJump = true;
                }
            }
            if (!canJump) {
                JSONObject cacheParams = null;
                // build receives null and returns the params object used below. quickPayInfo is
                // nested as an object holding quickPayId, and only when a quick pay id is set.
                cacheParams = new app.config.RequestParamsBuilder().build(cacheParams);
                //quickPayId、如果有需要传进去
                if (!TextUtils.isEmpty(context.controller.quickPayId)) {
                    JSONObject quickpay = new JSONObject();
                    JsonUtil.put("quickPayId", context.controller.quickPayId, quickpay);
                    JsonUtil.put("quickPayInfo", quickpay, cacheParams);
                }
                // loginParamDto is always added. It stays empty with no credentials or a login
                // type outside the three branches, and an ACCOUNT login is sent with type OUTER.
                JSONObject loginParamDto = new JSONObject();
                UserCredentialsInternal secret = ((PayController) ControllerRegistry.findController("pay")).userCredentials;
                if (secret != null) {
                    if (secret.getLoginType() == UserCredentialsInternal.LoginType.COOKIE) {
                        JsonUtil.put("cookieType", secret.cookieType, loginParamDto);
                        JsonUtil.put("cookieVal", secret.cookie, loginParamDto);
                        JsonUtil.put("type", "COOKIE", loginParamDto);
                    } else if (secret.getLoginType() == UserCredentialsInternal.LoginType.TOKEN) {
                        JsonUtil.put("loginId", secret.loginId, loginParamDto);
                        JsonUtil.put("loginToken", secret.loginToken, loginParamDto);
                        JsonUtil.put("loginTokenKey", secret.loginKey, loginParamDto);
                        JsonUtil.put("type", "TOKEN", loginParamDto);
                    } else if (secret.getLoginType() == UserCredentialsInternal.LoginType.ACCOUNT) {
                        JsonUtil.put("outerAccountId", secret.outerAccountId, loginParamDto);
                        JsonUtil.put("type", "OUTER", loginParamDto);
                    }
                }
                JsonUtil.put("loginParamDto", loginParamDto, cacheParams);
                // payType is sent only for preAuth or installment.
                if ("preAuth".equals(DeviceInfo.payType)
                    || "installment".equals(DeviceInfo.payType)) {
                    JsonUtil.put("payType", DeviceInfo.payType, cacheParams);
                }
                // Inside the Epay app, the query runs behind the rsa controller through
                // PayMethodQuery. Elsewhere get_pay_method.htm is requested directly, and the last
                // argument is always true there because that branch runs only outside the Epay
                // app.
                if (AppUtils.isEpayApp(context.activity)) {
                    ControllerRegistry.launch("rsa", context.activity, FaceVerifyParams.create(2, null, null, null), new PayMethodQuery(context, cacheParams));
                } else {
                    HttpClient.requestWithOptionalLoading("get_pay_method.htm", cacheParams, true, context.activity, context.payMethodCallback, !AppUtils.isEpayApp(context.activity));
                }
            }
        }
    }

    public final void checkFingerprint() {
        // A reordered controller has its flag reset and SessionState.imageLoader cleared.
        PayController controller = (PayController) ControllerRegistry.getController("pay");
        if (controller != null) {
            if (controller.reordered) {
                controller.reordered = false;
                SessionState.imageLoader = null;
            }
        }
        if (SessionState.paying) {
            // Without the fingerprint permission, paying is cleared and sdkInitialized is set when
            // the network is ready. Both happen before routing, so the router sees the updated
            // flags.
            if (checkSelfPermission(Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(PayingActivity.this, getResources().getString(R.string.epaysdk_unavailable_finger));
                if (SessionState.networkReady) {
                    SessionState.sdkInitialized = true;
                }
                SessionState.paying = false;
            }

            fingerprintHelper.routeByState();
        } else {
            fingerprintHelper.routeByState();
        }
    }

}
