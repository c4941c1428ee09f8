/*
 * Page that VerifySmsActivity opens when no secure mobile is found and cbgCombinePay is set. Next
 * starts the "card" controller with the saved uuid and forwards that flow's code and message to
 * the "verifySms" controller. Cancel and back report an "FC0000" user abort to the same
 * controller. When no controller is registered, each path only logs a warning.
 */
package com.netease.epay.sdk.sms;

import android.os.Bundle;
import android.view.View;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.psw.R;

import devicedata.ErrorReporter;

import org.json.JSONObject;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import result.PayResult;

public class NoSmsCbgActivity extends SdkActivity {
    public final static int DEFAULT_ID = 0;
    public final ButtonClickListener clickListener = new ButtonClickListener();
    /**
     * Read from the launch intent and null if absent; it is passed to the card flow under the key
     * "UUID".
     */
    public String uuid;

    @Override
    public boolean shouldTintNavBar() {
        return false;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_frag_no_sms_cbg);
        if (getIntent() != null) {
            uuid = getIntent().getStringExtra("uuid");
        }
        findViewById(R.id.btnNext).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel_card).setOnClickListener(clickListener);
    }

    @Override
    public void back(View view) {
        // super.back runs first. The abort result carries a null activity, so
        // VerifySmsController.deal finishes no activity through it.
        super.back(view);
        VerifySmsController verifySmsController = (VerifySmsController) ControllerRegistry.getController("verifySms");
        if (verifySmsController != null) {
            verifySmsController.deal(new PayResult(null, "FC0000", "用户手动退出该业务"));
        } else {
            ErrorReporter.logWarning("FC0000", "用户手动退出该业务");
        }
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final NoSmsCbgActivity activity = NoSmsCbgActivity.this;
            // Looked up on every click and possibly null, in which case results are only logged as
            // warnings.
            final VerifySmsController verifySmsController = (VerifySmsController) ControllerRegistry.getController("verifySms");
            int id = v.getId();
            if (id == R.id.btnNext) {
                JSONObject jsonObject = new JSONObject();
                JsonUtil.put("UUID", uuid, jsonObject);
                JsonUtil.put("isNeedActivity", false, jsonObject);
                JsonUtil.put("type", 3, jsonObject);
                JsonUtil.put("firstPageWarmString", null, jsonObject);
                JsonUtil.put("limitDebitWarming", null, jsonObject);

                ControllerRegistry.startController("card", activity, jsonObject, new Controller() {
                    @Override
                    public void handle(ControllerResult controllerResult) {
                        String code = controllerResult.code;
                        String msg = controllerResult.msg;
                        if (verifySmsController != null) {
                            // The result carries this activity, so VerifySmsController.deal
                            // finishes it unless it is already finishing.
                            verifySmsController.deal(new PayResult(activity, code, msg));
                        } else {
                            ErrorReporter.logWarning(code, msg);
                        }
                    }
                });

            } else if (v.getId() == R.id.tv_cancel_card) {
                if (verifySmsController != null) {
                    verifySmsController.deal(new PayResult(null, "FC0000", "用户手动退出该业务"));
                    // The page is finished only when a controller exists; otherwise it stays open
                    // after the warning is logged.
                    activity.finish();
                } else {
                    ErrorReporter.logWarning("FC0000", "用户手动退出该业务");
                }

            }
        }
    }
}
