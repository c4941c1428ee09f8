/*
 * Encodes a byte array as standard padded Base64 text with the alphabet below: each whole
 * three-byte group becomes four characters, and a trailing one or two bytes become two or three
 * characters followed by "==" or "=".
 */
package com.netease.epay.brick.stface.util;

/**
 * Base64编码
 */
public final class Base64Encoder {

    public static final char[] BASE64_ALPHABET = {
            'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q',
            'R','S','T','U','V','W','X','Y','Z',
            'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q',
            'r','s','t','u','v','w','x','y','z',
            '0','1','2','3','4','5','6','7','8','9',
            '+','/'
    };

    public static String encode(byte[] input) {

        // A null input throws NullPointerException here; an empty one skips the loop and returns
        // an empty string.
        int inLength = input.length;
        // This is only an initial capacity: output is about four thirds of the input, and the
        // buffer grows as needed.
        StringBuffer out = new StringBuffer(inLength * 3 / 2);

        int index = 0;
        // end is length minus 3, so the loop runs only while three bytes remain from index.
        int end = inLength - 3;

        while (index <= end) {
            int d = ((((int) input[index]) & 0x0ff) << 16)
                    | ((((int) input[index + 1]) & 0x0ff) << 8)
                    | (((int) input[index + 2]) & 0x0ff);

            out.append(BASE64_ALPHABET[(d >> 18) & 63]);
            out.append(BASE64_ALPHABET[(d >> 12) & 63]);
            out.append(BASE64_ALPHABET[(d >> 6) & 63]);
            out.append(BASE64_ALPHABET[d & 63]);
            index += 3;
        }

        int rest = inLength - index;
        if (rest == 1) {
            // Example: a single byte 0xFF gives d = 0xFF0000, alphabet indexes 63 and 48, so the
            // output is "/w==".
            int d = ((((int) input[index]) & 0x0ff) << 16);
            out.append(BASE64_ALPHABET[(d >> 18) & 63]);
            out.append(BASE64_ALPHABET[(d >> 12) & 63]);
            out.append("==");
        } else if (rest == 2) {
            int d = ((((int) input[index]) & 0x0ff) << 16)
                    | (((int) input[index + 1]) & 0xff) << 8;
            out.append(BASE64_ALPHABET[(d >> 18) & 63]);
            out.append(BASE64_ALPHABET[(d >> 12) & 63]);
            out.append(BASE64_ALPHABET[(d >> 6) & 63]);
            out.append("=");
        }
        return out.toString();
    }

}
