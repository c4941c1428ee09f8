/*
 * An optional module names itself and its lowest SDK version, is set up with a URSdkEnv, and may
 * fail release by throwing.
 */
package com.netease.loginapi;

/** An optional part plugged into SDKManager.setup. */
public interface URSdkCapability {
    String getName();

    String requiredMinSdkVersion();

    void setup(URSdkEnv env);

    void release() throws URSCapabilityException;

    class URSCapabilityException extends Exception {
        public URSCapabilityException(String message) {
            super(message);
        }
    }
}
