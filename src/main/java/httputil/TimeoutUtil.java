/*
 * Index scans over a string range [pos, limit) that return limit when nothing matches, plus
 * trimming and host normalization.
 */
package httputil;

import java.net.IDN;
import java.util.Locale;

/** String helpers for parsing cookie headers (delimiters, trimmed parts, host names). */
public final class TimeoutUtil {
    /**
     * Returns the first index in range that holds any delimiter character: on "a=b; c" from 0 with
     * delimiters "; " it returns 3.
     */
    public static int delimiterOffset(String input, int pos, int limit, String delimiters) {
        for (int i = pos; i < limit; i++) {
            if (delimiters.indexOf(input.charAt(i)) != -1) return i;
        }
        return limit;
    }

    public static int indexOfChar(String input, int pos, int limit, char c) {
        for (int i = pos; i < limit; i++) {
            if (input.charAt(i) == c) return i;
        }
        return limit;
    }

    /** The part between pos and limit without surrounding whitespace. */
    public static String substring(String input, int pos, int limit) {
        return input.substring(pos, limit).trim();
    }

    /** The host lower-cased in ASCII form, or null if it is not a valid host. */
    public static String canonicalizeHost(String host) {
        try {
            // IDN.toASCII throws IllegalArgumentException for a host it can't convert; both that
            // case and an empty result give null.
            String result = IDN.toASCII(host).toLowerCase(Locale.US);
            return result.isEmpty() ? null : result;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
