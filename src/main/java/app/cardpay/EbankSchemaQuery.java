/*
 * Request for the online-bank schema info of one bank. It sends {"bankId": id} to
 * query_ebank_schema_info.htm and has the reply parsed as SchemaInfo, with priority set to 0.
 */
package app.cardpay;

import app.payment.model.SchemaInfo;
import app.request2.BaseRequest;

import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.train.SmsRequestHelper;

import org.json.JSONObject;

public final class EbankSchemaQuery extends BaseRequest {
    public final String bankId;

    public EbankSchemaQuery(String bankId) {
        super(SchemaInfo.class);
        this.bankId = bankId;
        priority = 0;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject params = new JSONObject();
        JsonUtil.put("bankId", bankId, params);
        return params;
    }

    @Override
    public SmsRequestHelper createTask() {
        return null;
    }

    @Override
    public String getUrl() {
        return "query_ebank_schema_info.htm";
    }
}
