/*
 * Stand-in for the SenseTime SenseID interactive liveness SDK (com.sensetime.senseid.sdk.liveness.interactive, vendor
 * SDK, not served): only the members the payment SDK calls. See InteractiveLivenessApi for what it does.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

/** Signed data the SDK hands out: the content and its signature. */
public final class SignedObject {
    private final byte[] mContent;
    private final String mSignature;

    public SignedObject(byte[] content, String signature) {
        mContent = content;
        mSignature = signature;
    }

    public byte[] getContent() {
        return mContent;
    }

    public String getSignature() {
        return mSignature;
    }
}
