/*
 * Encrypts a string with SM4 through a newly created Bouncy Castle provider and returns the
 * ciphertext as lowercase hex.
 */
package com.netease.urs.sm.sm4;

import com.netease.urs.sm.common.GMBaseUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

/**
 * sm4 utils
 *
 */
@SuppressWarnings("AlibabaUndefineMagicConstant")
public class SM4Util extends GMBaseUtil {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Encrypts the data with SM4/ECB/PKCS5Padding under a hex-encoded key and returns the result as hex.
     */
    public static String encrypt(String key, String plainData) throws Exception {
        // The key arrives as hex and must decode to the 16 bytes of an SM4 key.
        byte[] keyBytes = ByteUtils.fromHexString(key);
        // The text is encoded with the platform default charset.
        byte[] data = plainData.getBytes();
        Cipher cipher = Cipher.getInstance("SM4/ECB/PKCS5Padding", new BouncyCastleProvider());
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "SM4"));
        byte[] encrypted = cipher.doFinal(data);
        String hex = "";
        for (int i = 0; i < encrypted.length; i++) {
            StringBuilder builder = new StringBuilder(hex);
            char[] hexChars = "0123456789abcdef".toCharArray();
            // Each byte becomes two hex digits, high nibble first. The & 0xf drops the sign bits
            // the byte picks up when widened to int. Example: byte 0xA3 is int -93, (-93 >>> 4) &
            // 0xf is 0xA and -93 & 0xf is 3, giving a3.
            hex = new StringBuilder(builder.append(hexChars[encrypted[i] >>> 4 & 0xf]).toString())
                    .append(hexChars[encrypted[i] & 0xf]).toString();
        }
        return hex;
    }

}
