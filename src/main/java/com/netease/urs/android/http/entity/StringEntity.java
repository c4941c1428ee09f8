/*
 * Keeps a request body as bytes encoded once at construction, with a Content-Type that names its
 * charset. form joins parameters as name=value pairs separated by &, URL-encoding both sides.
 */
package com.netease.urs.android.http.entity;

import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpEntity;
import com.netease.urs.android.http.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/** A text body; {@link #form} builds an url-encoded form from parameters. */
public class StringEntity implements HttpEntity {
    private final byte[] content;
    private final String contentType;

    /**
     * An unknown charset fails here with UnsupportedEncodingException rather than at send time;
     * text "ok", type "text/plain" and charset "utf-8" give the type "text/plain; charset=utf-8".
     */
    public StringEntity(String text, String contentType, String charset) throws UnsupportedEncodingException {
        this.content = text.getBytes(charset);
        this.contentType = contentType + "; charset=" + charset;
    }

    public static StringEntity form(List<NameValuePair> params, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value becomes an empty string: a="x y" and b=null in utf-8 give "a=x+y&b=".
            sb.append(URLEncoder.encode(p.getName(), charset)).append('=')
                    .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), charset));
        }
        return new StringEntity(sb.toString(), "application/x-www-form-urlencoded", charset);
    }

    @Override
    public Header getContentType() {
        return new Header("Content-Type", contentType);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public long getContentLength() {
        // Counts bytes, not characters: "é" in utf-8 gives 2.
        return content.length;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Writes the whole body and flushes but leaves the stream open; the bytes are kept, so the
        // body can be written again.
        out.write(content);
        out.flush();
    }
}
