/*
 * Link span that, on click, starts the "face" controller with bizType set to "risk". When face
 * verification reports back, the result's code and msg are wrapped in a PayResult and handed to
 * the registered "risk" controller's deal. On success it also attaches a small JSON record naming
 * the verify item that was left and the faceDetect item that replaced it. The record depends on
 * the fragment's type at the moment the callback runs.
 */
package app.ui;

import android.view.View;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.base.util.LinkClickableSpan;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.controller.BaseController;

import result.PayResult;

import org.json.JSONObject;

public final class FaceVerifyClickListener extends LinkClickableSpan {

    public final NoSmsFragment fragment;

    public FaceVerifyClickListener(NoSmsFragment fragment, Integer num) {
        super(num);
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JSONObject faceVerifyRequestJson = new JSONObject();
        JsonUtil.put("bizType", "risk", faceVerifyRequestJson);
        ControllerRegistry.start("face", fragment.getContext(),
                faceVerifyRequestJson, new Controller() {
                    @Override
                    public void handle(ControllerResult cr) {
                        // If no "risk" controller is registered, the face result is dropped and
                        // nothing is reported.
                        BaseController riskEndAction = (BaseController) ControllerRegistry.getController("risk");
                        if (riskEndAction != null) {
                            PayResult result = new PayResult(null, cr.code, cr.msg);
                            // On failure only code and msg are passed on; data is not set here.
                            if (cr.isSuccess) {
                                // Record which verify item was switched away from
                                JSONObject afterVerify = new JSONObject();
                                // Example: type 8 gives
                                // {"beforeSwitchVerifyItem":"sms_qp_vvc","afterSwitchVerifyItem":"faceDetect"}.
                                // Any type other than 7 or 8 gets only the afterSwitchVerifyItem
                                // key.
                                if (fragment.type == 8) {
                                    JsonUtil.put("beforeSwitchVerifyItem", "sms_qp_vvc", afterVerify);
                                } else if (fragment.type == 7) {
                                    JsonUtil.put("beforeSwitchVerifyItem",
                                            "sms_mobile_vvc", afterVerify);
                                }
                                JsonUtil.put("afterSwitchVerifyItem", "faceDetect", afterVerify);
                                result.data = afterVerify;
                            }
                            riskEndAction.deal(result);
                        }
                    }
                });
    }
}
