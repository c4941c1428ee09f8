/*
 * A request with headers that opens its own connection from a config and can be aborted.
 */
package com.netease.urs.android.http;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface HttpUrlRequest extends HttpMessage {
    HttpURLConnection getHttpConnection(HttpConfig config) throws IOException;

    void abort() throws UnsupportedOperationException;

    boolean isAborted();
}
