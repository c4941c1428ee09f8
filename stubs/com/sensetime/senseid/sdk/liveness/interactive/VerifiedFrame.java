/*
 * Stand-in for the SenseTime SenseID interactive liveness SDK (com.sensetime.senseid.sdk.liveness.interactive, vendor
 * SDK, not served): only the members the payment SDK calls. See InteractiveLivenessApi for what it does.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

/** A frame kept for one motion: its image. */
public final class VerifiedFrame {
    private final SignedObject mImage;

    public VerifiedFrame(SignedObject image) {
        mImage = image;
    }

    public SignedObject getImage() {
        return mImage;
    }
}
