/*
 * Hashes text with SHA-1 over its UTF-8 bytes and formats the 20-byte digest as 40 lower-case hex
 * digits.
 */
package app.track;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Lower-case hex SHA-1 of a string's UTF-8 bytes. */
public final class Sha1Hasher {
    /** Lower-case hex of bytes. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking turns the signed byte into 0..255, so each byte gives exactly two digits:
            // byte -1 gives "ff" and byte 10 gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String hash(String text) {
        try {
            return toHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-1, so this wrap into an unchecked exception is
            // not expected to run; a null text fails earlier, at getBytes.
            throw new IllegalStateException(e);
        }
    }
}
