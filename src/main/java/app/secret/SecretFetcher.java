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
     * Serves from DeviceInfo.proInfos when the type is cached and a callback exists. Otherwise it
     * requests get_sdk_secret.htm, and the response fills the cache.
     */
    public static void fetchSecret(String businessType, BusinessIdCallback callback) {
        if (DeviceInfo.proInfos == null || callback == null || !DeviceInfo.proInfos.containsKey(businessType)) {
            JSONObject params = new RequestParamsBuilder().build(null);
            JsonUtil.put("businessType", businessType, params);
            HttpClient.requestWithLoading("get_sdk_secret.htm", params, false, null, new SecretCallback(businessType, callback));
            return;
        }
        String secret = (String) DeviceInfo.proInfos.get(businessType);
        callback.owner.businessId = secret;
    }
}
