/*
 * Acts as the verify fragment's result callback: each entered password becomes one
 * validate_pwd.htm request, built on the common request parameters and run with a loading
 * indicator over the fragment's activity. The anonymous BaseResult decides the outcome: it ends
 * the registered verifyPwd controller on success and clears the entry on an unhandled failure.
 */
package epay.verify;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.psw.VerifyPwdController;

import org.json.JSONObject;

import app.config.RequestParamsBuilder;
import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import app.request.ResponseResult;
import result.PayResult;

/**
 * The password a verify page hands on is checked by the server (validate_pwd.htm): a right one ends
 * "verifyPwd" with success, a wrong one shows the server's message and empties the entry.
 */
public class DialogPolicy implements BaseVerifyFragment.ResultCallback {
    public final BaseVerifyFragment fragment;

    public DialogPolicy(BaseVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String str) {
        JSONObject params = new RequestParamsBuilder().build(null);
        JsonUtil.put("password", str, params);
        HttpClient.requestWithLoading("validate_pwd.htm", params, false, fragment.getActivity(), new BaseResult<Object>() {
            @Override
            public void success(FragmentActivity activity, Object data) {
                // When no verifyPwd controller is registered, the success is dropped and no result
                // is delivered.
                VerifyPwdController controller = ControllerRegistry.getController("verifyPwd");
                if (controller != null) {
                    controller.deal(new PayResult(activity, "000000", ""));
                }
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, ResponseResult result) {
                super.onUnhandledFail(activity, result);
                // Runs after the default failure handling, so the message is shown and the field
                // is then emptied for a new try.
                fragment.clearInput();
            }
        });
    }
}
