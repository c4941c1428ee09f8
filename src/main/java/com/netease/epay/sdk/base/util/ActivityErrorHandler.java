/*
 * Lets a page take over error codes: canHandle says whether a code is the page's, and handle then
 * gets that code with its message.
 */
package com.netease.epay.sdk.base.util;

/** A page that handles some of its requests' error codes itself (asked before the default handling). */
public interface ActivityErrorHandler {
    boolean canHandle(String code);

    void handle(String code, String msg);
}
