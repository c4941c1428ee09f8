package app.cardpay;

import android.net.Uri;
import android.text.TextUtils;

import okhttp3.Response;
import com.netease.epay.sdk.base.util.EpayLog;

public final class RedirectTokenTask implements Runnable {
    public final NetworkCallback host;
    public final Response response;

    public RedirectTokenTask(NetworkCallback host, Response response) {
        this.host = host;
        this.response = response;
    }

    /**
     * Only a 302 whose Location header has a non-empty TOKEN query parameter produces a token. Any
     * other response, including null, ends in onError(null). A 302 without the token also logs
     * an error first.
     */
    @Override
    public final void run() {
        NetworkCallback networkCallback = this.host;
        Response response = this.response;
        boolean z = false;
        if (response != null && response.code() == 302) {
            String queryParameter = Uri.parse(response.header("Location", "")).getQueryParameter("TOKEN");
            if (!TextUtils.isEmpty(queryParameter)) {
                networkCallback.host.details.onSuccess(queryParameter);
                z = true;
            } else {
                EpayLog.logEvent("EP1921");
            }
        }
        if (!z) {
            networkCallback.host.details.onError(null);
        }
    }
}
