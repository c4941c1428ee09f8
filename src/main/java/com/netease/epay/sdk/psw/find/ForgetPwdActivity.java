/*
 * Drives the forgotten-payment-password flow. On start it asks the server which verification plans
 * apply. With no plan left it goes straight to card entry; with both plans it shows the choice
 * page; with one it starts that plan directly. The identity plan fetches a masked name and opens
 * IdentityVerifyFragment, and the SMS plan runs the "verifySms" controller and then card entry.
 * Failures and aborts are reported as a PayResult to the "resetPwd" controller when it is
 * registered, and the identityAndCardVerified field links the plan response to how SMS failures
 * are handled.
 */
package com.netease.epay.sdk.psw.find;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.auth.FaceVerifyResult;
import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import app.card.CardCallback;
import app.flow.BaseResult;
import result.PayResult;
import model.FaceResult;
import app.request.ResponseResult;
import app.train.TrainConfig;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.psw.ResetPwdController;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.SmsRequestHelper;

import org.json.JSONObject;

import verify.FaceVerifyParams;

/**
 * 忘记密码流程的总入口
 */
public class ForgetPwdActivity extends FragmentLayoutActivity {

    /**
     * Set in the plan callback when both plans are offered. While true, a failed SMS verification
     * is not reported, so the user stays able to pick the other plan.
     */
    public boolean identityAndCardVerified;

    @Override
    public final Fragment createFragment() {
        // No page exists up front; pages are added through addFragment once the plan response
        // arrives.
        return null;
    }

    public final boolean isTitleBarShown() {
        return false;
    }

