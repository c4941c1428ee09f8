// Stand-in for SenseTime SenseID's online-check info (not served): the request id the scan page reports.
package com.sensetime.senseid.sdk.ocr.bank;

public final class CloudInfo {
    private final String requestId;

    public CloudInfo(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
