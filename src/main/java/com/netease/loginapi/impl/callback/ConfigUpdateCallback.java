/*
 * Handles the reply to a configuration request. On success, an SdkConfig response is cached
 * locally under the key "local_config" for the configured product. The same response is then
 * applied to that product's error-trace logger. Errors go straight to the parent handler
 * unchanged.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.InnerURSCommsCallback;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.comms.AsyncCommsBuilder;
import com.netease.loginapi.library.vo.SdkConfig;
import com.netease.loginapi.util.Files;
import com.netease.loginapi.util.SdkErrorTraceLogger;

public class ConfigUpdateCallback extends InnerURSCommsCallback {
    @Override
    public void onError(URSException error, AsyncCommsBuilder builder, int tag, Object reserved) {
        super.onError(error, builder, tag, reserved);
    }

    @Override
    public void onSuccess(Object response, AsyncCommsBuilder builder, int tag, Object reserved) {
        // Parent success handling runs first; the caching and applying below only add to it.
        super.onSuccess(response, builder, tag, reserved);

        // Responses of any other type get only the parent handling: they are neither cached nor
        // applied.
        if (response instanceof SdkConfig) {
            NEConfig config = builder.getURSAPIBuilder().getConfig();

            Files.Local.cacheObject(config.getProduct(), getContext(), "local_config", response);
            SdkConfig sdkConfig = (SdkConfig) response;
            SdkErrorTraceLogger logger = SdkErrorTraceLogger.INSTANCE(config
                            .getProduct());

            // The config is applied only when INSTANCE returned a logger; the cached copy is
            // written either way.
            if (logger != null) {
                logger.applyConfig(sdkConfig);
            }
        }

    }
}
