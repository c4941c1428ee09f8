/*
 * Encrypts and decrypts strings with DES under a key built from a fixed string, passing ciphertext
 * around as lowercase hex. Each static call builds a new DesCipher, so no cipher objects are
 * shared between calls. Any failure returns the input unchanged.
 */
package com.netease.core.util.DES;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {

    public Cipher encryptCipher = null;
    public Cipher decryptCipher = null;

    /**
     * 使用固定密钥的前8字节构造DES加密和解密对象
     *
     * @throws Exception
     */
    public DesCipher() throws Exception {
        String _key = "DES_KEY_PLACEHOLDER";

        byte[] key = _key.getBytes();
        byte[] enCodeFormat = new byte[8];

        // Copies at most the first 8 key bytes, the size a DES key takes. A shorter key string
        // leaves the rest of the array zero.
        for (int i = 0; i < key.length && i < enCodeFormat.length; i++) {
            enCodeFormat[i] = key[i];
        }

        SecretKeySpec deskey = new SecretKeySpec(enCodeFormat, "DES");

        // 加密对象
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, deskey);

        // 解密对象
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, deskey);

    }

    /**
     * Description 根据键值进行加密，失败时返回原文
     *
     * @param data
     * @return
     */
    public static final String encrypt(String data) {
        try {
            DesCipher des = new DesCipher();
            // getBytes uses the platform default charset, and decrypt decodes with the same
            // default, so both sides must run with matching defaults.
            byte[] tempvalue = des.encryptCipher.doFinal(data.getBytes());

            // 以下翻译成 16进制而不是 base64 编码
            StringBuffer result = new StringBuffer(2 * tempvalue.length);
            for (int i = 0; i < tempvalue.length; i++) {
                // Maps the signed byte into 0..255: -1 becomes 255 and prints as ff. Values below
                // 16 get a leading zero so every byte is exactly two digits, so 10 becomes 0a.
                int val = tempvalue[i];
                while (val < 0) val += 256;
                if (val < 16) {
                    result.append("0");
                }
                result.append(Integer.toString(val, 16));
            }
            data = result.toString();

        } catch (Exception e) {
        }

        // If anything throws, including getBytes on a null argument, data was never reassigned and
        // the original input is returned.
        return data;

    }

    /**
     * Description 解密，失败时返回原文
     *
     * @param data
     * @return
     */
    public static final String decrypt(String data) {
        try {
            DesCipher des = new DesCipher();
            byte[] t = data.getBytes();

            // for hex
            byte[] tempvalue = new byte[t.length / 2];

            // Reads two hex digits per byte, so "ff" parses to 255 and the byte cast stores -1. An
            // odd-length input makes the last new String call throw, and the input is returned as
            // is.
            for (int i = 0; i < t.length; i += 2) {
                String temp = new String(t, i, 2);
                tempvalue[i / 2] = (byte) Integer.parseInt(temp, 16);
            }

            data = new String(des.decryptCipher.doFinal(tempvalue));
        } catch (Exception e) {
            return data;
        }
        return data;
    }

}
