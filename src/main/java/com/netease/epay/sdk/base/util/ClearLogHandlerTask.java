/*
 * Detaches the shared DebugLog handler, after which postToHandler drops every message.
 */
package com.netease.epay.sdk.base.util;

public final class ClearLogHandlerTask implements Runnable {


    @Override
    public final void run() {
        DebugLog.handler = null;
    }
}
