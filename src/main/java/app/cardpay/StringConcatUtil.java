/*
 * Joins three strings into a new StringBuilder for further appending.
 */
package app.cardpay;

public final class StringConcatUtil {

    public static StringBuilder concat(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
