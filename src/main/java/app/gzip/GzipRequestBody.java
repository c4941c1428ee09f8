package app.gzip;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import java.io.IOException;

/**
 * Request body that gzips the wrapped body while it is written.
 */
public final class GzipRequestBody extends RequestBody {

    /**
     * Uncompressed body; its bytes pass through a gzip sink on every write.
     */
    public final RequestBody delegate;

    public GzipRequestBody(RequestBody body) {
        super();
        delegate = body;
    }

    // The compressed length is not known in advance.
    @Override
    public final long contentLength() {
        return -1L;
    }

    @Override
    public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        GzipSink gzipSink = new GzipSink(sink);
        BufferedSink bufferedSink = Okio.buffer(gzipSink);
        delegate.writeTo(bufferedSink);
        // Closing writes out the gzip trailer, so the compressed body is complete only after this
        // call.
        bufferedSink.close();
    }
}
