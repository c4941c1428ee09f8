/*
 * Drives face verification. The constructor reads the business type, scene, quick-pay id and
 * identity fields from JSON. start opens FaceTransparentActivity with the business type and
 * main-info flag, and deal hands the result back. The static buildFaceParams reads the controller
 * registered under "face" to build request parameters, encrypting identity fields for two identity
 * scene types. resolveScene maps the scene or business type to a scene name, and verifyId, when
 * set, is attached to the returned result.
 */
package com.netease.epay.sdk.face.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import belvaren.ActivityLauncher;

import com.netease.epay.sdk.base.util.EncryptUtil;
import hex.HexChars;
import com.netease.epay.sdk.base.util.CryptoUtil;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.face.ui.FaceTransparentActivity;

import app.identifier.VivoIdProvider;

import result.PayResult;
import app.config.RequestParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceController extends BaseController {

    public final String bizType;

    public final String sceneType;
    public final String quickPayId;
    public final String certNo;
    public final String uuid;
    public final String trueName;

    /**
     * Not assigned in this class; deal attaches it to the result when non-empty.
     */
    public String verifyId;

    public boolean faceMainInfo = false;

    @Keep
    public FaceController(JSONObject jsonParams, @NonNull Controller callback) throws JSONException {
        super(jsonParams, callback);

        // getString throws JSONException when bizType is missing, so construction fails; the other
        // keys default to empty strings, and a null jsonParams is not checked.
        bizType = jsonParams.getString("bizType");
        uuid = jsonParams.optString("UUID");
        faceMainInfo = jsonParams.optBoolean("getFaceMainInfo");
        sceneType = jsonParams.optString("sceneType");
        quickPayId = jsonParams.optString("quickPayId");
        certNo = jsonParams.optString("certNo");
        trueName = jsonParams.optString("trueName");
    }


    public static JSONObject buildFaceParams() {

        JSONObject params = new RequestParamsBuilder().build(null);

        // Without a registered face controller, only the base parameters are returned.
        FaceController controller = (FaceController) ControllerRegistry.get("face");

        if (controller != null) {
            String sceneType = controller.sceneType;
            // sceneType非空才往下走
            if (!TextUtils.isEmpty(sceneType)) {
                JsonUtil.put("sceneType", sceneType, params);

                // "身实一致"sceneType，组装身份信息
                boolean isNeedIdentityInParam = sceneType.equals("unverified_identityInParam") ||
                        sceneType.equals("platform_identityInParam");
                if (isNeedIdentityInParam) {

                    // Both identity fields are encrypted with one key derived from
                    // ControllerRegistry.getSession(), then hex-encoded.
                    String tempKey = CryptoUtil.deriveKey(ControllerRegistry.getSession());
                    // Exceptions are caught, so params are always returned; if trueName's
                    // encryption fails after certNo's succeeded, params keep the encrypted certNo
                    // but no trueName.
                    try {
                        byte[] encryptedIdStr = EncryptUtil.encrypt(controller.certNo, tempKey);
                        char[] digits = HexChars.DIGITS;
                        JsonUtil.put("certNo", CryptoUtil.bytesToHex(encryptedIdStr), params);
                        byte[] encryptNameStr = EncryptUtil.encrypt(controller.trueName, tempKey);
                        JsonUtil.put("trueName", CryptoUtil.bytesToHex(encryptNameStr), params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // quickPayId is added whenever it is set, even when sceneType is empty.
            String quickPayId = controller.quickPayId;
            if (!TextUtils.isEmpty(quickPayId)) {
                JsonUtil.put("quickPayId", quickPayId, params);
            }
        }

        return params;
    }

    @Keep
    @Override
    public void start(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("key_bizType", bizType);
        bundle.putBoolean("getFaceMainInfo", faceMainInfo);
        ActivityLauncher.start(context, FaceTransparentActivity.class, bundle);
    }

    /**
     * sceneType is checked first, so sceneType "unverified_identityInParam" with bizType
     * "verify_noAudit" still yields "noCardBind"; any other unmatched pair yields null.
     */
    public final String resolveScene() {

        // 与之前接入方商定，上传noCardBind参数值，代表忘记支付密码，所以并不是一个单独的scene
        if ("unverified_identityInParam".equals(sceneType)) {
            return "noCardBind";
        } else if ("verify_noAudit".equals(bizType)) {
            return "payPasswordFind";
        }
        return null;
    }


    @Override
    public final void deal(PayResult result) {

        if (result.isSuccess) {
            // A success toast is shown only for business types other than "verify", and only when
            // the created object is non-null.
            if (!"verify".equals(bizType)) {
                Toast toast = (Toast) VivoIdProvider.create(result.activity, "验证成功", true).context;
                if (toast != null) {
                    toast.show();
                }
            }
        }
        // 独立SDK
        if (callback == null) {
            // Without a callback, a non-empty verifyId replaces result.data before exitSdk.
            if (!TextUtils.isEmpty(verifyId)) {
                result.data = verifyId;
            }
            exitSdk(result);
        }
        // 非独立SDK
        else {
            // With a callback, verifyId travels as a payload {"verifyId": ...}, and the payload
            // stays null when verifyId is empty.
            JSONObject customCallbackPayload = null;
            if (!TextUtils.isEmpty(verifyId)) {
                customCallbackPayload = new JSONObject();
                try {
                    customCallbackPayload.put("verifyId", verifyId);
                } catch (JSONException e) {
                    EpayLog.recordException("EP0205_P", e);
                }
            }
            exitByCallback(new ControllerResult(result.code, result.msg, customCallbackPayload, result.activity));
        }
    }
}
