/*
 * Static entry point of the login SDK. attach and customize each hand out a new URSAPIBuilder;
 * getConfig returns the configuration of the product that NELoginAPIFactory set last; a table
 * keyed by error type holds the global error handlers. sProduct is written by setProduct and read
 * under the class lock in getConfig, and volatile makes the write visible without taking that
 * lock. Until a product with a configuration is set, getConfig returns one shared blank NEConfig
 * whose null product keeps it out of storage.
 */
package com.netease.loginapi;

import android.content.Context;
import android.util.SparseArray;

import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSErrorHandler;

/**
 * The login SDK's entry: requests of a product (attach), the product's configuration with its
 * stored login (getConfig), global error handlers. The product is set up by NELoginAPIFactory.createAPI.
 */
public final class URSdk {
    private static volatile String sProduct;
    /**
     * SparseArray is not thread-safe, so both accessors lock on it; setting a type again replaces
     * its handler.
     */
    private static final SparseArray<URSErrorHandler> ERROR_HANDLERS = new SparseArray<URSErrorHandler>();
    private static NEConfig sBlank;

    private URSdk() {
    }

    public static URSAPIBuilder attach(String product, URSAPICallback callback) {
        return new URSAPIBuilder(product, callback);
    }

    /** The older API's entry (NEOauth): the product's requests, built into an INELoginAPI. */
    public static URSAPIBuilder customize(String product, URSAPICallback callback) {
        return attach(product, callback);
    }

    /** The configuration of the product set up last; before any set-up, an empty one. */
    public static synchronized NEConfig getConfig(Context context) {
        NEConfig config = sProduct == null ? null : SDKManager.obtain(sProduct).getConfig();
        if (config == null) {
            if (sBlank == null) {
                // Built once and reused; the synchronized method keeps two threads from each
                // making one.
                sBlank = new NEConfig.NEConfigBuilder().build();
            }
            config = sBlank;
        }
        return config;
    }

    static void setProduct(String product) {
        sProduct = product;
    }

    public static Context getContext() {
        return SDKManager.getContext();
    }

    public static URSErrorHandler getGlobalErrorHandler(int type) {
        synchronized (ERROR_HANDLERS) {
            return ERROR_HANDLERS.get(type);
        }
    }

    public static void setGlobalErrorHandler(int type, URSErrorHandler handler) {
        synchronized (ERROR_HANDLERS) {
            ERROR_HANDLERS.put(type, handler);
        }
    }
}
