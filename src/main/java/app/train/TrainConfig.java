/*
 * Request with no body of its own (buildJson returns null) whose answer is parsed as
 * FaceVerifyResult; getUrl gives the relative address it is sent to.
 */
package app.train;

import app.auth.FaceVerifyResult;
import app.request2.BaseRequest;

import com.netease.epay.sdk.train.SmsRequestHelper;

import org.json.JSONObject;

/**
 * The forgot-password flow's question which verification routes the account may use (answer: FaceVerifyResult's
 * resultList). The tree names no address for it; "query_find_pwd_verify_type.htm" is this port's name.
 */
public final class TrainConfig extends BaseRequest {

    public TrainConfig() {
        super(FaceVerifyResult.class);
    }

    @Override
    public JSONObject buildJson() {
        // Null: this request defines no fields of its own.
        return null;
    }

    @Override
    public SmsRequestHelper createTask() {
        return null;
    }

    @Override
    public String getUrl() {
        return "query_find_pwd_verify_type.htm";
    }
}
