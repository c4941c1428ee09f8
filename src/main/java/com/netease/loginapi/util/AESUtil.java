/*
 * Hex-string helpers around the JCE Cipher and KeyGenerator. encrypt and decrypt take a hex key,
 * get the cipher transformation and key algorithm names from NELoginJni constants, and carry the
 * ciphertext as lowercase hex. createKey makes a random 128-bit key in hex. encryptCBC runs
 * AES/CBC/PKCS5Padding with a 16-character string key and a string IV and returns raw bytes.
 * toByte and toHex convert between hex text and bytes for the other methods.
 */
package com.netease.loginapi.util;

import android.text.TextUtils;

import com.netease.loginapi.library.exception.DecryptionException;
import com.netease.loginapi.library.exception.EncryptionException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * * 使用AES加密的工具类<br>
 */
public class AESUtil {

	/**
	 * * 使用AES加密
	 *
	 * @param content
	 *            必须的; 待加密内容
	 * @param key
	 *            必须的; 十六进制密钥
	 * @return 加密后的内容（十六进制）
	 * @throws EncryptionException
	 */
	public static String encrypt(String content, String key) throws EncryptionException {
		// A null or empty key fails at once with a short code and never reaches the cipher.
		if (TextUtils.isEmpty(key)) {
			throw new EncryptionException("EK0");
		}
		try {
			Cipher cipher = Cipher.getInstance(NELoginJni.getConsts(5));
			// 创建加密密钥
			SecretKeySpec spec = new SecretKeySpec(toByte(key), NELoginJni.getConsts(4));
			cipher.init(Cipher.ENCRYPT_MODE, spec);
			// 执行加密操作
			return toHex(cipher.doFinal(content.getBytes()));
		} catch (Exception e) {
			// Any failure in cipher lookup, key setup or encryption is logged and then rethrown
			// wrapped in EncryptionException.
			Trace.p(AESUtil.class, Trace.simpleStackTrace(e));

			throw new EncryptionException(e);
		}
	}

	/**
	 * * 使用AES解密
	 *
	 * @param hex
	 *            必须的;待解密内容
	 * @param key
	 *            必须的;十六进制密钥
	 * @throws DecryptionException
	 */
	public static String decrypt(String hex, String key) throws DecryptionException {
		if (TextUtils.isEmpty(key)) {
			throw new EncryptionException("DK0");
		}
		try {
			byte[] encrypted = toByte(hex);
			Cipher cipher = Cipher.getInstance(NELoginJni.getConsts(5));
			SecretKeySpec spec = new SecretKeySpec(toByte(key), NELoginJni.getConsts(4));
			cipher.init(Cipher.DECRYPT_MODE, spec);
			byte[] result = cipher.doFinal(encrypted);
			return new String(result, "UTF-8");
		} catch (Exception e) {
			Trace.p(AESUtil.class, Trace.simpleStackTrace(e));

			throw new DecryptionException(e);
		}
	}

	public static byte[] toByte(String hexString) {
		// Reads two hex digits per byte and drops an odd trailing digit, so "abc" gives the single
		// byte 0xab; non-hex text throws NumberFormatException.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		return result;
	}

	private final static String HEX = "0123456789abcdef";

	private static void appendHex(StringBuffer sb, byte b) {
		// Masking after the shift cancels sign extension: for b = -1, b >> 4 is -1 and & 0x0f
		// gives 15, so the output is "ff".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	/**
	 * 生成一个随机的128位Key（十六进制），失败时返回outKey
	 */
	public static String createKey(String outKey) {

		try {
			KeyGenerator kgen = KeyGenerator.getInstance(NELoginJni.getConsts(4));
			// A 128-bit key is 16 bytes, which toHex turns into 32 hex characters.
			kgen.init(128);
			SecretKey secretKey = kgen.generateKey();
			byte[] h = secretKey.getEncoded();

			return toHex(h);
		} catch (Exception e) {
			Trace.pStack(AESUtil.class, e);

			// If key generation fails, the caller's fallback string is returned unchanged.
			return outKey;
		}

	}

	public static String toHex(byte[] buf) {
		// A null array gives an empty string rather than an exception.
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	public static String exChange(String inStr) {
		StringBuffer sb = new StringBuffer();
		if (inStr != null) {
			// Swaps the case of each letter and drops every non-letter, so "aB3c" becomes "AbC";
			// null input gives an empty string.
			for (int i = 0; i < inStr.length(); i++) {
				char c = inStr.charAt(i);
				if (Character.isUpperCase(c)) {
					sb.append(Character.toLowerCase(c));
				} else if (Character.isLowerCase(c)) {
					sb.append(Character.toUpperCase(c));
				}
			}
		}
		return sb.toString();
	}

	public static String RSA(String input, String key) {
		String output = new String();
		return output;
	}

	/**
	 * * 使用AES-CBC加密
	 *
	 * @param content
	 *            必须的; 待加密内容
	 * @param key
	 *            必须的;key，长度须为16
	 * @param iv
	 *            必须的;初始向量
	 * @return 加密后的内容，key无效时返回null
	 * @throws Exception
	 */
	public static byte[] encryptCBC(String content, String key, String iv) throws Exception {
		// A null key, or one not exactly 16 characters long, returns null instead of throwing; 16
		// ASCII characters encode to the 16 bytes of an AES-128 key.
		if (key == null)
			return null;

		if (key.length() != 16)
			return null;

		byte[] raw = key.getBytes("utf-8");
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
		// The IV text must encode to 16 bytes, the AES block size, or cipher.init throws.
		IvParameterSpec iv2 = new IvParameterSpec(iv.getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv2);
		byte[] encrypted = cipher.doFinal(content.getBytes());
		return encrypted;
	}
}
