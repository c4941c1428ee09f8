/*
 * Stand-in for the SenseTime SenseID interactive liveness SDK (com.sensetime.senseid.sdk.liveness.interactive, vendor
 * SDK, not served): only the members the payment SDK calls. See InteractiveLivenessApi for what it does.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

/** The cloud check's request id. */
public final class CloudInfo {
    private final String mRequestId;

    public CloudInfo(String requestId) {
        mRequestId = requestId;
    }

    public String getRequestId() {
        return mRequestId;
    }
}
