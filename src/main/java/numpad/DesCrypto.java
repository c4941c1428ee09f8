/*
 * Decrypts a Base64 ciphertext with a Base64 DES key and returns the trimmed text, and gives
 * KeyboardCallback implementors a no-op setEnabled so that only onInput is left to implement.
 */
package numpad;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesCrypto implements KeyboardCallback {
    /**
     * DESKeySpec uses the first 8 key bytes and throws when the key is shorter. Any
     * GeneralSecurityException reaches the caller unchecked, and trim strips leading and trailing
     * whitespace and control chars.
     */
    public static String decryptDes(String ciphertext, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            DESKeySpec desKeySpec = new DESKeySpec(Base64.decode(key, Base64.DEFAULT));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] plainData = cipher.doFinal(Base64.decode(ciphertext, Base64.DEFAULT));
            return new String(plainData, Charset.defaultCharset()).trim();
        } catch (GeneralSecurityException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
