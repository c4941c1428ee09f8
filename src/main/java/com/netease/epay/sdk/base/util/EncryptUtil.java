/*
 * Encrypts UTF-8 text with AES under a key derived from the SHA-256 of the key text. encryptToHex
 * wraps encrypt, turns the cipher bytes into hex with CryptoUtil.bytesToHex, and turns any failure
 * into null.
 */
package com.netease.epay.sdk.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a text under a key: AES with a key made from the SHA-256 of the key text. The tree has no
 * scheme of its own here, so this plain one stands in (see CryptoUtil).
 */
public final class EncryptUtil {
    public static byte[] encrypt(String text, String key) throws Exception {
        // String.valueOf turns a null key into the text "null" rather than throwing.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Takes the first 16 of the 32 digest bytes, which makes an AES-128 key.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"));
        // PKCS5 padding rounds up to whole 16-byte blocks. For example, 5 bytes of text give 16
        // bytes of output, which is 32 hex characters.
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /** encrypt, as lower-case hex; null when it fails. */
    public static String encryptToHex(String text, String key) {
        try {
            return CryptoUtil.bytesToHex(encrypt(text, key));
        } catch (Exception e) {
            return null;
        }
    }
}
