/*
 * Holds the state of one SMS pay-code request for PaySmsFragment. sendSmsCallback turns the
 * send_pay_authcode.htm body into a JSONObject. On success it copies the body's chargeId and
 * attach into this object's fields. On an unhandled failure it runs the base handling and then
 * resets the fragment's send button.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import app.flow.BaseResult;
import app.pay.PaySmsFragment;
import app.request.ResponseResult;

/** The SMS pay page's code request: where the code went and the charge it belongs to. */
public final class PaySmsPresenter {
    public final PaySmsFragment fragment;
    public String phone;
    public String chargeId;
    public String attach;

    public PaySmsPresenter(PaySmsFragment fragment) {
        this.fragment = fragment;
    }

    /** The answer of send_pay_authcode.htm. */
    public final BaseResult<Object> sendSmsCallback = new BaseResult<Object>() {
        @Override
        public Object onBodyJson(String json) {
            try {
                // A body that does not parse as a JSON object yields null, so success below then
                // leaves chargeId and attach unchanged.
                return new JSONObject(json);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void success(FragmentActivity context, Object result) {
            if (result instanceof JSONObject) {
                // optString with a null fallback leaves the field null when the key is absent.
                chargeId = ((JSONObject) result).optString("chargeId", null);
                attach = ((JSONObject) result).optString("attach", null);
            }
        }

        @Override
        public void onUnhandledFail(FragmentActivity context, ResponseResult result) {
            super.onUnhandledFail(context, result);
            // Runs after the base failure handling, so the button goes back to its idle state only
            // once that handling has finished.
            fragment.sendSmsButton.reset();
        }
    };
}
