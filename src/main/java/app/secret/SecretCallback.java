/*
 * Handles the response to the secret request that SecretFetcher makes. On success it fills the
 * shared DeviceInfo.proInfos map and writes the matching secret into the callback owner's
 * businessId. On a missing or empty list, or on a failure, it writes the "empty" marker instead.
 */
package app.secret;

import androidx.fragment.app.FragmentActivity;

import app.cardpay.BusinessIdCallback;
import app.config.SecretConfig;
import app.flow.BaseResult;
import app.request.ResponseResult;
import devicedata.DeviceInfo;

import java.util.HashMap;

/**
 * Caches every secret the server returns in DeviceInfo.proInfos and passes the one for businessType
 * to the callback.
 */
public final class SecretCallback extends BaseResult<SecretConfig> {
    public final SecretFetcher.FetchCallback callback;
    public final String businessType;

    public SecretCallback(String businessType, BusinessIdCallback callback) {
        this.businessType = businessType;
        this.callback = callback;
    }

    @Override
    public final boolean parseFailureBySelf(ResponseResult responseResult) {
        // Returning true in every case means failures are always handled here. When a callback
        // exists, its owner's businessId becomes "empty".
        if (this.callback == null) {
            return true;
        }
        ((BusinessIdCallback) this.callback).owner.businessId = "empty";
        return true;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, SecretConfig secretConfig) {
        if (secretConfig == null || secretConfig.sdkSecretInfoList == null || secretConfig.sdkSecretInfoList.size() <= 0) {
            if (this.callback != null) {
                ((BusinessIdCallback) this.callback).owner.businessId = "empty";
                return;
            }
            return;
        }
        // The shared map is created on first use and then kept across responses.
        if (DeviceInfo.proInfos == null) {
            DeviceInfo.proInfos = new HashMap();
        }
        // A later entry with the same businessType overwrites an earlier one in the cache. Each
        // businessType must be non-null, or equals throws. If no entry matches, businessId is left
        // unchanged.
        for (SecretConfig.SecretInfo secretInfo : secretConfig.sdkSecretInfoList) {
            DeviceInfo.proInfos.put(secretInfo.businessType, secretInfo.secret);
            if (secretInfo.businessType.equals(this.businessType) && this.callback != null) {
                ((BusinessIdCallback) this.callback).owner.businessId = secretInfo.secret;
            }
        }
    }
}
