/*
 * Holds a list of secret entries, each tagged with a business type string.
 */
package app.config;

import java.util.List;

public final class SecretConfig {

    public static final String KEY_YIDUN = "YIDUN";

    public List<SecretInfo> sdkSecretInfoList;

    public static final class SecretInfo {
        public String businessType;
        public String secret;
    }
}
