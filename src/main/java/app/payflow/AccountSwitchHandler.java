/*
 * Controller result handler for the paying activity. A non-empty JSONArray result goes to
 * AccountSwitchCallback, which loads the account cache and may switch account. Any other result,
 * including null or an empty array, goes straight to querying pay methods.
 */
package app.payflow;

import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONArray;

import app.controller.Controller;
import app.controller.ControllerResult;

public final class AccountSwitchHandler extends Controller {
    public final PayingActivity activity;
    public AccountSwitchHandler(PayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(ControllerResult controllerResult) {
        JSONArray obj;
        Object obj2 = controllerResult.obj;
        if (obj2 instanceof JSONArray) {
            obj = (JSONArray) obj2;
        } else {
            obj = null;
        }
        if (obj == null || obj.length() <= 0) {
            this.activity.queryPayMethods();
        } else {
            new AccountSwitchCallback(this.activity, obj).loadAccountCache(this.activity);
        }
    }
}
