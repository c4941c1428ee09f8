/*
 * Receives the outcome of the setPwd controller started by PrepareCallback. On success it opens
 * ConfirmIDActivity with the protocol address, the "psw" value returned by setPwd, the risk-SMS
 * flag and, when user info exists, the bound mobile and its flag, then closes the prepare screen.
 * On failure it passes the result code and message to the registered "confirmID" controller, using
 * the prepare activity as the context of the PayResult.
 */
package ui.confirmid;

import android.app.Activity;
import android.content.Intent;

import app.account.AccountData;
import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import result.PayResult;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.acid.ConfirmIdController;
import com.netease.epay.sdk.acid.ui.ConfirmIDActivity;

public final class SetPwdCallback extends Controller {

    public final PrepareCallback prepareCallback;
    public final AccountData setPwdResult;

    public SetPwdCallback(PrepareCallback prepareCallback, AccountData result) {
        super();
        this.prepareCallback = prepareCallback;
        this.setPwdResult = result;
    }

    @Override
    public final void handle(ControllerResult result) {
        if (result.isSuccess) {
            AccountData setPwdResult = this.setPwdResult;
            // org.json's optString gives an empty string rather than null when "psw" is absent, so
            // the extra is always a non-null string.
            String setValue = result.otherParams.optString("psw");

            Intent intent = new Intent(prepareCallback.activity, ConfirmIDActivity.class);
            intent.putExtra("server_url", setPwdResult.protocolAdd);
            intent.putExtra("dwspDecode", setValue);
            intent.putExtra("hasValidRiskSms", setPwdResult.hasValidRiskSms);
            // Without user info the phone and hadProtect extras are left out entirely, so
            // ConfirmIDActivity has to cope with their absence.
            if (setPwdResult.userInfo != null) {
                intent.putExtra("phone", setPwdResult.userInfo.bindMobile);
                intent.putExtra("hadProtect", setPwdResult.userInfo.isBindMobile);
            }
            if (!(prepareCallback.activity instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) // 非 Activity 上下文需加 NEW_TASK 标记
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            prepareCallback.activity.startActivity(intent);
            // Finishing right after the launch takes the prepare screen off the back stack, so
            // Back from ConfirmIDActivity does not return to it.
            prepareCallback.activity.finish();
        } else {
            ConfirmIdController controller = (ConfirmIdController) ControllerRegistry.get("confirmID");
            if (controller != null) {
                controller.deal(new PayResult(prepareCallback.activity, result.code, result.msg));
            }
        }
    }
}
