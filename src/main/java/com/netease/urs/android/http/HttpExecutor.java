/*
 * Runs an HttpRequest over HttpURLConnection. execute first merges the config's default headers
 * and the executor's extra headers into the request. It then has the request build and configure
 * its connection, writes the body for POST, and wraps the connection in a response. Headers must
 * be added before getHttpConnection, because that is where they are copied onto the connection.
 */
package com.netease.urs.android.http;

import com.netease.urs.android.http.message.HttpResponseImpl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class HttpExecutor implements Reserved {

    private HttpConfig      config;
    /**
     * Created on the first non-null list passed in; while null, the request's addHeaders simply
     * ignores it.
     */
    private List<Header>    extraHeaders;

    public HttpExecutor() {
        this(null);
    }

    public void close() {

    }

    public HttpExecutor addExtraHeaders(List<Header> extraHeaders) {
        if (extraHeaders != null) {
            if (this.extraHeaders == null) {
                this.extraHeaders = new ArrayList<Header>(10);
            }
            this.extraHeaders.addAll(extraHeaders);
        }
        return this;
    }

    public HttpExecutor(HttpConfig config) {
        if (config == null) {
            config = new HttpConfig();
        }
        this.config = config;
    }

    public HttpResponse execute(HttpRequest req) throws IOException {
        if (config != null && config.getDefaultHeaders() != null) {
            // global config
            req.addHeaders(config.getDefaultHeaders());
        }
        req.addHeaders(extraHeaders);

        HttpURLConnection http = req.getHttpConnection(config);

        if (req.getMethod() == HttpMethod.POST) {
            http.setDoOutput(true);
            req.flush(http.getOutputStream());
        }

        return new HttpResponseImpl(http);
    }

    public HttpConfig getConfig() {
        return config;
    }

    public void setConfig(HttpConfig config) {
        this.config = config;
    }
}
