/*
 * Keeps connection options with defaults: utf-8, 10000 for both timeouts, redirects and keep-alive
 * on, and cache and logging off. Setters return this so calls can chain, for example new
 * HttpConfig().setCharset("gbk").setReadTimeout(5000).
 */
package com.netease.urs.android.http;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;

/** Connection settings shared by the requests of one executor. */
public class HttpConfig {
    private String charset = "utf-8";
    /**
     * Final and returned live by getDefaultHeaders; headers pile up here, and adding the same name
     * twice keeps both.
     */
    private final List<Header> defaultHeaders = new ArrayList<Header>();
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    /**
     * redirect, useCache, keepAlive and logEnabled have no setters here, so each instance reports
     * these starting values.
     */
    private boolean redirect = true;
    private boolean useCache = false;
    private boolean keepAlive = true;
    private boolean logEnabled = false;
    private TrustManager httpsTrustManager;
    /**
     * Null until setHttpsHostnameVerify is called; passing null clears it again.
     */
    private HttpsHostnameVerifier httpsHostnameVerify;

    public HttpConfig setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public String getCharset() {
        return charset;
    }

    /**
     * Appends without checking for an existing header of that name, so the order of calls becomes
     * the order of the headers.
     */
    public HttpConfig addDefaultHeader(String name, String value) {
        defaultHeaders.add(new Header(name, value));
        return this;
    }

    public List<Header> getDefaultHeaders() {
        return defaultHeaders;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public HttpConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public TrustManager getHttpsTrustManager() {
        return httpsTrustManager;
    }

    public HttpConfig setHttpsHostnameVerify(HttpsHostnameVerifier verifier) {
        this.httpsHostnameVerify = verifier;
        return this;
    }

    public HttpsHostnameVerifier getHttpsHostnameVerify() {
        return httpsHostnameVerify;
    }
}
