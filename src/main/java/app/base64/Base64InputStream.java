/*
 * Decodes a Base64 character stream into bytes on demand, one four-character group at a time. When
 * the decoded buffer is used up, read() refills it: it skips CR and LF, rejects any other
 * character outside the alphabet or '=', and resets position. eof is set on a clean end or after a
 * padded group, and from then on only -1 is returned. Malformed input raises IOException.
 */
package app.base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Base64InputStream extends InputStream {

    public final InputStream input;
    public int position = 0;
    /**
     * Holds the current group's bytes as ints from 0 to 255, so read() returns them without sign
     * extension.
     */
    public int[] decoded;
    public boolean eof = false;

    public Base64InputStream(ByteArrayInputStream base64in) {
        input = base64in;
    }

    @Override
    public final void close() throws IOException {
        input.close();
    }

    @Override
    public final int read() throws IOException {
        if (decoded == null || position == decoded.length) {
            if (eof) {
                return -1;
            }
            char[] chunkChar = new char[4];
            int read = 0;
            while (true) {
                int n = input.read();
                if (n == -1) {
                    if (read == 0) {
                        // clean end of input
                        decoded = null;
                        eof = true;
                        return -1;
                    }
                    // Input that ends partway through a group, such as after three characters, is
                    // rejected.
                    throw new IOException("Bad base64 stream");
                }
                char character = (char) n;
                if ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(character) != -1
                        || character == '=') {
                    chunkChar[read++] = character;
                } else if (character != '\r' && character != '\n') {
                    throw new IOException("Bad base64 stream");
                }
                if (read == 4) {
                    break;
                }
            }
            // Padding may only close a group: 'AB=C' fails because C follows '='.
            boolean paddingStarted = false;
            for (int i = 0; i < 4; i++) {
                if (chunkChar[i] != '=') {
                    if (paddingStarted) {
                        throw new IOException("Bad base64 stream");
                    }
                } else if (!paddingStarted) {
                    paddingStarted = true;
                }
            }
            int inputLengthTrimmedOfPadding = 3;
            if (chunkChar[3] != '=') {
                // no special processing for '=' characters
            } else {
                // at least one '=' character
                if (chunkChar[2] != '=') {
                    // exactly one '=' character
                    inputLengthTrimmedOfPadding = 2;
                } else {
                    // exactly two '=' characters
                    inputLengthTrimmedOfPadding = 1;
                }
                // A padded group must be the last thing in the stream, so any further byte is an
                // error.
                if (input.read() != -1) {
                    throw new IOException("Bad base64 stream");
                }
                eof = true;
            }
            int packedValue = 0;
            for (int i = 0; i < 4; i++) {
                char c = chunkChar[i];
                if (c != '=') {
                    int sixBits = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(c);
                    // Each character adds six bits, the first at bits 23-18; e.g. 'TWFu' packs to
                    // 0x4D616E, which then splits into bytes 0x4D, 0x61 and 0x6E.
                    packedValue |= sixBits << (3 - i) * 6;
                }
            }
            // Two '=' keep one byte and one '=' keeps two, matching how many bytes the group
            // carried.
            decoded = new int[inputLengthTrimmedOfPadding];
            for (int i = 0; i < inputLengthTrimmedOfPadding; i++) {
                decoded[i] = packedValue >>> (2 - i) * 8 & 0xff;
            }
            if (decoded.length == 0) {
                decoded = null;
                return -1;
            }
            position = 0;
        }
        return decoded[position++];
    }
}