    @Override
    public final void initPage(Bundle bundle) {
        super.initPage(bundle);
        SmsRequestHelper helper = SmsRequestHelper.obtain(new TrainConfig());
        // The helper sends its request with this activity as context.
        helper.activity = this;
        helper.send(new IReceiver() {
                    @Override
                    public boolean onError(ResponseResult responseResult) {
                        // The server's operation code and detail message are passed as-is into the
                        // PayResult.
                        String code = responseResult.operationResp;
                        String msg = responseResult.detailMsg;
                        "000000".equals(code);
                        // When no "resetPwd" controller is registered, the error is dropped
                        // without further action.
                        ResetPwdController controller = (ResetPwdController) ControllerRegistry.getController("resetPwd");
                        if (controller != null) {
                            controller.deal(new PayResult(ForgetPwdActivity.this, code, msg));
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        FaceVerifyResult result = (FaceVerifyResult) o;
                        // FACE_DETECT does not count as a plan here, so a list holding only
                        // ["FACE_DETECT"] is treated like an empty list and leads to card entry.
                        if (result != null && result.resultList != null && result.resultList.contains("FACE_DETECT")) {
                            result.resultList.remove("FACE_DETECT");
                        }
                        if (result == null || result.resultList == null || result.resultList.isEmpty()) {
                            // With no plan left, card entry starts at once with isSmsVerified
                            // false.
                            JSONObject params = FaceVerifyParams.buildSimpleParams(7, false);
                            JsonUtil.put("isSmsVerified", false, params);

                            ControllerRegistry.execute("card", ForgetPwdActivity.this, params, new CardCallback(ForgetPwdActivity.this));
                        } else {
                            // Only the first entry decides the order: ["IDENTITYINFO_FACEDETECT",
                            // "AUTHCODE_CARDINFO"] gives firstType 2, and any other first entry
                            // gives 1.
                            boolean firstPlan = "IDENTITYINFO_FACEDETECT".equals(result.resultList.get(0));
                            // 1: SMS/card listed first, 2: identity/face listed first
                            int firstType = firstPlan ? 2 : 1;
                            // Both named plans must be present, in either order, for the choice
                            // page to appear. For example, ["AUTHCODE_CARDINFO",
                            // "IDENTITYINFO_FACEDETECT"] shows it with SMS/card first.
                            identityAndCardVerified = result.resultList.contains("IDENTITYINFO_FACEDETECT") && result.resultList.contains("AUTHCODE_CARDINFO");
                            if (identityAndCardVerified) {
                                ChooseVerificationFragment fragment = new ChooseVerificationFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("firstType", firstType);
                                fragment.setArguments(bundle);
                                addFragment(fragment);
                            } else {
                                // With one plan, an identity first entry opens the identity page.
                                // Any other first entry, for example ["AUTHCODE_CARDINFO"], starts
                                // SMS.
                                if (firstPlan) {
                                    requestIdentityInfo();
                                } else {
                                    startSmsVerify();
                                }
                            }
                        }
                    }
                });
    }

    public final void requestIdentityInfo() {
        // The request is sent with a loading indicator and parameters built from null.
        HttpClient.requestWithLoading("get_identity_info.htm", new app.config.RequestParamsBuilder().build(null), false, this, new BaseResult<FaceResult>() {
            @Override
            public void success(FragmentActivity activity, FaceResult o) {
                FaceResult result = o;
                String trueNameMask = null;
                // If the response or its identityInfo is missing, the mask stays null and the name
                // field keeps its plain hint.
                if (result != null && result.identityInfo != null) {
                    trueNameMask = result.identityInfo.trueNameMask;
                }
                Bundle bundle = new Bundle();
                bundle.putString("trueNameMask", trueNameMask);
                Fragment fragment = new IdentityVerifyFragment();
                fragment.setArguments(bundle);
                addFragment(fragment);
            }

            @Override
            public boolean parseFailureBySelf(ResponseResult responseResult) {
                // A failed lookup still opens the identity page, just without the masked-name
                // hint.
                Bundle bundle = new Bundle();
                bundle.putString("trueNameMask", null);
                Fragment fragment = new IdentityVerifyFragment();
                fragment.setArguments(bundle);
                addFragment(fragment);
                return true;
            }
        });
    }

    public final void startSmsVerify() {
        JSONObject params = FaceVerifyParams.buildParams(null, null, false);
        // The SMS page is asked to show as a full page with the flow's title.
        JsonUtil.put("isFullPage", true, params);
        JsonUtil.put("title", "忘记支付密码", params);
        ControllerRegistry.execute("verifySms", this, params, new Controller() {
            @Override
            public void handle(ControllerResult result) {
                if (result.isSuccess) {
                    // After SMS succeeds, card entry starts with isSmsVerified true, unlike the
                    // no-plan path, which sends false.
                    JSONObject params = FaceVerifyParams.buildSimpleParams(7, false);
                    JsonUtil.put("isSmsVerified", true, params);
                    ControllerRegistry.execute("card", ForgetPwdActivity.this, params, new CardCallback(ForgetPwdActivity.this));
                } else {
                    // Failures are reported only when no choice page exists; otherwise the user
                    // can return to it.
                    if (!identityAndCardVerified) {
                        dealVerifyResult(result);
                    }
                }
            }
        });
    }

    public final void onError(ErrorConstant.CUSTOM_CODE customCode) {
        // The custom code is turned into the code and message pair that the reset-password
        // controller expects.
        String code = customCode.getCode();
        String msg = customCode.getMsg();
        "000000".equals(code);
        "000000".equals(code);
        ResetPwdController controller = (ResetPwdController) ControllerRegistry.getController("resetPwd");
        if (controller != null) {
            controller.deal(new PayResult(this, code, msg));
        }
    }

    public final void onCancel() {
        // Closes the activity and leaves no result of its own.
        finish();
    }

    public final void dealVerifyResult(ControllerResult result) {
        ResetPwdController controller = (ResetPwdController) ControllerRegistry.getController("resetPwd");
        if (controller != null) {
            // The SMS controller's own code and message are passed on unchanged.
            controller.deal(new PayResult(this, result.code, result.msg));
        }
    }

    /** The first page takes the empty container; a later one goes over it, with back returning to it. */
    public final void addFragment(Fragment fragment) {
        // For example, the choice page takes the empty container, and an IdentityVerifyFragment
        // opened from it is shown over it.
        if (getSupportFragmentManager().findFragmentById(FRAGMENT_CONTENT_ID) == null) {
            replaceFragment(fragment);
        } else {
            showContentFragment(fragment);
        }
    }
}
