/*
 * Computes an X448 shared value per RFC 7748 from the private key stored by a() and the peer
 * public key given to b(), writing 56 bytes at outOff. a() must run before b(), because b() reads
 * the stored key from field a. b() turns the private bytes into a clamped 14-word scalar and loads
 * the peer's 56 bytes through X448Field. It then walks the scalar bits downward, swapping two
 * working pairs of field arrays in constant time at each bit. c() reports the 56-byte output size.
 */
package org.bouncycastle.crypto.agreement;

import org.bouncycastle.crypto.RawAgreement;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.X448PrivateKeyParameters;
import org.bouncycastle.crypto.params.X448PublicKeyParameters;
import org.bouncycastle.math.ec.rfc7748.X448Field;

public final class X448Agreement
        implements RawAgreement {

    /**
     * Null until a() is called; b() reads it without a check.
     */
    public X448PrivateKeyParameters a;

    @Override
    public final void a(AsymmetricKeyParameter asymmetricKeyParameter) {
        // Any key type other than X448PrivateKeyParameters makes this cast throw
        // ClassCastException.
        this.a = (X448PrivateKeyParameters) asymmetricKeyParameter;
    }

    @Override
    public final void b(AsymmetricKeyParameter asymmetricKeyParameter, byte[] out, int outOff) {
        X448PrivateKeyParameters privateKey = this.a;
        X448PublicKeyParameters publicKey = (X448PublicKeyParameters) asymmetricKeyParameter;

        byte[] point = new byte[56];
        byte[] publicData = publicKey.c;
        // Only the first 56 bytes of the peer's data are copied into a scratch array.
        System.arraycopy(publicData, 0, point, 0, 56);
        byte[] privateData = privateKey.c;
        int[] scalar = new int[14];
        for (int word = 0; word < scalar.length; word++) {
            int offset = word * 4;
            int low = privateData[offset] & 0xff;
            int next = offset + 1;
            // Each word packs four private-key bytes little-endian: bytes 01 02 03 04 give
            // 0x04030201. The top byte is not masked, but its sign-extended bits are shifted out
            // by << 24, so the word is the same as with & 0xff.
            scalar[word] = low | ((privateData[next] & 0xff) << 8) | ((privateData[next + 1] & 0xff) << 16) | (privateData[next + 2] << 24);
        }
        // -4 is ...11111100, so this clears scalar bits 0 and 1; the next line sets bit 31 of word
        // 13, which is scalar bit 447.
        scalar[0] = scalar[0] & -4;
        scalar[13] = scalar[13] | Integer.MIN_VALUE;
        int[] u = new int[16];
        X448Field.e(u, point);
        int[] x2 = new int[16];
        X448Field.d(0, u, x2);
        int[] z2 = new int[16];
        z2[0] = 1;
        int[] x3 = new int[16];
        x3[0] = 1;
        int[] z3 = new int[16];
        int[] t1 = new int[16];
        int[] t2 = new int[16];
        // bit is decremented before it is read, so the first bit examined is 446: word 446 >>> 5 =
        // 13, shift 446 & 31 = 30.
        int bit = 447;
        // swap starts at 1, the value of bit 447 that clamping always sets.
        int swap = 1;
        while (true) {
            X448Field.a(x3, z3, t1);
            X448Field.r(x3, z3, x3);
            X448Field.a(x2, z2, z3);
            X448Field.r(x2, z2, x2);
            X448Field.l(t1, x2, t1);
            X448Field.l(x3, z3, x3);
            X448Field.p(z3, z3);
            X448Field.p(x2, x2);
            X448Field.r(z3, x2, t2);
            X448Field.k(t2, z2, 39082);
            X448Field.a(z2, x2, z2);
            X448Field.l(z2, t2, z2);
            X448Field.l(x2, z3, x2);
            X448Field.r(t1, x3, z3);
            X448Field.a(t1, x3, x3);
            X448Field.p(x3, x3);
            X448Field.p(z3, z3);
            X448Field.l(z3, u, z3);
            bit--;
            int word = bit >>> 5;
            int shift = bit & 31;
            int kt = (scalar[word] >>> shift) & 1;
            // constant-time conditional swap of the two ladder points
            int mask = 0 - (swap ^ kt);
            for (int n = 0; n < 16; n++) {
                int left = x2[n];
                int right = x3[n];
                // mask is -1 when swap and kt differ and 0 when they match. Example: left = 5,
                // right = 3, mask = -1 gives diff = 6, so x2 becomes 3 and x3 becomes 5; a mask of
                // 0 leaves both unchanged.
                int diff = (left ^ right) & mask;
                x2[n] = left ^ diff;
                x3[n] = right ^ diff;
            }
            for (int n = 0; n < 16; n++) {
                int left = z2[n];
                int right = z3[n];
                int diff = (left ^ right) & mask;
                z2[n] = left ^ diff;
                z3[n] = right ^ diff;
            }
            // The last bit read in the loop is bit 1; after its swap the loop stops, and the two
            // rounds below work on x2 and z2 only.
            if (bit < 2) {
                for (int round = 0; round < 2; round++) {
                    int[] sum = new int[16];
                    int[] difference = new int[16];
                    X448Field.a(x2, z2, sum);
                    X448Field.r(x2, z2, difference);
                    X448Field.p(sum, sum);
                    X448Field.p(difference, difference);
                    X448Field.l(sum, difference, x2);
                    X448Field.r(sum, difference, sum);
                    X448Field.k(sum, z2, 39082);
                    X448Field.a(z2, difference, z2);
                    X448Field.l(z2, sum, z2);
                }
                X448Field.i(z2, z2);
                X448Field.l(x2, z2, x2);
                X448Field.o(1, x2);
                X448Field.o(-1, x2);
                X448Field.g(x2, outOff, out);
                // The OR of the 56 written bytes is zero only when every byte is zero; that case
                // throws instead of returning.
                int acc = 0;
                for (int n = 0; n < 56; n++) {
                    acc |= out[outOff + n];
                }
                if (!(acc == 0)) {
                    return;
                }
                throw new IllegalStateException("X448 agreement failed");
            }
            swap = kt;
        }
    }

    @Override
    public final int c() {
        return 56;
    }
}
