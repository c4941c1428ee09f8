/*
 * A request whose method is POST, with an optional entity. setHttpEntity turns the entity's
 * encoding, type, length and chunking into headers. applyHttpConfig later picks the connection's
 * streaming mode from the same entity.
 */
package com.netease.urs.android.http;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpPost extends HttpRequest {

    private HttpEntity entity;

    public HttpPost(String url) throws MalformedURLException {
        super(url);
    }

    public HttpPost() {
        super();
    }

    public HttpPost(URL url) {
        super(url);
    }

    @Override
    public void applyHttpConfig(HttpURLConnection conn, HttpConfig config) {
        super.applyHttpConfig(conn, config);

        if (entity != null) {
            conn.setDoOutput(true);

            // A chunked entity, or one with a negative length, streams in chunks; the argument 0
            // asks the connection for its default chunk size.
            if (entity.isChunked() || entity.getContentLength() < 0) {
                conn.setChunkedStreamingMode(0);
            }

            if (entity.isStreaming()) {
                // Only a streaming, non-chunked entity of known positive length gets fixed-length
                // mode; for example, 2048 bytes gives a fixed length of 2048. A non-chunked entity
                // of length 0 gets neither mode.
                if (entity.getContentLength() > 0 && !entity.isChunked()) {
                    conn.setFixedLengthStreamingMode((int) entity.getContentLength());
                }
            }
        }
    }

    @Override
    public HttpEntity getEntity() {
        return entity;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public void setHttpEntity(HttpEntity entity) {
        this.entity = entity;
        if (entity != null) {
            addHeader(entity.getContentEncoding());
            addHeader(entity.getContentType());
            addHeader("Content-Length", entity.getContentLength() + "");
            if (entity.isChunked()) {
                addHeader("Transfer-Encoding", "chunked");
            }
        }
    }
}
