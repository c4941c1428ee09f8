package com.netease.loginapi.http.comms;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

/** One asynchronous request: what it is (request code), who hears the result, the reply type. */
public class AsyncCommsBuilder {
    private int what;
    private AsyncHttpComms.AsyncCommsCallback callback;
    private URSAPIBuilder ursapiBuilder;
    private Class<? extends URSBaseResponse> want = URSBaseResponse.class;
    private Object tag;

    public AsyncCommsBuilder() {
    }

    public AsyncCommsBuilder(AsyncHttpComms.AsyncCommsCallback callback) {
        this.callback = callback;
    }

    public AsyncCommsBuilder(int requestCode, AsyncHttpComms.AsyncCommsCallback callback) {
        this.what = requestCode;
        this.callback = callback;
    }

    public AsyncCommsBuilder(URSAPI api, AsyncHttpComms.AsyncCommsCallback callback) {
        this(api.code, callback);
    }

    public AsyncCommsBuilder setURSAPIBuilder(URSAPIBuilder builder) {
        this.ursapiBuilder = builder;
        return this;
    }

    public URSAPIBuilder getURSAPIBuilder() {
        return ursapiBuilder;
    }

    public AsyncCommsBuilder want(Class<? extends URSBaseResponse> type) {
        this.want = type;
        return this;
    }

    public Class<? extends URSBaseResponse> getWant() {
        return want;
    }

    public AsyncCommsBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public int getWhat() {
        return what;
    }

    public AsyncHttpComms.AsyncCommsCallback getCallback() {
        return callback;
    }

    public void post(String url, Parameterizable params) {
        AsyncHttpComms.execute(this, url, params);
    }
}
