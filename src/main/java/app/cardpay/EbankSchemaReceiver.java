/*
 * Receives the result of a bank schema query and sends it as a local broadcast with action
 * com.netease.epaysdk.EBANK_SCHEMA_QUERY and extra "schema". Only listeners in the same process
 * receive it. On success the schema is also stored on the shared pay params. On error the
 * broadcast carries a null schema and the method returns true. onDone moves the pay params to step
 * 4.
 */
package app.cardpay;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.train.IReceiver;

import app.payment.model.CachedPayInfo;
import app.payment.model.SchemaInfo;
import app.request.ResponseResult;

public final class EbankSchemaReceiver extends IReceiver {
    public final CachedPayInfo.EbankInfo.PayParams callback;
    public final ContextHolder host;
    public EbankSchemaReceiver(ContextHolder schemaQueryHost, CachedPayInfo.EbankInfo.PayParams schemaCallback) {
        this.host = schemaQueryHost;
        this.callback = schemaCallback;
    }

    @Override
    public final void onDone() {
        this.callback.setStep(4);
    }

    @Override
    public final boolean onError(ResponseResult responseResult) {
        EpayLog.logEvent("EP1903_P");
        ContextHolder contextHolder = this.host;
        Intent intent = new Intent("com.netease.epaysdk.EBANK_SCHEMA_QUERY");
        // A null "schema" extra is how listeners tell a failed query from a real jump URL.
        intent.putExtra("schema", (String) null);
        LocalBroadcastManager.getInstance(contextHolder.context).sendBroadcast(intent);
        return true;
    }

    @Override
    public final void onSuccess(Object obj) {
        SchemaInfo schemaInfo = (SchemaInfo) obj;
        String schema = schemaInfo.schema;
        CachedPayInfo.EbankInfo.PayParams schemaCallback = this.callback;
        // The URL goes onto the pay params as well as into the broadcast, so code holding those
        // params can read it without the intent.
        schemaCallback.sdk$SchemaJumpUrl = schema;
        ContextHolder contextHolder = this.host;
        Intent intent = new Intent("com.netease.epaysdk.EBANK_SCHEMA_QUERY");
        intent.putExtra("schema", schema);
        LocalBroadcastManager.getInstance(contextHolder.context).sendBroadcast(intent);
    }
}
