/*
 * OkHttp callback that moves both outcomes to the main thread. A failure runs FailureCallbackTask
 * and any response runs RedirectTokenTask, and both report to the receiver held in the shared
 * PayParams.
 */
package app.cardpay;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.netease.epay.sdk.base.util.FragmentTracker;

import java.io.IOException;

public final class NetworkCallback implements Callback {
    public final PayParams host;

    public NetworkCallback(PayParams payParams) {
        this.host = payParams;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        FragmentTracker.postToMainThread(new FailureCallbackTask(this));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        FragmentTracker.postToMainThread(new RedirectTokenTask(this, response));
    }
}
