package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.okhttp3.q_2;
import com.netease.epay.okhttp3.t_2;
import com.netease.epay.okhttp3.w_2;
import com.netease.epay.okhttp3.x_2;
import com.netease.epay.okhttp3.y_2;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.train.IReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.payment.model.SchemaInfo;
import app.request.HttpClientProvider;
import app.request.ResponseResult;

/**
 * Takes the queried schema and posts its gateway message to the bank URL. The outcome goes to the
 * bank jump callback.
 */
public final class SchemaJumpReceiver extends IReceiver {
    public final EmptySchemaReceiver callback;
    public SchemaJumpReceiver(BankJumpCallback bankJumpCallback, FragmentActivity fragmentActivity) {
        this.callback = bankJumpCallback;
    }

    @Override
    public final boolean onError(ResponseResult responseResult) {
        EpayLog.report("EP1902_P");
        this.callback.onError(null);
        return true;
    }

    @Override
    public final void onSuccess(Object obj) {
        SchemaInfo schemaInfo = (SchemaInfo) obj;
        EmptySchemaReceiver emptySchemaReceiver = this.callback;
        // A null result is reported as EP1901_P and passed on as an error.
        if (schemaInfo == null) {
            EpayLog.report("EP1901_P");
            emptySchemaReceiver.onError(null);
            return;
        }
        PayParams payParams = new PayParams();
        payParams.token = schemaInfo.schema;
        payParams.details = emptySchemaReceiver;
        // Without a callback there is nobody to notify, so no request is sent.
        if (emptySchemaReceiver == null) {
            return;
        }
        JSONObject jSONObject = null;
        try {
            // The schema text must be a JSON object with bankUrl and epccGwMsg. A parse failure is
            // reported as EP1919_P and treated as an error.
            jSONObject = new JSONObject(payParams.token);
        } catch (JSONException e) {
            EpayLog.reportException("EP1919_P", e);
        }
        if (jSONObject == null) {
            payParams.details.onError(null);
            return;
        }
        String optString = jSONObject.optString("bankUrl");
        String optString2 = jSONObject.optString("epccGwMsg");
        // Post the gateway message to the bank URL as a form
        ArrayList arrayList = new ArrayList();
        arrayList.add(t_2.c("epccGwMsg", null));
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(t_2.c(optString2, null));
        q_2 body = new q_2(arrayList, arrayList2);
        y_2.a_2 builder = new y_2.a_2();
        builder.e(optString);
        builder.c("POST", body);
        try {
            w_2 client = HttpClientProvider.getClient();
            y_2 request = builder.a();
            // The network response is handled by NetworkCallback with the same params. A failure
            // to start the request is reported as EP1920.
            x_2.d(client, request, false).a(new NetworkCallback(payParams));
        } catch (Exception e2) {
            EpayLog.reportException("EP1920", e2);
        }
    }
}
