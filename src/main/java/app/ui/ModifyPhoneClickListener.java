/*
 * Link span that starts the "modifyPhone" controller, passing the fragment's phone number as
 * verifyPhone. Its callback logs a warning for every result code except "090070".
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.base.util.LinkClickableSpan;
import com.netease.epay.sdk.base.util.JsonUtil;

import devicedata.DeviceInfo;
import devicedata.ErrorReporter;

import org.json.JSONObject;

public final class ModifyPhoneClickListener extends LinkClickableSpan {

    public final NoSmsFragment fragment;

    public ModifyPhoneClickListener(NoSmsFragment fragment, Integer num) {
        super(num);
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject = new JSONObject();
        // When the fragment has no phone number, DeviceInfo.orderNo is copied into the fragment's
        // field. The fallback therefore persists for later clicks as well as being sent now.
        if (TextUtils.isEmpty(fragment.phoneNum)) {
            fragment.phoneNum = DeviceInfo.orderNo;
        }
        JsonUtil.put("verifyPhone", fragment.phoneNum, jsonObject);
        ControllerRegistry.start("modifyPhone", fragment.getContext(), jsonObject, new ModifyPhoneCallback());
    }

    public static final class ModifyPhoneCallback extends Controller {

        @Override
        public final void handle(ControllerResult controllerResult) {
            // Only this exact code returns silently. Any other code, including null, logs the
            // "FC0000" warning.
            if ("090070".equals(controllerResult.code)) {
                return;
            }
            ErrorReporter.logWarning("FC0000", "用户手动退出该业务");
        }
    }
}
