/*
 * Stand-in for the SenseTime SenseID interactive liveness SDK (com.sensetime.senseid.sdk.liveness.interactive, vendor
 * SDK, not served): only the members the payment SDK calls. See InteractiveLivenessApi for what it does.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

/** Which face parts are covered (2 = covered). */
public final class FaceOcclusion {
    private final int mBrow;
    private final int mEye;
    private final int mNose;
    private final int mMouth;

    public FaceOcclusion(int brow, int eye, int nose, int mouth) {
        mBrow = brow;
        mEye = eye;
        mNose = nose;
        mMouth = mouth;
    }

    public boolean isOcclusion() {
        return mBrow == 2 || mEye == 2 || mNose == 2 || mMouth == 2;
    }

    public int getBrowOcclusionStatus() {
        return mBrow;
    }

    public int getEyeOcclusionStatus() {
        return mEye;
    }

    public int getNoseOcclusionStatus() {
        return mNose;
    }

    public int getMouthOcclusionStatus() {
        return mMouth;
    }
}
