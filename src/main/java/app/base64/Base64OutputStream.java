/*
 * Encodes bytes to Base64 by packing up to three bytes into the 24-bit bits field, with groupCount
 * counting them, and emitting four characters when the group fills or flushGroup is called. A
 * partial group is padded with '='. Line breaks appear only when lineMax is positive, so with the
 * constructor's 0 the output is one unbroken line.
 */
package app.base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends OutputStream {

    public OutputStream out = null;
    public int bits = 0;
    public int groupCount = 0;
    public int lineLength = 0;
    public int lineMax = 0;

    public Base64OutputStream(ByteArrayOutputStream stream) {
        out = stream;
        lineMax = 0;
    }

    public final void flushGroup() throws IOException {
        if (groupCount > 0) {
            char six1, six2, six3, six4;
            OutputStream out = this.out;
            if (lineMax > 0 && lineLength == lineMax) {
                out.write("\r\n".getBytes());
                lineLength = 0;
            }
            // Shifting left, then unsigned right by 26, isolates each six-bit field; a lone byte
            // 0x4D gives 'TQ=='.
            six1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(bits << 8 >>> 26);
            six2 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(bits << 14 >>> 26);
            if (groupCount < 2) {
                six3 = '=';
            } else {
                six3 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(bits << 20 >>> 26);
            }
            if (groupCount <= 2) {
                six4 = '=';
            } else {
                six4 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(bits << 26 >>> 26);
            }
            out.write(six1);
            out.write(six2);
            out.write(six3);
            out.write(six4);
            lineLength += 4;
            groupCount = 0;
            bits = 0;
        }
    }

    @Override
    public final void close() throws IOException {
        flushGroup();
        out.close();
    }

    @Override
    public final void write(int b) throws IOException {
        // Byte n of a group lands at bits 23-16, 15-8 or 7-0 through the shift 16 - 8n; the 0xff
        // mask drops the sign bits of negative ints.
        bits |= (b & 0xff) << 16 - groupCount * 8;
        groupCount++;
        if (groupCount == 3) {
            flushGroup();
        }
    }
}
