/*
 * Stand-in for the SenseTime SenseID interactive liveness SDK (com.sensetime.senseid.sdk.liveness.interactive, vendor
 * SDK, not served): only the members the payment SDK calls. See InteractiveLivenessApi for what it does.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

/** What the SDK reports while a liveness detection runs. */
public interface OnAdvancedLivenessListener {
    void onInitialized();

    void onStatusUpdate(int result, FaceOcclusion occlusion, int faceDistance, int lightingStatus);

    void onAligned();

    void onMotionSet(int currentStep, int totalStep);

    void onOnlineCheckBegin();

    void onSuccess(LivenessResult result, CloudInfo cloudInfo);

    void onFailure(LivenessResult result, CloudInfo cloudInfo);
}
