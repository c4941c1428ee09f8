/*
 * Small string and logging helpers; concat and logException append onto the caller's builder,
 * which keeps the added text.
 */
package app.core;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public final class TextHelper {
    public static String concat(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * A null message appends the text null before logging at error level under the tag.
     */
    public static void logException(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        android.util.Log.e(tag, sb.toString());
    }

    public static void addStrings(ASN1ObjectIdentifier addTarget, String str1, String str2, String str3, String str4) {
        addTarget.branch(str1);
        addTarget.branch(str2);
        addTarget.branch(str3);
        addTarget.branch(str4);
    }
}
