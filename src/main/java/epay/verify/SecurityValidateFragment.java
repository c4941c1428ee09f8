/*
 * Sends a security_validate.htm request built from common request parameters plus caller-supplied
 * extras, with a loading indicator tied to the host activity. On success the fragment dismisses
 * itself and hands a "000000" PayResult to the registered verifySms controller, if there is one;
 * on failure it calls onValidationFailed, which subclasses must override because the base version
 * throws. Every request from this fragment reports through the one shared callback object.
 */
package epay.verify;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.sms.VerifySmsController;

import app.config.RequestParamsBuilder;

import app.controller.ControllerRegistry;

import app.flow.BaseResult;

import java.util.Iterator;

import org.json.JSONObject;

import app.request.ResponseResult;

import result.PayResult;

public class SecurityValidateFragment extends SdkFragment {
    public final BaseResult<Object> callback = new BaseResult<Object>() {
        @Override
        public final boolean parseFailureBySelf(ResponseResult responseResult) {
            // Failure handling is left to the subclass; this method itself always returns false.
            SecurityValidateFragment.this.onValidationFailed();
            return false;
        }

        @Override
        public final void success(FragmentActivity activity, Object obj) {
            // Dismissed before the controller is told, and the result is delivered only when a
            // verifySms controller is registered.
            SecurityValidateFragment.this.dismissAllowingStateLoss();
            VerifySmsController verifySmsController = (VerifySmsController) ControllerRegistry.getController("verifySms");
            if (verifySmsController != null) {
                verifySmsController.deal(new PayResult(SecurityValidateFragment.this.getActivity(), "000000", null));
            }
        }
    };

    // Subclasses provide the failure handling.
    public void onValidationFailed() {
        throw null;
    }

    public final void submitValidation(JSONObject jSONObject) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        // prepare() runs before build(null), which yields the base JSON object that the extras are
        // added to.
        requestParamsBuilder.prepare();
        JSONObject d = requestParamsBuilder.build(null);
        // A null argument sends only the base parameters.
        if (jSONObject != null) {
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // Each extra key is put with its value into the base parameters.
                JsonUtil.put(next, jSONObject.opt(next), d);
            }
        }
        // The response comes back through callback, either to success or to parseFailureBySelf.
        HttpClient.requestWithLoading("security_validate.htm", d, false, getActivity(), this.callback);
    }
}
