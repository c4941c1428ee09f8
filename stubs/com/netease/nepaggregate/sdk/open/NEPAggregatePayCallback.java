// Stand-in for the NetEase aggregate pay SDK (com.netease.nepaggregate), which cannot be had.
package com.netease.nepaggregate.sdk.open;

public interface NEPAggregatePayCallback {
    void onResult(NEPAggregatePayResult result);
}
