/*
 * Starts an SDK flow from an intent: it reads a controller name and a pre-check action class name,
 * looks the controller up in ControllerRegistry, builds the action by reflection and runs its
 * execute. If the controller name is empty or the registry has no such controller, the activity
 * just finishes without telling anyone. If the action name is empty, the action cannot be built,
 * or execute throws, the controller first gets an FC0302 PayResult and then the activity finishes.
 */
package com.netease.epay.sdk.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.epay.sdk.controller.BaseController;

import java.lang.reflect.Constructor;

import app.controller.ControllerRegistry;
import result.PayResult;

public class CommonEntranceActivity extends SdkActivity {

    public String currentControllerName;
    public String preCheckActionName;

    public BaseController controller;
    public AbsPreCheckAction preCheckAction;


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void initPage(Bundle savedInstanceState) {
        Intent intent = getIntent();
        currentControllerName = intent.getStringExtra("biz-current-controller");
        preCheckActionName = intent.getStringExtra("biz-pre-check-action");
        intent.getStringExtra("biz-uuid");
        //入口参数校验
        if (TextUtils.isEmpty(currentControllerName)) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        controller = (BaseController) ControllerRegistry.getController(currentControllerName);
        if (controller == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        if (TextUtils.isEmpty(preCheckActionName)) {
            controller.deal(new PayResult(this, "FC0302", "SDK内部出现错误退出"));
            if (!isFinishing()) {
                finish();
            }
            return;
        } else {
            try {
                // The class must have a public (SdkActivity, BaseController) constructor, as
                // AbsPreCheckAction declares, or getConstructor throws.
                Class<?> action = Class.forName(preCheckActionName);
                Constructor constructor = action.getConstructor(SdkActivity.class, BaseController.class);
                preCheckAction = (AbsPreCheckAction) constructor.newInstance(this, controller);

            } catch (Exception e) {
            }
        }
        if (preCheckAction == null) {
            controller.deal(new PayResult(this, "FC0302", "SDK内部出现错误退出"));
            if (!isFinishing()) {
                finish();
            }
        } else {
            try {
                preCheckAction.execute();

            } catch (Exception e) {
                controller.deal(new PayResult(this, "FC0302", "SDK内部出现错误退出"));
                if (!isFinishing()) {
                    finish();
                }
            }

        }

    }


}
