/*
 * Encrypts a string with a string key and returns the cipher bytes. When CryptoProxy reports
 * isFensaViaEnabled, Crypto.encode does the work and its result is returned directly. Otherwise
 * the JCE cipher runs, and the result is passed with the input and key to CryptoProxy.dispatch.
 */
package com.netease.epay.sdk.base.util;

import com.netease.epay.brick.crypto.Crypto;
import com.netease.epay.sdk.base.crypto.CryptoMethod;

import app.crypto.CryptoProxy;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

    public static final byte[] ZERO_IV = new byte[]{0,0,0,'\000',0,0,0,'\000',0,
            '\000', 0, '\000', 0, '\000', 0, 0 };  // 16个0

    public static byte[] encrypt(String content, String secStr) {

        boolean isFensaViaEnabled = CryptoProxy.getInstance().isFensaViaEnabled();

        byte[] encryp = null;
        if (isFensaViaEnabled) {

            return Crypto.encode(content, secStr);

        } else {

            byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);

            if(secStr != null){
                byte[] keyBytes = secStr.getBytes();
                try {

                    // The key's bytes must be 16, 24 or 32 long for AES; otherwise init throws,
                    // the error is reported, and null is dispatched and returned.
                    SecretKeySpec sks = new SecretKeySpec(keyBytes, "AES");

                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");    //算法/模式/补码方式

                    cipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(ZERO_IV));

                    encryp =  cipher.doFinal(contentBytes);
                } catch (Exception e) {
                    EpayLog.reportError("EP0195_P",e);
                }
            } else {
                encryp = contentBytes;
            }

        }

        CryptoProxy.getInstance().dispatch(content,
                secStr,
                CryptoMethod.CRYPTO_ENCODE_METHOD, encryp);
        return encryp;

    }
}
