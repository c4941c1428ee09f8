/*
 * Logs one page session's render report: the constructor keeps the NERenderFlow, and execute
 * writes it as a single info line tagged RenderFlowRequest through string concatenation, so a null
 * flow prints as "null".
 */
package report;

import com.netease.sdk.event.weview.NERenderFlow;

import logging.Logger2;

/**
 * The render report of one page session (NERenderFlow). The report server of the web SDK is not
 * known in this tree, so no address is configured and the report is only written to the log.
 */
public final class RenderFlowRequest {
    private final NERenderFlow flow;

    public RenderFlowRequest(NERenderFlow flow) {
        this.flow = flow;
    }

    public void execute() {
        Logger2.info("RenderFlowRequest", "render report (no report address configured): " + flow);
    }
}
