/*
 * Collects the settings of one asynchronous request through chained setters. post (or request)
 * then hands the builder itself to AsyncHttpComms.execute, which reads the settings on a worker
 * thread and passes the builder back to the callback. The reply is parsed into want
 * (URSBaseResponse by default). The exception is when wantString was called and a reader set: the
 * reader then gets the raw body. Settings are read after post returns, so they belong in place
 * before post.
 */
package com.netease.loginapi.http.comms;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

/** One asynchronous request: what it is (request code), who hears the result, the reply type. */
public class AsyncCommsBuilder {
    private int what;
    private AsyncHttpComms.AsyncCommsCallback callback;
    private URSAPIBuilder ursapiBuilder;
    /**
     * Default reply type; the base type only carries code, message and headers.
     */
    private Class<? extends URSBaseResponse> want = URSBaseResponse.class;
    private Object tag;
    /** Set for a reply that is not the sign-in server's: its body is read by it (wantString). */
    private ResponseReader reader;
    private boolean wantString;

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
        // The API's code becomes the request code (what) handed back to the callback.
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

    /** The reply isn't the sign-in server's: no success code of its own to check (the reader judges it). */
    public AsyncCommsBuilder clearConditions() {
        return this;
    }

    public AsyncCommsBuilder setResponseReader(ResponseReader reader) {
        this.reader = reader;
        return this;
    }

    /**
     * Returns null unless wantString was called. A reader set without wantString is therefore
     * ignored, and the reply is parsed as JSON into want.
     */
    public ResponseReader getResponseReader() {
        return wantString ? reader : null;
    }

    /** The reply is taken as text and given to the response reader. */
    public AsyncCommsBuilder wantString() {
        this.wantString = true;
        return this;
    }

    /** The SDK's requests are posts (HttpPost is its one request type). */
    public void request(HttpMethod method, String url, Parameterizable params) {
        // method is not consulted; every request goes out as a POST.
        post(url, params);
    }

    public void post(String url, Parameterizable params) {
        // Returns at once; the result arrives later on the main thread through the callback.
        AsyncHttpComms.execute(this, url, params);
    }
}
