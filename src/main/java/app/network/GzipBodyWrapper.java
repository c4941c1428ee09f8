/*
 * Wraps another request body and gzips it on the fly while it is written, keeping the wrapped
 * content type. HttpRequestSender uses it for gzip-enabled requests, and its unknown length of -1
 * makes OkHttp send the body chunked.
 */
package app.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * http请求GZIP压缩
 */
public final class GzipBodyWrapper extends RequestBody {
    public final RequestBody delegate;

    public GzipBodyWrapper(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        delegate.writeTo(gzipSink);
        gzipSink.close();
    }
}
