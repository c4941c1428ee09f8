/*
 * Response handler for a config sync request: success ignores its bean, and the failure path
 * reports ConfigManager's current kaolaConfig to the callback. The callback may be null, in which
 * case nothing is reported.
 */
package config;

import androidx.fragment.app.FragmentActivity;

import app.request.ResponseResult;

import com.netease.epay.sdk.base.qconfig.ISyncCallBack;

public final class ConfigSyncHandler extends DefaultCallback {

    public final ConfigManager configs;
    public final ISyncCallBack callback;

    public ConfigSyncHandler(ConfigManager configs, ISyncCallBack callback) {
        this.configs = configs;
        this.callback = callback;
    }

    @Override
    public void success(FragmentActivity activity, Object bean) {
    }

    @Override
    public boolean parseFailureBySelf(ResponseResult result) {
        if (callback != null)
            callback.success(configs.kaolaConfig);
        // The callback runs before false is returned, so the caller is told even when the request
        // failed.
        return false;
    }
}
