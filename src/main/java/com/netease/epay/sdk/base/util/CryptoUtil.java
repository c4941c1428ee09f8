/*
 * Key, signature and digest helpers for the SDK's messages. deriveKey returns the session id
 * unchanged. sign gives a lower-case hex HMAC-SHA256. encryptPassword and encrypt hand off to
 * EncryptUtil, which uses bytesToHex here for its output. convert hashes a session id with
 * SHA-256, and decrypt reads Base64 back as UTF-8 text.
 */
package com.netease.epay.sdk.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's message keys and signatures. The tree has no implementation of its own scheme (its keys
 * are hidden), so this is a plain stand-in scheme that the SDK-server stand-in shares: the key of a
 * session is the session id itself, a signature is the hex HMAC-SHA256 of the message under the key,
 * and an encrypted text is plain Base64.
 */
public final class CryptoUtil {

    public static String deriveKey(String sessionId) {
        return sessionId;
    }

    public static String sign(String msg, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // SecretKeySpec rejects an empty key array, so a null or empty key is replaced by a
            // one-character key.
            mac.init(new SecretKeySpec((key == null || key.isEmpty() ? "-" : key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return bytesToHex(mac.doFinal(msg.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            EpayLog.reportError("EP0145", e);
            return "";
        }
    }

    /** A password as the pay sends it (ShortPwdFragment): EncryptUtil under the controller's session key. */
    public static String encryptPassword(String password, com.netease.epay.sdk.controller.BaseController controller) {
        // The key is the controller's session id, so a password encrypts differently in each
        // session.
        return EncryptUtil.encryptToHex(password, controller.getBus().sessionId);
    }

    /** A text sent encrypted (the forgot-password identity check): EncryptUtil under the key, hex. */
    public static String encrypt(String text, String key) {
        return EncryptUtil.encryptToHex(text, key);
    }

    /** The session id as data points carry it: its SHA-256, hex. */
    public static String convert(String sessionId) {
        try {
            // A null sessionId throws inside the try and gives "".
            return bytesToHex(java.security.MessageDigest.getInstance("SHA-256").digest(sessionId.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /** Lower-case hex of bytes. */
    public static String bytesToHex(byte[] bytes) {
        // Two hex characters per byte; for example, 32 digest bytes give 64 characters.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // The mask maps a negative byte to 0–255, so -1 becomes 255 and prints as "ff", always two
        // characters.
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    public static String decrypt(String text) {
        try {
            // NO_WRAP is given for the Base64 flags. Malformed Base64 makes decode throw, and the
            // method returns null.
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
