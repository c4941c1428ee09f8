/*
 * Converts whole byte arrays to and from Base64 by pumping them through Base64InputStream or
 * Base64OutputStream over in-memory streams. Checked I/O errors, including malformed input
 * reported by the decoder, are rethrown as a RuntimeException that wraps the original.
 */
package app.base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Base64Codec {

    public static byte[] decode(byte[] base64) throws RuntimeException {
        ByteArrayInputStream in = new ByteArrayInputStream(base64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream base64in = new Base64InputStream(in);
            int b;
            // Copies one decoded byte per read until the decoder returns -1 at the end of its
            // input.
            while ((b = base64in.read()) != -1) {
                out.write(b);
            }
        } catch (IOException e) {
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            try {
                in.close();
            } catch (Throwable t) {
            }
            try {
                out.close();
            } catch (Throwable t) {
            }
        }
        return out.toByteArray();
    }

    public static byte[] encode(byte[] input) throws RuntimeException {
        ByteArrayInputStream in = new ByteArrayInputStream(input);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Base64OutputStream base64out = new Base64OutputStream(out);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                base64out.write(buffer, 0, n);
            }
            // Only this call writes a final one- or two-byte group with its padding; without it,
            // input whose length is not a multiple of three would lose its tail, e.g. four bytes
            // would encode to just four characters.
            base64out.flushGroup();
        } catch (IOException e) {
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            try {
                in.close();
            } catch (Throwable t) {
            }
            try {
                out.close();
            } catch (Throwable t) {
            }
        }
        return out.toByteArray();
    }
}
