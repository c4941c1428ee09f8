/*
 * Signals a security channel failure as a ProtocolException that carries a string code beside its
 * message. Building it with a code and message also reports both through the shared reporter, so
 * creating an instance has a side effect even if it is never thrown.
 */
package com.netease.epay.sdk.base.network.security;

import androidx.annotation.Keep;

import java.net.ProtocolException;

import app.report.PacManReporter;
import app.report.ReportPayload;
import app.track.CommonParamsBuilder;

@Keep
public class SecurityChannelException extends ProtocolException {

    private String code;

    public SecurityChannelException() {
    }

    public String getCode() {
        return code;
    }

    /**
     * Each construction sends one report, so building several instances for one failure sends
     * several reports. The no-argument constructor reports nothing and leaves the code null.
     */
    public SecurityChannelException(String code, String msg) {
        super(msg);
        this.code = code;

        //安全通道统一上报
        ReportPayload.ActionParams actionParams = new CommonParamsBuilder();
        actionParams.sourceFrom = "SecurityChannel";
        actionParams.message = msg;
        actionParams.code = code;
        ReportPayload payload = new ReportPayload(actionParams);
        PacManReporter.report(payload);
    }

}
