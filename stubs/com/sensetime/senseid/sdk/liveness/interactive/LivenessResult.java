/*
 * Stand-in for the SenseTime SenseID interactive liveness SDK (com.sensetime.senseid.sdk.liveness.interactive, vendor
 * SDK, not served): only the members the payment SDK calls. See InteractiveLivenessApi for what it does.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.List;

/** A detection's outcome: its code, the signed liveness data and the frames kept for the motions. */
public final class LivenessResult {
    private final ResultCode mResultCode;
    private final SignedObject mProtobufData;
    private final List<VerifiedFrame> mFrameList;

    public LivenessResult(ResultCode resultCode, SignedObject protobufData, List<VerifiedFrame> frameList) {
        mResultCode = resultCode;
        mProtobufData = protobufData;
        mFrameList = frameList;
    }

    public ResultCode getResultCode() {
        return mResultCode;
    }

    public SignedObject getProtobufData() {
        return mProtobufData;
    }

    public List<VerifiedFrame> getFrameList() {
        return mFrameList;
    }
}
