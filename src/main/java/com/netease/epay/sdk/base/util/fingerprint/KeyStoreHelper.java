package com.netease.epay.sdk.base.util.fingerprint;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.netease.epay.sdk.base.util.EpayLog;

import devicedata.DeviceInfo;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Helper class for fingerprint identification related key generation and usages
 */
@TargetApi(Build.VERSION_CODES.M)
public final class KeyStoreHelper {
    /**
     * System credential store
     */
    public KeyStore keyStore;

    /**
     * If the keystore is unavailable, keyStore stays null. Later uses throw inside their own try
     * blocks, where the error is logged.
     */
    public KeyStoreHelper() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The key can only be used after a fingerprint authentication through a CryptoObject. Its
     * CBC/PKCS7 settings must match the transformation in createCryptoObject. Failures are only
     * logged, so callers cannot tell them apart from success.
     */
    public final void generateKey(String title) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The AndroidKeyStore must be loaded before its entries are read or written.
            keyStore.load(null);
            KeyGenParameterSpec.Builder keySpecBuilder = new KeyGenParameterSpec.Builder(title,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setUserAuthenticationRequired(true)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(keySpecBuilder.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            EpayLog.logError("EP0182",e);
        }
    }

    /**
     * Creates the crypto object
     *
     * @param mode {@link Cipher#ENCRYPT_MODE} or {@link Cipher#DECRYPT_MODE}
     * @param iv   The initialization vector, used for modes other than
     *             {@link Cipher#ENCRYPT_MODE}
     * @return An instance of
     * {@link android.hardware.fingerprint.FingerprintManager.CryptoObject}
     * if initialization succeeds, {@code null} otherwise.
     */
    public final FingerprintManager.CryptoObject createCryptoObject(int mode, byte[] iv) {
        try {
            keyStore.load(null);
            // Always the DeviceInfo.currency alias, whatever title generateKey was given. The
            // "temp" probe key is never used here.
            final SecretKey key = (SecretKey) keyStore.getKey(DeviceInfo.currency, null);
            if (key == null) { // key doesn't exist
                return null;
            }
            // AES key on Keystore
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // When encrypting, the keystore picks a fresh IV, which is read back with getIV.
            // Decryption needs the stored IV; a null iv throws and ends up as null.
            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, key);
            } else {
                cipher.init(mode, key, new IvParameterSpec(iv));
            }
            return new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            EpayLog.logError("EP0183",e);
            return null;
        }
    }

}
