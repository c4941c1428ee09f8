/*
 * Encrypts a random secret with a keystore AES key after a successful fingerprint scan, and
 * decrypts it after later scans. In encrypt mode (the default, and the mode createSecret sets),
 * startAuthentication asks KeyStoreHelper for an encrypting cipher; onAuthenticationSucceeded then
 * encrypts the secret and saves the ciphertext and IV as Base64 in the "epay" preferences under
 * PrefStore.prefKey keys. In decrypt mode, the saved IV rebuilds the cipher and the saved
 * ciphertext is decrypted. Each outcome reaches the AuthResultListener through onSuccess or
 * onFinished. Callers set callback and mode before startAuthentication, and must run createSecret
 * before an encrypting run so the secret and the key exist.
 */
package com.netease.epay.sdk.base.util.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.epay.sdk.base.util.CryptoUtil;
import com.netease.epay.sdk.base.util.EpayLog;

import devicedata.DeviceInfo;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

/**
 * Interface to Android Fingerprint APIs: initiates the authentication process
 * and notifies the success/failure of the authentication procedure via the
 * callback interface {@link AuthResultListener}.
 */
@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintAuthenticator extends
        FingerprintManager.AuthenticationCallback {
    public final FingerprintManager fingerprintManager;
    public final KeyStoreHelper keyStoreHelper;
    public final PrefStore prefStore;
    /**
     * Both startAuthentication and onAuthenticationSucceeded read this, so it must not change
     * while an authentication is running.
     */
    public int mode = Cipher.ENCRYPT_MODE;
    /**
     * This plaintext is encrypted on an encrypt-mode success, so createSecret or the caller must
     * set it first.
     */
    public String secret;
    /**
     * cancelAuthentication sets this to null, and every system callback then does nothing.
     */
    public AuthResultListener callback;
    /**
     * Reset on each start; both failed scans and help events count toward the limit of three.
     */
    public int failCount = 0;

    public FingerprintAuthenticator(Context context) {
        this.fingerprintManager = context.getSystemService(FingerprintManager.class);
        this.prefStore = new PrefStore(context);
        this.keyStoreHelper = new KeyStoreHelper();
    }

    /**
     * Removes only the ciphertext entry; the IV entry and the keystore key stay, so a later
     * decrypt-mode success finds no data and reports failure.
     */
    public static void clearSavedData(Context context){
        if(context==null){
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("epay", Context.MODE_PRIVATE);
        final String key = PrefStore.prefKey("data");
        SharedPreferences.Editor edit = pref.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * Initiates the fingerprint authentication process.
     *
     * @return {@code true} if the authentication procedure was started,
     * {@code false} otherwise.
     */
    public final boolean startAuthentication() {
        if (fingerprintManager == null) {
            return false;
        }

        try {
            FingerprintManager.CryptoObject cryptoObject;
            failCount = 0;
            if (mode == Cipher.DECRYPT_MODE) {
                // A CBC decrypt cipher needs the IV that the last encrypting run saved.
                final byte[] iv = Base64.decode(prefStore.prefs.getString(PrefStore.prefKey("IV"), ""), Base64.NO_WRAP);
                cryptoObject = keyStoreHelper.createCryptoObject(Cipher.DECRYPT_MODE, iv);
                // createCryptoObject returns null when the key alias is absent or cipher setup
                // throws.
                if (cryptoObject == null) {
                    return false;
                }
            } else {
                cryptoObject = keyStoreHelper.createCryptoObject(Cipher.ENCRYPT_MODE, null);
            }

            // Kept in a field so cancelAuthentication can stop this request.
            cancelSignal = new CancellationSignal();
            fingerprintManager.authenticate(cryptoObject, cancelSignal, 0, this, null);

            return true;
        } catch (SecurityException e) {
            EpayLog.logError("EP0179",e);
            return false;
        }
    }

    public final void createSecret() {
        // generate a random secret
        String title = DeviceInfo.currency ;
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            // A random long becomes decimal text, goes through CryptoUtil.convert and is
            // upper-cased; if the algorithm is missing, the secret becomes an empty string.
            secret = CryptoUtil.convert(random.nextLong() + "").toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            EpayLog.logError("EP0185",e);
            secret = "";
        }
        // generate and save an AES key
        keyStoreHelper.generateKey(title);
        // Forces the next successful scan to encrypt and store this new secret.
        mode = Cipher.ENCRYPT_MODE;
    }

    /**
     * @return if the key is enforced by secure hardware
     */
    public final boolean isKeySecure() {
        boolean value;
        // The answer is cached under a plain key, not a prefKey one, as the text "true" or
        // "false", so the probe with a throwaway "temp" key runs once; a failed probe caches false
        // as well.
        String prefValue = prefStore.prefs.getString("KeyProtectedEnforcedBySecureHardware", "");
        if (TextUtils.isEmpty(prefValue)) {
            // not stored yet: probe with a temporary key and remember the result
            try {
                String title = "temp";
                keyStoreHelper.generateKey(title);
                SecretKey key = (SecretKey) keyStoreHelper.keyStore.getKey(title, null);
                if (key != null) {
                    KeyInfo keyInfo = (KeyInfo) SecretKeyFactory
                            .getInstance("AES", "AndroidKeyStore")
                            .getKeySpec(key, KeyInfo.class);
                    // The result is true only when the key material lives in secure hardware and
                    // that hardware also enforces the user-authentication requirement.
                    value = keyInfo.isInsideSecureHardware() && keyInfo.isUserAuthenticationRequirementEnforcedBySecureHardware();
                } else {
                    value = false;
                }
            } catch (Exception e) {
                EpayLog.logError("EP0184",e);
                value = false;
            }
            String secureValueStr = String.valueOf(value);
            SharedPreferences.Editor edit = prefStore.prefs.edit();
            edit.putString("KeyProtectedEnforcedBySecureHardware", secureValueStr);
            edit.commit();
        } else {
            value = Boolean.parseBoolean(prefValue);
        }
        return value;
    }

    public CancellationSignal cancelSignal;

    /**
     * Cancels fingerprint authentication
     */
    public final void cancelAuthentication() {
        if (cancelSignal != null) {
            cancelSignal.cancel();
            // Clearing the field makes a second cancel call do nothing.
            cancelSignal = null;
        }
        callback = null;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        if (callback != null) {
            callback.onFinished(true);
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        // Example: the first and second rejected scans call onFinished(false), so the user can
        // retry; the third calls onFinished(true).
        this.failCount++;
        if (callback != null) {
            callback.onFinished(failCount < 3 ? false : true);
        }
    }

    @Override
    public final void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        this.failCount++;
        if (callback != null) {
            callback.onFinished(failCount < 3 ? false : true);
        }
    }

    @Override
    public final void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        if (callback == null) {
            return;
        }
        // Without a crypto object there is no authorised cipher to use, so this counts as failure.
        if (result.getCryptoObject() == null) {
            callback.onFinished(true);
            return;
        }
        final Cipher cipher = result.getCryptoObject().getCipher();
        if (mode != Cipher.DECRYPT_MODE) {
            try {
                final byte[] bytes = cipher.doFinal(secret.getBytes());
                // In encrypt mode the keystore cipher picks the IV itself, so it must be saved for
                // decryption later.
                final byte[] iv = cipher.getIV();
                final String b64Str = Base64.encodeToString(bytes, Base64.NO_WRAP);
                final String b64Iv = Base64.encodeToString(iv, Base64.NO_WRAP);
                SharedPreferences.Editor dataEditor = prefStore.prefs.edit();
                dataEditor.putString(PrefStore.prefKey("data"), b64Str);
                // Each write is committed and checked separately; onSuccess is reached only if
                // both writes land.
                if (!dataEditor.commit()) {
                    callback.onFinished(true);
                    return;
                }
                SharedPreferences.Editor ivEditor = prefStore.prefs.edit();
                ivEditor.putString(PrefStore.prefKey("IV"), b64Iv);
                if (!ivEditor.commit()) {
                    callback.onFinished(true);
                    return;
                }
                callback.onSuccess(secret);
            } catch (IllegalBlockSizeException | BadPaddingException e) {
                EpayLog.logError("EP0181",e);
                callback.onFinished(true);
            }
        } else {
            // Missing data, for example after clearSavedData, is reported as a final failure.
            String savedData = prefStore.prefs.getString(PrefStore.prefKey("data"), "");
            if (TextUtils.isEmpty(savedData)) {
                callback.onFinished(true);
                return;
            }
            try {
                byte[] encrypted = Base64.decode(savedData, Base64.NO_WRAP);
                // A padding error here means the saved IV or ciphertext does not match the current
                // key.
                final byte[] decrypted = cipher.doFinal(encrypted);
                // Decodes with the default charset, matching the secret.getBytes() call used when
                // encrypting.
                callback.onSuccess(new String(decrypted));
            } catch (IllegalBlockSizeException | BadPaddingException e) {
                EpayLog.logError("EP0180",e);
                callback.onFinished(true);
            }
        }
    }
    /**
     * onFinished(false) means a scan was rejected but the user may retry; onFinished(true) means
     * give up; onSuccess receives the decrypted or newly stored secret.
     */
    public interface AuthResultListener {
        void onFinished(boolean fails);

        void onSuccess(String userId);
    }

}
