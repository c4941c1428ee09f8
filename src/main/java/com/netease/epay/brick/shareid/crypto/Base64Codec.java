/*
 * Converts bytes to standard Base64 text with '=' padding, and back again. encode packs each full
 * group of three bytes into a 24-bit int and emits four 6-bit indexes into alphabet, then handles
 * a tail of one or two bytes. decode runs decodeTo into a ByteArrayOutputStream. decodeTo skips
 * whitespace and control characters before each four-character group, maps characters through
 * decodeChar, and writes up to three bytes per group, stopping at the first padded group. The
 * class keeps no mutable state of its own.
 */
package com.netease.epay.brick.shareid.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {


    /** The alphabet array */
    public static final char[] alphabet =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Encodes the whole array; a null array throws NullPointerException when its length is read.
     */
    public static String encode(byte []bytes) {
        return encode(bytes, bytes.length);
    }

    /**
     * Base 64 encode a byte array.
     * @param source  the bytes to encode.
     * @param count   the number of bytes to encode; bytes at higher indexes are ignored.
     * @return the encoding.
     */
    public static String encode(byte[] source, int count) {
        // The capacity is only a starting size; the output is 4 characters per started group of 3
        // bytes, so the buffer may grow (count 6 gives capacity 9 and output 8).
        StringBuffer sb = new StringBuffer((count * 3) / 2);
        int byteTriplet = 0;
        int spos;
        // The loop runs only while three whole bytes remain, so afterwards spos is count, count-1
        // or count-2; for count 5 it handles bytes 0..2 and stops at spos 3.
        for (spos = 0; spos <= count - 3; spos += 3) {
            // Pack three bytes into an int in big-endian order. Do the numeric shifting to avoid
            // sign extension.
            byteTriplet = ((source[spos] & 0xFF) << 16) + ((source[spos + 1] & 0xFF) << 8) +
                    (source[spos + 2] & 0xFF);
            // Each shift takes the next 6 bits from the top: bytes 0x4D 0x61 0x6E give 0x4D616E,
            // whose four 6-bit parts 19, 22, 5, 46 map to "TWFu".
            sb.append(alphabet[byteTriplet >> 18 & 0x3f]);
            sb.append(alphabet[byteTriplet >> 12 & 0x3f]);
            sb.append(alphabet[byteTriplet >> 6 & 0x3f]);
            sb.append(alphabet[byteTriplet & 0x3f]);
        }

        int endCount = count;
        // One byte left gives 8 bits: two characters (the second holds 2 real bits and 4 zero
        // bits) plus "==". With count 0 neither branch runs and the result is empty.
        if (spos == endCount - 1) {
            byteTriplet = (source[spos] & 0xFF) << 16;
            sb.append(alphabet[byteTriplet >> 18 & 0x3f]);
            sb.append(alphabet[byteTriplet >> 12 & 0x3f]);
            sb.append("==");
        } else if (spos == endCount - 2) {
            // Two bytes left give 16 bits: three characters (the last carries 2 zero bits) plus a
            // single "=".
            byteTriplet = ((source[spos] & 0xFF) << 16) + ((source[spos + 1] & 0xFF) << 8);
            sb.append(alphabet[byteTriplet >> 18 & 0x3f]);
            sb.append(alphabet[byteTriplet >> 12 & 0x3f]);
            sb.append(alphabet[byteTriplet >> 6 & 0x3f]);
            sb.append("=");
        }
        return sb.toString();
    }

    /**
     * Decode a base64-encoded string.
     * @param s the string to decode.
     * @return the raw bytes.
     */
    public static byte [] decode(String s) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // decodeTo declares IOException only because it writes to an OutputStream; writes to a
            // ByteArrayOutputStream do not throw it.
            decodeTo(s, baos);
        } catch (IOException e) {
            // Can't happen.
            throw new RuntimeException();
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            // handleException has an empty body, so a failure here is ignored and the decoded
            // bytes are still returned.
            CryptoUtil.handleException(e);
        }
        return result;
    }


    /** Convert a character to its Base64 code. */
    private static int decodeChar(char ch) {
        // Maps A-Z to 0-25, a-z to 26-51 and 0-9 to 52-61 ('b' gives 26 + 1 = 27). '=' maps to 0
        // so padding adds only zero bits. Any other character throws RuntimeException.
        int result;
        if ((ch >= 'A') && (ch <= 'Z')) {
            result = ch - 'A';
        } else if ((ch >= 'a') && (ch <= 'z')) {
            result = 26 + ch - 'a';
        } else if ((ch >= '0') && (ch <= '9')) {
            result = 52 + ch - '0';
        } else if (ch == '+') {
            result = 62;
        } else if (ch == '/') {
            result = 63;
        } else if (ch == '=') {
            result = 0;
        } else {
            throw new RuntimeException("unexpected code: " + ch);
        }
        return result;
    }

    /**
     * Decode base64-encoded characters.
     * @param s the string to decode.
     * @param os  the output stream for the decoding.
     */
    private static void decodeTo(String s, OutputStream os) throws IOException {
        int i = 0;
        int len = s.length();
        while (true) {
            // Whitespace and control characters (anything up to ' ') are skipped only between
            // four-character groups, never inside one.
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }
            if (i == len) {
                break;
            }

            // Each group needs four characters from i. A shorter trailing group makes charAt throw
            // StringIndexOutOfBoundsException.
            int tri = (decodeChar(s.charAt(i)) << 18) +
                    (decodeChar(s.charAt(i + 1)) << 12) +
                    (decodeChar(s.charAt(i + 2)) << 6) +
                    (decodeChar(s.charAt(i + 3)));

            // "TQ==" gives 19<<18 plus 16<<12, which is 0x4D0000. One byte, 0x4D, is written
            // before the '=' in the third place stops the loop.
            os.write((tri >> 16) & 255);
            // A '=' in the third place means the group carried one byte, and a '=' in the fourth
            // place means two. The break leaves the whole loop, so text after a padded group is
            // ignored.
            if (s.charAt(i + 2) == '=') {
                break;
            }
            os.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') break;
            os.write(tri & 255);

            i += 4;
        }
    }


}
