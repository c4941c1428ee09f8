package app.core;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public final class TextHelper {
    /**
     * Returns the builder's whole text, including anything it held before a and b.
     */
    public static String concat(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static void logException(Exception e, StringBuilder sb, String tag) {
        // A null message is appended as the text "null".
        sb.append(e.getMessage());
        com.vivo.push.util.p_2.a(tag, sb.toString());
    }

    public static void addStrings(ASN1ObjectIdentifier addTarget, String str1, String str2, String str3, String str4) {
        addTarget.p(str1);
        addTarget.p(str2);
        addTarget.p(str3);
        addTarget.p(str4);
    }
}
