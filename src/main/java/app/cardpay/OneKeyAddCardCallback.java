/*
 * After the set-password step of one-key card adding, sends a code 0 response to the JavaScript
 * caller. When a target activity was given, it also broadcasts the finish action locally, starts
 * PayingActivity and finishes that activity.
 */
package app.cardpay;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bridge.JsCallbackResponder;
import app.bridge.ResultCallback;
import app.setpwd.SetPasswordCallback;
import hybrid.bridge.HybridResponse;

import com.netease.epay.sdk.pay.ui.PayingActivity;

/**
 * The activity given to SetPasswordCallback and activity4, the one restarted into the pay flow,
 * are passed separately and may differ.
 */
public final class OneKeyAddCardCallback extends SetPasswordCallback {

    public final OneKeyAddCardHandler payHost;
    public final ResultCallback callback;
    public final FragmentActivity activity4;

    public OneKeyAddCardCallback(OneKeyAddCardHandler payHost, FragmentActivity activity, JsCallbackResponder jsCallbackResponder, FragmentActivity activity2) {
        super(activity);
        this.payHost = payHost;
        this.callback = jsCallbackResponder;
        this.activity4 = activity2;
    }

    @Override
    public void onSetPasswordResult(boolean payToGo) {
        HybridResponse n = payHost.createResponse(0, null);
        callback.onResult(n);
        if (activity4 != null) {
            // The broadcast goes through LocalBroadcastManager, so only receivers registered in
            // this process get it.
            LocalBroadcastManager.getInstance(activity4).sendBroadcast(new Intent("action_one_key_add_card_finish"));
            PayingActivity.startPayingActivity(activity4);
            activity4.finish();
        }
    }
}
