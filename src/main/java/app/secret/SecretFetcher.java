package app.secret;

import app.cardpay.BusinessIdCallback;
import app.config.RequestParamsBuilder;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.JsonUtil;

import devicedata.DeviceInfo;

import org.json.JSONObject;

public final class SecretFetcher {

    public interface FetchCallback {
    }

    /**
     * Serves from DeviceInfo.cardMap when the type is cached and a callback exists. Otherwise it
     * requests get_sdk_secret.htm, and the response fills the cache.
     */
    public static void fetchSecret(String businessType, BusinessIdCallback callback) {
        if (DeviceInfo.cardMap == null || callback == null || !DeviceInfo.cardMap.containsKey(businessType)) {
            JSONObject params = new RequestParamsBuilder().build(null);
            JsonUtil.put("businessType", businessType, params);
            HttpClient.requestWithLoading("get_sdk_secret.htm", params, false, null, new SecretCallback(businessType, callback));
            return;
        }
        String secret = (String) DeviceInfo.cardMap.get(businessType);
        callback.result.value = secret;
    }
}
