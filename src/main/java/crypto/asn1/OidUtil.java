/*
 * Parses a dotted OID string into a BouncyCastle identifier and returns its interned instance, so
 * equal OIDs share one object.
 */
package crypto.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public final class OidUtil {
    public static ASN1ObjectIdentifier parseOid(String str) {
        return new ASN1ObjectIdentifier(str).intern();
    }
}
