package hex;

/** Hex digits, upper case. */
public final class HexChars {
    public static final char[] DIGITS = "0123456789ABCDEF".toCharArray();
}
