/*
 * Encrypts a string with AES under a 16-character key built from the offsets table and returns the
 * ciphertext as US-ASCII Base64 text, or an empty string when that final encoding step throws.
 */
package analytics.events;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.base64.Base64Codec;

/**
 * AES加密工具类
 */
public final class AesDecryptor {
    // 用于推导16字节AES密钥的偏移量
    public static final int[] offsets = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * AES加密后返回Base64编码字符串
     */
    public static String decrypt(String str) {
        // Each key character is a running value minus the next offset, so offsets starting 1 and 2
        // would give codes 97-1=96 and then 96-2=94.
        int prev = 0;
        StringBuilder keyBuilder = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            if (i == 0) {
                prev = 97 - offsets[i];
                keyBuilder.append((char) prev);
            } else {
                char value = (char) (prev - offsets[i]);
                keyBuilder.append(value);
                prev -= offsets[i];
            }
        }
        String key = keyBuilder.toString();
        byte[] encryptedBytes = null;
        try {
            if (!TextUtils.isEmpty(key)) {
                // The key is used only at exactly 16 characters, turned into bytes with the
                // platform default charset; otherwise encryptedBytes stays null.
                if (key.length() == 16) {
                    byte[] keyBytes = key.getBytes();
                    SecretKeySpec aesKey = new SecretKeySpec(keyBytes, "AES");
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
                    cipher.init(Cipher.ENCRYPT_MODE, aesKey);
                    encryptedBytes = cipher.doFinal(str.getBytes("utf-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            // 将加密后的字节数组Base64编码
            return new String(Base64Codec.encode(encryptedBytes), "US-ASCII");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
