/*
 * Runs on a request's error unless that request called disallowInterruptError; returning false
 * lets the request's own callback go on.
 */
package com.netease.loginapi.expose;

import android.content.Context;

/** A global error handler (URSdk.setGlobalErrorHandler); true stops the request's own callback. */
public interface URSErrorHandler {
    boolean handle(Context context, URSAPI api, int type, int code, String msg, Object pojo);
}
