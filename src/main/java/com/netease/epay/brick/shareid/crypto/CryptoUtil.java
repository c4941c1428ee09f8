/*
 * Encrypts byte arrays in two ways: AES in CBC mode with a fixed IV, and RSA with PKCS#1 padding
 * under a Base64 X.509 public key, returning the RSA ciphertext as Base64 text. Both methods are
 * static, and both pass any failure to handleException and return null instead of throwing.
 */
package com.netease.epay.brick.shareid.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Sixteen bytes, the AES block length that CBC needs for its IV; every aesEncrypt call reuses
     * it.
     */
    private static final byte[] zeroIv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static void handleException(Exception e){

    }

    //加密
    public static byte[] aesEncrypt(byte[] data, byte[] keyBytes){
        try {
            SecretKeySpec keyspec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // keyBytes must be 16, 24 or 32 bytes long, or init throws InvalidKeyException and
            // null is returned.
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, new IvParameterSpec(zeroIv));
            // Padding always adds 1 to 16 bytes, so 20 input bytes give 32 and 32 give 48.
            return cipher.doFinal(data);
        }catch (NoSuchAlgorithmException e){
            CryptoUtil.handleException(e);
        }catch (NoSuchPaddingException e){
            CryptoUtil.handleException(e);
        }catch (InvalidKeyException e){
            CryptoUtil.handleException(e);
        }catch (IllegalBlockSizeException e){
            CryptoUtil.handleException(e);
        }catch (BadPaddingException e){
            CryptoUtil.handleException(e);
        }catch (InvalidAlgorithmParameterException e){
            CryptoUtil.handleException(e);
        }
        return null;
    }

    public static String rsaEncrypt(String publicKey, byte[] bytesToEncrypt){
        try{
            byte[] publicKeyBytes = Base64Codec.decode(publicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // publicKey must Base64-encode a DER SubjectPublicKeyInfo, or generatePublic throws.
            RSAPublicKey mPubKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, mPubKey);
            // PKCS#1 padding caps input at the modulus bytes minus 11, e.g. 245 for a 2048-bit
            // key.
            return Base64Codec.encode(c.doFinal(bytesToEncrypt));
        }catch (Exception e){
            CryptoUtil.handleException(e);
            return null;
        }
    }


}
