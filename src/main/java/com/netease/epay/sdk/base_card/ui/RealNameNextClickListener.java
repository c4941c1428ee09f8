/*
 * Handles the tap on the real-name verification screen's next button. It checks that a name and an
 * ID number were entered, encrypts both with the registry key, and posts them to the
 * identity-check endpoint with a loading indicator. Failure and success each report a "callResult"
 * tracking event tagged with the request's clientRequestId. On success it builds the next fragment
 * from a registered verify listener's flow, or builds a bank detail form if none is registered,
 * and adds it through the verification fragment. The listener reads that fragment's edit fields,
 * activity and supportBanks each time a click arrives.
 */
package com.netease.epay.sdk.base_card.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.CryptoUtil;
import com.netease.epay.sdk.base.util.JsonUtil;

import app.controller.ControllerRegistry;

import app.core.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

import navigation.FragmentFactory;

import app.config.RequestParamsBuilder;

import app.request.ResponseResult;

import ui.ToastUtil;

public final class RealNameNextClickListener implements View.OnClickListener {
    /**
     * Source of the input fields, tracking, activity and fragment navigation for every click.
     */
    public final RealNameVerifyFragment verifyFragment;

    public RealNameNextClickListener(RealNameVerifyFragment verifyFragment) {
        this.verifyFragment = verifyFragment;
    }

    @Override
    public void onClick(View view) {
        // The name is checked before the ID number, so when both are empty only the name toast
        // appears. Each check returns before any tracking or network call is made.
        final String name = verifyFragment.nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(verifyFragment.getActivity(), "请填写本人姓名");
            return;
        }
        // The ID comes from the edit's space-stripped text. That same value is what the empty
        // check, the encrypted request and the next step all receive.
        final String idCard = verifyFragment.identityEdit.getTextWithoutSpace();
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.show(verifyFragment.getActivity(), "请输入身份证号");
            return;
        }
        // The click is tracked only after both fields pass validation, so rejected taps leave no
        // tracking event.
        verifyFragment.trackEvent(null, "nextButton", "click", null);

        // Both fields go through CryptoUtil.encrypt with the same key. The plain name and idCard
        // stay in local finals, and the success callback reuses them.
        String desKey = ControllerRegistry.getKey();
        String trueNameEnc = CryptoUtil.encrypt(name, desKey);
        String certNoEnc = CryptoUtil.encrypt(idCard, desKey);
        // The base body comes from the shared params builder, and the two encrypted fields are
        // added on top of it.
        JSONObject requestBody = new RequestParamsBuilder().build(null);
        JsonUtil.put("trueName", trueNameEnc, requestBody);
        JsonUtil.put("certNo", certNoEnc, requestBody);
        // The result is typed Object and never read. Only whether the call succeeds or fails
        // decides what happens next.
        HttpClient.requestWithLoading("check_identity_info.htm", requestBody, false, verifyFragment.getActivity(), new BaseResult<Object>() {
            @Override
            public boolean parseFailureBySelf(ResponseResult responseResult) {
                // A failure is tracked with the server's operationResp and detailMsg. The base
                // implementation's return value is passed on unchanged, so this tracking does not
                // alter failure handling.
                HashMap trackMap = StringUtils.toMap("result", "FAILED", "errorSource", "after");
                trackMap.put("errorCode", responseResult.operationResp);
                trackMap.put("errorMsg", responseResult.detailMsg);
                trackMap.put("frid", clientRequestId);
                verifyFragment.trackEvent(null, "nextButton", "callResult", trackMap);
                return super.parseFailureBySelf(responseResult);
            }

            @Override
            public void success(FragmentActivity activity, Object result) {
                HashMap trackMap = new HashMap();
                trackMap.put("result", "SUCCESS");
                trackMap.put("frid", clientRequestId);
                verifyFragment.trackEvent(null, "nextButton", "callResult", trackMap);
                // verifyListener is a static field of RealNameVerifyFragment. It is read when the
                // response arrives, not when the button is clicked.
                RealNameVerifyFragment.OnVerifyListener verifyListener = RealNameVerifyFragment.verifyListener;
                FullSdkFragment fragment;
                // The cast requires any registered listener to be a FragmentFactory.NextStepListener.
                // With no listener, the bank detail form opens with this fragment's supportBanks.
                if (verifyListener != null) {
                    // The registered listener hands the next step back to its owning flow
                    FragmentFactory.NextStepListener nextStepListener = (FragmentFactory.NextStepListener) verifyListener;
                    fragment = nextStepListener.flow.createFragment(name, idCard, nextStepListener.extra);
                } else {
                    CardBankDetailFragment detailFragment = new CardBankDetailFragment();
                    CardBankDetailFragment.withArguments(detailFragment, verifyFragment.supportBanks, name, idCard);
                    fragment = detailFragment;
                }
                // Whichever branch ran, the new fragment is pushed through the verification
                // fragment.
                verifyFragment.addFragment(fragment);
            }
        });
    }
}
