/*
 * Base async HTTP callback whose success handler does nothing and whose error handler only traces
 * the exception under the runtime subclass, leaving subclasses to override either.
 */
package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.comms.AsyncCommsBuilder;
import com.netease.loginapi.util.Trace;

public abstract class InnerURSCommsCallback implements AsyncHttpComms.AsyncCommsCallback {

    /**
     * Returns the application context stored by SDKManager.initSdk, which is null until that has
     * run.
     */
    public Context getContext(){
        return SDKManager.getContext();
    }
    
    @Override
    public void onSuccess(Object object, AsyncCommsBuilder commsBuilderm, int what, Object tag) {
        
    }

    @Override
    public void onError(URSException ex, AsyncCommsBuilder commsBuilder, int what, Object tag) {
        Trace.p(getClass(), "Error:%s", ex);
    }
}
