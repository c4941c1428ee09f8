/*
 * ByteArrayOutputStream exposing its internal array; only the first size() bytes hold written
 * data.
 */
package app.core;

import java.io.ByteArrayOutputStream;

public final class ExposedByteStream extends ByteArrayOutputStream {
    public final byte[] getBuffer() {
        return this.buf;
    }
}
