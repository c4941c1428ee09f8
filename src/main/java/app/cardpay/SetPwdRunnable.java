/*
 * Follow-up task that continues to payment. Once the device info is initialized it goes straight
 * to PayCallback.goToPay; otherwise it starts the setPwd controller, whose PwdSetCallback goes to
 * payment when it returns.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import verify.FaceVerifyParams;

import devicedata.DeviceInfo;

import org.json.JSONObject;

public final class SetPwdRunnable implements Runnable {
    public final PayCallback presenter;
    public final FragmentActivity activity;

    public SetPwdRunnable(PayCallback presenter, FragmentActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (DeviceInfo.initialized) {
            PayCallback.goToPay(activity);
        } else {
            // FaceVerifyParams.build(false, false) supplies that controller's start params.
            JSONObject params = FaceVerifyParams.build(false, false);
            Controller controller = new PwdSetCallback(presenter, activity);
            ControllerRegistry.startController("setPwd", activity, params, controller);
        }
    }
}
