/*
 * Holds one product's configuration: the keys given to the builder, the app id and key set later,
 * and the signed-in login, which lives both in fields and in the shared preferences file. Each
 * login setter updates its field and at once writes the value under "product + suffix",
 * AES-encrypted with the product's local key; an empty value removes the entry instead. loadOld
 * reads the four entries back, and if any of them cannot be decrypted it drops all of them.
 * Nothing is read or written while SDKManager has no context or the product is null.
 */
package com.netease.loginapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.library.exception.DecryptionException;
import com.netease.loginapi.util.AESUtil;
import com.netease.loginapi.util.Trace;

/**
 * A product's configuration in the login SDK: its keys and the login it keeps (user name, SSN,
 * token, account type). The login is stored in the SDK's SharedPreferences, encrypted with the
 * SDK's local key (SDKManager.localKey), one entry set per product.
 */
public class NEConfig {
    public static final String SDK_VERSION = "2.4.7.3";
    /**
     * One file serves every product; entries are kept apart only by the product prefix on each
     * key.
     */
    static final String SP_NAME = "URS_SDK_CONFIG";

    /**
     * Suffixes joined to the product name, so product "p" keeps its token under "p.token".
     */
    private static final String K_USER = ".username";
    private static final String K_SSN = ".ssn";
    private static final String K_TOKEN = ".token";
    private static final String K_TYPE = ".accountType";

    private final String product;
    private final String serverPublicKey;
    private final String clientPrivateKey;
    private String userName;
    private String ssn;
    private String token;
    private LoginOptions.AccountType accountType;
    /** The app id and key the sign-in server gave at SDK init (SdkInitTask). */
    private String appId;
    private String key;

    /**
     * Only the three keys are copied; the login fields start null until loadOld or a setter fills
     * them.
     */
    private NEConfig(NEConfigBuilder builder) {
        this.product = builder.product;
        this.serverPublicKey = builder.serverPublicKey;
        this.clientPrivateKey = builder.clientPrivateKey;
    }

    /** The SDK's preferences (after SDKManager.initSdk stored the context). */
    public static SharedPreferences getConfigSharedPreferences() {
        // MODE_PRIVATE limits the file to the calling application.
        return SDKManager.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isUseHTTPS() {
        return true;
    }

    public String getProduct() {
        return product;
    }

    public String getURSServerPublicKey() {
        return serverPublicKey;
    }

    public String getURSClientPrivateKey() {
        return clientPrivateKey;
    }

    /** The signed-in account's id (its SSN, else its user name); null when nobody is signed in. */
    public String getId() {
        // An empty SSN counts as missing: with ssn "" and userName "a", the id is "a".
        return TextUtils.isEmpty(ssn) ? userName : ssn;
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }

    public String getKey() {
        return key;
    }

    public void setAppIdAndKey(String appId, String key) {
        this.appId = appId;
        this.key = key;
    }

    public String getUserName() {
        return userName;
    }

    public LoginOptions.AccountType getAccountType() {
        return accountType;
    }

    /**
     * Every login setter writes through to storage at once, so passing null or "" deletes the
     * stored entry as well as the field.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        store(K_USER, userName);
    }

    public void setSSN(String ssn) {
        this.ssn = ssn;
        store(K_SSN, ssn);
    }

    public void setToken(String token) {
        this.token = token;
        store(K_TOKEN, token);
    }

    public void setAccountType(LoginOptions.AccountType accountType) {
        this.accountType = accountType;
        // The enum is stored by its name so that loadOld can turn it back with valueOf.
        store(K_TYPE, accountType == null ? null : accountType.name());
    }

    /** Forgets the signed-in account, in memory and stored. */
    public void clearLoginData() {
        // Each setter does its own edit and apply, so this makes four separate removals.
        setUserName(null);
        setSSN(null);
        setToken(null);
        setAccountType(null);
    }

    /** Drops everything stored for the product (the stored data can't be read with the current key). */
    public void reset() {
        // Fields are cleared directly rather than through the setters, and removeOld then drops
        // all four keys in one edit.
        userName = null;
        ssn = null;
        token = null;
        accountType = null;
        removeOld();
    }

    /** Reads the stored login of the product. */
    public void loadOld() {
        // With no context or no product, the fields keep whatever values they had.
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        try {
            // Each read decrypts on its own, so a failure part way leaves the earlier fields set
            // until reset clears them.
            userName = read(sp, K_USER);
            ssn = read(sp, K_SSN);
            token = read(sp, K_TOKEN);
            String type = read(sp, K_TYPE);
            // An empty type gives null; a name that is not a constant makes valueOf throw
            // IllegalArgumentException, which is caught below.
            accountType = TextUtils.isEmpty(type) ? null : LoginOptions.AccountType.valueOf(type);
        } catch (DecryptionException e) {
            Trace.p(NEConfig.class, "stored login unreadable: %s", e);
            // Removing the unreadable entries means the next load starts empty instead of failing
            // again.
            reset();
        } catch (IllegalArgumentException e) {
            // Only the account type is dropped; the user name, SSN and token already read stay,
            // and the stored type entry is left in place.
            accountType = null;
        }
    }

    /** Removes the stored login of the product. */
    public void removeOld() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().remove(product + K_USER).remove(product + K_SSN).remove(product + K_TOKEN)
                    .remove(product + K_TYPE).apply();
        }
    }

    /** Writes the current login, encrypted with the local key. */
    public void encrptSPData() {
        // Follows the same rules as the setters, so empty values remove their entries rather than
        // store them.
        store(K_USER, userName);
        store(K_SSN, ssn);
        store(K_TOKEN, token);
        store(K_TYPE, accountType == null ? null : accountType.name());
    }

    private SharedPreferences prefs() {
        // Null here is what makes the blank configuration built with no product never touch
        // storage.
        return SDKManager.getContext() == null || product == null ? null : getConfigSharedPreferences();
    }

    private String read(SharedPreferences sp, String key) throws DecryptionException {
        // A missing or empty entry reads as null without calling decrypt.
        String hex = sp.getString(product + key, null);
        return TextUtils.isEmpty(hex) ? null : AESUtil.decrypt(hex, SDKManager.obtain(product).localKey());
    }

    private void store(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        // Removing instead of encrypting "" keeps read returning null for an empty value.
        if (TextUtils.isEmpty(value)) {
            sp.edit().remove(product + key).apply();
        } else {
            // The local key is fetched from SDKManager on every write, not cached here.
            sp.edit().putString(product + key, AESUtil.encrypt(value, SDKManager.obtain(product).localKey())).apply();
        }
    }

    /**
     * Values left unset stay null; a configuration built without a product reads and stores
     * nothing.
     */
    public static class NEConfigBuilder {
        private String product;
        private String serverPublicKey;
        private String clientPrivateKey;

        public NEConfigBuilder product(String product) {
            this.product = product;
            return this;
        }

        public NEConfigBuilder ursServerPublicKey(String key) {
            this.serverPublicKey = key;
            return this;
        }

        public NEConfigBuilder ursClientPrivateKey(String key) {
            this.clientPrivateKey = key;
            return this;
        }

        public NEConfig build() {
            return new NEConfig(this);
        }
    }
}
