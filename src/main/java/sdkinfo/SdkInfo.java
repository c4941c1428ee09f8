/*
 * current stays null until it is set; Builder is a plain mutable holder of version and isPre.
 */
package sdkinfo;

/** The running SDK's version and environment, set when the SDK starts (RegisterActivity). */
public final class SdkInfo {
    public static Builder current;

    public static final class Builder {
        public String version;
        public boolean isPre;
    }
}
