/*
 * Holds a range and an index as strings; ShortPwdEncodeFactor holds three of these.
 */
package app.config;

public final class EncodeRange {
    public String range;
    public String index;
}
