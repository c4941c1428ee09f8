/*
 * Base for SDK flow controllers. Each ends either by handing a result to a caller-supplied
 * Controller callback or, with no callback, by logging the outcome through the error reporter. The
 * constructor takes an optional per-call data bus from the param object, and getBus falls back to
 * the device-wide bus when none was given. Subclasses override start, deal and onDestroy, which do
 * nothing here.
 */
package com.netease.epay.sdk.controller;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.DebugLog;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import devicedata.DeviceInfo;
import devicedata.ErrorReporter;

import org.json.JSONObject;

import result.PayResult;

public abstract class BaseController {
    public final Controller callback;
    public BaseController parent;
    public boolean destroyed = false;
    public CustomerDataBus customerDataBus;

    public BaseController(JSONObject param, Controller callback) {
        this.callback = callback;
        // Only an object stored under "customDataBus" is used; an object of another type there
        // makes the cast throw ClassCastException.
        if (param != null && param.has("customDataBus")) {
            customerDataBus = (CustomerDataBus) param.opt("customDataBus");
        }
    }

    public static void exitSdk(PayResult r) {
        DebugLog.debug("exitSDK:" + r.code);
        if (r.isSuccess)
            ErrorReporter.logError(r.data);
        else
            ErrorReporter.logWarning(r.code, r.msg);
    }

    public void deal(PayResult r) {
    }

    public final void exit(PayResult r) {
        if (callback != null)
            exitByCallback(new ControllerResult(r));
        else exitSdk(r);
    }

    public final void exitByCallback(ControllerResult res) {
        if (callback == null)
            return;
        DebugLog.debug("exitByCallBack:" + res.code);
        callback.handle(res);
        // The callback is unregistered by name only after it has handled the result.
        ControllerRegistry.remove(callback.name);
    }

    public void start(Context ctx) {

    }

    @SuppressWarnings("unused")
    @Keep
    public void onDestroy() {

    }

    @Keep
    public boolean isDestroy() {
        return destroyed;
    }

    @SuppressWarnings("unused")
    @Keep
    public CustomerDataBus getBus() {
        return customerDataBus == null ? DeviceInfo.getCustomerDataBus() : customerDataBus;
    }
}
