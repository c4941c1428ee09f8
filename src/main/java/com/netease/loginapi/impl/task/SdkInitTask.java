/*
 * Blocking SDK initialization. It posts the product's base parameters to the init path and, on
 * success, stores the returned app id and key in the given config. Any network, parse or server
 * error propagates as URSException before the config is touched. Android forbids network calls on
 * the main thread, so this belongs on a worker thread.
 */
package com.netease.loginapi.impl.task;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSUrl;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.comms.SyncCommsBuilder;
import com.netease.loginapi.http.tool.HttpUtils;
import com.netease.loginapi.library.URSBaseParam;
import com.netease.loginapi.library.vo.SdkConfig;

/** SDK init (SDK_INIT), blocking: the sign-in server gives the product its app id and key, kept in the config. */
public class SdkInitTask {
    private final NEConfig config;

    public SdkInitTask(NEConfig config) {
        this.config = config;
    }

    public void execute() throws URSException {
        SdkConfig reply = new SyncCommsBuilder().post(HttpUtils.getURL(URSUrl.PATH_SDK_INIT),
                new URSBaseParam(config.getProduct()), SdkConfig.class);
        config.setAppIdAndKey(reply.getAppId(), reply.getKey());
    }
}
