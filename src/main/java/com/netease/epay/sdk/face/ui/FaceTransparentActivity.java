/*
 * On creation it posts query_face_config.htm with the face params, the intent's business type and
 * the main-info flag, and hands the answer to TransparentCallback. startVerify reads the channel,
 * liveness and agreement fields, so they must be filled before it is called. It then opens the
 * matching start page, and this page stays underneath it. An unsupported channel or a back press
 * ends the flow through exitWithResult.
 */
package com.netease.epay.sdk.face.ui;

import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.model.FaceConfig;

import org.json.JSONObject;

import face.verify.TransparentCallback;
import facecheck.FaceFlowDispatcher;

/**
 * The face controller's first page, with no face of its own: it asks the server which face
 * channel to use (TransparentCallback), gets the name to verify (FaceVerifyResultHandler) and
 * opens the channel's start page: SenseTime liveness (ST) or the Tencent Cloud face SDK
 * (WEBANK_SDK). The flow ends through exitWithResult, which hands the result to the controller.
 */
public class FaceTransparentActivity extends SdkActivity {
    /**
     * Compared against FaceConfig.ST and WEBANK_SDK. A null or any other value makes startVerify
     * end the flow with FC0101.
     */
    public String suggestChannel;
    /**
     * These four fields reach only the ST start page, as its extra_* values.
     */
    public String livenessSeq;
    public String livenessLevel;
    public String hackThreshold;
    public String detectTimeout;
    public String checkType;
    /**
     * When null, no agreement extras are sent, so the start page hides the agreement and
     * pre-checks it.
     */
    public FaceConfig.AgreementInfo agreementInfo;

    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        // Registered in the face flow's page list so that this page also closes when the flow
        // ends.
        FaceFlowDispatcher.activities.add(this);
        JSONObject params = FaceController.buildFaceParams();
        JsonUtil.put("faceDetectBizType", getIntent().getStringExtra("key_bizType"), params);
        JsonUtil.put("getFaceMainInfo", getIntent().getBooleanExtra("getFaceMainInfo", false), params);
        // The request is tied to this activity and shows the SDK's loading while it runs.
        HttpClient.requestWithLoading("query_face_config.htm", params, false, this, new TransparentCallback(this));
    }

    /** The caller passed the identity in: verify that name. */
    public void onIdentityResolved(String trueName) {
        // The resolved name is passed straight to startVerify.
        startVerify(trueName);
    }

    /** Opens the start page of the channel the server suggested; any other channel ends the flow. */
    public void startVerify(String trueName) {
        Intent intent;
        if (FaceConfig.ST.equals(suggestChannel)) {
            intent = new Intent(this, FaceBeginStActivity.class);
            intent.putExtra("extra_difficulty", livenessLevel);
            intent.putExtra("extra_sequences", livenessSeq);
            intent.putExtra("extra_detectTimeout", detectTimeout);
            intent.putExtra("extra_hackThreshold", hackThreshold);
        } else if (FaceConfig.WEBANK_SDK.equals(suggestChannel)) {
            intent = new Intent(this, FaceBeginWebankActivity.class);
        } else {
            exitWithResult(this, "FC0101", getString(R.string.epaysdk_face_channel_unsupported));
            // Returns before the shared extras are added, so no page opens for an unknown channel.
            return;
        }
        // Both channels get the name, and the start page shows it with its first character masked.
        intent.putExtra("trueName", trueName);
        if (agreementInfo != null) {
            intent.putExtra("agreementTitle", agreementInfo.agreementTitle);
            intent.putExtra("agreementAddress", agreementInfo.agreementAddress);
            intent.putExtra("defaultChooseAgreement", agreementInfo.defaultChooseAgreement);
        }
        // This page is not finished here, so it stays in the flow's page list beneath the start
        // page.
        startActivity(intent);
    }

    @Override
    public void back(android.view.View v) {
        exitWithResult(this, com.netease.epay.sdk.base.error.ErrorConstant.CUSTOM_CODE.USER_ABORT.getCode(),
                com.netease.epay.sdk.base.error.ErrorConstant.CUSTOM_CODE.USER_ABORT.getMsg());
    }

    /** Ends the face flow: its pages close and the controller gets code and message. */
    public static void exitWithResult(FaceTransparentActivity activity, String code, String message) {
        // Static, so it can be called with any instance of this page, including from outside it.
        FaceFlowDispatcher.dispatchResult(activity, code, message);
    }
}
