/*
 * Drives device registration from a JSON object of flags. start either opens RegisterActivity,
 * which does the work on screen, or runs DeviceRegister directly with callback2. Results arrive
 * through deal, notifyResult or callback2, and each hands a ControllerResult to exitByCallback.
 * The one exception is a failed PayResult in deal, which ends the whole flow through
 * FlowController.finishWithError. start stores its context in the context field before either path
 * begins.
 */
package com.netease.epay.sdk.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.controller.BaseController;

import org.json.JSONObject;

import app.controller.Controller;
import app.controller.ControllerResult;
import app.flow.FlowController;
import app.request.ResponseResult;

import result.PayResult;

public class DeviceRegisterController extends BaseController {

    public final boolean isNeedUI;
    public final boolean isMustCookie;
    public final boolean isNeedLoading;
    public final String reRegisterSalt;

    @Keep
    public DeviceRegisterController(JSONObject jb, Controller controller) {
        super(jb, controller);
        try {
            // isNeedUI is required: getBoolean throws JSONException when the key is missing or not
            // a boolean, and sneakyThrow rethrows it unchanged. The other keys have fallbacks:
            // false for isMustCookie, true for isNeedLoading and the empty string from optString
            // for reRegisterSalt.
            this.isNeedUI = jb.getBoolean("isNeedUI");
            this.isMustCookie = jb.optBoolean("isMustCookie", false);
            this.isNeedLoading = jb.optBoolean("isNeedLoading", true);
            this.reRegisterSalt = jb.optString("reRegisterSalt");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void deal(PayResult payResult) {
        // The result goes to the callback first, and only then is the carrying activity closed.
        // RESULT_OK is set only when that activity is a RegisterActivity that can return a result,
        // so a caller that used startActivityForResult sees success.
        if (payResult.isSuccess) {
            exitByCallback(new ControllerResult(payResult.code, payResult.msg, null, payResult.activity));
            if (payResult.activity != null && !payResult.activity.isFinishing()) {
                if (AppUtils.canStartForResult(payResult.activity) && payResult.activity instanceof RegisterActivity)
                    payResult.activity.setResult(Activity.RESULT_OK);
                payResult.activity.finish();
            }
        } else {
            FlowController.finishWithError(payResult.code, payResult.msg);
        }
    }

    /** The context the registration was started with (SdkConfigCallback keeps the server's settings there). */
    public Context context;
    /** Whether the cookie answer (CookieCallback) ends the registration. */
    public boolean shouldNotify;

    /** Ends the registration with the answer's code and message. */
    public final void notifyResult(ResponseResult result) {
        // No activity is passed, so this path closes no screen itself.
        exitByCallback(new ControllerResult(result.operationResp, result.detailMsg, null, null));
    }

    @Keep
    @Override
    public void start(Context context) {
        this.context = context;
        // On the UI path the two flags travel as extras, where RegisterActivity reads them back
        // with the same defaults. CLEAR_TOP removes activities above an existing RegisterActivity
        // in the task instead of stacking a new one on top.
        if (isNeedUI) {
            Intent intent = new Intent(context, RegisterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isMustCookie", isMustCookie);
            intent.putExtra("isNeedLoading", isNeedLoading);
            // Request code 9999 is used only when the context is an Activity that can start for a
            // result; otherwise a plain start is used. A context that is not an Activity gets
            // FLAG_ACTIVITY_NEW_TASK, unless ASMPrivacyUtil.isNewTaskIntent reports true for the
            // intent, since such a context has no task of its own.
            if (context instanceof Activity && AppUtils.canStartForResult(context)) {
                DebugLog.debug("start RegisterActivity ForResult");
                ((Activity) context).startActivityForResult(intent, 9999);
            } else {
                if (!(context instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else {
            DeviceRegister register = new DeviceRegister(context, getBus(), callback2);
            // A non-empty reRegisterSalt turns the direct run into a silent re-registration that
            // requires a cookie and carries the salt; an empty salt leaves DeviceRegister's own
            // defaults.
            if (!TextUtils.isEmpty(reRegisterSalt)) {
                register.silent = true;
                register.mustCookie = true;
                register.reRegisterSalt = reRegisterSalt;
            }
            register.execute();
        }
    }

    /**
     * Callback for the direct path. Success reports code 000000 with the bus as the result object,
     * and failure passes the response's code and detail message on unchanged.
     */
    public final DeviceRegister.DeviceRegisterCallback callback2 = new DeviceRegister.DeviceRegisterCallback() {
        @Override
        public void onSuccess() {
            ControllerResult result = new ControllerResult("000000", null, null, null);
            result.obj = getBus();
            exitByCallback(result);
        }

        @Override
        public void onFailure(ResponseResult clientResponse) {
            ControllerResult result = new ControllerResult(clientResponse.operationResp, clientResponse.detailMsg, null, null);
            exitByCallback(result);
        }
    };

    // 在未声明 throws 的构造函数中抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is, checked
        // or not. The RuntimeException return type only lets a caller write throw sneakyThrow(e),
        // so the compiler treats that point as the end of the constructor and accepts the final
        // fields as assigned.
        throw (T) thrown;
    }
}
