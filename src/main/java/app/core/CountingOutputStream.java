/*
 * Measures how much data goes through the stream by counting bytes written without storing them;
 * the inherited size() returns the running total kept in count.
 */
package app.core;

import java.io.ByteArrayOutputStream;

// Only counts the bytes written, without keeping them
public final class CountingOutputStream extends ByteArrayOutputStream {
    public CountingOutputStream() {
        // A zero-length buffer is enough because neither write method ever stores a byte.
        super(0);
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream
    public final synchronized void write(int i) {
        this.count++;
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream
    public final synchronized void write(byte[] bArr, int i, int i2) {
        if (i < 0 || i > bArr.length || i2 < 0) {
            throw new IndexOutOfBoundsException();
        }
        if ((i + i2) - bArr.length > 0) {
            throw new IndexOutOfBoundsException();
        }
        this.count += i2;
    }
}
