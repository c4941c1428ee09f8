/*
 * Wraps an HttpURLConnection: the constructor reads the status and copies every header, and
 * getContentAsString then reads the body and disconnects.
 */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/** The reply of an HttpURLConnection: status, headers and body. */
public class HttpResponseImpl extends AbstractHttpMessage implements HttpResponse {
    private final HttpURLConnection conn;

    public HttpResponseImpl(HttpURLConnection conn) throws IOException {
        this.conn = conn;
        // Calling getResponseCode makes the connection send the request and read the reply, so the
        // headers are available below.
        conn.getResponseCode();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            // The status line comes back under a null key, and this check keeps it out of the
            // headers; each value of a repeated header becomes its own Header.
            if (e.getKey() != null && e.getValue() != null) {
                for (String v : e.getValue()) {
                    addHeader(e.getKey(), v);
                }
            }
        }
    }

    @Override
    public int getStatusCode() throws IOException {
        return conn.getResponseCode();
    }

    @Override
    public String getContentAsString(String charset) throws IOException {
        // A 404 status reads getErrorStream and a 200 reads getInputStream; a missing stream
        // yields "".
        InputStream in = getStatusCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(charset == null ? "utf-8" : charset);
        } finally {
            // Runs even when reading fails, closing both the stream and the connection.
            in.close();
            conn.disconnect();
        }
    }
}
