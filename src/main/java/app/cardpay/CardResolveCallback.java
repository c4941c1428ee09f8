/*
 * Handles the result of the "card" controller. On success it copies the returned quickPayId into
 * the registered pay controller, then finishes the activity and starts PayingActivity again. A
 * failed result does nothing.
 */
package app.cardpay;

import android.app.Activity;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;

/**
 * Handles card resolve callback
 * On success stores the returned quick pay id and restarts PayingActivity.
 */
public final class CardResolveCallback extends Controller {

    public final Activity activity;

    public CardResolveCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(ControllerResult result1) {
        if (result1.isSuccess) {
            // A result that is not a JSONObject gives null. Because optString is used, a JSON
            // result without the key gives an empty string, and either value overwrites the pay
            // controller's id.
            String quickPayId = result1.obj instanceof JSONObject
                    ? ((JSONObject) result1.obj).optString("quickPayId")
                    : null;
            PayController payController = (PayController) ControllerRegistry.getController("pay");
            if (payController != null) {
                payController.quickPayId = quickPayId;
            }

            activity.finish();
            PayingActivity.startPayingActivity(activity);
        }
    }
}
