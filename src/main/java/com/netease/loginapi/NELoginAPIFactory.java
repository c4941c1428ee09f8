/*
 * Starts a product in SDKManager and, if the product then has a configuration, makes it the
 * product that URSdk.getConfig reports. A failed start-up is caught and logged rather than
 * rethrown.
 */
package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.util.SdkErrorTraceLogger;

/** Sets a product up in the login SDK (SDKManager.initSdk) and makes it URSdk's product. */
public final class NELoginAPIFactory {
    private NELoginAPIFactory() {
    }

    public static void setHttpDnsEnable(String product, boolean enable) {
        SDKManager.obtain(product).setHttpDnsEnable(enable);
    }

    /** A failed set-up is logged (SdkErrorTraceLogger), not thrown: the app goes on without login. */
    public static void createAPI(Context context, boolean environment, NEConfig config) {
        try {
            SDKManager.obtain(config.getProduct()).initSdk(context, environment, config);
        } catch (SDKInitException e) {
            SdkErrorTraceLogger.log(config, SdkErrorTraceLogger.getStackTrace(e), -15, e.getMessage());
        }
        // This check runs whether or not start-up threw, so a product with no configuration never
        // becomes URSdk's product.
        if (SDKManager.obtain(config.getProduct()).getConfig() != null) {
            URSdk.setProduct(config.getProduct());
        }
    }
}
