/*
 * A singleton, created when the class loads, whose one action is to log an error line through
 * DebugLog.
 */
package com.netease.epay.sdk.base.util;

/** Told when an SDK result arrives while no flow was started (prepareLoading never ran). */
public final class InitStateHandler {
    private static final InitStateHandler instance = new InitStateHandler();

    public static InitStateHandler getInstance() {
        return instance;
    }

    public void onNotInitialized() {
        DebugLog.logError("epay sdk is not initialized");
    }
}
