/*
 * Receives the bank schema for an app-to-app payment and posts it on to the bank. The schema
 * string is parsed as JSON holding bankUrl and epccGwMsg. The message is sent as a form POST to
 * that URL through the shared OkHttp client, and a NetworkCallback holding the PayParams handles
 * the reply. A query error, a null schema, unparsable JSON or a failure while building or queueing
 * the request all call onError(null) on the wrapped callback instead.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.train.IReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import app.payment.model.SchemaInfo;
import app.request.HttpClientProvider;
import app.request.ResponseResult;

public final class SchemaJumpReceiver extends IReceiver<Object> {
    public final EmptySchemaReceiver callback;
    public SchemaJumpReceiver(BankJumpCallback bankJumpCallback, FragmentActivity fragmentActivity) {
        this.callback = bankJumpCallback;
    }

    @Override
    public final boolean onError(ResponseResult responseResult) {
        EpayLog.logEvent("EP1902_P");
        // The ResponseResult is not passed on; the callback only gets null.
        this.callback.onError(null);
        return true;
    }

    @Override
    public final void onSuccess(Object obj) {
        SchemaInfo schemaInfo = (SchemaInfo) obj;
        EmptySchemaReceiver emptySchemaReceiver = this.callback;
        if (schemaInfo == null) {
            EpayLog.logEvent("EP1901_P");
            emptySchemaReceiver.onError(null);
            return;
        }
        // PayParams carries the raw schema text and the callback through to the network reply.
        PayParams payParams = new PayParams();
        payParams.token = schemaInfo.schema;
        payParams.details = emptySchemaReceiver;
        if (emptySchemaReceiver == null) {
            return;
        }
        JSONObject jSONObject = null;
        try {
            // A JSONException leaves jSONObject null, and the check below turns that into an error
            // callback.
            jSONObject = new JSONObject(payParams.token);
        } catch (JSONException e) {
            EpayLog.reportException("EP1919_P", e);
        }
        if (jSONObject == null) {
            payParams.details.onError(null);
            return;
        }
        // optString yields an empty string for a missing key. A missing bankUrl therefore makes
        // builder.url throw, and the catch below handles it.
        String optString = jSONObject.optString("bankUrl");
        String optString2 = jSONObject.optString("epccGwMsg");
        // Post the gateway message to the bank URL as a form
        FormBody body = new FormBody.Builder().add("epccGwMsg", optString2).build();
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(optString);
            builder.method("POST", body);
            OkHttpClient client = HttpClientProvider.getClient();
            Request request = builder.build();
            // enqueue returns at once; OkHttp runs the call on its own threads and delivers the
            // outcome to NetworkCallback later.
            client.newCall(request).enqueue(new NetworkCallback(payParams));
        } catch (Exception e2) {
            EpayLog.reportException("EP1920", e2);
            payParams.details.onError(null);
        }
    }
}
