/*
 * Controller for the set-password step: whatever result it receives, it moves on to payment
 * through PayCallback.goToPay with the stored activity.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import app.controller.Controller;
import app.controller.ControllerResult;

public final class PwdSetCallback extends Controller {
    public final PayCallback presenter;
    public final FragmentActivity activity;

    public PwdSetCallback(PayCallback presenter, FragmentActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void handle(ControllerResult controllerResult) {
        PayCallback.goToPay(activity);
    }
}
