// Stand-in for the NetEase aggregate pay SDK (com.netease.nepaggregate), which cannot be had.
package com.netease.nepaggregate.sdk.open;

public class NEPAggregatePayResult {

    public enum PayCode { SUCCESS, FAIL, CANCEL }

    public enum Channel { WX_PAY, ALI_PAY, E_PAY }

    public PayCode code;
    public Channel channel;
    public String errorLog;

    public NEPAggregatePayResult(PayCode code, Channel channel, String errorLog) {
        this.code = code;
        this.channel = channel;
        this.errorLog = errorLog;
    }
}
